/*
 * Shows the usage agreement: a top-bar screen with swipe enabled, whose single text view is filled
 * from a string resource when it is created.
 */
package com.evvidor.hitlive.ui.config;

import android.os.Bundle;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;

/**
 * Description : 使用协议
 *
 */
public class UserAgreementActivity extends TopBarBaseActivity {

    TextView agreementTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so it is in place during the base class setup.
        setOpenUm(false);
        super.onCreate(savedInstanceState);

        agreementTextView = (TextView) findViewById(R.id.activity_shake_setting_agreement_tx);

        String string = getResources().getString(R.string.activity_shake_setting_agreement_tx);
        agreementTextView.setText(string);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_user_protocl;
    }

    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    @Override
    protected String getViewTitle() {
        return getResources().getString(R.string.user_protocol_view_title);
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

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // On destroy it clears any composing text and drops the view reference.
        if(agreementTextView!=null){
            agreementTextView.clearComposingText();
            agreementTextView = null;
        }
    }
}
