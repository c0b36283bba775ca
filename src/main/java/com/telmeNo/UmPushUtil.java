/*
 * Wraps Umeng's PushAgent for the app: init enables push, onAppStart reports an app start, and
 * setAlias and deleteAlias bind or unbind the stored user id as an alias of type "xiubo".
 * getInstance returns a lazily created shared instance. It must be called before any method,
 * because it sets the static context that every method passes to PushAgent.
 */
package com.telmeNo;

import android.content.Context;

import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.proguard.k;

import org.json.JSONException;

public class UmPushUtil {

	 static UmPushUtil instance;
	 static Context mContext;
	
	 public static UmPushUtil getInstance(Context context){
		if(instance == null){
			instance = new UmPushUtil();
		}
		// This is overwritten on every call, so all later methods use the context from the most
		// recent caller.
		mContext = context;
		
		return instance;
	}
	
	public void init(){
		PushAgent mPushAgent = PushAgent.getInstance(mContext);
		//sdk开启消息推送并注册device token
		mPushAgent.setDebugMode(false);
		mPushAgent.enable();
	}
	
	public void onAppStart(){
		PushAgent mPushAgent = PushAgent.getInstance(mContext);
		mPushAgent.onAppStart();
	}
	
	public void setAlias(){
		PushAgent mPushAgent = PushAgent.getInstance(mContext);
		String userid = UserInfoPreUtil.getInstance(mContext).getSpUserId();
		//userid 当前绑定的tag,type为这个设备所绑定的标签类型
		mPushAgent.setAlias(userid, "xiubo");
		// The same user id is registered both as a plain alias and as an exclusive alias under the
		// same alias type.
		mPushAgent.setExclusiveAlias(userid, "xiubo");
		//获取token 不论是需要调 API 还是进行本地调试，开发者首先需要获取设备的 Device Token
		UmengRegistrar.getRegistrationId(mContext);
		
	}
	
	
	public void deleteAlias(){
		PushAgent mPushAgent = PushAgent.getInstance(mContext);
		String userid = UserInfoPreUtil.getInstance(mContext).getSpUserId();
		// Every failure from deleteAlias is caught and only printed; callers never see it.
		try {
			mPushAgent.deleteAlias(userid, "xiubo");
		} catch (k.e e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
