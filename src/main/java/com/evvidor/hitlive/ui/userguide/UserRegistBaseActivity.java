/*
 * Runs a phone sign-up or phone-binding screen. It reads the entry mode from the launching intent,
 * recolours the code and submit buttons as fields change, requests an SMS code, and posts the
 * completed form. Subclasses supply both endpoint URLs. A successful code request starts a
 * 60-second countdown thread that updates the button through a main-thread handler. A successful
 * registration that returns a token stores the credentials, reconnects IM, uploads location, calls
 * the application's exit() and opens the main screen.
 */
package com.evvidor.hitlive.ui.userguide;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ThisApplication;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.loopj.RequestWrap;
import com.evvidor.hitlive.base.prefUser.UserInfoSaveUtil;
import com.evvidor.hitlive.rongClouds.IMHelper;
import com.evvidor.hitlive.ui.main.MainActivity;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.user_vo.UserBody;
import com.evvidor.hitlive.vo.user_vo.UserVo;
import com.obnovan.base.gaode.GaoDeLocationUtil;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.utils.UserMobileUtil;

import java.util.HashMap;

/**
 * Shared form logic for registration and phone binding; a subclass only provides the code-request
 * URL and the submit URL, and its layout must contain every view id looked up in initView.
 */
public abstract class UserRegistBaseActivity extends TopBarBaseActivity {


    /**
     * 显示手机号的输入框
     */
    private EditText phoneInputEditText;

    /**
     * 显示验证码的输入框
     */
    private EditText codeInputEditText;
    /**
     * 显示密码的输入框
     */
    private EditText pwdInputEditText;

    /**
     * 提交注册信息按钮
     */
    private TextView submitRegistInfoBtn;

    /**
     * 获取验证码按钮
     */
    private Button getRegistCodeBtn;


    /**
     * Intent extra key holding the entry mode, TYPE_REGIST or TYPE_BIND.
     */
    public static final String REGENTERTYPE = "ENTERTYPE";
    // 进入方式：注册 0，绑定 1
    protected int enterType = 0;
    /**
     * Registration mode; both request bodies send type "1" for it and for any unknown mode.
     */
    public static final int TYPE_REGIST = 0;
    /**
     * Binding mode; both request bodies send type "4" instead of "1".
     */
    public static final int TYPE_BIND = 1;
    /**
     * Gender code sent with the form: "1" for male, "2" for female, empty until a radio button is
     * picked, and checkInfoIsCompleted refuses to submit while it is empty.
     */
    String sex = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Defaults to TYPE_REGIST when the extra is absent, so only an explicit TYPE_BIND
            // switches the request type.
            enterType = getIntent().getIntExtra(REGENTERTYPE, TYPE_REGIST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView calls findViewById, so the layout has to be in place by the time super.onCreate
        // returns, or the later setText calls would hit null views.
        initView();
    }

