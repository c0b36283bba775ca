/*
 * Abstract base fragment that keeps the host activity, a layout inflater and the screen size,
 * inflates the subclass layout, and offers a shared progress dialog and request helpers. onAttach
 * and onCreate fill mActivity and inflater only while they are still null. onCreateView always
 * resets mActivity from getActivity() and reads the screen size again before it inflates
 * getLayoutId(). After inflating, it starts an optional loading animation, optionally binds the
 * back and title views, and then calls the initTopBarContent hook. The progress dialog is built on
 * the first show and dropped on hide, so the next show builds a new one.
 */
package com.obnovan.base.uibase.fragement;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.loopj.RequestProgressDialogWrap;
import com.evvidor.hitlive.base.loopj.RequestWrap;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.uibase.activity.UMFragment;
import com.obnovan.base.utils.DeviceInfoUtil;

import java.util.HashMap;
import java.util.List;

public abstract class BaseFragment extends UMFragment{

    protected LayoutInflater inflater;

    protected Activity mActivity;

    protected View fragmentView;

    protected ProgressDialog progressDialog;

    protected int screenWidth;

    protected int screenHeight;

    protected ViewGroup containerView;

    public ImageButton back;

    public TextView title;

    /**
     * Read only in onCreateView, so NoTopBar has effect only if it is called before the view is
     * created.
     */
    protected boolean isInitTopbar =true;

    /**
     * The layout may hold the ids container_view, wait_pb, btn_back and title; any id it lacks is
     * looked up as null.
     */
    public abstract int getLayoutId();

    /**
     *
     * <li>描述:设置屏幕宽、高</li>
     *
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if(mActivity == null)
            mActivity = getActivity();

        if(inflater == null)
        {
            inflater = LayoutInflater.from(mActivity);
        }
        // Screen size is set here and set again in onCreateView, so subclasses can use it from
        // onCreate onward.
        screenWidth = DeviceInfoUtil.getScreenWidth(mActivity);
        screenHeight = DeviceInfoUtil.getScreenHeight(mActivity);
    }

    /**
     *
     * <li>描述:判断当前activity是否为Top Activity</li>
     * @return
     */
    protected boolean isTopActivity(){
        boolean isTop = false;
        ActivityManager am = (ActivityManager)mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        // 获取当前activity栈中TaskInfo信息
        List<RunningTaskInfo> appTask = am.getRunningTasks(1);
        // Only one running task is requested. Its top activity counts as this host when the full
        // class name contains the host's simple name, e.g. "com.a.MainActivity" contains
        // "MainActivity", so the method returns true.
        ComponentName cn = appTask.get(0).topActivity;
        if (cn.getClassName().contains(mActivity.getClass().getSimpleName())) {
            isTop = true;
        }
        LogApp.d("BaseFragment", "is Top Activity:" + isTop);
        return isTop;
    }

    /**
     *  不初始化标题栏
     */
    protected void NoTopBar(){
        isInitTopbar=false;
    }

