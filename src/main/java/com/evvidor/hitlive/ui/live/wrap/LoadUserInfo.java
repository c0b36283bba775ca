/*
 * Fetches one user's detail profile for a video with request code "F00.11" and opens it in a
 * DialogPersonInfoWrap. A single shared instance is kept, and each getInstance call rebinds the
 * static activity, so the dialog appears on whichever activity was passed last. The isLoading flag
 * turns away overlapping requests with a toast until the request succeeds, fails or finishes.
 * LoadUserCallBack is the interface that PersonWrap and ReplyWrap hand to their list adapters to
 * report a user id.
 */
package com.evvidor.hitlive.ui.live.wrap;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.loopj.RequestWrap;
import com.evvidor.hitlive.ui.live.dialog.DialogPersonInfoWrap;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.user_vo.UserBody;
import com.evvidor.hitlive.vo.user_vo.UserVo;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoVo;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.ToastTools;

import java.util.HashMap;

public class LoadUserInfo  implements LiveConstants{
	/**
	 * Static and overwritten on every getInstance call, so requests, toasts and the dialog all use
	 * the latest activity passed in.
	 */
	static FragmentActivity mActivity;
	DialogPersonInfoWrap dialogVideoPersonWrap;
	boolean isLoading = false;
	boolean mIsLoadingUserInfo = false;
	private static LoadUserInfo instance;
	
	public static LoadUserInfo getInstance(FragmentActivity act){
		if(instance==null){
			instance = new LoadUserInfo();
		}
		mActivity = act;
		return instance;
	}
	
	DialogPersonInfoWrap.FocusPersonCallBack mFocusPersonCallBack;
	
	/**
	 *加载个人详细信息 
	 */
	public void loadUserDetailInfo(String userID,final VideoVo videoVo,final int STATE_VIDEO,final DialogPersonInfoWrap.FocusPersonCallBack mFocusPersonCallBack) {
		// A second tap while a profile request is in flight only shows a toast; nothing is queued.
		if(isLoading){
			ToastTools.showToast(mActivity, "请稍候，正在加载用户数据");
			return;
		}
		isLoading = true;
		HashMap<String, String> bodyMap = new HashMap<String, String>();
        // "fuid" carries the requested user and "id" the video. videoVo must be non-null, or getId
        // throws before any request is made.
        bodyMap.put("fuid",userID);//用户ID
        bodyMap.put("id", videoVo.getId());// 视频id
        RequestWrap commonRequestWrap = new RequestWrap(mActivity, "F00.11", bodyMap, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
	               isLoading = false;
	               UserVo userVo = ((UserBody) resultBody).getBody();
	               // The per-call callback parameter is handed to the dialog, together with
	               // STATE_VIDEO.
	               dialogVideoPersonWrap = new DialogPersonInfoWrap(mActivity,videoVo,userVo,mFocusPersonCallBack,STATE_VIDEO);
	   			   // Skips showing the dialog if the activity began finishing while the request
	   			   // was in flight.
	   			   if(!mActivity.isFinishing()){
	   				dialogVideoPersonWrap.show(mActivity.getSupportFragmentManager(), DialogPersonInfoWrap.TAG);
	   			  }
            }
            @Override
            public void requestServerFailure(Context cxt) {
            	isLoading = false;
            }
            @Override
            public void requestServerResponseFailure(Context cxt,ResultHeaderVo resultvo,CommonResultBody resultBody) {
                isLoading = false;
            }
            // Clears the flag on the finish path too, so a later tap can load again whichever
            // result branch ran.
            @Override
            public void requestFinish() {
            	isLoading = false;
            }
        });
        commonRequestWrap.postCommonRequest();
	}
	
	/**
	 * 个人信息加载回调
	 */
	public  interface LoadUserCallBack{
		public void LoadUserInfo(String userId);
	}
}
