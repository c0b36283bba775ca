// Stand-in for UMeng's share/OAuth service (com.umeng.socialize.UMShareAPI): the identity is computed from the platform and this device.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    static UMShareAPI instance;

    final Handler main = new Handler(Looper.getMainLooper());
    /** Authorizations granted so far, by platform. */
    final Map<SHARE_MEDIA, Map<String, String>> granted = new HashMap<SHARE_MEDIA, Map<String, String>>();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Answers on the main thread with openid/uid, access_token and expires_in. */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        // The real UMShareAPI runs the platform's OAuth login and delivers the result through
        // onActivityResult. Here no login happens and no error is ever reported; the ids and token
        // are built from hashes of the platform, the device and the package, and onActivityResult
        // is left empty.
        Map<String, String> data = granted.get(platform);
        if (data == null) {
            String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            String seed = platform.name() + "|" + (device != null ? device : Build.FINGERPRINT) + "|"
                    + activity.getPackageName();
            String id = hash("MD5", seed).toUpperCase();
            if (platform == SHARE_MEDIA.SINA) {
                // Weibo ids are numbers
                id = new BigInteger(id, 16).mod(BigInteger.valueOf(9000000000L)).add(BigInteger.valueOf(1000000000L)).toString();
            }
            data = new HashMap<String, String>();
            data.put("openid", id);
            data.put("uid", id);
            data.put("access_token", hash("SHA-1", seed + "|" + System.currentTimeMillis()));
            data.put("expires_in", "7776000");
            granted.put(platform, data);
        }
        final Map<String, String> answer = new HashMap<String, String>(data);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, UMAuthListener.ACTION_AUTHORIZE, answer);
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        granted.remove(platform);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, UMAuthListener.ACTION_DELETE, null);
            }
        });
    }

    /** Nothing waits for an activity result: answers are posted directly. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    static String hash(String algorithm, String text) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
            return String.format("%0" + (d.length * 2) + "x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