    /**
     *
     * <li>描述:在fragment与activity进行关联时回调，当前直接获取其引用的Activity</li>
     * @param activity
     */
    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        if(mActivity == null)
            mActivity = activity;
        if(inflater == null)
        {
            inflater = LayoutInflater.from(mActivity);
        }
    }

    /**
     *
     * <li>描述:显示progressDialog</li>
     *
     */
    protected void showProgressDialog(int msg)
    {
         // The message is used only when the dialog is first built; while a dialog exists, later
         // calls show it again with its first message.
         if (progressDialog == null) {
             progressDialog = RequestProgressDialogWrap.createProgressDialog(mActivity,msg,false);
         }
         RequestProgressDialogWrap.showProgressDialog(progressDialog);
    }

    protected void showProgressDialog(int msg,boolean isCancelable,boolean touchOutSideCancle,DialogInterface.OnCancelListener mOnCancelListener)
    {
        // Cancelability, the touch-outside setting and the cancel listener are applied only when
        // the dialog is created, so a call that finds an existing dialog ignores them.
        if (progressDialog == null) {
            progressDialog = RequestProgressDialogWrap.createProgressDialog(mActivity,msg,isCancelable);
            if(progressDialog != null){
                progressDialog.setCanceledOnTouchOutside(touchOutSideCancle);
                progressDialog.setOnCancelListener(mOnCancelListener);
            }
        }
        RequestProgressDialogWrap.showProgressDialog(progressDialog);
    }

    /**
     *
     * <li>描述: 隐藏progressDialog</li>
     *
     *
     */
    protected void hideProgressDialog()
    {
        if (progressDialog != null) {
            RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
            // Cleared so that the next show call builds a fresh dialog with that call's message
            // and settings.
            progressDialog = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater minflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Unlike onAttach and onCreate, this assigns mActivity with no null check, so it holds the
        // activity current when the view is created.
        mActivity = getActivity();
        screenWidth = DeviceInfoUtil.getScreenWidth(mActivity);
        screenHeight = DeviceInfoUtil.getScreenHeight(mActivity);
        if(inflater == null){
            inflater = LayoutInflater.from(mActivity);
        }
        if(userInfoUtil == null){
            userInfoUtil = UserInfoPreUtil.getInstance(mActivity);
        }
        // Uses the cached inflater with a null parent, so the view is returned without being
        // attached here.
        fragmentView = inflater.inflate(getLayoutId(),null);
        containerView = (ViewGroup)fragmentView.findViewById(R.id.container_view);
        ImageView imageView = (ImageView)fragmentView.findViewById(R.id.wait_pb);
        if(imageView != null){
            // The cast requires wait_pb's drawable to be an AnimationDrawable; the animation
            // starts as soon as the view is created.
            AnimationDrawable animationDrawable = (AnimationDrawable)imageView.getDrawable();
            if(animationDrawable != null){
                animationDrawable.start();
            }
        }
        if(isInitTopbar){
            initTopBar();
        }
        // Runs whether or not the top bar was bound, so subclasses always get the inflated view
        // here.
        initTopBarContent(fragmentView);
        return fragmentView;
    }




    public void initView(){
    }
    private void initTopBar(){
        back=(ImageButton)fragmentView.findViewById(R.id.btn_back);
        title=(TextView)fragmentView.findViewById(R.id.title);

    }
    public void initTopBarContent(View fragmentView){
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private UserInfoPreUtil userInfoUtil;
    /**
     * Fetches the instance for mActivity on first use; onCreateView fills it as well, so it is
     * normally set by the time views exist.
     */
    public UserInfoPreUtil getUserInfoUtil(){
        if(userInfoUtil == null){
            userInfoUtil = UserInfoPreUtil.getInstance(mActivity);
        }
        return userInfoUtil;
    }

    /**
     * <li>描述：提供各网络请求加载数据方法</li>
     */
    public void loadData(String requestType,HashMap<String, String> bodyMap, int promptId, RequestAbstraceCallBack abstractImpl){
        RequestWrap commonRequestWrap = new RequestWrap(mActivity, requestType, bodyMap, promptId, abstractImpl);
        commonRequestWrap.postCommonRequest();
    }

    public void loadData(String requestType, int promptId, RequestAbstraceCallBack abstractImpl){
        RequestWrap commonRequestWrap = new RequestWrap(mActivity, requestType, null, promptId, abstractImpl);
        commonRequestWrap.postCommonRequest();
    }

    public void loadData(String requestType, RequestAbstraceCallBack abstractImpl){
        RequestWrap commonRequestWrap = new RequestWrap(mActivity, requestType, null, abstractImpl);
        commonRequestWrap.postCommonRequest();
    }

    public void loadData(String requestType, HashMap<String, String> bodyMap, RequestAbstraceCallBack abstractImpl){
        RequestWrap commonRequestWrap = new RequestWrap(mActivity, requestType, bodyMap, abstractImpl);
        commonRequestWrap.postCommonRequest();
    }
}
