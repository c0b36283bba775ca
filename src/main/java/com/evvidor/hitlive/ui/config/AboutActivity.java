/*
 * Shows the about page: the app version with a leading "v", and two tappable rows labelled from
 * the activity_about_names string array. onCreate pairs each row id in itemIds with the label at
 * the same index. getItemView sets that label and a click listener that passes the id to
 * clickEvent. clickEvent opens the agreement screen, or opens a web view at the question URL
 * stored in user info.
 */
package com.evvidor.hitlive.ui.config;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.pubUse.QaWebViewActivity;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;

public class AboutActivity extends TopBarBaseActivity{
	
	
	private String[] itemNames;
	/**
	 * Index i here must line up with index i of activity_about_names. The array needs at least two
	 * entries, or the loop in onCreate throws ArrayIndexOutOfBoundsException.
	 */
	private int[] itemIds = {R.id.user_agreement_layout,R.id.question_layout};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		itemNames = getResources().getStringArray(R.array.activity_about_names);
		TextView app_version = (TextView) findViewById(R.id.app_version);
		app_version.setText("v"+ StringUtil.getVersionName(getApplicationContext()));
		for(int i = 0;i < itemIds.length;i++){
			getItemView(itemIds[i], itemNames[i]);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_about_page;
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	protected String getViewTitle() {
		return "关于";
	}
	
	private void getItemView(final int itemid,String itemName){
		View itemView = findViewById(itemid);
		TextView nameView = (TextView)itemView.findViewById(R.id.item_name);
		nameView.setText(itemName);
		itemView.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				clickEvent(itemid);
			}
		});
	}

	/**
	 * Ids other than the two listed fall to default and do nothing.
	 */
	private void clickEvent(int itemid){
		switch (itemid) {
		case R.id.user_agreement_layout:
			jumpEnvent(mActivity, UserAgreementActivity.class);
			break;
		case R.id.question_layout:
			Intent intent = new Intent(mActivity,QaWebViewActivity.class);
			intent.putExtra(QaWebViewActivity.WEB_URL, getUserInfoUtil().getSpUserQuUrl());
			intent.putExtra(QaWebViewActivity.WEB_TITLE, "常见问题");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
