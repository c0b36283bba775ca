/*
 * Shows a splash screen that, on every resume, requests the start-up image from "F00.108" and
 * displays it. When the request starts, it schedules a jump 3 seconds later: to login when the
 * saved version name matches the app's current one, otherwise to UserWelcomeAppActivity. The jump
 * is scheduled whether or not the image arrives. onPause cancels the pending jump and finishes the
 * screen.
 */
package com.evvidor.hitlive.ui.userguide;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ThisApplication;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.vo.app_start_pic.AppStartPicBody;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.widgets.ImageViewTopCrop;

public class UserStartAppActivity extends UserLoginBaseActivity {
	private ImageViewTopCrop big_photo;
	boolean isActive = true;
	private final Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 setOpenUm(false);
		NoTopBar();
		super.onCreate(savedInstanceState);
		ThisApplication.getInstance().addActivity(this);
		isActive = true;
		big_photo = (ImageViewTopCrop)findViewById(R.id.big_photo);
		getUserInfoUtil().setRepingNetWrok("");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_start_app_layout;
	}

	@Override
	protected String getViewTitle() {
		return "";
	}
	/**
	 * 获取启动页图片链接
	 */
	private void loginStartAppPic() {
		loadData("F00.108", new RequestAbstraceCallBack() {
			
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				// Skips the image when the screen is closing, the view is gone or there is no
				// result.
				if (!isFinishing() && big_photo != null && resultBody != null) {
					String picUrl = ((AppStartPicBody) resultBody).getBody().getUrl();
					big_photo.setImageURI(picUrl, 640);
				}
			}
			
			@Override
			public void requestStart(ProgressDialog progressDialog) {
				 // Clears any earlier scheduled jump so repeated resumes leave only one pending.
				 mHandler.removeCallbacksAndMessages(null);
				 mHandler.postDelayed(new Runnable() {

		                @Override
		                public void run() {
		                    // 需要延时执行的代码  
		                	if (getCurVersion().equals(projectUtil.getSpCurrentVersionName())) {
		                		startLogin();
		                	} else {
		                		jumpEnvent(mActivity, UserWelcomeAppActivity.class);
		                	}
		                }
		            }, 3000); 
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		loginStartAppPic();
	}
	private String getCurVersion() {
		   return StringUtil.getVersionName(getApplicationContext());
	   }
	@Override
	public void onPause() {
		super.onPause();
		isActive = false;
		// The delayed jump is removed before finishing, so it cannot run after the screen is left.
		mHandler.removeCallbacksAndMessages(null);
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
