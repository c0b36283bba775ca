/*
 * Base fragment activity that sets the layout from getLayoutId and records the screen size and
 * user-info helper. Unless NoTopBar is called before onCreate, it binds the back, next and title
 * views, makes back finish the activity and shows getViewTitle.
 */
package com.obnovan.base.uibase.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;

public class TopBarBaseFragmentActivity extends UMFragmentActivity {
	protected boolean isInitTopbar = true;
	protected ImageButton back;
	protected ImageButton next;
	public TextView title;
	private UserInfoPreUtil userInfoUtil;
	protected int screenWidth;
	protected int screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		screenWidth = DeviceInfoUtil.getScreenWidth(TopBarBaseFragmentActivity.this);
		screenHeight = DeviceInfoUtil.getScreenHeight(TopBarBaseFragmentActivity.this);
		userInfoUtil = UserInfoPreUtil.getInstance(this);
		if (isInitTopbar) {
			initTopBar();
		}
	}

	protected int getLayoutId() {
		// Returns 0 unless overridden; the layout given must contain btn_back and title while the
		// top bar is enabled.
		return 0;
	}

	private void initTopBar() {
		back = (ImageButton) findViewById(R.id.btn_back);
		next = (ImageButton) findViewById(R.id.btn_next);
		title = (TextView) findViewById(R.id.title);
		// Unlike TopBarBaseActivity, back here only finishes and sets no result.
		back.setOnClickListener(new OnClickLimitListener(){
			@Override
			public void onClickLimit(View v) {
				finish();
			}
		});
		title.setText(getViewTitle());
	}

	protected void NoTopBar() {
		isInitTopbar = false;
	}

	protected String getViewTitle() {
		return "";
	}

	protected void setViewTitle(String titleStr) {
		// After NoTopBar, title is never bound, and this check turns the call into a no-op.
		if (title != null) {
			title.setText(titleStr);
		}
	}

	public UserInfoPreUtil getUserInfoUtil() {
		if (userInfoUtil == null) {
			userInfoUtil = UserInfoPreUtil.getInstance(this);
		}
		return userInfoUtil;
	}
}