    protected void initView() {
        phoneInputEditText = (EditText) findViewById(R.id.login_phone_input_edit_text);
        pwdInputEditText = (EditText) findViewById(R.id.login_pwd_input_edit_text);
        codeInputEditText = (EditText) findViewById(R.id.regist_code_input_edit_text);
        getRegistCodeBtn = (Button) findViewById(R.id.get_regist_code_btn);
        submitRegistInfoBtn = (TextView) findViewById(R.id.submit_regist_info_btn);
        // Prefills the phone number kept by saveTemp when the user last left through the top-bar
        // back button.
        if (!StringUtil.isEmpty(getUserInfoUtil().getRegPhoneNumber())) {
            phoneInputEditText.setText(getUserInfoUtil().getRegPhoneNumber());
        }
        phoneInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Strips emoji from the phone field; the setText call fires this watcher again,
                // but the second pass finds no emoji, so it doesn't loop, and the cursor is moved
                // to the end because setText resets it.
                if (StringUtil.isContainEmoji(UserRegistBaseActivity.this, phoneInputEditText.getText().toString())) {
                    phoneInputEditText.setText(StringUtil.replaceEmoji(phoneInputEditText.getText().toString()));
                    phoneInputEditText.setSelection(phoneInputEditText.getText().toString().length());
                }
                // Only the look of the get-code button changes here; it stays clickable, and
                // getPwdOperationCode still rejects an invalid number with a toast.
                if (!StringUtil.isEmpty(phoneInputEditText.getText().toString())) {
                    getRegistCodeBtn.setBackgroundResource(R.drawable.shape_r2_fdc936);
                    getRegistCodeBtn.setTextColor(getResources().getColor(R.color.color_title));

                } else {
                    getRegistCodeBtn.setBackgroundResource(R.drawable.shape_r2_e2dcbf);
                    getRegistCodeBtn.setTextColor(getResources().getColor(R.color.color_login_nomal));
                }
                // Every one of the three watchers ends here so the submit button's look tracks all
                // fields.
                changeTextBg();
            }
        });
        RadioGroup radio_group = (RadioGroup) findViewById(R.id.radio_group);
        radio_group
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 int checkedId) {
                        // Any other checked id leaves the previous sex value unchanged.
                        switch (checkedId) {
                            case R.id.btn_male:
                                sex = "1";
                                break;
                            case R.id.btn_female:
                                sex = "2";
                                break;
                        }
                    }
                });
        codeInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Same rule as the phone watcher: re-evaluate the submit button whenever the code
                // changes.
                changeTextBg();
            }
        });


        pwdInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Password edits also re-evaluate the submit button.
                changeTextBg();
            }
        });

        getRegistCodeBtn.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                // Reset before each request so requestFinish re-enables the button if this attempt
                // does not report success.
                isGetCodeSuccess = false;
                getPwdOperationCode();
            }
        });
        submitRegistInfoBtn.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Validation shows a toast for the first problem and blocks the request; only a
                // fully valid form reaches regist.
                if (checkInfoIsCompleted()) {
                    regist();
                }
            }
        });

        // The top-bar back saves the typed phone first, so reopening the screen prefills it.
        back.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                saveTemp();
                finish();
            }
        });
    }

    //    根据用户输入框是否输入完全决定下一步按钮的背景切换
    private void changeTextBg() {

        // Checks untrimmed text, so a field of only spaces counts as filled here and turns the
        // button active, while checkInfoIsCompleted later trims and rejects it.
        if (StringUtil.isEmpty(phoneInputEditText.getText().toString()) || StringUtil.isEmpty(codeInputEditText.getText().toString()) || StringUtil.isEmpty(pwdInputEditText.getText().toString())) {
            submitRegistInfoBtn.setBackgroundResource(R.drawable.shape_r2_e2dcbf);
            submitRegistInfoBtn.setTextColor(getResources().getColor(R.color.color_login_nomal));
        } else {
            submitRegistInfoBtn.setBackgroundResource(R.drawable.shape_r2_fdc936);
            submitRegistInfoBtn.setTextColor(getResources().getColor(R.color.color_title));
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: phone, password present, password
     * length, code, then sex; for example a valid phone with password "abc" shows only the length
     * toast.
     */
    private boolean checkInfoIsCompleted() {
        /**
         判断用户输入信息完整性和有效性
         */

        boolean isCompleted = false;
        if (!UserMobileUtil.isValidMobile(getUserLoginPhone())) {
            ToastTools.showToast(this, R.string.activity_user_regist_invalid_telno);
        } else if (StringUtil.isEmpty(getUserLoginPwd())) {
            ToastTools.showToast(this, R.string.activity_user_login_invalid_pwd);
        } else if (getUserLoginPwd().trim().length() < 6) {
            ToastTools.showToast(this, R.string.activity_user_login_invalid_pwd_length);
        } else if (StringUtil.isEmpty(getUserRegistCode())) {
            ToastTools.showToast(this, R.string.activity_user_regist_invalid_code);
        }else if(TextUtils.isEmpty(sex)){
            ToastTools.showToast(this, R.string.select_sex);
        } else {
            isCompleted = true;
        }

        return isCompleted;
    }

    /**
     输入的用户注册手机号
     */
    private String getUserLoginPhone() {
        return phoneInputEditText.getText().toString().trim();
    }


    private String getUserLoginPwd() {
        return pwdInputEditText.getText().toString().trim();
    }

    /**
     输入的用户注册手机验证码
     */
    private String getUserRegistCode() {
        return codeInputEditText.getText().toString().trim();
    }

    /**
     * URL used by getPwdOperationCode to request the SMS code.
     */
    public abstract String getRequestCodeIinterfaceUrl();

    /**
     * URL used by regist to submit the form.
     */
    public abstract String getRequestInterfaceUrl();
    /**
     * True only once the current code request has reported success; requestFinish reads it to
     * decide whether to re-enable the button.
     */
    private boolean isGetCodeSuccess = false;

    private void enableGetRegistCodeBtn() {
        getRegistCodeBtn.setEnabled(true);
    }

    private void disableGetRegistCodeBtn() {
        getRegistCodeBtn.setEnabled(false);
    }

    // 发送请求获取验证码
    private void getPwdOperationCode() {

        if (!UserMobileUtil.isValidMobile(getUserLoginPhone())) {
            ToastTools.showToast(UserRegistBaseActivity.this, R.string.activity_user_regist_invalid_telno);
        } else {
            // Disabled before posting so repeated taps cannot send parallel requests; after a
            // success the countdown thread keeps it disabled, otherwise requestFinish turns it
            // back on.
            disableGetRegistCodeBtn();

            HashMap<String, String> bodyMap = new HashMap<String, String>();
            bodyMap.put("mobile", getUserLoginPhone());
            // Binding asks for a code of type "4"; registration and any other mode use "1".
            switch (enterType) {
                case TYPE_BIND: {
                    // 绑定手机号
                    bodyMap.put("type", "4");
                    break;
                }
                case TYPE_REGIST:
                default: {
                    bodyMap.put("type", "1");
                    break;
                }
            }
            RequestWrap commonRequestWrap = new RequestWrap(UserRegistBaseActivity.this, getRequestCodeIinterfaceUrl(), bodyMap, R.string.progress_dialog_tip_type6, new RequestAbstraceCallBack() {
                @Override
                public void requestSuccess(CommonResultBody resultBody) {
                    // requestFinish relies on this flag, so the button stays disabled only if
                    // success is reported before finish runs.
                    isGetCodeSuccess = true;
                    ToastTools.showToast(UserRegistBaseActivity.this, R.string.activity_user_regist_get_regist_code_tip);
                    // A fresh countdown thread per successful request; onDestroy interrupts the
                    // one held here.
                    resendThread = new waitResendThread();
                    resendThread.start();
                }

                @Override
                public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
                    super.requestServerResponseFailure(cxt, resultvo, resultBody);

                }

                @Override
                public void requestServerFailure(Context cxt) {
                    super.requestServerFailure(cxt);

                }

                @Override
                public void requestStart(ProgressDialog progressDialog) {
                    super.requestStart(progressDialog);

                }

                @Override
                public void requestFinish() {
                    // Failure paths leave the flag false, so the user can tap again at once.
                    if (!isGetCodeSuccess) {
                        enableGetRegistCodeBtn();
                    }
                    super.requestFinish();
                }
            });
            commonRequestWrap.postCommonRequest();
        }
    }

    ;

    /**
     跳转到首页
     */
    protected void goMainActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * 注册
     */
    private void regist() {
        // Progress text: type1 for registration, type7 for any other mode.
        int stringid = R.string.progress_dialog_tip_type7;
        if (enterType == TYPE_REGIST) {
            stringid = R.string.progress_dialog_tip_type1;
        }
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("mobile", getUserLoginPhone());
        bodyMap.put("passwd", getUserLoginPwd());
        bodyMap.put("code", getUserRegistCode());
        // Always non-empty here because checkInfoIsCompleted requires a gender before regist runs.
        bodyMap.put("sex", sex);
        switch (enterType) {
            case TYPE_BIND: {
                // 绑定手机号
                bodyMap.put("type", "4");
                break;
            }
            case TYPE_REGIST:
            default: {
                bodyMap.put("type", "1");
                break;
            }
        }
        RequestWrap commonRequestWrap = new RequestWrap(this, getRequestInterfaceUrl(), bodyMap, stringid, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                // The body is cast to UserBody; success is judged by a non-empty token, not just
                // by the callback firing.
                UserVo userVo = ((UserBody) resultBody).getBody();
                if (userVo != null && !StringUtil.isEmpty(userVo.getToken())) {
                    // Stores the mobile flag, phone and password before saveUserLoginInfo writes
                    // the rest of the returned user.
                    getUserInfoUtil().setSpUserDeviceMobile("1");
                    getUserInfoUtil().setRegPhoneNumber(getUserLoginPhone());
                    getUserInfoUtil().setSpUserLoginMobile(getUserLoginPhone());
                    getUserInfoUtil().setSpUserPwd(getUserLoginPwd());
                    UserInfoSaveUtil.saveUserLoginInfo(userVo, getUserInfoUtil(), UserRegistBaseActivity.this);
                    //关闭im链接，释放资源
                    IMHelper.getInstance(mActivity).LoginOut();
                    // Both flags are reset to false after LoginOut and before LoginToIMServer
                    // reconnects with the new account.
                    IMHelper.getInstance(mActivity).setLoginOut(false);
                    IMHelper.getInstance(mActivity).setLoging(false);
                    IMHelper.getInstance(mActivity).LoginToIMServer();
                    // Passing true asks the location helper to request the position and upload it.
                    new GaoDeLocationUtil(UserRegistBaseActivity.this).requestLocationAndIsUpload(true);
                    // Only new registrations get the random-nickname toast; binding finishes
                    // without it.
                    switch (enterType) {
                        case TYPE_REGIST: {
                            // 新用户，注册
                            ToastTools.showToast(UserRegistBaseActivity.this, "已分配随机昵称，登录后可修改");
                            break;
                        }
                    }
                    // exit() is called before the main screen is started, so the new activity is
                    // launched after that call.
                    ThisApplication.getInstance().exit();
                    goMainActivity();
                } else {
                    ToastTools.showToast(UserRegistBaseActivity.this, R.string.activity_user_login_failure_tip);
                }
            }

            @Override
            public void requestServerResponseFailure(Context cxt,
                                                     ResultHeaderVo resultvo,
                                                     CommonResultBody resultBody) {
                super.requestServerResponseFailure(cxt, resultvo, resultBody);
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

    //发送验证码按钮状态
    private Handler handler = new Handler();

    private waitResendThread resendThread;

    /**
     * Called from the countdown thread, so the update is posted to the handler, which was created
     * with the activity on the main thread and so changes the button there.
     */
    private void setSendSmsBtnState(final boolean ifEnabled, final int waitResendTime) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                getRegistCodeBtn.setEnabled(ifEnabled);
                if (ifEnabled) {
                    getRegistCodeBtn.setText("重新发送");
                } else {
                    // While waiting the label shows the remaining seconds, for example "(60) 重新发送"
                    // on the first tick.
                    getRegistCodeBtn.setText("(" + waitResendTime + ") 重新发送");
                }
            }
        });
    }

    /**
     * Counts down from 60: each pass posts the disabled label, sleeps one second and decrements,
     * so labels run 60 to 1 and after about 60 seconds the button is re-enabled with plain text.
     */
    private class waitResendThread extends Thread {
        private int waitResendTime = 60;

        @Override
        public void run() {
            // Does nothing at all if the button was never found.
            if (getRegistCodeBtn != null) {
                while (waitResendTime > 0) {
                    try {
                        if (waitResendTime > 0) {
                            setSendSmsBtnState(false, waitResendTime);
                        }
                        sleep(1000);
                        waitResendTime--;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt, as sent by onDestroy, ends the countdown early and posts
                        // the enabled state with the seconds left.
                        setSendSmsBtnState(true, waitResendTime);
                        return;
                    }
                }
                // Reached with waitResendTime at 0, so the label becomes plain "重新发送".
                setSendSmsBtnState(true, waitResendTime);
            }
        }
    }

    ;


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Interrupting stops the countdown, and clearing the handler drops button updates already
        // posted before this point.
        if (resendThread != null) {
            resendThread.interrupt();
            resendThread = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Keeps the trimmed phone for the prefill check in initView.
     */
    private void saveTemp() {
        getUserInfoUtil().setRegPhoneNumber(getUserLoginPhone());
    }

    private void clearTemp() {
        // An empty value makes the initView prefill check skip setting the field.
        getUserInfoUtil().setRegPhoneNumber("");
    }
}
