/*
 * Lets a signed-in user set a new password. The two input fields are checked on the device, then
 * the password is posted with request "F00.22". Only a reply carrying a non-empty token stores
 * that token and the password in user info, shows a success toast and closes the screen.
 */
package com.evvidor.hitlive.ui.config;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.update_psw_vo.UpdatePasswordBody;
import com.evvidor.hitlive.vo.update_psw_vo.UpdatePasswordVo;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;

import java.util.HashMap;

/**
 * Description : 用户重新设置密码
 *
 */
public class UserUpdatePasswordActivity extends TopBarBaseActivity {


    private EditText userNewPassword;
    private EditText cofirmUserNewPassword;
    private TextView submit_regist_info_btn;
    protected ImageButton back;
    protected TextView next,title;

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops the view references after the base class teardown.
        if(userNewPassword != null){
            userNewPassword = null;
        }
        if(cofirmUserNewPassword != null){
            cofirmUserNewPassword = null;
        }
        if(back != null){
            back = null;
        }
        if(next != null){
            next = null;
        }
        if(title != null){
            title = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenUm(false);
        super.onCreate(savedInstanceState);
        initView();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_user_update_password;
    }

    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    @Override
    protected String getViewTitle() {
        return getResources().getString(R.string.activity_user_update_password_view_title);
    }

    private void initView(){

        userNewPassword = (EditText) findViewById(R.id.user_new_password);

        cofirmUserNewPassword = (EditText) findViewById(R.id.cofirm_user_new_password);

        submit_regist_info_btn = (TextView) findViewById(R.id.submit_regist_info_btn);

        submit_regist_info_btn.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                String newPwd = userNewPassword.getText().toString();
                String confirmNewPwd = cofirmUserNewPassword.getText().toString();

                // Rejects an empty password or one under 6 characters. Example: "abc12" has length
                // 5, so a toast is shown and no request is made.
                if(StringUtil.isEmpty(newPwd) || newPwd.length() < 6)
                {
                    ToastTools.showToast(UserUpdatePasswordActivity.this, R.string.activity_user_update_password_input_pwd_invalid);
                    return;
                }

                // The confirmation must match exactly, including case and spaces.
                if(!newPwd.equals(confirmNewPwd)){
                    ToastTools.showToast(UserUpdatePasswordActivity.this, R.string.activity_user_update_password_input_pwd_inconsistent);
                    return;
                }

                submitNewPwd(newPwd);
            }
        });
    }

    private void submitNewPwd(String newPwd){
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("passwd", newPwd);
        // The progress tip is shown while the request is running.
        loadData("F00.22",bodyMap,R.string.progress_dialog_tip_type1,new RequestAbstraceCallBack()
        {
            @Override
            public void requestSuccess(CommonResultBody resultBody){
                UpdatePasswordVo upVo = ((UpdatePasswordBody) resultBody).getBody();
                // A reply with no body or an empty token stores nothing, shows no toast and leaves
                // the screen open.
                if (upVo!=null&&!StringUtil.isEmpty(upVo.getToken())) {
                    getUserInfoUtil().setSpUserToken(upVo.getToken());
                    // Stores the field's current text as the saved password next to the new token.
                    getUserInfoUtil().setSpUserPwd(userNewPassword.getText().toString());

                    ToastTools.showToast(UserUpdatePasswordActivity.this, R.string.activity_user_update_password_submit_pwd_success);

                    finish();
                }
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

}
