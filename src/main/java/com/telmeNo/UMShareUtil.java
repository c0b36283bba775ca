/*
 * Shares one fixed piece of content (title, text, click-through URL and image) to a chosen social
 * platform through Umeng's ShareAction. The constructor stores the content and rewrites the image
 * URL. startShare(SHARE_MEDIA) wraps that URL in a UMImage, and the two-argument startShare picks
 * the platform: QQ, QZONE, WEIXIN and WEIXIN_CIRCLE are handled explicitly, and every other value
 * goes to SINA. The WeChat targets first check that the WeChat app is installed and supports the
 * API. Outcomes reach the ShareUtilCallBack through shareListener, and the Activity must forward
 * its activity results to initActivityResultSsoHandler.
 */
package com.telmeNo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evvidor.hitlive.global.PlatfromContants;
import com.obnovan.base.utils.ToastTools;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享工具类
 *
 */
public class UMShareUtil {

	/**
	 * These empty-string defaults are always overwritten by the constructor, possibly with null.
	 */
	private String title="", content="", contentUrl="",  shareImgUrl="";
	private Activity mAct;
	
	private ShareUtilCallBack shareUtilCallBack;
	public UMShareUtil(ShareUtilCallBack call,Activity act, String clickUrl, String shareTitle,
						String shareText, String shareImgUrl) {
		this.shareUtilCallBack = call;
		this.mAct = act;
		this.contentUrl = clickUrl;
		this.title = shareTitle;
		this.content = shareText;
		this.shareImgUrl = shareImgUrl;
		if (shareImgUrl != null){
			// Every "0_0" in the URL is replaced; for example, "pic_0_0.jpg" becomes
			// "pic_200_200.jpg". A null URL is stored unchanged.
			this.shareImgUrl = shareImgUrl.replace("0_0","200_200");
		}
	}
	/**
	 * 分享对话框的点击事件
	 */
	
	public void shareDialogClick(SHARE_MEDIA mShareMedia) {
		// Only delegates; this is the entry point for the share dialog's click handler.
		startShare(mShareMedia);
	}
	
	public void startShare(SHARE_MEDIA shareMedia){
		UMImage uImg = new UMImage(mAct, shareImgUrl);
		startShare(shareMedia, uImg);
	}

	/**
	 * Each branch builds the same chain of title, text, target URL, image and listener; only the
	 * platform differs.
	 */
	public void startShare(SHARE_MEDIA shareMedia, UMImage uImg)
	{
		ShareAction shaAction = new ShareAction(mAct);
		if(shareMedia == SHARE_MEDIA.QQ)
		{
			shaAction.setPlatform(SHARE_MEDIA.QQ)
					.withTitle(title)
					.withText(content)
					.withTargetUrl(contentUrl)
					.withMedia(uImg)
					.setCallback(shareListener)
					.share();
		}
		else if(shareMedia == SHARE_MEDIA.QZONE)
		{
			shaAction.setPlatform(SHARE_MEDIA.QZONE)
					.withTitle(title)
					.withText(content)
					.withTargetUrl(contentUrl)
					.withMedia(uImg)
					.setCallback(shareListener)
					.share();
		}
		else if (shareMedia == SHARE_MEDIA.WEIXIN)
		{
			// If the check fails it has already shown its own toast; the caller then gets
			// shareFailed directly, and no share is attempted.
			boolean isSupport = isWXAppInstalledAndSupported(mAct);
			if(isSupport){
				shaAction.setPlatform(SHARE_MEDIA.WEIXIN)
						.withTitle(title)
						.withText(content)
						.withTargetUrl(contentUrl)
						.withMedia(uImg)
						.setCallback(shareListener)
						.share();
			}else{
				if(shareUtilCallBack != null)
					shareUtilCallBack.shareFailed();
			}
		}else if(shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE)
		{
			boolean isSupport = isWXAppInstalledAndSupported(mAct);
			if(isSupport){
				shaAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
						.withTitle(title)
						.withText(content)
						.withTargetUrl(contentUrl)
						.withMedia(uImg)
						.setCallback(shareListener)
						.share();
			}else{
				if(shareUtilCallBack != null)
					shareUtilCallBack.shareFailed();
			}
		}
		else
		{
			// Any media not matched above, including null, is shared to SINA.
			shaAction.setPlatform(SHARE_MEDIA.SINA)
					.withTitle(title)
					.withText(content)
					.withTargetUrl(contentUrl)
					.withMedia(uImg)
					.setCallback(shareListener)
					.share();
		}
	}

	/**
	 * 当前分享的回调
	 */
	UMShareListener shareListener = new UMShareListener() {
		// Each outcome shows a toast and, when a callback was supplied, calls the matching
		// ShareUtilCallBack method.
		@Override
		public void onResult(SHARE_MEDIA platform) {
			ToastTools.showToast(mAct, "分享成功");
			if(shareUtilCallBack != null)
				shareUtilCallBack.shareSuccess();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			if(shareUtilCallBack != null)
				shareUtilCallBack.shareFailed();
			ToastTools.showToast(mAct, "分享失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			ToastTools.showToast(mAct, "分享取消");
			if(shareUtilCallBack != null)
				shareUtilCallBack.shareCancel();
		}
	};
	
	public void initActivityResultSsoHandler(int requestCode, int resultCode,
			Intent data) {
		// Looks up UMShareAPI on each call instead of keeping a field.
		UMShareAPI.get(mAct).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 检测是否安装微信
	 */
	public static boolean isWXAppInstalledAndSupported(
			Context context) {
		boolean isSurpport = false;
		// A new IWXAPI is created for each check, using the app id constant.
		IWXAPI api = WXAPIFactory.createWXAPI(context,
				PlatfromContants.WX_APP_ID);
		// Both conditions must hold, and isWXAppSupportAPI is not evaluated when the app is not
		// installed.
		isSurpport = api.isWXAppInstalled() && api.isWXAppSupportAPI();
		if (!isSurpport) {
			ToastTools.showToast(context, "您未安装微信或版本不支持");
		}
		return isSurpport;
	}

}
