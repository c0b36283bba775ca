/*
 * Shows an activity's H5 page in a WebView, taking the URL from a BannerVo passed under
 * Global.ACTIVE_BANNER_VO. The top bar has a share button, and the page has a sign-in button. If
 * the banner or its URL is missing, a toast is shown and the screen closes after three seconds,
 * without setting up the WebView. The sign-in button asks for the user's sign-in state for the
 * banner's aid. It then opens ActiveSignInStep1 when the status is "000", or
 * ActiveSignInStatusActivity otherwise. The WebView follows the activity's pause, resume and
 * destroy, and a load error swaps the page for an error text.
 */
package com.evvidor.hitlive.ui.active;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ThisApplication;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.loopj.RequestProgressDialogWrap;
import com.evvidor.hitlive.global.Global;
import com.evvidor.hitlive.pubUse.dialogs.ShareDialog;
import com.evvidor.hitlive.vo.active_vo.ActiveBody;
import com.evvidor.hitlive.vo.active_vo.ActiveVo;
import com.evvidor.hitlive.vo.banner.BannerVo;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.telmeNo.ShareUtilCallBack;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 活动h5页面
 */
public class ActiveWebViewActivity extends TopBarBaseActivity {
	/**
	 * Null if the extra is absent or is not a BannerVo; every use checks for this or runs only
	 * after initwidget.
	 */
	BannerVo mBannervo;
	private WebView videowebview;// h5页面
	boolean isClicked = false;
	private static final String TAG = ActiveWebViewActivity.class
			.getSimpleName();
	ShareDialog shareDialog;

	protected ProgressDialog progressDialog;

	private TextView tv_load_error;

	/**
	 * Holds the last code from onReceivedError and starts at -1. The value -6 matches
	 * WebViewClient.ERROR_CONNECT.
	 */
	private int mErrorCode = -1;

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A failed read is swallowed and leaves mBannervo null, which the check below handles.
		try {
			mBannervo = (BannerVo) this.getIntent()
					.getSerializableExtra(Global.ACTIVE_BANNER_VO);
		} catch (Exception e) {

		}
		super.onCreate(savedInstanceState);
		ThisApplication.getInstance().addActivity(this);

