/*
 * Shows a web page whose URL and title arrive as Intent extras under WEB_URL and WEB_TITLE, inside
 * the base class's top-bar layout. onCreate reads the extras. When the URL is empty it closes
 * after a toast; otherwise it sets up the WebView, which loads the page behind a progress dialog.
 * The WebViewClient switches between the WebView and an error text, using mErrorCode to keep the
 * error text up after a failed load. The lifecycle methods pause, resume and destroy the WebView
 * along with the activity.
 */
package com.evvidor.hitlive.pubUse;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ThisApplication;
import com.evvidor.hitlive.base.loopj.RequestProgressDialogWrap;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;

import java.lang.reflect.Method;

public class QaWebViewActivity extends TopBarBaseActivity {
    private static final String TAG = QaWebViewActivity.class.getSimpleName();
    String turnUrl;
    public static String WEB_URL="web_url";
    public static String WEB_TITLE="web_title";
    boolean isClicked = false;
    private WebView videowebview;
    private TextView tv_load_error;
    private String title;
    protected ProgressDialog progressDialog;

    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    /**
     * Holds -1 until onReceivedError stores a code. Nothing resets it, so after an error of -6
     * every later onPageFinished keeps the error text showing.
     */
    private int mErrorCode = -1;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so getViewTitle already has the title if the base
        // setup asks for it. A missing title falls back to the default text.
        try {
            turnUrl = getIntent().getStringExtra(WEB_URL);
            title = getIntent().getStringExtra(WEB_TITLE);
        } catch (Exception ex) {
        }
        super.onCreate(savedInstanceState);
        ThisApplication.getInstance().addActivity(this);
        // With no URL, initwidget never runs and videowebview stays null; the activity finishes
        // 3000 ms after the toast.
        if (StringUtil.isEmpty(turnUrl)) {
            ToastTools.showToast(this, "数据出错了，请重试");
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 3000);
        } else {
            initwidget();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_qa_webview;
    }

    @Override
    protected String getViewTitle() {
        return !StringUtil.isEmpty(title)?title:"常见问题";
    }

    @Override
    protected void showProgressDialog(int message) {
        // The dialog is built on the first show and reused. hideProgressDialog clears it, so the
        // next show builds a new one.
        if (progressDialog == null) {
            progressDialog = RequestProgressDialogWrap.createProgressDialog(this, message, true);
        }
        RequestProgressDialogWrap.showProgressDialog(progressDialog);
    }

    @Override
    protected void hideProgressDialog() {
        RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
        progressDialog = null;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onPause() {
        super.onPause();
        if (videowebview != null) {
            videowebview.onPause();
        }
        // When videowebview is null, the reflective lookup throws, and the exception is only
        // printed.
        try {
            Method onPause = videowebview.getClass().getMethod("onPause");
            onPause.invoke(videowebview, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onResume() {
        super.onResume();
        isClicked = false;
        if (videowebview != null) {
            videowebview.onResume();
        }
        try {
            Method onPause = videowebview.getClass().getMethod("onResume");
            onPause.invoke(videowebview, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videowebview != null) {
            videowebview.destroy();
            videowebview = null;
        }
        if (turnUrl != null) {
            turnUrl = null;
        }
    }


    private void initwidget() {
        videowebview = (WebView) findViewById(R.id.video_webview);
        tv_load_error = (TextView) findViewById(R.id.tv_load_error);

        WebSettings ws = videowebview.getSettings();
        // 关闭缩放控件
        ws.setBuiltInZoomControls(false);
        // 设置适应屏幕
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setSaveFormData(true);
        ws.setJavaScriptEnabled(true);
        ws.setGeolocationEnabled(true);
        ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        ws.setDomStorageEnabled(true);

        videowebview.loadUrl(turnUrl);
        // onPageFinished dismisses this dialog once the page has loaded.
        showProgressDialog(R.string.progress_dialog_tip_type3);
        videowebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogApp.e(TAG, "跳转  url : " + url);
                view.setVisibility(View.VISIBLE);
                tv_load_error.setVisibility(View.GONE);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Any error code other than -6 shows the WebView again when a page finishes. The
                // dialog is hidden in either case.
                if (mErrorCode != -6) {
                    view.setVisibility(View.VISIBLE);
                    tv_load_error.setVisibility(View.GONE);
                }
                hideProgressDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mErrorCode = errorCode;
                view.setVisibility(View.GONE);
                tv_load_error.setVisibility(View.VISIBLE);
            }
        });
    }

    public class xWebViewClientent extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogApp.i("webviewtest","shouldOverrideUrlLoading: "+url);
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Loading about:blank replaces the page's content before the activity leaves.
        if (videowebview != null) {
            videowebview.loadUrl("about:blank");
        }
        super.onBackPressed();
    }


    /**
     * Takes the value of the first query parameter; for example "page?uid=42&x=1" gives "42". A
     * URL with no query or no '=' makes a split index fail, which is caught and leaves "".
     */
    private String getUserId(String url) {
        String userId = "";
        try {
            userId = url.split("\\?")[1].split("\\&")[0].split("\\=")[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userId;
    }
}
