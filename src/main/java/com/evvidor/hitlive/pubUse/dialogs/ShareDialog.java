/*
 * Shows a bottom-anchored share sheet for sending a link to one of five social platforms. A caller
 * builds the dialog with an Activity and, optionally, a ShareUtilCallBack. It then calls
 * showDiglog with the link, user details, image URL, share type and subject, and these are kept in
 * fields. Tapping a platform button dismisses the sheet and builds a title and body from the
 * stored type and fields. It hands them to a new UMShareUtil with this dialog as its callback, and
 * the dialog passes results on to the caller's callback. The Activity must route onActivityResult
 * into initActivityResultSsoHandler so the latest share can finish its sign-in flow.
 */
package com.evvidor.hitlive.pubUse.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.evvidor.hitlive.R;
import com.telmeNo.ShareUtilCallBack;
import com.telmeNo.UMShareUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareDialog extends Dialog implements ShareUtilCallBack {

    /**
     * Values for the type passed to showDiglog; the click handler's switch statements use the
     * literal numbers 0, 1 and 2 rather than these constants.
     */
    public static final int TYPE_ACTIVE = 2;
    public static final int TYPE_APP = 0;
    public static final int TYPE_VIDEO = 1;

    private Activity mAct;
    private View share_weixin;
    private View share_weixin_quan;
    private View share_sina;
    private View share_qq;
    private View share_qzone;

    /**
     * Static, so every ShareDialog instance shares it; each platform click replaces it, and
     * initActivityResultSsoHandler forwards to whichever one was created last, even if another
     * dialog created it.
     */
    static UMShareUtil umShareUtil;
    private String title;
    private String contentUrl;
    private String userid;
    private String content;
    private String nickname;

    private ShareUtilCallBack callback;
    private String shareImgUrl;

    //type=1 直播 type=0 个人中心 type=2活动
    public int type = 0;
    private String stitle;

    boolean isShowToast=true;

    public ShareDialog(Activity typeImage) {
        super(typeImage, R.style.MyShareDialog);
        mAct = typeImage;
    }

    public ShareDialog(Activity typeImage, ShareUtilCallBack callBack) {
        super(typeImage, R.style.MyShareDialog);
        mAct = typeImage;
        callback = callBack;

    }

    public ShareDialog(Activity typeImage, boolean isShowToast,ShareUtilCallBack callBack) {
        super(typeImage, R.style.MyShareDialog);
        mAct = typeImage;
        callback = callBack;
        this.isShowToast=isShowToast;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_um_share_window);

        share_weixin = findViewById(R.id.share_weixin);
        share_weixin_quan = findViewById(R.id.share_weixin_quan);
        share_sina = findViewById(R.id.share_sina);
        share_qq = findViewById(R.id.share_qq);
        share_qzone = findViewById(R.id.share_qzone);
        View cancelView = findViewById(R.id.share_cancel_btn);
        // One listener instance serves all five platform buttons and tells them apart by view id.
        ShareButtOnClickLimitListener click = new ShareButtOnClickLimitListener();
        share_weixin.setOnClickListener(click);
        share_weixin_quan.setOnClickListener(click);
        share_sina.setOnClickListener(click);
        share_qq.setOnClickListener(click);
        share_qzone.setOnClickListener(click);
        cancelView.setOnClickListener(click);
        // This replaces the shared listener set on the line above, so the cancel button only
        // dismisses the sheet and starts no share.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Does nothing until some platform button has been clicked in this process, because
     * umShareUtil stays null until then.
     */
    public void initActivityResultSsoHandler(int requestCode, int resultCode, Intent data) {
        if (umShareUtil != null)
            umShareUtil.initActivityResultSsoHandler(requestCode, resultCode, data);
    }

    /**
     * These three methods forward to the callback given at construction, and do nothing
     * when none was given.
     */
    @Override
    public void shareSuccess() {
        if (callback != null)
            callback.shareSuccess();
    }

    @Override
    public void shareFailed() {
        if (callback != null)
            callback.shareFailed();
    }

    @Override
    public void shareCancel() {
        if (callback != null)
            callback.shareCancel();
    }

    public void showDiglog(String contentUrl, String userid, String nickname,String shareImgUrl,int type,String stitle) {
        // show() runs before the fields are assigned; on the first showing it triggers onCreate so
        // the views exist, and the fields are read only later, when a button is tapped.
        super.show();
        this.contentUrl = contentUrl;
        this.userid = userid;
        this.nickname = nickname;
        this.shareImgUrl=shareImgUrl;
        this.type = type;
        this.stitle=stitle;
        WindowManager m = mAct.getWindowManager();
        Display display = m.getDefaultDisplay();

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // getWidth gives the full display width in pixels, so the sheet spans the screen edge to
        // edge.
        layoutParams.width = display.getWidth(); // 设置宽度

        layoutParams.gravity = Gravity.BOTTOM;// 靠下
        // Clearing just this bit with &= ~ leaves the theme's other window flags as they were.
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND; // 去除背景

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The edited attributes are written back explicitly so the width, gravity and flag changes
        // reach the window.
        getWindow().setAttributes(layoutParams);
        getWindow().setWindowAnimations(R.style.botton_in_out);
    }

    class ShareButtOnClickLimitListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Dismissing first closes the sheet on every tap, including one whose id matches no
            // branch below.
            dismiss();
            if (v.getId() == R.id.share_weixin) {
                // For a type outside 0 to 2 no case matches, so title and content keep whatever an
                // earlier click set, or stay null on the first click.
                switch (type) {
                    case 0:
                        title = "推荐 手机直播app  “看东方” 给你";
                        content = "我正在用看东方，你一定要来顶我！“看东方”里搜+ “" + nickname + "”+关注我！";
                        break;
                    case 1:
                        title = nickname + "的直播，好high！";
                        content = "看东方-手机直播：" + stitle + " ，来自 " + nickname;
                        break;
                    case 2:
                        title = "「看东方-手机直播」+" + stitle;
                        content = "";
                        break;
                }

                // A new util is built on each click from the current field values; passing
                // ShareDialog.this routes success, failure and cancel through the three forwarding
                // methods above.
                umShareUtil = new UMShareUtil(ShareDialog.this, mAct, contentUrl, title, content, shareImgUrl);
                umShareUtil.shareDialogClick(SHARE_MEDIA.WEIXIN);
            } else if (v.getId() == R.id.share_weixin_quan) {
                switch (type) {
                    case 0:
                        title = "我正在玩“看东方-手机直播”，你猜我直播了什么？";
                        content = "";
                        break;
                    case 1:
                        title = "看东方-手机直播";

                        // The subject is added in brackets only when it is non-empty, so a live
                        // share without a subject is just the prefix followed by the publisher's
                        // nickname.
                        if (!TextUtils.isEmpty(stitle))
                        {
                            title+="：【"+stitle+"】";
                        }
                        title+=",来自发布者"+nickname;
                        content = "";
                        break;
                    case 2:
                        title = "「看东方-手机直播」+" + stitle;
                        content = "";
                        break;
                }
                umShareUtil = new UMShareUtil(ShareDialog.this, mAct, contentUrl, title, content, shareImgUrl);
                umShareUtil.shareDialogClick(SHARE_MEDIA.WEIXIN_CIRCLE);
            } else if (v.getId() == R.id.share_sina) {
                // For this platform the whole message goes into title and content is always empty;
                // types 1 and 2 also embed contentUrl in the text, and contentUrl is still passed
                // separately to UMShareUtil.
                switch (type) {
                    case 0:
                        title = "我正在用看东方，你一定要来顶我！“看东方”里搜+ “" + nickname + "”或我ID：" + userid + "关注我！";
                        content = "";
                        break;
                    case 1:
                        // Starts empty so the optional bracketed subject can come first, followed
                        // by the fixed sentence and the link.
                        title = "";
                        if (!TextUtils.isEmpty(stitle))
                        {
                            title+="【"+stitle+"】,";
                        }
                        title+="这个直播太赞了！越来越喜欢 看东方app了，大家快来看：" + contentUrl;
                        content = "";
                        break;
                    case 2:
                        title = "这个好！//@看东方APP： " + stitle + "猛戳：" + contentUrl;
                        content = "";
                        break;
                }
                umShareUtil = new UMShareUtil(ShareDialog.this, mAct, contentUrl, title, content, shareImgUrl);
                umShareUtil.shareDialogClick(SHARE_MEDIA.SINA);
            } else if (v.getId() == R.id.share_qq) {
                switch (type) {
                    case 0:
                        title = "推荐 手机直播app  “看东方” 给你";
                        content = "我正在用看东方，你一定要来顶我！“看东方”里搜+ “" + nickname + "”关注我！";
                        break;
                    case 1:
                        title = nickname + "的直播，好high！";
                        content = "看东方-手机直播：" + stitle + "，来自" + nickname;
                        break;
                    case 2:
                        // Unlike the two WeChat branches, this activity title joins the prefix and
                        // stitle with no plus sign between them.
                        title = "「看东方-手机直播」" + stitle;
                        content = "";
                        break;
                }
                umShareUtil = new UMShareUtil(ShareDialog.this, mAct, contentUrl, title, content, shareImgUrl);
                umShareUtil.shareDialogClick(SHARE_MEDIA.QQ);
            } else if (v.getId() == R.id.share_qzone) {
                switch (type) {
                    case 0:
                        title = "我正在玩“看东方-手机直播”，你猜我直播了什么？";
                        content = "";
                        break;
                    case 1:
                        // Both branches end with the nickname; the empty check only decides
                        // whether the colon and subject appear between the prefix and it.
                        if (TextUtils.isEmpty(stitle))
                        {
                            title="看东方-手机直播，来自"+nickname;
                        }
                        else
                        {
                            title="看东方-手机直播："+stitle+"，来自"+nickname;
                        }
                        content = "";
                        break;
                    case 2:
                        title = "「看东方-手机直播」" + stitle;
                        content = "";
                        break;
                }
                umShareUtil = new UMShareUtil(ShareDialog.this, mAct, contentUrl, title, content, shareImgUrl);
                umShareUtil.shareDialogClick(SHARE_MEDIA.QZONE);
            }
        }
    }

}