		if (mBannervo == null || StringUtil.isEmpty(mBannervo.getForwordurl())) {
			ToastTools.showToast(this, "数据出错了，请重试");
			// Finishing is delayed by 3000 ms so the toast can be seen first.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
				}
			}, 3000);
		} else {
			initwidget();
		}

		// 分享按钮
		next = (ImageButton) this.findViewById(R.id.btn_next);
		next.setImageResource(R.drawable.active_share);
		next.setVisibility(View.VISIBLE);
		next.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View view) {
				showShareDialog();
			}
		});

	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_qa_webview;
	}

	@Override
	protected String getViewTitle() {

		if (mBannervo != null && !StringUtil.isEmpty(mBannervo.getTitle())) {
			return mBannervo.getTitle();
		}
		return "活动";
	}

	@Override
	protected void showProgressDialog(int id) {
		// The dialog is built on demand. hideProgressDialog clears it, so the next show builds a
		// new one with that call's text id.
		if (progressDialog == null) {
			progressDialog = RequestProgressDialogWrap.createProgressDialog(
					this, id, true);
		}

		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}

	@Override
	protected void hideProgressDialog() {
		RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
		progressDialog = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		// videowebview stays null when initwidget did not run because the banner data was missing.
		if (videowebview != null) {
			videowebview.onPause();
		}
		try {
			Method m = videowebview.getClass().getMethod("onPause");
			m.invoke(videowebview, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isClicked = false;
		if (videowebview != null) {
			videowebview.onResume();
		}
		try {
			Method m = videowebview.getClass().getMethod("onResume");
			m.invoke(videowebview, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is set to null after destroy so later null checks skip the destroyed view.
		if (videowebview != null) {
			videowebview.destroy();
			videowebview = null;
		}
	}

	private void initwidget() {

		videowebview = (WebView) findViewById(R.id.video_webview);
		tv_load_error = (TextView) findViewById(R.id.tv_load_error);
		videowebview.getSettings().setBuiltInZoomControls(false);// 不显示缩放控件
		videowebview.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		videowebview.getSettings().setUseWideViewPort(true);
		videowebview.getSettings().setLoadWithOverviewMode(true);
		videowebview.getSettings().setSaveFormData(true);
		videowebview.getSettings().setJavaScriptEnabled(true);
		videowebview.getSettings().setGeolocationEnabled(true);
		videowebview.getSettings().setGeolocationDatabasePath(
				"/data/data/org.itri.html5webview/databases/");
		videowebview.getSettings().setDomStorageEnabled(true);
		videowebview.loadUrl(mBannervo.getForwordurl());
		// The progress dialog stays up until onPageFinished dismisses it.
		showProgressDialog(R.string.progress_dialog_tip_type3);
		videowebview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogApp.e(TAG, "跳转  url : " + url);
				view.setVisibility(View.VISIBLE);
				tv_load_error.setVisibility(View.GONE);
				// Returning false lets the WebView load the link itself; the error text is hidden
				// for the new page.
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// After a connect error (-6), the page stays hidden and the error text stays
				// visible even though onPageFinished still fires. With other codes the page is
				// shown again when it finishes.
				if (mErrorCode != -6) {
					view.setVisibility(View.VISIBLE);
					tv_load_error.setVisibility(View.GONE);
				}
				hideProgressDialog();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);

				// Saved so onPageFinished, which runs after this, can tell a connect error from
				// other errors.
				mErrorCode = errorCode;

				view.setVisibility(View.GONE);
				tv_load_error.setVisibility(View.VISIBLE);
			}
		});

		View go_signin = findViewById(R.id.go_signin);

		go_signin.setVisibility(View.VISIBLE);
		go_signin.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {

				loadActiveState();
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (videowebview != null) {
			// The page is replaced with a blank one before the normal back handling closes the
			// screen.
			videowebview.loadUrl("about:blank");
		}
		super.onBackPressed();
	}

	/**
	 * Logs each URL and returns false, so the WebView loads every link itself.
	 */
	public class xWebViewClientent extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogApp.i("webviewtest", "shouldOverrideUrlLoading: " + url);
			return false;
		}
	}
	
	/**
	 * 查询报名状态并跳转
	 */
	private void loadActiveState() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		// The server is asked for the state of the banner's aid, and the response is cast to
		// ActiveBody.
		bodyMap.put("aid", mBannervo.getAid());
		loadData("F00.49", bodyMap,
				R.string.progress_dialog_tip_type6, new RequestAbstraceCallBack() {
					

					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						ActiveBody mBody = (ActiveBody) resultBody;
						ActiveVo vo = mBody.getBody();
						if (vo != null) {
							// The banner's aid is copied in as the id, because the sign-in pages
							// send the vo's id with their uploads.
							vo.setId(mBannervo.getAid());
							vo.getStatus();
							vo.getType();
							// 判断签到步骤,未报名跳转到签到第一步,其他状态跳转状态页面
							if ("000".equals(vo.getStatus())) {

								// 跳转到签到第一步页面
								Intent intent = new Intent();
								// Status "000" leads to step one of sign-in, and any other status
								// to the status page. A null body opens nothing.
								intent.setClass(mActivity,
										ActiveSignInStep1.class);
								intent.putExtra("signin_vo", vo);
								startActivity(intent);
							} else {
								// 跳转到状态页面
								Intent intent = new Intent();
								intent.setClass(mActivity,
										ActiveSignInStatusActivity.class);
								intent.putExtra("signin_vo", vo);
								startActivity(intent);
							}
						}
					}

				});

	}

	
	
	/**
	 * 分享
	 */
	private void showShareDialog() {
		// Without a banner there is no title to share, so no dialog is shown.
		if (mBannervo == null) {
			return;
		}
		if (shareDialog == null) {
			shareDialog = new ShareDialog(mActivity, new ShareUtilCallBack() {

				@Override
				public void shareSuccess() {

				}

				@Override
				public void shareFailed() {

				}

				@Override
				public void shareCancel() {

				}
			});
		}
		// The shared content comes from the stored user info (share URL, id, name and logo) plus
		// the banner title, and the 2 is passed as is.
		shareDialog.showDiglog(getUserInfoUtil().getSpUserShareUrl(),
				getUserInfoUtil().getSpUserId(), getUserInfoUtil()
						.getSpUserName(), getUserInfoUtil()
						.getSpUserLogoUrl(), 2, mBannervo.getTitle());
	}

}
