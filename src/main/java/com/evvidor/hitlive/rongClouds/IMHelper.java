/*
 * Handles RongIM start-up and login for the current user. init runs InitSDK once; RongIM.init runs
 * only in the app's main process or in "io.rong.push", and RongCloudEvent is set up only in the
 * main process. LoginToIMServer connects with the stored token when the user is not logged in, not
 * already logging in, has a user id and has not logged out; with no token it sends message 1 so
 * mHandler calls loadSign. loadSign fetches a token through "F00.05", stores it and calls
 * LoginToIMServer again. Failures send loadSign again after 2000 ms, so the loop keeps going until
 * it succeeds.
 */
package com.evvidor.hitlive.rongClouds;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.evvidor.hitlive.Foreground;
import com.evvidor.hitlive.base.jsonparser.InterfaceResultParser;
import com.evvidor.hitlive.base.loopj.RequestWrap;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.database.UserDataManager;
import com.evvidor.hitlive.vo.imToken_vo.ImTokenBody;
import com.evvidor.hitlive.vo.imToken_vo.ImTokenVo;
import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.base.paging.vo.ResultHeaderVo;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;

import org.apache.http.Header;

public class IMHelper {
    private static final String TAG = IMHelper.class.getSimpleName();
    static IMHelper instance;
    /**
     * Replaced on every getInstance call, and by loadSign on success with the current foreground
     * activity.
     */
    static Context mContext;
    UserInfoPreUtil UserInfoUtil;
    boolean bSDKInited = false;
    private boolean isLoginTImSucessed = false;
    private boolean isLogOut = false;
    private boolean isLoging = false;
    public static IMHelper getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            instance = new IMHelper();
        }
        return instance;
    }
    /**
     * synchronized so that two callers cannot both run InitSDK; it always returns true.
     */
    public synchronized boolean init() {
        if (!bSDKInited) {
            InitSDK();
            bSDKInited = true;
        }
        return true;
    }

    public boolean getClientStarted() {
        return bSDKInited;
    }

    @SuppressLint("NewApi")
    public static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }
        return null;
    }

    private void InitSDK(){
        if (mContext.getApplicationInfo().packageName.equals(getCurProcessName(mContext))
                || "io.rong.push".equals(getCurProcessName(mContext))) {

            /**
             * IMKit SDK调用第一步 初始化
             */
            RongIM.init(mContext);
            if (mContext.getApplicationInfo().packageName.equals(getCurProcessName(mContext))) {
                RongCloudEvent.init(mContext);
            }
        }
        // Runs even when neither process matched and no SDK init took place.
        setLoging(false);
    }

    //判断登录服务器是否完成
    public  boolean isLoging() {
        return isLoging;
    }
    //设置登录服务器接口返回状态
    public void setLoging(boolean isLoging) {
        this.isLoging = isLoging;
    }
    //判断是否是人家的退出
    public  boolean isLoginOut() {
        return isLogOut;
    }

    //设置是否是人家的退出
    public void setLoginOut(boolean isLogOut) {
        this.isLogOut = isLogOut;
    }
    //判断是否是登录云自动啊是否成功
    public  boolean isLoginTImSucessed() {
        return isLoginTImSucessed;
    }
    //设置是否是登录云自动啊是否成功
    public void setLoginTImSucessed(boolean isLoginTImSucessed) {
        this.isLoginTImSucessed = isLoginTImSucessed;
    }
    //进行自己的退出
    public void LoginOut(){
        // With isLogOut set, LoginToIMServer does nothing until setLoginOut(false) is called.
        isLogOut =true;
        isLoginTImSucessed=false;
        RongIM.getInstance().logout();}
    public UserInfoPreUtil getUserInfoUtil() {
        if(UserInfoUtil==null){

            UserInfoUtil = UserInfoPreUtil.getInstance(mContext);
        }
        return UserInfoUtil;
    }
    /**
     * Bound to the looper of the thread that builds IMHelper. Message 1 comes from a missing token
     * or a failed token fetch, and message 2 from a rejected or failed connect.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadSign("1");
                    break;
                case 2:
                    loadSign("2");
                    break;
                default:
                    break;
            }
        }
    };
    //获取IM接口用户标识
    public void loadSign(final String type) {
        HashMap<String, String> bodymap = new HashMap<String, String>();
        bodymap.put("type", type);
        RequestWrap.loadDate(mContext, "F00.05",bodymap,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // A network failure retries with the same type after 2 s.
                        mHandler.sendEmptyMessageDelayed("2".equals(type) ? 2 : 1,2000);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // The context is switched to the foreground activity before the response
                        // is parsed.
                        mContext= Foreground.currentActivity;
                        ImTokenBody resultBody = (ImTokenBody)InterfaceResultParser.getResultBodyFromJson(mContext,"F00.05",responseString);
                        if(resultBody!=null) {
                            ResultHeaderVo resultVo = resultBody.getHeader();
                            if (resultVo != null) {
                                String result = resultVo.getResult();
                                if ("1".equals(result)) {
                                    ImTokenVo mUserVo = resultBody.getBody();
                                    if (mUserVo != null) {
                                        if (!TextUtils.isEmpty(mUserVo.getApptoken())) {
                                            getUserInfoUtil().setSpUserSign(mUserVo.getApptoken());
                                            // isLoging must be cleared first, or the guard in
                                            // LoginToIMServer would skip the connect.
                                            setLoging(false);
                                            LoginToIMServer();
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        // Any other outcome retries with type "1", even when the request used "2".
                        mHandler.sendEmptyMessageDelayed(1,2000);

                    }
                });

    }
    public   void LoginToIMServer() {

        final String userID = getUserInfoUtil().getSpUserId();
        String userSig = getUserInfoUtil().getSpUserSign();
        if (!isLoginTImSucessed() && !isLoging() && !TextUtils.isEmpty(userID) && !isLoginOut()) {
            // isLoging stays true through token fetches and connect retries, until loadSign
            // succeeds and clears it.
            setLoging(true);   //登录标记
            if (TextUtils.isEmpty(userSig)) {
                mHandler.sendEmptyMessage(1);
            } else {

                /**
                 * IMKit SDK调用第二步,建立与服务器的连接
                 */
                RongIM.connect(userSig, new RongIMClient.ConnectCallback() {

                    /**
                     * Token 错误，在线上环境下主要是因为 Token 已经过期，您需要向 App Server 重新请求一个新的 Token
                     */
                    @Override
                    public void onTokenIncorrect() {
                        setLoginTImSucessed(false);
                        // Fetches a fresh token with type "2" after 2 s.
                        mHandler.sendEmptyMessageDelayed(2,2000);
                    }

                    @Override
                    public void onSuccess(String userid) {
                        setLoginTImSucessed(true);
                        setLoging(false);
                        if (RongCloudEvent.getInstance() != null) {
                            RongCloudEvent.getInstance().setOtherListener();
                        }
                        // The friend list loads only after a successful connect.
                        UserDataManager.getInstance(mContext).initFriendList();
                        Log.d("LoginActivity", "--onSuccess" + userid);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        setLoginTImSucessed(false);
                        Log.d("LoginActivity", "--onError" + errorCode);
                        mHandler.sendEmptyMessageDelayed(2,2000);
                    }
                });
            }
        }
    }


}
