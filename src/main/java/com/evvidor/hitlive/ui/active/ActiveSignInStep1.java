/*
 * Runs the first step of signing up for an activity: it collects name, sex, phone and a
 * self-introduction for the ActiveVo received as "signin_vo". The first three characters of the
 * object's type string are kept as flags, and the image and video flags decide whether a second
 * step follows. This changes both the button label and the title counter. Text watchers strip
 * blanks and emoji as the user types and refresh the submit button's look. The button checks the
 * fields with isInfoOk and sends them through loadData. On success it opens ActiveSignInStep2 when
 * a second step exists, then always finishes.
 */
package com.evvidor.hitlive.ui.active;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.vo.active_vo.ActiveVo;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.utils.UserMobileUtil;

import java.util.HashMap;

public class ActiveSignInStep1 extends TopBarBaseActivity {
    private final static String TAG = ActiveSignInStep1.class.getSimpleName();
    ActiveVo mActiveVo;
    /**
     * Flags taken from positions 0, 1 and 2 of the type string; isHasStepNext treats '1' in the
     * image or video slot as meaning a second step exists.
     */
    char isText;
    char isImage;
    char isVideo;
    TextView commint_info;
    ScrollView scrollView;
    EditText user_nick_name;
    EditText user_phone;
    EditText user_self_info;
    /**
     * Stays empty until a radio button is checked; "1" is male and "2" is female. Both the button
     * styling and the validation treat empty as not chosen.
     */
    String sex = "";
    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActiveVo = (ActiveVo) getIntent().getSerializableExtra("signin_vo");
        if (mActiveVo == null || TextUtils.isEmpty(mActiveVo.getType()) || mActiveVo.getType().length() < 3){
            ToastTools.showToast(this, "数据出错了，请重试");
            finish();
            // The error path still calls super.onCreate, because Android throws
            // SuperNotCalledException when an Activity's onCreate does not call through.
            super.onCreate(savedInstanceState);
            return;
        }
        isText = mActiveVo.getType().charAt(0);
        isImage = mActiveVo.getType().charAt(1);
        isVideo = mActiveVo.getType().charAt(2);
        super.onCreate(savedInstanceState);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        user_nick_name = (EditText) findViewById(R.id.user_nick_name);
        user_nick_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // setText inside afterTextChanged fires this watcher again; the second pass finds
                // nothing to strip, so it stops. setSelection then puts the cursor back at the
                // end, because setText resets it.
                if (StringUtil.isContainBlank(user_nick_name.getText().toString())) {
                    user_nick_name.setText(StringUtil.replaceBlank(user_nick_name.getText().toString()));
                    user_nick_name.setSelection(user_nick_name.getText().toString().length());
                }
                if (StringUtil.isContainEmoji(mActivity, user_nick_name.getText().toString())) {
                    user_nick_name.setText(StringUtil.replaceEmoji(user_nick_name.getText().toString()));
                    user_nick_name.setSelection(user_nick_name.getText().toString().length());
                }
                changeTextBg();
            }
        });
        StringUtil.CheckEmoji(user_nick_name,mActivity);
        user_phone = (EditText) findViewById(R.id.user_phone);
        user_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                changeTextBg();
            }
        });
        StringUtil.CheckEmoji(user_phone,mActivity);
        user_self_info = (EditText) findViewById(R.id.user_self_info);
        final TextView user_self_info_numbs = (TextView) findViewById(R.id.user_self_info_numbs);
        // The counter starts full and is recomputed after each edit as 100 minus the current
        // length; for example, 37 characters show "(63/100)".
        user_self_info_numbs.setText("(100/100)");
        user_self_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtil.isContainBlank(user_self_info.getText().toString())) {
                    user_self_info.setText(StringUtil.replaceBlank(user_self_info.getText().toString()));
                    user_self_info.setSelection(user_self_info.getText().toString().length());
                }
                if (StringUtil.isContainEmoji(mActivity, user_self_info.getText().toString())) {
                    user_self_info.setText(StringUtil.replaceEmoji(user_self_info.getText().toString()));
                    user_self_info.setSelection(user_self_info.getText().toString().length());
                }
                int leftsize = 100 - user_self_info.getEditableText().length();
                user_self_info_numbs.setText("(" + leftsize + "/100)");
                changeTextBg();
            }
        });
        user_self_info.setFocusableInTouchMode(true);
        RadioGroup radio_group = (RadioGroup) findViewById(R.id.radio_group);
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group1, int checkedId) {
                // Any other checked id leaves sex unchanged.
                switch (checkedId) {
                    case R.id.btn_male:
                        sex = "1";
                        break;
                    case R.id.btn_female:
                        sex = "2";
                        break;
                }
                changeTextBg();
            }
        });
        commint_info = (TextView) findViewById(R.id.commint_info);
        // The label reads "next" when step 2 will follow and "finish" when this is the only step.
        if (isHasStepNext()){
            commint_info.setText(R.string.next);
        }else {
            commint_info.setText(R.string.finish);
        }
        commint_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInfoOk()) {
                    SaveActiveInfo();
                }
            }
        });
    }

    /**
     * 是否有下一步
     */
    private boolean isHasStepNext(){
        // The text flag plays no part here: type "100" gives false, and "110" or "101" gives true.
        if ('1'==isImage || '1'==isVideo)
            return true;
        else
            return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_active_step1_signin;
    }

    private void changeTextBg() {
        // This only changes styling and never blocks a click. It checks that each field is
        // non-empty, and full checks such as phone format and minimum length happen in isInfoOk.
        if (!StringUtil.isEmpty(user_nick_name.getText().toString()) && !StringUtil.isEmpty(sex) && !StringUtil.isEmpty(user_phone.getText().toString()) && !StringUtil.isEmpty(user_self_info.getText().toString())) {
            commint_info.setBackgroundResource(R.drawable.shape_r5_f1eee0_s1_d2d4d6);
            commint_info.setTextColor(0xFF3C1805);
        } else {
            commint_info.setBackgroundResource(R.drawable.shape_r5_dfdede);
            commint_info.setTextColor(getResources().getColor(R.color.gray));
        }
    }
    @Override
    protected String getViewTitle() {
        String title = getResources().getString(R.string.active_singin);
        // For example, type "110" gives the title followed by "(1/2)", and "100" gives "(1/1)".
        return isHasStepNext() ? (title+"(1/2)") : (title+"(1/1)");
    }
    /**
     * Checks run in a fixed order and only the first failure is toasted: name, sex, phone
     * validity, empty info, then info shorter than 10 characters. Name and phone are trimmed
     * before checking.
     */
    private boolean isInfoOk() {
        boolean flag = false;
        if (TextUtils.isEmpty(user_nick_name.getText().toString().trim())) {
            ToastTools.showToast(mActivity, R.string.empty_name);
        } else if (TextUtils.isEmpty(sex)) {
            ToastTools.showToast(mActivity, R.string.select_sex);
        } else if (!UserMobileUtil.isValidMobile(user_phone.getText().toString().trim())) {
            ToastTools.showToast(mActivity, R.string.activity_user_regist_invalid_telno);
        } else if (StringUtil.isEmpty(user_self_info.getText().toString())) {
            ToastTools.showToast(mActivity, R.string.empty_info);
        } else if (user_self_info.getText().toString().length() < 10) {
            ToastTools.showToast(mActivity, R.string.info_long_than_10);
        } else {
            flag = true;
        }
        return flag;
    }


    /**
     * Builds the request body from the trimmed fields plus the activity id under "aid". Only
     * requestSuccess is overridden, so nothing here navigates when the request fails.
     */
    private void SaveActiveInfo() {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("name", user_nick_name.getText().toString().trim());
        bodyMap.put("sex", sex);
        bodyMap.put("mobile", user_phone.getText().toString().trim());
        bodyMap.put("content", user_self_info.getText().toString().trim());
        bodyMap.put("aid", mActiveVo.getId());
        loadData("F00.50", bodyMap, R.string.progress_dialog_tip_type2, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                if (isHasStepNext()) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, ActiveSignInStep2.class);
                    intent.putExtra("signin_vo", mActiveVo);
                    startActivity(intent);
                }
                finish();
            }
        });
    }
}
