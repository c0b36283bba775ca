/*
 * Runs login for a screen that can sign in either by device identity or by phone and password,
 * then opens the main screen. loginWithImeiAndMac posts a device login. A reply with a token saves
 * the user, restarts the IM connection, starts a location request and goes to MainActivity. A bad
 * reply or a network failure instead calls startLogin, which retries through a Handler.
 * loginWithPhone stores its parameters in a field that both generatePhoneLoginParams and the
 * success callback read, then passes the reply to loginSuccess. The isPause and isFristLogin
 * flags, set by onResume and onPause, decide whether a retry runs and how long it waits.
 */
package com.evvidor.hitlive.ui.userguide;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.loopj.RequestWrap;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.base.prefUser.UserInfoSaveUtil;
import com.evvidor.hitlive.rongClouds.IMHelper;
import com.evvidor.hitlive.ui.main.MainActivity;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.user_vo.UserBody;
import com.evvidor.hitlive.vo.user_vo.UserVo;
import com.obnovan.base.gaode.GaoDeLocationUtil;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.utils.publicpref.ProjectSettingInfoPreUtl;

import java.util.HashMap;

public abstract class UserLoginBaseActivity extends TopBarBaseActivity {
    public static final String ENTERTYPE = "ENTERTYPE";
    public static final int TYPE_NO_BACK = 0;
    public static final int TYPE_HAS_BACK = 1;
    protected int enterType = TYPE_HAS_BACK;
    protected ProjectSettingInfoPreUtl projectUtil;
    public int mRegType = TYPE_NO_BACK;

