/*
 * Collects a person's identity-verification details and submits them as request "F00.54": name,
 * phone, SMS code, ID number, front and back ID photos, and a short note with a
 * remaining-characters counter out of 20. Phone codes are requested as "F00.53". On success, a
 * 60-second countdown thread keeps the code button disabled and pushes label updates through a
 * Handler. Both photo views share one picker dialog. The field UP_PHOTO_TYPE, set on each tap,
 * tells the shared upload callback which slot and success flag to update. Submission runs only
 * after checkInfoIsCompleted passes, then opens the review screen and closes this one.
 */
package com.evvidor.hitlive.ui.identification;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ThisApplication;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.loopj.RequestWrap;
import com.evvidor.hitlive.pubUse.PublicUtils;
import com.evvidor.hitlive.pubUse.dialogs.DialogPictureSelectFrom;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.facebook.drawee.SimpleImageView;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.utils.UserMobileUtil;
import com.obnovan.base.widgets.uploadImage.UploadImageCallBack;
import com.obnovan.base.widgets.uploadImage.UploadImageResultVo;
import com.obnovan.base.widgets.uploadImage.UploadImageUtil;

import java.util.HashMap;

/**
 * 个人认证
 *
 */
public class PersonalIndeticationActivity extends TopBarBaseActivity {
	private TextView getRegistCodeBtn,id_input_edit_text;
	private SimpleImageView user_id_card_photo1,user_id_card_photo2;//身份证正反面
	private EditText name_input_edit_text,phone_input_edit_text,code_input_edit_text,id_card_input_edit_text,message_input_edit_text;
	/**
	 * Holds "1" or "2" for the photo slot tapped last. It is read both when the upload parameters
	 * are built and when the upload result arrives, so a result goes to whichever slot was tapped
	 * most recently.
	 */
	private String UP_PHOTO_TYPE;//上传照片的标识
	/**
	 * Set only by a successful upload for the matching slot; checkInfoIsCompleted refuses
	 * submission while either flag is false.
	 */
	boolean isPhoto1UploadSucessed=false,isPhoto2UploadSucessed=false;
	/**
	 * Starts true, is cleared on each code-button tap and is set again only by a successful code
	 * request; requestFinish re-enables the button only while it is false.
	 */
	boolean isGetCodeSuccess=true;
	private TextView singature_numbs;
	/**
	 * Created lazily on the first photo tap and reused for both slots; onActivityResult forwards
	 * camera and gallery results to it.
	 */
	private DialogPictureSelectFrom pictureSelectFromDialogWrap;// 相册/相机选择
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	@Override 
	protected boolean getSwipeAble() {
		return true;
	}

