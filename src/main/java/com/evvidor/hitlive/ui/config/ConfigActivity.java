/*
 * Builds the settings screen. Eight rows are labelled from activity_config_names and their clicks
 * are routed through clickEvent, which opens sub-screens, clears the image cache, opens the
 * market, shares the app or logs out. The cache size is measured on a worker thread, and the
 * result reaches the UI through a Handler message, what=2. The user id is shown and can be copied
 * to the clipboard. The password row and the logout button appear only for phone logins.
 * onActivityResult forwards results to the share dialog when one exists.
 */
package com.evvidor.hitlive.ui.config;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ThisApplication;
import com.evvidor.hitlive.pubUse.PublicUtils;
import com.evvidor.hitlive.pubUse.dialogs.ShareDialog;
import com.evvidor.hitlive.pubUse.softupdate.FileUtil;
import com.evvidor.hitlive.rongClouds.IMHelper;
import com.evvidor.hitlive.ui.userguide.UserLoginActivity;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.MarketUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.DialogCustom;
import com.telmeNo.ShareUtilCallBack;

import java.io.File;

public class ConfigActivity extends TopBarBaseActivity implements ShareUtilCallBack {
	private String[] itemNames;
	/**
	 * The order must match activity_config_names index by index; that array needs at least eight
	 * entries.
	 */
	private int[] itemIds = { R.id.config_safe_and_indedication, R.id.config_black_list, R.id.config_notice_msg, R.id.item_clear, R.id.config_appraise,R.id.config_share_app, R.id.config_feed_back, R.id.config_agreement };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// filePath must be set before getSize and clickEvent, because both read it.
		filePath = ThisApplication.getInstance().getLocalStorageUtil().getImageCacheAbsoluteDir();
		itemNames = getResources().getStringArray(R.array.activity_config_names);
		initItemView();
		getSize();
		
	}
	private TextView caches_text;
	/**
	 * The Handler is created with the activity on the main thread, so handleMessage runs there and
	 * may touch views. Only what=2, sent by getSize, is handled.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:

				// The label is looked up lazily. An empty size string leaves the previous text in
				// place.
				if (caches_text == null) {
					caches_text = (TextView) findViewById(R.id.tv_temp);
				}
				if (caches_text != null && !TextUtils.isEmpty(cacheFileSizeString)) {
					caches_text.setText(cacheFileSizeString);
				}
				break;
			}
		};
	};

	private String cacheFileSizeString;
	private String filePath ;

	/** 
	 * 获取文件大小 
	 */
	public void getSize() {
		// The cache directory is measured off the UI thread. The size string is written before the
		// message is sent, so the handler reads the new value. On an exception no message is sent
		// and the label keeps its old text.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File file = new File(filePath);
					cacheFileSizeString = FileUtil.FormetFileSize(FileUtil.getFileSize(file));
					handler.sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	private View itemView;

	private void initItemView() {
		final TextView item_clip = (TextView) findViewById(R.id.item_clip_tv);
		item_clip.setText(getUserInfoUtil().getSpUserId());
		TextView clip_tv = (TextView) findViewById(R.id.clip_tv);
		clip_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClipboardManager c = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);           
				c.setText(item_clip.getText().toString());
				ToastTools.showToast(mActivity, "已复制到粘贴板");
			}
		});
		for (int i = 0; i < itemIds.length; i++) {
			getItemView(itemIds[i], itemNames[i]);
		}
		TextView tv_quit_login = (TextView) findViewById(R.id.tv_quit_login);
		RelativeLayout config_safe_and_indedication = (RelativeLayout) findViewById(R.id.config_safe_and_indedication);
		// Phone logins show the logout button and the password row; other logins hide both.
		if (PublicUtils.isLoginWithPhone(mActivity)) {
			tv_quit_login.setVisibility(View.VISIBLE);
			config_safe_and_indedication.setVisibility(View.VISIBLE);
		} else {
			tv_quit_login.setVisibility(View.GONE);
			config_safe_and_indedication.setVisibility(View.GONE);
		}
		tv_quit_login.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				clickEvent(R.id.tv_quit_login);
			}
		});
	}

	private View getItemView(final int itemid, String itemName) {
		// itemView is overwritten on each call, so after initItemView it holds the last row bound.
		itemView = findViewById(itemid);
		TextView nameView = (TextView) itemView.findViewById(R.id.item_name);
		nameView.setText(itemName);
		itemView.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				clickEvent(itemid);
			}
		});
		return itemView;
	}

	private void clickEvent(int itemid) {
		switch (itemid) {
		case R.id.config_safe_and_indedication:
			jumpEnvent(this, UserUpdatePasswordActivity.class);
			break;
		case R.id.config_black_list:
			jumpEnvent(this, BlackListActivity.class);
			break;
		case R.id.config_notice_msg:
			jumpEnvent(this, NoticeCotrolActivity.class);
			break;
		case R.id.item_clear:
			// The cache folder is deleted on the UI thread, then getSize re-measures it in the
			// background and updates the label.
			FileUtil.deleteFolderFile(filePath, false);
			getSize();
			ToastTools.showToast(this, "缓存数据已清理");
			break;
		case R.id.config_appraise:
			 MarketUtil.goMarket(this);
			break;
		case R.id.config_share_app:
			showShareDialog();
			break;
		case R.id.config_feed_back:
			jumpEnvent(this, ContactUsActivity.class);
			break;
		case R.id.config_agreement:
			jumpEnvent(mActivity, AboutActivity.class);
			break;
		case R.id.tv_quit_login:
			alertLogoutDialog();
			break;
		default:
			break;
		}
	}
	private ShareDialog shareDialog;
	private  void showShareDialog(){
		// The dialog is created once and kept, so later shares reuse it and onActivityResult can
		// forward to it.
		if(shareDialog == null){
			shareDialog = new ShareDialog(this,this);
		}
		shareDialog.showDiglog(getUserInfoUtil().getSpUserShareUrl(),getUserInfoUtil().getSpUserId(),
				getUserInfoUtil().getSpUserName(),getUserInfoUtil().getSpUserLogoUrl(),0,"");
	}
	/**
	 * 分享过程监听
	 */
	@Override
	public void shareSuccess() {
	}
	@Override
	public void shareFailed() {
	}
	@Override
	public void shareCancel() {
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO授权回调
		if (shareDialog != null) {
			// Results are forwarded only if a share dialog was ever created.
			shareDialog.initActivityResultSsoHandler(requestCode, resultCode, data);
		}
	}
	private void alertLogoutDialog() {
		if (!isFinishing()) {
			// The right button only closes the dialog; the left button logs out. Nothing is shown
			// if the activity is already finishing.
			DialogCustom.showAlignCenterDoubleDialog(this, R.string.activity_shake_setting_logout_dialog_title, R.string.activity_shake_setting_logout_dialog_msg, R.string.config_right, R.string.config_left, new DialogCustom.CustomDialogDouble() {
				@Override
				public void rightButtonClicked() {
				}

				@Override
				public void leftButtonClicked() {
					logout();
				}
			});
		}
	}

	/**
	 * 退出
	 */
	protected void logout() {

		// Stored user info is cleared first, then the IM session is logged out, then the app
		// exits. The login screen is started last and this activity finishes.
		getUserInfoUtil().clearSpUserInfo();
		
		// 退出融云登录
		IMHelper.getInstance(mActivity).LoginOut();
		
		ThisApplication.getInstance().exit();
		Intent intent = new Intent();
		intent.setClass(this, UserLoginActivity.class);
		startActivity(intent);
		finish();
	}
	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	protected String getViewTitle() {
		return "设置";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_config_layout;
	}

}
