/*
 * Profile editing screen built on EditUserInfoBaseActivity: fills the nickname, sex label, photo
 * and signature views from the local user store and wires their clicks. A new photo is chosen
 * through a picture-select dialog and uploaded with UploadImageUtil, whose callback stores the
 * returned URL and redraws the photo. The signature is edited in EditSignatureActivity and reread
 * when that screen returns. Leaving with a changed nickname or sex offers the base class's
 * submitUserInfo, and a global layout listener measures the soft keyboard to realign the nickname.
 */
package com.evvidor.hitlive.ui.config;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ThisApplication;
import com.evvidor.hitlive.pubUse.dialogs.DialogPictureSelectFrom;
import com.evvidor.hitlive.ui.config.dialog.UserSexSelectDialogWrap;
import com.facebook.drawee.SimpleImageView;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.SoftInputUtils;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.DialogCustom;
import com.obnovan.base.widgets.uploadImage.UploadImageCallBack;
import com.obnovan.base.widgets.uploadImage.UploadImageResultVo;
import com.obnovan.base.widgets.uploadImage.UploadImageUtil;

/**
 * 编辑资料
 */
public class EditUserInfoActivity extends EditUserInfoBaseActivity implements UserSexSelectDialogWrap.OnBottomPopupWindowDismiss{
	private final static int REQUEST_FOR_CHAT_FARME=333;	
	/**
	 * Request code for EditSignatureActivity, matched in onActivityResult.
	 */
	public static int ONRESULT_UPDATE_SIGNATURE=0;
	private DialogPictureSelectFrom pictureSelectFromDialogWrap;
	
	private UploadImageUtil mUploadVideoImageUtil ;
	
	/**
	 * 提交头像上传 监听
	 */
	UploadImageCallBack mUploadVideoUtilDelegate = new UploadImageCallBack() {

		@Override
		public void uploadPhotoSuccess(UploadImageResultVo result) {
			// Counts as success only when the result is "1" and a URL came back; the URL is saved
			// to the local store and uploadUserPhoto then redraws the photo from it. Any other
			// reply goes through uploadFailed, which hides the progress dialog and shows a retry
			// toast.
			if("1".equals(result.getResult()) && !StringUtil.isEmpty(result.getUrl())){
				LogApp.i("logqubo", "上传成功");
				hideProgressDialog();
				
				getUserInfoUtil().setSpUserPhoto(result.getUrl());
				uploadUserPhoto();
			}else{
				uploadFailed();
			}
		}

		
		@Override
		public void uploadPhotoStart() {
		}
		
		@Override
		public void uploadPhotoProgress(int bytesWritten, int totalSize) {
			LogApp.i("logqubo", bytesWritten+"/"+totalSize);
		}
		
		@Override
		public void uploadPhotoFinish() {
			// Success and failure also hide the progress dialog opened in uploadPhoto, so it may
			// be hidden more than once.
			hideProgressDialog();
			LogApp.i("logqubo", "uploadPhotoFinish");
		}
		
		@Override
		public void uploadFailed() {
			hideProgressDialog();
			
			ToastTools.showToast(mActivity, "提交头像失败,请重试");
			
			LogApp.i("logqubo", "uploadFailed");
		}
	};
	
	private SimpleImageView user_photo;// 头像

	private View rootview ,viewAll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setOpenUm(false);
		super.onCreate(savedInstanceState);
		ThisApplication.getInstance().addActivity(this);
		initView();
		checkKeyboardHeight();
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	/**
	 * The displayed sex label is mapped back to a code: woman label to "1", man label to "2",
	 * anything else to "3". If that code or the untrimmed nickname differs from the stored one, a
	 * save dialog is offered; confirming calls the base submitUserInfo, declining finishes with
	 * RESULT_OK.
	 */
	private void onBackLogic(){
		String sex = "3";
		if(getSexString().equals(getString(R.string.user_sex_woman_tip))){
			sex = "1";
		}else if(getSexString().equals(getString(R.string.user_sex_man_tip))){
			sex = "2";
		}
		if(!getUserNickName().equals(getUserInfoUtil().getSpUserName())||!sex.equals(getUserInfoUtil().getSpUserSex())){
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
	
	/**
	 * Keyboard height measured on the previous layout pass, in pixels; starts at 0.
	 */
	int previousHeightDiffrence = 0;  

	/**
	 * Must run after initView, which assigns rootview. On each layout pass the keyboard height is
	 * the root view's height minus the bottom of the visible frame. A drop of more than 50 from
	 * the last pass counts as closing, and a height above 100 as open; e.g. going from 0 to 700
	 * calls showSoftKeyboard(700), and from 700 to 0 calls hideSoftKeyboard.
	 */
	public void checkKeyboardHeight() {  
        rootview.getViewTreeObserver()  
            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
                @Override  
                public void onGlobalLayout() {
                	Rect r = new Rect();  
        			
        			rootview.getWindowVisibleDisplayFrame(r);  
        			
        			int screenHeight = rootview.getRootView()  
        			            .getHeight();  
        			  
        			// r.bottom is the position above soft keypad or device button.  
        			// if keypad is shown, the r.bottom is smaller than that before.  
        			int keypadHeight = screenHeight - r.bottom;  
        			//隐藏
        			if(previousHeightDiffrence - keypadHeight > 50){
        				hideSoftKeyboard();
        			}  
                    
                    previousHeightDiffrence = keypadHeight;
                    if(keypadHeight >100){
                    	showSoftKeyboard(keypadHeight);
                    }
                }  
            });  
    } 
	