    private UserInfoPreUtil userInfoUtil;
    private PhoneLoginParamsWrap phoneLoginParamsWrap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fields come from the same ENTERTYPE extra, and are read before super.onCreate so
        // they already hold their values while the superclass's onCreate runs. A missing extra
        // gives TYPE_NO_BACK (0). An exception is only printed, which leaves enterType at
        // TYPE_HAS_BACK and mRegType at TYPE_NO_BACK.
        try {
            enterType = getIntent().getIntExtra(ENTERTYPE, TYPE_NO_BACK);
            mRegType = getIntent().getIntExtra(ENTERTYPE, TYPE_NO_BACK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        userInfoUtil = UserInfoPreUtil.getInstance(this);
        projectUtil = ProjectSettingInfoPreUtl.getInstance(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume clears the pause flag and marks the next startLogin as the first one, so
        // that retry fires with no delay.
        isPause = false;
        isFristLogin = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        // While this flag is true, startLogin schedules nothing.
        isPause = true;
    }

    protected void loginWithImeiAndMac() {
        final RequestWrap commonRequestWrap = new RequestWrap(this,
                "F00.40", null, R.string.progress_dialog_tip_type6, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                UserVo userVo = ((UserBody) resultBody).getBody();
                if (userVo != null) {
                    // A login value of "1" saves the user, then opens UserLoginActivity with
                    // ENTERTYPE 0 (TYPE_NO_BACK) and finishes this screen instead of going to the
                    // main screen.
                    if ("1".equals(userVo.getLogin())) {
                        UserInfoSaveUtil.saveUserLoginInfo(userVo, getUserInfoUtil(), UserLoginBaseActivity.this);

                        Intent intent = new Intent();
                        intent.putExtra("ENTERTYPE", 0);
                        intent.setClass(UserLoginBaseActivity.this, UserLoginActivity.class);
                        startActivity(intent);

                        finish();
                    } else if (!StringUtil.isEmpty(userVo.getToken())) {
                        UserInfoSaveUtil.saveUserLoginInfo(userVo, getUserInfoUtil(), UserLoginBaseActivity.this);

                        //关闭im链接，释放资源
                        IMHelper.getInstance(mActivity).LoginOut();
                        // The helper's success, logout and logging-in flags are all set to false
                        // before LoginToIMServer, so the new connection attempt starts from
                        // cleared flags.
                        IMHelper.getInstance(mActivity).setLoginTImSucessed(false);
                        IMHelper.getInstance(mActivity).setLoginOut(false);
                        IMHelper.getInstance(mActivity).setLoging(false);
                        IMHelper.getInstance(mActivity).LoginToIMServer();

                        new GaoDeLocationUtil(UserLoginBaseActivity.this).requestLocationAndIsUpload(true);
                        goMainActivity();
                    } else {//服务器数据异常，再次请求注册上传
                        // With neither the login flag nor a token, this shows an error toast and
                        // retries. startLogin waits 5000 ms unless this is the first attempt since
                        // the last resume.
                        ToastTools.showToast(UserLoginBaseActivity.this, "数据异常");
                        startLogin();
                    }
                } else {//服务器数据异常，再次请求注册上传
                    ToastTools.showToast(UserLoginBaseActivity.this, "数据异常");
                    startLogin();
                }
            }

            @Override
            public void requestServerFailure(Context cxt) {
                ToastTools.showToast(UserLoginBaseActivity.this, R.string.network_failure);
                startLogin();
            }

            @Override
            public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
                // Result codes -18 and -199 get neither the default handling nor a retry. Every
                // other error code gets both.
                if (!"-18".equals(resultvo.getResult())
                        && !"-199".equals(resultvo.getResult())) {
                    super.requestServerResponseFailure(cxt, resultvo, resultBody);
                    startLogin();
                }
            }

            @Override
            public void requestStart(ProgressDialog progressDialog) {
                super.requestStart(progressDialog);
            }

            @Override
            public void requestFinish() {
                super.requestFinish();
            }
        });
        commonRequestWrap.postCommonRequest();
    }

    protected void loginWithPhone(PhoneLoginParamsWrap phoneLogin) {
        // The parameters must be stored before the RequestWrap is built, because
        // generatePhoneLoginParams reads this field while the request is being constructed. The
        // success callback reads it again later.
        this.phoneLoginParamsWrap = phoneLogin;

        final RequestWrap commonRequestWrap = new RequestWrap(
                this, "F00.06", generatePhoneLoginParams(), R.string.progress_dialog_tip_type8, new RequestAbstraceCallBack() {
            @Override
            public void requestStart(ProgressDialog progressDialog) {
                super.requestStart(progressDialog);
            }

            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                // The mobile number and password are saved only after the server has accepted the
                // request.
                getUserInfoUtil().setSpUserLoginMobile(phoneLoginParamsWrap.getPhoneNum());
                getUserInfoUtil().setSpUserPwd(phoneLoginParamsWrap.getPassword());

                loginSuccess(resultBody);
            }

            @Override
            public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
                // Unlike device login, a failure here never calls startLogin, so the user stays on
                // this screen.
                if (!"-18".equals(resultvo.getResult())
                        && !"-199".equals(resultvo.getResult())) {
                    super.requestServerResponseFailure(cxt, resultvo, resultBody);
                }
            }

            @Override
            public void requestServerFailure(Context cxt) {
                super.requestServerFailure(cxt);
            }

            @Override
            public void requestFinish() {
                super.requestFinish();
            }

        });
        commonRequestWrap.postCommonRequest();
    }

    protected void loginSuccess(CommonResultBody resultBody) {
        UserVo userVo = ((UserBody) resultBody).getBody();
        // When the body has no user or an empty token, nothing happens and the current screen
        // stays open.
        if (userVo != null && !StringUtil.isEmpty(userVo.getToken())) {
            getUserInfoUtil().setSpUserDeviceMobile("1");//更改登录退出的状态，本地替换设备一致性
            UserInfoSaveUtil.saveUserLoginInfo(userVo, getUserInfoUtil(), this);
            //关闭im链接，释放资源
            IMHelper.getInstance(mActivity).LoginOut();
            IMHelper.getInstance(mActivity).setLoginOut(false);
            IMHelper.getInstance(mActivity).setLoging(false);
            IMHelper.getInstance(mActivity).LoginToIMServer();

            // Posting to the handler queue delays the location request until after goMainActivity
            // has started MainActivity and called finish.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    new GaoDeLocationUtil(UserLoginBaseActivity.this).requestLocationAndIsUpload(true);
                }
            });
            goMainActivity();
        }
    }

    private HashMap<String, String> generatePhoneLoginParams() {
        // The body combines the device MAC and IMEI with phoneLoginParamsWrap, which
        // loginWithPhone must already have set.
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("mac", DeviceInfoUtil.getLocalMacAddress(this));
        bodyMap.put("imei", DeviceInfoUtil.getIMEI(this));

        bodyMap.put("mobile", phoneLoginParamsWrap.getPhoneNum());
        bodyMap.put("passwd", phoneLoginParamsWrap.getPassword());
        return bodyMap;
    }

    protected void goMainActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes this login screen from the back stack, so Back does not return to it.
        finish();
    }

    /**
     * isPause is set by onPause and cleared by onResume. isFristLogin is set by onResume and
     * cleared by the first startLogin after it.
     */
    boolean isPause = false;
    boolean isFristLogin = true;

    protected void startLogin() {
        if (!isPause) {// 当在停止状态时不请求登录
            int delaytime = 0;
            // Example: right after onResume the first call is scheduled at 0 ms and clears the
            // flag. Every later call waits 5000 ms until the next resume.
            if (isFristLogin) {
                delaytime = 0;
                isFristLogin = false;
            } else {
                delaytime = 5000;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // When the delay ends, a token saved in the meantime skips the request and
                    // goes straight to the main screen. Otherwise the device login is posted
                    // again.
                    if (StringUtil.isEmpty(getUserInfoUtil().getSpUserToken())) {
                        loginWithImeiAndMac();
                    } else {
                        goMainActivity();
                    }
                }
            }, delaytime);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public UserInfoPreUtil getUserInfoUtil() {
        // The instance is created on demand in case this is called before onCreate has assigned
        // the field.
        if (userInfoUtil == null) {
            userInfoUtil = UserInfoPreUtil.getInstance(this);
        }
        return userInfoUtil;
    }
}
