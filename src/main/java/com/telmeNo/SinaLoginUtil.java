/*
 * Follows the same pattern for SHARE_MEDIA.SINA. sinaLogin starts authorization, and on success
 * umAuthListener reads the uid and access_token entries and passes them to sinaLoginCallBack as
 * the openId and access token. DelectesinaLogin revokes authorization with a listener whose three
 * methods are empty, so neither the user nor the caller learns how revocation ended. The Activity
 * must forward onActivityResult here, and that method skips the SDK call when mShareAPI is null.
 */
package com.telmeNo;

import android.app.Activity;
import android.content.Intent;

import com.obnovan.base.utils.ToastTools;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class SinaLoginUtil {
	private UMShareAPI mShareAPI = null;
	private  Activity mActivity;
	private sinaLoginCallBack callback;
	
	 public SinaLoginUtil(Activity act,sinaLoginCallBack callback){
		 mActivity = act;
		 this.callback = callback;
		 // Fetched once per instance and reused by the login, logout and activity-result calls.
		 mShareAPI = UMShareAPI.get(act);
	 }
	/**
     * 应用 激活注册的回调
     */
	private UMAuthListener umAuthListener = new UMAuthListener() {

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			ToastTools.showToast(mActivity, "授权取消");
			
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) 
		{
			if(data != null)
			{
				// Sina results are keyed by uid rather than openid, yet the value is passed on as
				// the openId argument.
				String openID = data.get("uid").toString();
				String access_token = data.get("access_token").toString();
				ToastTools.showToast(mActivity, "授权成功");
				
				// Unlike the QQ and WeChat flows, the value passed as openId here is the uid
				// entry.
				callback.loginWithsinaInfo(openID, access_token);
			}
			else
			{
				ToastTools.showToast(mActivity, "获取授权信息失败");
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			ToastTools.showToast(mActivity, "授权失败");
		}
	};
    
    /**
	 * 取消 授权的回调
	 */
	private UMAuthListener umdelAuthListener = new UMAuthListener() {
		// All three methods are empty, so the result of revocation is neither shown nor reported.
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
		}
	};
    
    /**
     * onclick 调用   新浪微博激活登录
     */
	public void sinaLogin()
	{
		mShareAPI.doOauthVerify(mActivity, SHARE_MEDIA.SINA, umAuthListener);
	}
	
	 /**
     * onclick 调用  新浪微博取消登录
     */
    public void DelectesinaLogin() {
        mShareAPI.deleteOauth(mActivity, SHARE_MEDIA.SINA, umdelAuthListener);
    }
    
    /**
     * 调用activity 中的此方法
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
			// mShareAPI is assigned in the constructor, so this check only matters if
			// UMShareAPI.get returned null.
			if(mShareAPI != null)
			{
				mShareAPI.onActivityResult(requestCode, resultCode, data);
			}
    }
    
    
    /**
     * 新浪 登录回调
     */
    public interface sinaLoginCallBack{
    	public void loginWithsinaInfo(String openId, String access_token);
    }
	
}
