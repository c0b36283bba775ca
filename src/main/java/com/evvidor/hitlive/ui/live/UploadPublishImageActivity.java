/*
 * Lets the user choose a picture, shows it as a preview and uploads it as the "head" image.
 * DialogPictureSelectFrom is forwarded onActivityResult and returns the chosen path through
 * mPictureSelectLinsten, which records the path and relabels the select button. That button picks
 * a picture while none is chosen and starts the upload once one is. A result of "1" with a URL
 * stores the URL and the has-photo flag in user info, returns RESULT_OK and finishes. Codes
 * "-18"/"-199" show a dialog that leads back to login, and anything else shows an upload-failed
 * toast.
 */
package com.evvidor.hitlive.ui.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.jsonparser.InterfaceResultParserBase;
import com.evvidor.hitlive.pubUse.dialogs.DialogPictureSelectFrom;
import com.facebook.drawee.ImageLoader;
import com.facebook.drawee.SimpleImageView;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.DialogCustom;
import com.obnovan.base.widgets.uploadImage.UploadImageCallBack;
import com.obnovan.base.widgets.uploadImage.UploadImageResultVo;
import com.obnovan.base.widgets.uploadImage.UploadImageUtil;

/**
 * 选择并上传头像图片
 *
 */
public class UploadPublishImageActivity extends TopBarBaseActivity {
	UploadImageUtil uploadVideoImageUtil;
	SimpleImageView live_uploadavater;
	ImageView live_uploadavater_edit;
	TextView live_upload_publish_select;// 选择图片
	View live_uploadavater_close;// 关闭

	/**
	 * Both fields are set together in pickPictureFinish; mImgPath is read only while
	 * isSelectPicture is true.
	 */
	boolean isSelectPicture = false;
	String mImgPath = "";

	/**
	 * The avatar and the edit icon always open the picker. The select button uploads the stored
	 * path once a picture is chosen and otherwise opens the picker.
	 */
	OnClickLimitListener mOnClickLimitListener = new OnClickLimitListener() {
		@Override
		public void onClickLimit(View v) {
			switch (v.getId()) {
			case R.id.live_uploadavater_close:
				finish();
				break;
			case R.id.live_uploadavater:
			case R.id.live_uploadavater_edit:
				showPickImage();
				break;
			case R.id.live_upload_publish_select:
				if (isSelectPicture) {
					uploadPhoto(mImgPath);
				} else {
					showPickImage();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, so the base setup runs without a top bar.
		NoTopBar();
		super.onCreate(savedInstanceState);
		isSelectPicture = false;
		init();
	}

	DialogPictureSelectFrom mDialogPictureSelectFrom;

	private void showPickImage() {
		// The dialog is created on first use and reused, which keeps it available to receive
		// onActivityResult.
		if (null == mDialogPictureSelectFrom) {
			mDialogPictureSelectFrom = new DialogPictureSelectFrom(mActivity, mPictureSelectLinsten);
		}
		mDialogPictureSelectFrom.showDialog();
	}

	DialogPictureSelectFrom.PictureSelectLinsten mPictureSelectLinsten = new DialogPictureSelectFrom.PictureSelectLinsten() {
		@Override
		public void pickPictureFinish(String path) {
			UploadPublishImageActivity.this.isSelectPicture = true;
			UploadPublishImageActivity.this.mImgPath = path;
			// 显示图片,或者是按钮直接上传
			updateSelectButton();

			ImageLoader.reLoadImageWithSize(live_uploadavater, "file://" + path);
		}
	};

	private void init() {
		live_uploadavater = (SimpleImageView) findViewById(R.id.live_uploadavater);
		live_uploadavater.setOnClickListener(mOnClickLimitListener);
		live_uploadavater_edit = (ImageView) findViewById(R.id.live_uploadavater_edit);
		live_uploadavater_edit.setOnClickListener(mOnClickLimitListener);
		live_upload_publish_select = (TextView) findViewById(R.id.live_upload_publish_select);
		live_upload_publish_select.setOnClickListener(mOnClickLimitListener);
		live_uploadavater_close = findViewById(R.id.live_uploadavater_close);
		live_uploadavater_close.setOnClickListener(mOnClickLimitListener);
		updateSelectButton();
	}

	private void updateSelectButton() {
		// Shows the confirm text after a pick and the select text before one.
		if (null != live_upload_publish_select) {
			if (isSelectPicture) {
				live_upload_publish_select.setText(R.string.live_upload_publish_selected);// 确定
			} else {
				live_upload_publish_select.setText(R.string.select_picture);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_upload_publish_image;
	}

	@Override
	protected String getViewTitle() {
		// Empty title, since the top bar is turned off in onCreate.
		return "";
	}

	public void uploadPhoto(String imgpath) {
		// The progress dialog is hidden by uploadPhotoFinish or by the success branch.
		showProgressDialog(R.string.progress_dialog_tip_type9);

		// The upload helper is created once and then reused for every later upload from this
		// screen.
		if (null == uploadVideoImageUtil) {
			uploadVideoImageUtil = new UploadImageUtil(mActivity, mUploadVideoUtilDelegate);
		}
		uploadVideoImageUtil.uploadImage("head", imgpath);
	}

	UploadImageCallBack mUploadVideoUtilDelegate = new UploadImageCallBack() {
		@Override
		public void uploadPhotoFinish() {
			hideProgressDialog();
			LogApp.i(TAG, "uploadPhotoFinish");
		}

		@Override
		public void uploadPhotoStart() {

		}

		@Override
		public void uploadPhotoSuccess(UploadImageResultVo result) {
			// Success needs result "1" and a non-empty URL; the URL becomes the stored user photo
			// and the screen returns RESULT_OK.
			if ("1".equals(result.getResult()) && !StringUtil.isEmpty(result.getUrl())) {
				LogApp.i(TAG, "上传成功");
				hideProgressDialog();
				getUserInfoUtil().setSpUserPhoto(result.getUrl());
				getUserInfoUtil().setSpUserHasPhoto("1");

				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			} else if ("-18".equals(result.getResult()) || "-199".equals(result.getResult())) {
				// The dialog is shown only while the activity is not finishing, and its button
				// goes to the login selection.
				if (!mActivity.isFinishing()) {
					DialogCustom.showAlignCenterSingleDialog(mActivity, "您的帐号已在其他设备登录，请重新登录", mActivity.getResources()
							.getString(R.string.return_close), new DialogCustom.CustomDialogSingle() {
						@Override
						public void confirm() {
							InterfaceResultParserBase.BackToLoginSelect(mActivity);
						}
					});
				}
			} else {
				uploadFailed();
			}
		}

		@Override
		public void uploadFailed() {
			// Also called from uploadPhotoSuccess for result codes that are neither success nor
			// "-18"/"-199".
			ToastTools.showToast(mActivity, "上传失败,请重试");
			LogApp.i(TAG, "uploadFailed");
		}

		@Override
		public void uploadPhotoProgress(int bytesWritten, int totalSize) {
			// Logs progress as written/total, e.g. "512/2048".
			LogApp.i(TAG, bytesWritten + "/" + totalSize);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 转交
		if (null != mDialogPictureSelectFrom) {
			mDialogPictureSelectFrom.onActivityResult(requestCode, resultCode, data);
		}
	}

}