	/**
	 * Neither this nor showSoftKeyboard moves the keyboard; they only align the nickname (right
	 * when closed, left when open) and put its cursor at the end.
	 */
	private void hideSoftKeyboard(){
		if(userNickName!=null){
			userNickName.setGravity(Gravity.RIGHT);
			userNickName.setSelection(userNickName.getText().toString().length());
		}
	}
	private void showSoftKeyboard(int height){
		if(height >100){
			if(userNickName!=null){
				userNickName.setGravity(Gravity.LEFT);
				userNickName.setSelection(userNickName.getText().toString().length());
			}
		}
	}
	private void initView() {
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
		
		rootview = findViewById(R.id.rootview);
		container = (LinearLayout) findViewById(R.id.container);
		// Tapping the background closes the keyboard and drops focus from the nickname.
		container.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				//编辑框  有焦点 就失去焦点
				if(userNickName!=null&&userNickName.isFocused()){
					SoftInputUtils.closeInput(EditUserInfoActivity.this,userNickName);
					userNickName.clearFocus();
				}
			}
			
		});
		
		user_photo = (SimpleImageView) findViewById(R.id.user_photo);
		
		uploadUserPhoto();
		
		user_photo.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				// The dialog is built on the first tap and reused; onActivityResult forwards
				// results to it once it exists, and a picked picture starts uploadPhoto.
				if (pictureSelectFromDialogWrap == null) {
					pictureSelectFromDialogWrap = new DialogPictureSelectFrom(mActivity,new DialogPictureSelectFrom.PictureSelectLinsten() {
						
						@Override
						public void pickPictureFinish(String path) {
							uploadPhoto(path);
						}
					});
				}
				pictureSelectFromDialogWrap.showDialog();
				
			}
		});
		userNickName = (EditText) findViewById(R.id.user_nick_name);
		// Same cleaning as the signature screen: blanks and emoji are stripped and the cursor is
		// moved to the end; the setText inside re-enters this watcher, whose second pass finds
		// nothing to change.
		userNickName.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				if(StringUtil.isContainBlank(userNickName.getText().toString())){
					userNickName.setText(StringUtil.replaceBlank(userNickName.getText().toString()));
					userNickName.setSelection(userNickName.getText().toString().length());
				}
				if(StringUtil.isContainEmoji(EditUserInfoActivity.this,userNickName.getText().toString())){
					userNickName.setText(StringUtil.replaceEmoji(userNickName.getText().toString()));
					userNickName.setSelection(userNickName.getText().toString().length());
				}
			}
		});
		// Set after the watcher is attached, so the stored name is cleaned too.
		userNickName.setText(getUserInfoUtil().getSpUserName());
		tvUserSex = (TextView) findViewById(R.id.user_sex);
		String sex;
		// Only stored code "1" shows the woman label; any other code, or none, shows the man
		// label.
		if("1".equals(getUserInfoUtil().getSpUserSex())){
			sex = getString(R.string.user_sex_woman_tip);
		}else{
			sex = getString(R.string.user_sex_man_tip);
		}
		tvUserSex.setText(sex);
		tvUserSex.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View view) {
				// This activity becomes the dismiss listener, whose onDismiss does nothing, and
				// the keyboard is hidden.
				getUserSexSelectDialogWrap().showSelectDialog();
				getUserSexSelectDialogWrap().setOnBottomPopupWindowDismiss(EditUserInfoActivity.this);
				hideKeyboard();
			}
		});
		userSignature = (TextView) findViewById(R.id.user_reason);
		updateSignature();
		userSignature.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				startActivityForResult(new Intent(EditUserInfoActivity.this,EditSignatureActivity.class),ONRESULT_UPDATE_SIGNATURE);
			}
		});
		
		
	}
	
	/**
	 * Opens a progress dialog and uploads the file at the handled-photo path from local storage,
	 * passing "head", with mUploadVideoUtilDelegate receiving the outcome. A new UploadImageUtil
	 * is made for each upload.
	 */
	private void uploadPhoto(String imgath){
		showProgressDialog(R.string.progress_dialog_tip_type9);
		
		mUploadVideoImageUtil=new UploadImageUtil(mActivity,mUploadVideoUtilDelegate);
		String filepath = ThisApplication.getInstance().getLocalStorageUtil().getUploadUserPhotoHandledFilePath();
		
		mUploadVideoImageUtil.uploadImage("head", filepath);
	}
	
	/**
	 * Uses the default drawable when no photo URL is stored, else loads the stored URL.
	 */
	private void uploadUserPhoto(){
		if(user_photo != null&& TextUtils.isEmpty(getUserInfoUtil().getSpUserPhoto())){
			user_photo.setImageURI(R.drawable.edit_use_photo_default);
		}else{
			user_photo.setImageURI(getUserInfoUtil().getSpUserPhoto(),300);
		}
	}
	
	/**
	 * Only a non-empty stored signature is copied in; otherwise the view keeps its current text.
	 */
	private void updateSignature(){
		if(!StringUtil.isEmpty(getUserInfoUtil().getSpUserSignature())){
			userSignature.setText(getUserInfoUtil().getSpUserSignature());
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// EditSignatureActivity returns RESULT_OK whether or not it saved, so the view is reread
		// from the store in both cases.
		if(requestCode == ONRESULT_UPDATE_SIGNATURE && resultCode == RESULT_OK){
			updateSignature();
		}
		// Every result also goes to the picture dialog, if it has been created, for its own
		// picking requests.
		if (pictureSelectFromDialogWrap != null) {
			pictureSelectFromDialogWrap.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets RESULT_OK with an empty Intent before the default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
		}
		return super.onKeyDown(keyCode, event);
	};
	
	@Override
	public void onDismiss() {
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(userNickName!=null){
			userNickName=null;
		}
		if(tvUserSex!=null){
			tvUserSex=null;
		}
		if(userSignature!=null){
			userSignature=null;
		}
		if(user_remake_type!=null){
			user_remake_type=null;
		}
	}
}
