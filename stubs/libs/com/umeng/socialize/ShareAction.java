// Stand-in for UMeng's share builder (com.umeng.socialize.ShareAction): hands the share to the platform's app with a send intent.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    final Activity activity;
    SHARE_MEDIA platform;
    String title;
    String text;
    String targetUrl;
    UMImage media;
    UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        this.targetUrl = url;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** The result goes to the callback on the main thread: onResult once the platform's app took it. */
    public void share() {
        // UMeng's ShareAction calls onResult only after the platform reports the share as done.
        // This stub calls onResult as soon as the platform's app accepts the send intent, and it
        // never calls onCancel.
        Throwable error = null;
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage(platform.appPackage);
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            StringBuilder body = new StringBuilder();
            for (String s : new String[] {text, targetUrl, media == null ? null : media.url}) {
                if (s != null && s.length() > 0) {
                    body.append(body.length() > 0 ? "\n" : "").append(s);
                }
            }
            intent.putExtra(Intent.EXTRA_TEXT, body.toString());
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            error = e;
        }
        final Throwable failure = error;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (failure == null) {
                        callback.onResult(platform);
                    } else {
                        callback.onError(platform, failure);
                    }
                }
            });
        }
    }
}
