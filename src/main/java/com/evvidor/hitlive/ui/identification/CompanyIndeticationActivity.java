/*
 * Collects company identification details: contact name, phone, SMS code, ID number, company name
 * and link, plus two photos that are uploaded separately before submitting. Tapping a photo
 * records its slot in UP_PHOTO_TYPE and opens a shared picker. The picked result triggers
 * uploadPhoto, and the upload callback reads UP_PHOTO_TYPE again to mark that slot done and show
 * the returned URL. The code button checks the phone, posts a request and, on success, starts a
 * 60-second countdown thread. That thread updates the button only through the main-thread handler.
 * Submitting runs checkInfoIsCompleted and then postIndentication. onDestroy stops the countdown
 * and drops its pending UI posts.
 */
package com.evvidor.hitlive.ui.identification;

import android.app.Activity;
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

public class CompanyIndeticationActivity extends TopBarBaseActivity {

	private SimpleImageView user_id_card_photo;
	private SimpleImageView company_photo;
	private TextView id_input_edit_text;
	private EditText name_input_edit_text;
	private EditText phone_input_edit_text;
	private EditText code_input_edit_text;
	private EditText id_card_input_edit_text;
	private EditText company_name_input_edit_text;
	private EditText company_lianjie_input_edit_text;
	private DialogPictureSelectFrom pictureSelectFromDialogWrap;
	/**
	 * Set only by a successful upload callback and read by checkInfoIsCompleted. Nothing resets
	 * it, so a later failed upload leaves an earlier success in place.
	 */
	boolean isPhoto1UploadSucessed = false;
	boolean isPhoto2UploadSucessed = false;
	/**
	 * Cleared when the code button is tapped and set back only by a successful code request.
	 * requestFinish reads it to decide whether to re-enable the button.
	 */
	boolean isGetCodeSuccess = true;
	private TextView getRegistCodeBtn;
	/**
	 * "1" means the ID card photo and "2" the company photo. It is read both when an upload starts
	 * and when it succeeds, so the result goes to whichever slot was tapped last.
	 */
	private String UP_PHOTO_TYPE;
	/**
	 * Created during activity construction on the main thread. The countdown thread posts button
	 * updates through it.
	 */
	private Handler handler = new Handler();
	private waitResendThread mWaitResendThread;
	private UploadImageUtil mUploadVideoImageUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	@Override
	protected boolean getSwipeAble() {
		return true;
	}
	private void initView() {

		TextView indentication_title = (TextView) findViewById(R.id.indentication_title);
		indentication_title.setText(getResources().getString(
				R.string.company_indentication_title));

		TextView indnticion_name = (TextView) findViewById(R.id.indnticion_name);
		indnticion_name
				.setText(getResources().getString(R.string.indnticioned_company_name));

		TextView indnticioned_phone = (TextView) findViewById(R.id.indnticioned_phone);
		indnticioned_phone.setText(getResources().getString(
				R.string.indnticioned_phone));

		id_input_edit_text = (EditText) findViewById(R.id.id_input_edit_text);
		// Display only, showing the stored user name followed by the id in brackets, e.g.
		// "Ann(1024)". postIndentication does not send it.
		id_input_edit_text.setText(getUserInfoUtil().getSpUserName() + "("
				+ getUserInfoUtil().getSpUserId() + ")");
		name_input_edit_text = (EditText) findViewById(R.id.name_input_edit_text);
		phone_input_edit_text = (EditText) findViewById(R.id.phone_input_edit_text);
		code_input_edit_text = (EditText) findViewById(R.id.code_input_edit_text);
		id_card_input_edit_text = (EditText) findViewById(R.id.id_card_input_edit_text);

		user_id_card_photo = (SimpleImageView) findViewById(R.id.user_id_card_photo);
		company_photo = (SimpleImageView) findViewById(R.id.company_photo);
		user_id_card_photo.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				UP_PHOTO_TYPE = "1";
				// One picker dialog is created lazily and shared by both photo views. Its callback
				// carries no slot, which is why UP_PHOTO_TYPE is set first.
				if (pictureSelectFromDialogWrap == null) {
					pictureSelectFromDialogWrap = new DialogPictureSelectFrom(
							mActivity, new DialogPictureSelectFrom.PictureSelectLinsten() {

								@Override
								public void pickPictureFinish(String imgPath) {
									uploadPhoto(imgPath);
								}
							});
				}
				pictureSelectFromDialogWrap.showDialog();
			}
		});
		company_photo.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				UP_PHOTO_TYPE = "2";
				if (pictureSelectFromDialogWrap == null) {
					pictureSelectFromDialogWrap = new DialogPictureSelectFrom(
							mActivity, new DialogPictureSelectFrom.PictureSelectLinsten() {

								@Override
								public void pickPictureFinish(String imgPath) {
									uploadPhoto(imgPath);
								}
							});
				}
				pictureSelectFromDialogWrap.showDialog();
			}
		});
		name_input_edit_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				// If the text holds emoji, it is replaced with the filtered text. That setText
				// re-enters this watcher, and the recursion ends once isContainEmoji reports false
				// for the new text.
				if (StringUtil
						.isContainEmoji(
								mActivity,
								name_input_edit_text.getText().toString())) {
					name_input_edit_text.setText(StringUtil
							.replaceEmoji(name_input_edit_text.getText()
									.toString()));
					// Puts the cursor back at the end after the text is replaced, so typing
					// continues where it was.
					name_input_edit_text.setSelection(name_input_edit_text
							.getText().toString().length());
				}
			}
		});
		phone_input_edit_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same emoji filter as the name field. It is repeated for each of the other input
				// fields below.
				if (StringUtil.isContainEmoji(mActivity, phone_input_edit_text
						.getText().toString())) {
					phone_input_edit_text.setText(StringUtil
							.replaceEmoji(phone_input_edit_text.getText()
									.toString()));
					phone_input_edit_text.setSelection(phone_input_edit_text
							.getText().toString().length());
				}
			}
		});
		code_input_edit_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtil.isContainEmoji(mActivity, code_input_edit_text
						.getText().toString())) {
					code_input_edit_text.setText(StringUtil
							.replaceEmoji(code_input_edit_text.getText()
									.toString()));
					code_input_edit_text.setSelection(code_input_edit_text
							.getText().toString().length());
				}
			}
		});
		company_name_input_edit_text = (EditText) findViewById(R.id.company_name_input_edit_text);
		
		company_name_input_edit_text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtil.isContainEmoji(mActivity, company_name_input_edit_text
						.getText().toString())) {
					company_name_input_edit_text.setText(StringUtil
							.replaceEmoji(company_name_input_edit_text.getText()
									.toString()));
					company_name_input_edit_text.setSelection(company_name_input_edit_text
							.getText().toString().length());
				}
			}
		});
		
		company_lianjie_input_edit_text = (EditText) findViewById(R.id.company_lianjie_input_edit_text);
		
		company_lianjie_input_edit_text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtil.isContainEmoji(mActivity, company_lianjie_input_edit_text
						.getText().toString())) {
					company_lianjie_input_edit_text.setText(StringUtil
							.replaceEmoji(company_lianjie_input_edit_text.getText()
									.toString()));
					company_lianjie_input_edit_text.setSelection(company_lianjie_input_edit_text
							.getText().toString().length());
				}
			}
		});
		
		id_card_input_edit_text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtil.isContainEmoji(mActivity, id_card_input_edit_text
						.getText().toString())) {
					id_card_input_edit_text.setText(StringUtil
							.replaceEmoji(id_card_input_edit_text.getText()
									.toString()));
					id_card_input_edit_text.setSelection(id_card_input_edit_text
							.getText().toString().length());
				}
			}
		});
		
		getRegistCodeBtn = (TextView) findViewById(R.id.get_code);
		getRegistCodeBtn.setOnClickListener(new OnClickLimitListener() {

			public void onClickLimit(View v) {
				// Cleared before the request so requestFinish re-enables the button unless the
				// success callback sets it back to true.
				isGetCodeSuccess = false;
				getPwdOperationCode();
			}
		});

		TextView post_indentication = (TextView) findViewById(R.id.post_indentication);
		post_indentication.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {

				// Submits only when every check passes. Each failing check has already shown its
				// own toast.
				if (checkInfoIsCompleted()) {
					postIndentication();
				}
			}
		});
	}

	/**
	 * The type value is fixed at "2" and the mobile is the trimmed phone text. The link field is
	 * sent even when empty because no check covers it. On success the activity sets RESULT_OK,
	 * opens the review screen and finishes. Both failure paths finish without setting a result, so
	 * the caller gets the default RESULT_CANCELED.
	 */
	protected void postIndentication() {

		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("type", "2");
		bodyMap.put("name", name_input_edit_text.getText().toString());
		bodyMap.put("mobile", getUserLoginPhone());
		bodyMap.put("code", code_input_edit_text.getText().toString());
		bodyMap.put("cname",
				company_name_input_edit_text.getText().toString());
		bodyMap.put("url",
				company_lianjie_input_edit_text.getText().toString());
		bodyMap.put("number", id_card_input_edit_text.getText().toString());

		// The first argument is the request code loadData sends. The string resource selects the
		// progress text shown while the request runs.
		loadData("F00.54", bodyMap,
				R.string.progress_dialog_tip_type2,
				new RequestAbstraceCallBack() {

					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						setResult(Activity.RESULT_OK);
						startActivity(new Intent(mActivity, IndenticationRevieweActivity.class));
						finish();
					}

					@Override
					public void requestServerFailure(Context cxt) {
						finish();
					}

					@Override
					public void requestServerResponseFailure(Context cxt,
							ResultHeaderVo resultvo, CommonResultBody resultBody) {

						finish();
					}
				});
	}

	/**
	 * Checks run in this order and stop at the first failure: name, phone, code, ID number,
	 * company name, first photo, second photo. The photo checks test upload success, not merely
	 * that a picture was picked.
	 */
	protected boolean checkInfoIsCompleted() {

		if (StringUtil.isEmpty(name_input_edit_text.getText().toString())) {
			ToastTools.showToast(mActivity, R.string.name_emty);
			return false;
		}

		if (!UserMobileUtil.isValidMobile(getUserLoginPhone())) {
			ToastTools.showToast(mActivity,
					R.string.activity_user_regist_invalid_telno);
			return false;
		}
		if (StringUtil.isEmpty(code_input_edit_text.getText().toString())) {
			ToastTools.showToast(mActivity,
					R.string.activity_user_regist_invalid_code);
			return false;
		}
		if (StringUtil.isEmpty(id_card_input_edit_text.getText().toString())) {
			ToastTools.showToast(mActivity, R.string.id_ccard_emty);
			return false;
		}
		if (StringUtil
				.isEmpty(company_name_input_edit_text.getText().toString())) {
			ToastTools.showToast(mActivity, R.string.id_conomayempty_name);
			return false;
		}
		if (!isPhoto1UploadSucessed) {
			ToastTools.showToast(mActivity, R.string.id_photo1_emty);
			return false;
		}
		if (!isPhoto2UploadSucessed) {
			ToastTools.showToast(mActivity, R.string.id_photo2_emty);
			return false;
		}
		return true;
	}

	/**
	 * Trimmed so that surrounding spaces affect neither validation nor the sent value.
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
	 * Counts down from 60. Each pass posts a disabled label showing the seconds left, sleeps one
	 * second and then decrements, so the label reads (60), (59) … (1). After 60 passes it posts
	 * the enabled label.
	 */
	private class waitResendThread extends Thread {

		private int waitResendTime = 60;

		@Override
		public void run() {
			// With no button the thread ends at once without posting anything.
			if (getRegistCodeBtn != null) {
				while (waitResendTime > 0) {
					try {
						if (this.waitResendTime > 0) {

							setSendSmsBtnState(false, this.waitResendTime);
						}

						sleep(1000);
						this.waitResendTime--;

					} catch (InterruptedException e) {
						e.printStackTrace();

						setSendSmsBtnState(true, this.waitResendTime);
						return;
					}
				}
				setSendSmsBtnState(true, this.waitResendTime);

			}
		}
	}

	/*
	 * 获取验证码
	 */
	private void getPwdOperationCode() {

		// An invalid phone shows a toast and returns before the button is disabled, so the button
		// stays usable.
		if (!UserMobileUtil.isValidMobile(getUserLoginPhone())) {
			ToastTools.showToast(mActivity,
					R.string.activity_user_regist_invalid_telno);

			return;
		}
		// Disabled for the length of the request so repeated taps cannot send more code requests.
		disableGetRegistCodeBtn();

		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("mobile", getUserLoginPhone());

		RequestWrap commonRequestWrap = new RequestWrap(this,
				getRequestCodeIinterfaceUrl(), bodyMap,
				R.string.progress_dialog_tip_type6, new RequestAbstraceCallBack() {

					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						// The button stays disabled here. The countdown started below is what
						// re-enables it when it ends.
						isGetCodeSuccess = true;
						ToastTools.showToast(mActivity,
								R.string.activity_user_regist_get_regist_code_tip);
						// A new thread is started for each successful request. The field keeps
						// only the latest one, which is the one onDestroy interrupts.
						mWaitResendThread = new waitResendThread();
						mWaitResendThread.start();

					}

					@Override
					public void requestServerResponseFailure(Context cxt,
							ResultHeaderVo resultvo, CommonResultBody resultBody) {
						super.requestServerResponseFailure(cxt, resultvo,
								resultBody);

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
						// After a success the flag is true, so the button is left for the
						// countdown to manage. After a failure it is re-enabled at once.
						if (!isGetCodeSuccess) {
							enableGetRegistCodeBtn();
						}
						super.requestFinish();
					}

				});
		commonRequestWrap.postCommonRequest();

	}

	/**
	 * Request code posted by getPwdOperationCode.
	 */
	public String getRequestCodeIinterfaceUrl() {
		return "F00.53";
	}

	/**
	 * Called from the countdown thread, so it posts the change and the views are touched only on
	 * the handler's thread. Enabled shows the plain retry label. Disabled prefixes the seconds
	 * left, e.g. "(42) " followed by the label.
	 */
	private void setSendSmsBtnState(final boolean ifEnabled,
			final int waitResendTime) {
		handler.post(new Runnable() {

			public void run() {
				getRegistCodeBtn.setEnabled(ifEnabled);

				if (ifEnabled) {
					getRegistCodeBtn.setText("重新发送");
				} else {
					getRegistCodeBtn.setText("(" + waitResendTime + ") "
							+ "重新发送");
				}
			}
		});
	}

	/**
	 * Shows a progress dialog and builds a new upload helper on each call. The type parameter
	 * mirrors UP_PHOTO_TYPE and is omitted when that is neither "1" nor "2". The file sent is the
	 * path returned by the local storage helper, under the "auth" name.
	 */
	private void uploadPhoto(String imgath) {

		showProgressDialog(R.string.progress_dialog_tip_type9);
		mUploadVideoImageUtil = new UploadImageUtil(mActivity,
				mUploadVideoUtilDelegate);
		getUserInfoUtil().getSpUserToken();
		HashMap<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("method", "auth");
		if (PublicUtils.isEuqle(UP_PHOTO_TYPE, "1")) {
			urlParams.put("type", "1");
		} else if (PublicUtils.isEuqle(UP_PHOTO_TYPE, "2")) {
			urlParams.put("type", "2");

		}
		String filepath = ThisApplication.getInstance()
				.getLocalStorageUtil().getUploadUserPhotoHandledFilePath();
		mUploadVideoImageUtil.uploadImage(urlParams, "auth", filepath);

	}

	/**
	 * Counts an upload as successful only when the result is "1" and the URL is non-empty. Any
	 * other response goes to uploadFailed, which leaves both photo flags unchanged.
	 */
	UploadImageCallBack mUploadVideoUtilDelegate = new UploadImageCallBack() {
		public void uploadPhotoSuccess(UploadImageResultVo resultBody) {
			if ("1".equals(resultBody.getResult())
					&& !StringUtil.isEmpty(resultBody.getUrl())) {
				LogApp.i("logqubo", "上传成功");
				hideProgressDialog();
				// Uses the slot held in UP_PHOTO_TYPE when the response arrives, not when the
				// upload began.
				if (PublicUtils.isEuqle(UP_PHOTO_TYPE, "1")) {
					isPhoto1UploadSucessed = true;
					user_id_card_photo.setImageURI(resultBody.getUrl(), 300);
				} else if (PublicUtils.isEuqle(UP_PHOTO_TYPE, "2")) {
					isPhoto2UploadSucessed = true;
					company_photo.setImageURI(resultBody.getUrl(), 300);
				}
			} else {
				uploadFailed();
			}
		}

		public void uploadPhotoStart() {

		}

		public void uploadPhotoProgress(int bytesWritten, int totalSize) {
			LogApp.i("logqubo", bytesWritten + "/" + totalSize);
		}

		// Hides the progress dialog whatever the outcome.
		public void uploadPhotoFinish() {

			hideProgressDialog();
			LogApp.i("logqubo", "uploadPhotoFinish");
		}

		// Hides progress and asks the user by toast to retry. The photo flags stay as they were.
		public void uploadFailed() {
			hideProgressDialog();
			ToastTools.showToast(mActivity, "提交照片失败,请重试");
			LogApp.i("logqubo", "uploadFailed");
		}

	};

	@Override
	protected int getLayoutId() {
		return R.layout.act_company_indentication;
	}
	@Override
	protected String getViewTitle() {
		return mActivity.getResources().getString(R.string.indentication_title);
	}
	/**
	 * Forwards picker results to the shared dialog so camera or gallery picks reach uploadPhoto.
	 * This only happens once a photo tap has created that dialog.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (pictureSelectFromDialogWrap != null) {
			pictureSelectFromDialogWrap.onActivityResult(requestCode,
					resultCode, data);
		}
	}

	/**
	 * Interrupting stops the countdown from posting further updates. Removing all handler
	 * callbacks drops any posts already queued, so none touch views after destruction.
	 */
	@Override
	protected void onDestroy() {
		if (mWaitResendThread != null) {
			mWaitResendThread.interrupt();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
