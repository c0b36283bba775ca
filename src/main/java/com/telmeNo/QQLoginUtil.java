/*
 * Drives QQ sign-in and sign-out through the Umeng social SDK for one Activity. The constructor
 * fetches the shared UMShareAPI. QQLogin starts authorization with umAuthListener, which on
 * success reads the openid and access_token entries from the result map and hands them to the
 * QQLoginCallBack the caller supplied. DelecteQQLogin revokes authorization and reports the
 * outcome only through toasts. The hosting Activity must pass its onActivityResult through to this
 * class, because the SDK returns the authorization result that way.
 */
package com.telmeNo;

import android.app.Activity;
import android.content.Intent;

import com.obnovan.base.utils.ToastTools;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.Map;
import java.util.Set;

public class QQLoginUtil {
	
	/**
	 * Set once in the constructor; every call below uses this instance.
	 */
	private UMShareAPI mShareAPI = null;
	
	private QQLoginCallBack callback;
	
	
	private Activity context;
	
    public QQLoginUtil(Activity act,QQLoginCallBack callback){
    	this.context = act;
    	this.callback = callback;
	    // The Activity passed in is the context given to UMShareAPI.get.
	    mShareAPI = UMShareAPI.get(context);
    }

    /**
     * 应 激活注册的回调
     */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
		   
			// A null map counts as a failed authorization: only the toast is shown and the
			// caller's callback is not invoked.
			if(data != null){
				/* 获得授权的OpenID、access_token和用户信息： */
				StringBuilder builder = new StringBuilder();
				Set<String> keys = data.keySet();
				for(String key: keys){
					builder.append(key+"="+data.get(key).toString()+ "\r\n");}
				String openID = data.get("openid").toString();
				String access_token = data.get("access_token").toString();
				ToastTools.showToast(context, "授权成功");
				// The caller receives the openid value as its openId argument, and the success
				// toast appears before the callback runs.
				callback.loginWithQQInfo(openID, access_token);
			}else{
				ToastTools.showToast(context, "获取授权信息失败");
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			ToastTools.showToast(context, "授权失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			ToastTools.showToast(context, "授权取消");
		}
	};

	/**
	 * 取消 授权的回调
	 */
	private UMAuthListener umdelAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			ToastTools.showToast(context, "delete Authorize succeed");
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			ToastTools.showToast(context, "delete Authorize fail");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			ToastTools.showToast(context, "delete Authorize cancel");
		}
	};

	/**
	 * onclick 调用 QQ激活登录
	 */
	public void QQLogin()
	{
		mShareAPI.doOauthVerify(context, SHARE_MEDIA.QQ, umAuthListener);
	}
	
	/**
     * onclick 调用  QQ取消登录
     */
    public void DelecteQQLogin() {
        // The outcome of revocation only shows a toast; nothing reaches the caller's callback.
        mShareAPI.deleteOauth(context, SHARE_MEDIA.QQ, umdelAuthListener);
    }
	
	/**
	 * qq 登录回调
	 */
	public interface QQLoginCallBack{
		public void loginWithQQInfo(String openId, String access_token);
	}

    /**
     * 结果回调接口  如果自定义 要加此回调
     */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        // Log comes from the Umeng utils package, not android.util.Log.
        Log.d("auth", "on activity re 3");
    }
	
}
