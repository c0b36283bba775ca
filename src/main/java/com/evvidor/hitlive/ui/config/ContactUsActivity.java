/*
 * Feedback screen with one button that starts the Umeng feedback activity through a new
 * FeedbackAgent.
 */
package com.evvidor.hitlive.ui.config;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.umeng.fb.FeedbackAgent;

public class ContactUsActivity extends TopBarBaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView(){
		TextView btn_contact_us = (TextView) findViewById(R.id.btn_contact_us);
		// A new agent is built on each allowed click, tied to this activity as its context.
		btn_contact_us.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				FeedbackAgent agent = new FeedbackAgent(ContactUsActivity.this);
				agent.startFeedbackActivity();
			}
		});
	}
	@Override
	protected int getLayoutId() {
		return R.layout.act_contact_us_page;
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	protected String getViewTitle() {
		return "联系反馈";
	}
}