	/**
	 * Looks up the views and wires their listeners. The account label joins the stored user name
	 * and id as "name(id)".
	 */
	private void initView() {
		TextView indentication_title=(TextView) findViewById(R.id.indentication_title);
		indentication_title.setText(getResources().getString(R.string.personalindentication_title));
		
		id_input_edit_text=(TextView) findViewById(R.id.id_input_edit_text);
		id_input_edit_text.setText(getUserInfoUtil().getSpUserName()+"("+getUserInfoUtil().getSpUserId()+")");
		name_input_edit_text=(EditText) findViewById(R.id.name_input_edit_text);
		phone_input_edit_text=(EditText) findViewById(R.id.phone_input_edit_text);
		code_input_edit_text=(EditText) findViewById(R.id.code_input_edit_text);
		id_card_input_edit_text=(EditText) findViewById(R.id.id_card_input_edit_text);

		user_id_card_photo1=(SimpleImageView) findViewById(R.id.user_id_card_photo1);
		user_id_card_photo2=(SimpleImageView) findViewById(R.id.user_id_card_photo2);
		user_id_card_photo1.setOnClickListener(new OnClickLimitListener(){

			@Override
			public void onClickLimit(View v) {
				// The slot is recorded before the dialog shows, so uploadPhoto and the upload
				// callback target the front photo.
				UP_PHOTO_TYPE="1";
				// The pick listener built here is shared with the second photo, so it captures no
				// slot; the slot is read from UP_PHOTO_TYPE when the pick finishes.
				if (pictureSelectFromDialogWrap == null) {
					pictureSelectFromDialogWrap = new DialogPictureSelectFrom(mActivity, new DialogPictureSelectFrom.PictureSelectLinsten() {
						
						@Override
						public void pickPictureFinish(String path) {
							uploadPhoto(path);
						}
					});// 相册/相机选择
				} 
				pictureSelectFromDialogWrap.showDialog();
			}
		
		});
		user_id_card_photo2.setOnClickListener(new OnClickLimitListener(){

			@Override
			public void onClickLimit(View v) {
				// Same shared dialog, now marked for the second photo.
				UP_PHOTO_TYPE="2";
				if (pictureSelectFromDialogWrap == null) {
					pictureSelectFromDialogWrap = new DialogPictureSelectFrom(mActivity, new DialogPictureSelectFrom.PictureSelectLinsten() {
						
						@Override
						public void pickPictureFinish(String path) {
							uploadPhoto(path);
						}
					});// 相册/相机选择
				} 
				pictureSelectFromDialogWrap.showDialog();
			}
		
		});
		//禁止输入表情
		name_input_edit_text.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Calling setText from afterTextChanged fires this watcher again. The second pass
				// finds no emoji and stops, so the re-entry ends after one round.
				if(StringUtil.isContainEmoji(mActivity, name_input_edit_text.getText().toString())){
					name_input_edit_text.setText(StringUtil.replaceEmoji(name_input_edit_text.getText().toString()));
					// setText resets the cursor, so it is moved back to the end of the cleaned
					// text.
					name_input_edit_text.setSelection(name_input_edit_text.getText().toString().length());
				}
			}
			
		});
		//禁止输入表情
		phone_input_edit_text.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same emoji stripping and cursor reset as the name field.
				if(StringUtil.isContainEmoji(mActivity, phone_input_edit_text.getText().toString())){
					phone_input_edit_text.setText(StringUtil.replaceEmoji(phone_input_edit_text.getText().toString()));
					phone_input_edit_text.setSelection(phone_input_edit_text.getText().toString().length());
				}
			}
			
		});	
		//禁止输入表情
		code_input_edit_text.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same emoji stripping as the other fields, applied to the SMS code.
				if(StringUtil.isContainEmoji(mActivity, code_input_edit_text.getText().toString())){
					code_input_edit_text.setText(StringUtil.replaceEmoji(code_input_edit_text.getText().toString()));
					code_input_edit_text.setSelection(code_input_edit_text.getText().toString().length());
				}
			}
			
		});	
		//禁止输入表情
		id_card_input_edit_text.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same emoji stripping, applied to the ID number before isIdNumber validates it.
				if(StringUtil.isContainEmoji(mActivity, id_card_input_edit_text.getText().toString())){
					id_card_input_edit_text.setText(StringUtil.replaceEmoji(id_card_input_edit_text.getText().toString()));
					id_card_input_edit_text.setSelection(id_card_input_edit_text.getText().toString().length());
				}
			}
			
		});	
		
		getRegistCodeBtn=(TextView) findViewById(R.id.get_code);
		getRegistCodeBtn.setOnClickListener(new OnClickLimitListener(){

			@Override
			public void onClickLimit(View v) {
				// Cleared before the request so that a failed request lets requestFinish re-enable
				// the button.
				isGetCodeSuccess=false;
				getPwdOperationCode();
			}
			
		});
		
		singature_numbs=(TextView) findViewById(R.id.singature_numbs);
		// Starts full, since an empty note leaves all 20 counted as remaining.
		singature_numbs.setText("(20/20)");
		message_input_edit_text=(EditText) findViewById(R.id.message_input_edit_text);
		message_input_edit_text.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Blanks are stripped first, then emoji. Each setText re-enters this watcher,
				// which then finds nothing more to remove.
				if(StringUtil.isContainBlank(message_input_edit_text.getText().toString())){
					message_input_edit_text.setText(StringUtil.replaceBlank(message_input_edit_text.getText().toString()));
					message_input_edit_text.setSelection(message_input_edit_text.getText().toString().length());
				}
				if(StringUtil.isContainEmoji(PersonalIndeticationActivity.this, message_input_edit_text.getText().toString())){
					message_input_edit_text.setText(StringUtil.replaceEmoji(message_input_edit_text.getText().toString()));
					message_input_edit_text.setSelection(message_input_edit_text.getText().toString().length());
				}
				// The count is taken after stripping, so removed characters do not count. For
				// example, 7 characters left in the field gives "(13/20)".
				int leftsize=20-message_input_edit_text.getEditableText().length();
				singature_numbs.setText("("+leftsize+"/20)");
			}
			
		});	
		TextView post_indentication=(TextView) findViewById(R.id.post_indentication);
		post_indentication.setOnClickListener(new OnClickLimitListener(){

			@Override
			public void onClickLimit(View v) {
				// Validation shows its own toast, so nothing else happens when it fails.
				if(checkInfoIsCompleted()){
					postIndentication();
				}
			}
			
		});
	}
	
	/**
	 * Builds the body from the form fields, with type fixed to "1" and the mobile taken trimmed
	 * via getUserLoginPhone. On success it reports RESULT_OK to the caller, opens
	 * IndenticationRevieweActivity and finishes, so going back skips this form.
	 */
	protected void postIndentication() {
		HashMap<String, String> bodyMap=new HashMap<String, String>();
		bodyMap.put("type", "1");
		bodyMap.put("name", name_input_edit_text.getText().toString());
		bodyMap.put("mobile", getUserLoginPhone());
		bodyMap.put("code", code_input_edit_text.getText().toString());
		bodyMap.put("number", id_card_input_edit_text.getText().toString());
		bodyMap.put("content", message_input_edit_text.getText().toString());
		
		loadData("F00.54", bodyMap, R.string.progress_dialog_tip_type2, new RequestAbstraceCallBack() {
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				setResult(RESULT_OK);
				startActivity(new Intent(mActivity, IndenticationRevieweActivity.class));
				finish();
			}
		});	
	}

	/**
	 * Checks fields in a fixed order and toasts only the first failure. It returns true only when
	 * every check passes; for example, an empty name plus missing photos shows just the name
	 * message.
	 */
	protected boolean checkInfoIsCompleted() {
		if(StringUtil.isEmpty(name_input_edit_text.getText().toString())){
			ToastTools.showToast(mActivity, R.string.name_emty);
		}else if(!UserMobileUtil.isValidMobile(getUserLoginPhone())){
			ToastTools.showToast(mActivity, R.string.activity_user_regist_invalid_telno);
		}else if(StringUtil.isEmpty(code_input_edit_text.getText().toString())){
			ToastTools.showToast(mActivity, R.string.activity_user_regist_invalid_code);
		}else if(!StringUtil.isIdNumber(id_card_input_edit_text.getText().toString())){
			ToastTools.showToast(mActivity, R.string.id_card_emty);
		}else if(!isPhoto1UploadSucessed){
			ToastTools.showToast(mActivity, R.string.id_photo1_emty);
		}else if(!isPhoto2UploadSucessed){
			ToastTools.showToast(mActivity, R.string.id_photo2_emty);
		}else if(StringUtil.isEmpty(message_input_edit_text.getText().toString())){
			ToastTools.showToast(mActivity, R.string.id_verfiry_emty);
		}else {
			return  true;
		}
		return  false;
	
	}

	/**
	 * Trimmed so that surrounding spaces neither fail mobile validation nor reach the server.
	 */
	private String getUserLoginPhone() {
		return phone_input_edit_text.getText().toString().trim();
	}
	private void disableGetRegistCodeBtn() {
		getRegistCodeBtn.setEnabled(false);		
	}
	private void enableGetRegistCodeBtn() {
		getRegistCodeBtn.setEnabled(true);
	}
	
	/**
	 * Validates the phone, disables the button and posts the mobile to the code from
	 * getRequestCodeIinterfaceUrl. Success starts the countdown; any other outcome re-enables the
	 * button in requestFinish.
	 */
	private void getPwdOperationCode(){
		
		if(!UserMobileUtil.isValidMobile(getUserLoginPhone())){
			ToastTools.showToast(mActivity, R.string.activity_user_regist_invalid_telno);
		}else {
			disableGetRegistCodeBtn();
			HashMap<String, String> bodyMap=new HashMap<String, String>();
			bodyMap.put("mobile", getUserLoginPhone());
			RequestWrap commonRequestWrap = new RequestWrap(this, getRequestCodeIinterfaceUrl(), bodyMap,
					R.string.progress_dialog_tip_type6, new RequestAbstraceCallBack() {
						@Override
						public void requestSuccess(CommonResultBody resultBody) {
							isGetCodeSuccess=true;
							ToastTools.showToast(mActivity, R.string.activity_user_regist_get_regist_code_tip);
							// Each successful request starts a fresh countdown thread at 60
							// seconds.
							mWaitResendThread = new waitResendThread();
							mWaitResendThread.start();
						}

						@Override
						public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, 
								CommonResultBody resultBody) {
							super.requestServerResponseFailure(cxt, resultvo,  resultBody);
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
							// Only a failed request re-enables the button here; after success the
							// countdown restores it.
							if(!isGetCodeSuccess){
								enableGetRegistCodeBtn();
							}							
							super.requestFinish();
						}
					});
			commonRequestWrap.postCommonRequest();
		}
	}
	
	public  String getRequestCodeIinterfaceUrl() {
		return "F00.53";
	}
	
		
	
	private Handler handler=new Handler();
	private waitResendThread mWaitResendThread;
	/**
	 * Called from the countdown thread, so the view changes are posted to the Handler created with
	 * the activity on the main thread. Enabled shows the plain resend label; disabled shows the
	 * seconds left.
	 */
	private void setSendSmsBtnState(final boolean ifEnabled,final int waitResendTime) {
		handler.post(new Runnable() {
			public void run() {
				getRegistCodeBtn.setEnabled(ifEnabled);
				if (ifEnabled) {
					getRegistCodeBtn.setText("重新发送");
				} else {
					getRegistCodeBtn.setText("(" + waitResendTime + ") 重新发送");
				}
			}
		});
	}
	/**
	 * Counts down once per second. It shows "(60) 重新发送", sleeps, drops to 59, and so on down to
	 * "(1) 重新发送". It then sleeps, reaches 0 and enables the button with the plain label. If the
	 * button view is null it does nothing.
	 */
	private class waitResendThread extends Thread {

		private int waitResendTime = 60;

		@Override
		public void run() {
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
						// On interrupt the button is enabled with the current count and counting
						// stops.
						setSendSmsBtnState(true, waitResendTime);
						return;
					}
				}

				setSendSmsBtnState(true, waitResendTime);
			}
		}
	}
	
	/**
	 * 上传身份证照片
	 */
	private UploadImageUtil mUploadVideoImageUtil;// 上传图片帮助类

	/**
	 * Shows a progress dialog, then uploads the file at the path from the local storage util, with
	 * the slot as the "type" URL parameter. The result arrives in mUploadVideoUtilDelegate.
	 */
	private void uploadPhoto(String imgath) {
		showProgressDialog(R.string.progress_dialog_tip_type9);
		mUploadVideoImageUtil = new UploadImageUtil(mActivity,mUploadVideoUtilDelegate);
		getUserInfoUtil().getSpUserToken();
		HashMap<String, String> urlParams = new HashMap<String, String>();
		// A value other than "1" or "2" sends no type parameter.
		if(PublicUtils.isEuqle(UP_PHOTO_TYPE, "1")){
			urlParams.put("type", "1");
		}else if(PublicUtils.isEuqle(UP_PHOTO_TYPE, "2")){
			urlParams.put("type", "2");
		}
		String filepath = ThisApplication.getInstance().getLocalStorageUtil().getUploadUserPhotoHandledFilePath();
		mUploadVideoImageUtil.uploadImage(urlParams,"auth",filepath);
	}

	/**
	 * Upload callback shared by both slots; it routes by UP_PHOTO_TYPE as it stands when the
	 * result arrives.
	 */
	UploadImageCallBack mUploadVideoUtilDelegate = new UploadImageCallBack() {

		public void uploadPhotoStart() {
		}

		public void uploadPhotoSuccess(UploadImageResultVo result) {
			// Success needs both a result of "1" and a non-empty URL. Anything else takes the
			// failure path with a toast, and the slot flag keeps its previous value.
			if ("1".equals(result.getResult())) {
				if (!StringUtil.isEmpty(result.getUrl())) {
					LogApp.i("logqubo", "上传成功");
					hideProgressDialog();
					if(PublicUtils.isEuqle(UP_PHOTO_TYPE, "1")){
						isPhoto1UploadSucessed=true;
						// Shows the uploaded image from its returned URL, with 300 passed as the
						// size argument.
						user_id_card_photo1.setImageURI(result.getUrl(),300);
					}else if(PublicUtils.isEuqle(UP_PHOTO_TYPE, "2")){
						isPhoto2UploadSucessed=true;
						user_id_card_photo2.setImageURI(result.getUrl(),300);
					}
				}else{
					uploadFailed();
				}
			}else{
				uploadFailed();
			}
		}

		public void uploadPhotoProgress(int bytesWritten, int totalSize) {
			LogApp.i("logqubo",bytesWritten+"/"+totalSize);
		}

		public void uploadPhotoFinish() {
			// Hides the progress dialog; the success and failure paths also hide it.
			hideProgressDialog();
			LogApp.i("logqubo","uploadPhotoFinish");
		}

		public void uploadFailed() {
			hideProgressDialog();
			ToastTools.showToast(mActivity, "提交照片失败,请重试");
			LogApp.i("logqubo","uploadFailed");
		}

	};
	@Override
	protected int getLayoutId() {
		return R.layout.act_personal_indentication;
	}

	@Override
	protected String getViewTitle() {
		return mActivity.getResources().getString(R.string.indentication_title);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results reach the picker only once it exists, that is, after the first photo tap.
		if(pictureSelectFromDialogWrap!=null){
			pictureSelectFromDialogWrap.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		// Interrupting wakes the countdown from its sleep so that it ends; label updates already
		// queued on the Handler are then removed.
		if (mWaitResendThread != null) {
			mWaitResendThread.interrupt();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}


	

}
