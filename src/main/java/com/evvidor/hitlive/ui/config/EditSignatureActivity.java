/*
 * Lets the user edit a personal signature, starting from the locally stored value, with a
 * (left/20) character counter. Input is cleaned as it is typed: blanks and emoji are removed.
 * Saving happens from the top-bar button or from the confirm dialog shown when leaving with
 * changes. It sends the trimmed text as "remark" in an "F00.38" request, and on success writes it
 * to the local store and finishes with RESULT_OK.
 */
package com.evvidor.hitlive.ui.config;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ThisApplication;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.widgets.DialogCustom;

import java.util.HashMap;

public class EditSignatureActivity extends TopBarBaseActivity{
	protected EditText userSignature;
	protected TextView singature_numbs;
	/**
	 * Trimmed current text; used both to detect unsaved changes and as the value sent and stored.
	 */
	public String getUserSignature(){
		return userSignature.getText().toString().trim();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setOpenUm(false);
		super.onCreate(savedInstanceState);
		ThisApplication.getInstance().addActivity(this);
		
		initTopBar();
		initView();
	}
	@Override
	public void setSWipeAble(boolean isSWipeAble) {
		super.setSWipeAble(isSWipeAble);
	}
	@Override
	protected String getViewTitle() {
		return "个性签名";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_edit_singature;
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}
	
	/**
	 * Shared by the hardware back key and the top-bar back button. When the trimmed text differs
	 * from the stored signature, it asks whether to save: confirming runs submitUserInfo, which
	 * finishes only after the request succeeds, while declining finishes at once. No dialog is
	 * shown while the activity is already finishing.
	 */
	private void onBackLogic(){
		if(!getUserSignature().equals(getUserInfoUtil().getSpUserSignature())){
			if(!isFinishing()){
				DialogCustom.showAlignCenterDoubleDialog(this, getResources().getString(R.string.is_save),
						getResources().getString(R.string.dialog_text_ok), getResources().getString(R.string.dialog_text_no), new DialogCustom.CustomDialogDouble() {
					
					@Override
					public void rightButtonClicked() {
						//确定  调用保存
						submitUserInfo();
					}
					
					@Override
					public void leftButtonClicked() {
						//取消 直接关释放
						setResult(RESULT_OK);
						finish();
					}
				});
			}
		}else{
			setResult(RESULT_OK);
			finish();
		}
	}
	@Override
	public void onBackPressed() {
		onBackLogic();
	}
	
	private void initTopBar(){
		back.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				onBackLogic();
			}
		});
		TextView btn_next=(TextView) findViewById(R.id.btn_next);
		btn_next.setVisibility(View.VISIBLE);
		btn_next.setText("保存");
		btn_next.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				submitUserInfo();
			}
		});
		
	}
	/**
	 * On success the local signature is updated before finishing, so the caller's onActivityResult
	 * reads the new value; the progress dialog shown here is hidden in requestFinish.
	 */
	protected void submitUserInfo(){
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("remark", getUserSignature());
		showProgressDialog(R.string.progress_dialog_tip_type2);
		loadData("F00.38", bodyMap, new RequestAbstraceCallBack() {
			
			public void requestSuccess(CommonResultBody resultBody) {
				getUserInfoUtil().setSpUserSignature(getUserSignature());
				setResult(RESULT_OK);
				finish();
			};
			
			public void requestFinish() {
				super.requestFinish();
				hideProgressDialog();
			};
			
		});
	}
	
	/**
	 * The stored text is set before the watcher is attached, so its counter is computed by hand
	 * here; e.g. a stored signature of 5 characters shows (15/20), and none shows (20/20).
	 */
	private void initView(){
		singature_numbs = (TextView) findViewById(R.id.singature_numbs);
		singature_numbs.setText("(0/20)");//统计字数 默认计算一次
		userSignature=(EditText) findViewById(R.id.user_signature);
		if(!StringUtil.isEmpty(getUserInfoUtil().getSpUserSignature())){
			userSignature.setText(getUserInfoUtil().getSpUserSignature());
			
			int leftSize = 20 - getUserInfoUtil().getSpUserSignature().length();
			singature_numbs.setText("(" + leftSize + "/20)");
		}else{
			singature_numbs.setText("(20/20)");
		}
		userSignature.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// Calling setText inside the watcher runs it again; the second pass finds nothing to
			// strip, so it stops. The cursor is moved to the end because setText resets it.
			public void afterTextChanged(Editable s) {
				if(StringUtil.isContainBlank(userSignature.getText().toString())){
					userSignature.setText(StringUtil.replaceBlank(userSignature.getText().toString()));
					userSignature.setSelection(userSignature.getText().toString().length());
				}
				if(StringUtil.isContainEmoji(EditSignatureActivity.this,userSignature.getText().toString())){
					userSignature.setText(StringUtil.replaceEmoji(userSignature.getText().toString()));
					userSignature.setSelection(userSignature.getText().toString().length());
				}
				
				// Counts the cleaned text, e.g. 12 characters leaves (8/20).
				int leftsize = 20 - userSignature.getEditableText().length() ;
				singature_numbs.setText("("+leftsize+"/20)");
			}
		});
	}
	/**
	 * Drops view references after the base class has torn down; next is inherited from the base
	 * class.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(next!=null){
			next.destroyDrawingCache();
			next=null;
		}
		if(userSignature!=null){
			userSignature=null;
		}
		if(singature_numbs !=null){
			singature_numbs = null;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
