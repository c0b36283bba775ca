/*
 * Base activity that sets the content view, wires a top bar with a back button and title, records
 * the screen size and user-info helper, and registers itself with the application's activity list.
 * Subclasses supply the layout and title. They can skip the top bar or the registration by calling
 * NoTopBar or NoAddTopShed before super.onCreate, because onCreate reads those flags. It also
 * provides a shared progress dialog, request helpers that build a RequestWrap and post it at once,
 * a top-activity check and keyboard hiding.
 */
package com.obnovan.base.uibase.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ThisApplication;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.loopj.RequestProgressDialogWrap;
import com.evvidor.hitlive.base.loopj.RequestWrap;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;

import java.util.HashMap;

public abstract class TopBarBaseActivity extends UMActivity {
	/**
	 * Read only in onCreate; changing it afterwards has no effect.
	 */
	public boolean isInitTopbar = true;
	private boolean isAddToShed = true;
	protected ImageButton back;
	protected ImageButton next;
	protected TextView title;
	public LayoutInflater inflater;
	private UserInfoPreUtil userInfoUtil;
	protected int screenWidth;
	protected int screenHeight;

	protected ProgressDialog progressDialog;
	protected Activity mActivity;

	// 点击后交给clickEnvent处理
	public OnClickLimitListener clickLister = new OnClickLimitListener() {
		@Override
		public void onClickLimit(View v) {
			clickEnvent(v);
		}
	};

	protected abstract int getLayoutId();

	protected abstract String getViewTitle();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// Must run before the findViewById calls below and in initTopBar, which look up views in
		// this layout.
		setContentView(getLayoutId(), getSwipeAble());
		
		// Only layouts that contain a wait_pb view have its animation started; the drawable must
		// be an AnimationDrawable or the cast throws.
		ImageView img_logo = (ImageView)findViewById(R.id.wait_pb);
		if (null != img_logo) {
			AnimationDrawable animationDrawable = (AnimationDrawable) img_logo
					.getDrawable();
			if(null != animationDrawable){
				animationDrawable.start();
			}
		}
		screenWidth = DeviceInfoUtil.getScreenWidth(TopBarBaseActivity.this);
		screenHeight = DeviceInfoUtil.getScreenHeight(TopBarBaseActivity.this);
		userInfoUtil = UserInfoPreUtil.getInstance(this);
		// 让每个类都能公用一个
		inflater = LayoutInflater.from(TopBarBaseActivity.this);
		if (isInitTopbar) {
			initTopBar();
		}
		if (isAddToShed) {
			// Registration happens only while isAddToShed is still true, that is, when
			// NoAddTopShed was not called earlier.
			ThisApplication.getInstance().addActivity(this);
		}
	}

	protected void clickEnvent(View view) {
		
	};
	
	protected boolean getSwipeAble() {
		return false;
	}

	private void initTopBar() {
		// The layout must contain btn_back and title, or the calls below throw
		// NullPointerException.
		back = (ImageButton) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.title);
		back.setOnClickListener(new OnClickLimitListener(){
			@Override
			public void onClickLimit(View v) {
				// Only this top-bar button sets RESULT_OK before finishing; other ways of leaving
				// the screen are not handled here.
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		title.setText(getViewTitle());
	}

	protected void NoTopBar() {
		isInitTopbar = false;
	}

	protected void NoAddTopShed() {
		isAddToShed = false;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public UserInfoPreUtil getUserInfoUtil() {
		// Lazy fallback for calls made before onCreate has set the field.
		if (userInfoUtil == null) {
			userInfoUtil = UserInfoPreUtil.getInstance(this);
		}
		return userInfoUtil;
	}

	public void jumpEnvent(Activity context, Class cls) {
		Intent intent = new Intent(context, cls);
		startActivity(intent);
	}

	protected void showProgressDialog(int msg) {
		// The dialog is created once and reused, so a different msg on later calls is ignored
		// until hideProgressDialog clears it.
		if (progressDialog == null)
			progressDialog = RequestProgressDialogWrap.createProgressDialog(
					mActivity, msg, false);
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}

	protected void showProgressDialog(int msg, boolean isCancelable,
			boolean touchOutSideCancle, DialogInterface.OnCancelListener mOnCancelListener ) {
		// The cancel settings and listener are applied only when the dialog is first created;
		// later calls reuse that dialog unchanged.
		if (progressDialog == null) {
			progressDialog = RequestProgressDialogWrap.createProgressDialog(
					mActivity, msg, isCancelable);
			if (null != progressDialog) {
				progressDialog
						.setCanceledOnTouchOutside(touchOutSideCancle);
				progressDialog
						.setOnCancelListener(mOnCancelListener);
			}
		}
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}

	protected void hideProgressDialog() {
		if (progressDialog != null) {
			RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
			// Clearing the field makes the next show call build a new dialog with its own message
			// and settings.
			progressDialog = null;
		}
	}
	
	@Override
	public void loadData(String requestType ,HashMap<String, String> bodyMap,int promptId,RequestAbstraceCallBack abstractImpl) {
		// Each overload builds a new RequestWrap and posts it at once; the overloads that take no
		// body pass null.
		RequestWrap commonRequestWrap = new RequestWrap(this, requestType, bodyMap,promptId,
				abstractImpl);
		commonRequestWrap.postCommonRequest();
	}
	
	@Override
	public void loadData(String requestType,int promptId, RequestAbstraceCallBack abstractImpl) {
		RequestWrap commonRequestWrap = new RequestWrap(this, requestType, null,promptId,
				abstractImpl);
		commonRequestWrap.postCommonRequest();
	}
   
	public void loadData(String requestType, RequestAbstraceCallBack abstractImpl) {
		RequestWrap commonRequestWrap = new RequestWrap(this, requestType, null,
				abstractImpl);
		commonRequestWrap.postCommonRequest();
	}
	   
	public void loadData(String requestType,HashMap<String, String> bodyMap,RequestAbstraceCallBack abstractImpl) {
		RequestWrap commonRequestWrap = new RequestWrap(this, requestType, bodyMap,
				abstractImpl);
		commonRequestWrap.postCommonRequest();
	}
	
	protected boolean isTopActivity(){
		boolean isTop = false;
		ActivityManager am = (ActivityManager)getSystemService( ACTIVITY_SERVICE );
		// Only the top activity of the most recent task is checked, and it matches when its full
		// class name contains this class's simple name. For example, a simple name of Main would
		// match a top activity named MainActivity.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		if(cn.getClassName().contains(getClass().getSimpleName())){
			isTop = true;
		}
		LogApp.d(TAG, "is Top Activity:"+isTop);
		return isTop;
	}
	
	/**
	 * 隐藏软键盘
	 */
	protected void hideMsgIputKeyboard() {
		// Hides the keyboard only when the window's input mode is not already hidden and some view
		// holds focus, because hiding needs that view's window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			 if (getCurrentFocus() != null) {
				InputMethodManager inputKeyBoard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputKeyBoard.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			 }
		}

	}

}
