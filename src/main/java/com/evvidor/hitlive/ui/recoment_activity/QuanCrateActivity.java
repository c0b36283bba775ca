/*
 * Shows a static create-circle page whose top bar hides the back button and shows a close button
 * instead; both that button and the igetit view close the page.
 */
package com.evvidor.hitlive.ui.recoment_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;

/**
 * 创建看东方圈
 */
public class QuanCrateActivity extends TopBarBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The back button is made invisible rather than gone, so it still keeps its space in the
		// top bar.
		back.setVisibility(View.INVISIBLE);
		TextView btn_next = (TextView) findViewById(R.id.btn_next);
		btn_next.setVisibility(View.VISIBLE);
		btn_next.setText(R.string.close);
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.igetit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected String getViewTitle() {
		return "创建看东方圈";
	}
	
	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_quan_create;
	}
}
