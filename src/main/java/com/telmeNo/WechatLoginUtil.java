/*
 * WeChat counterpart of the QQ flow. WechatLogin starts SHARE_MEDIA.WEIXIN authorization, and on
 * success umAuthListener passes the openid and access_token map entries to WechatLoginCallBack and
 * then shows the success toast. DelecteWechatLogin revokes authorization and reports only through
 * toasts. The hosting Activity must forward onActivityResult so the SDK can deliver the result to
 * the listener.
 */
package com.telmeNo;

import android.app.Activity;
import android.content.Intent;

import com.obnovan.base.utils.ToastTools;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.Set;

public class WechatLoginUtil {

	private UMShareAPI mShareAPI = null;
	
	private WechatLoginCallBack callback;
	
	private Activity context;
	
    public WechatLoginUtil(Activity act,WechatLoginCallBack callback){
    	this.context = act;
    	this.callback = callback;
	    // Fetched once with the Activity and shared by login, logout and activity-result handling.
	    mShareAPI = UMShareAPI.get(context);
    }

    /**
     * 应用 激活注册的回调
     */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			// A null map produces only a failure toast; the callback is not invoked.
			if(data != null)
			{
				/* 获得授权的OpenID、access_token和用户信息： */
				StringBuilder builder = new StringBuilder();
				Set<String> keys = data.keySet();
				for(String key: keys){
					builder.append(key+"="+data.get(key).toString()+ "\r\n");}
				String openID = data.get("openid").toString();
				String access_token = data.get("access_token").toString();

				// Unlike the QQ flow, the callback runs before the success toast.
				callback.loginWithWechatInfo(openID, access_token);
				
				ToastTools.showToast(context, "授权成功");
			}
			else
			{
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

	/*
	 * 取消 授权的回调
	 */
	private UMAuthListener umdelAuthListener = new UMAuthListener() {
		// Revocation results only show toasts, with English text; nothing goes to the caller's
		// callback.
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
	 * onclick 调用  微信激活登录
	 */
	public void WechatLogin()
	{
		mShareAPI.doOauthVerify(context, SHARE_MEDIA.WEIXIN, umAuthListener);
	}
	
	 /**
     * onclick 调用   微信取消登录
     */
    public void DelecteWechatLogin() {
        mShareAPI.deleteOauth(context, SHARE_MEDIA.WEIXIN, umdelAuthListener);
    }
	
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Unlike SinaLoginUtil, there is no null check before forwarding here.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
    
    
    public interface WechatLoginCallBack{
    	public void loginWithWechatInfo(String openId, String access_token);
    }
	
	
}
