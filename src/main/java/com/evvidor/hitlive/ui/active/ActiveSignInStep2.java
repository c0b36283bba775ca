/*
 * Reads an ActiveVo from the "signin_vo" extra and uses the first three characters of its type
 * string as flags for a text, an image and a video step. Those flags decide which picture and
 * video sections are shown and which files the submit button must upload. A picture and a video
 * are chosen through two lazily built dialogs, and each is uploaded by its own UploadQiniuUtil.
 * Each upload's success callback sets its flag and calls updaloadSucessLogic. Once every required
 * upload has succeeded, that method sets status "100" and opens ActiveSignInStatusActivity.
 * Choosing a new file clears the matching flag, so the next submit uploads it again.
 */
package com.evvidor.hitlive.ui.active;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.pubUse.dialogs.DialogPictureSelectFrom;
import com.evvidor.hitlive.pubUse.dialogs.DialogVideoSelectFrom;
import com.evvidor.hitlive.vo.active_vo.ActiveVo;
import com.facebook.drawee.ImageLoader;
import com.facebook.drawee.SimpleImageView;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.utils.uploadQiniu.UploadQiniuUtil;
import com.obnovan.base.utils.uploadQiniu.UploadUtilQiniuDelegate;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public class ActiveSignInStep2 extends TopBarBaseActivity {

	/**
	 * Set in onCreate from the "signin_vo" extra. Its id goes with every upload, and its status is
	 * changed before it is passed on.
	 */
	ActiveVo mActiveVo;

	UploadQiniuUtil mUploadLiveImageUtil;// 七牛上传helper类
	/**
	 * Uploads the chosen video with the tag "2"; the picture uploader uses "1".
	 */
	UploadQiniuUtil mUploadVideoUtil;

	/**
	 * An empty string means nothing has been chosen yet, and submit tests these with
	 * TextUtils.isEmpty.
	 */
	String mLiveImagePath = "";
	String mLiveVideoPath = "";

	private DialogPictureSelectFrom mDialogPictureSelectFrom;// 图片选取的Dialog
	private DialogVideoSelectFrom mDialogVideoSelectFrom;

	/**
	 * True only after the success callback for the currently chosen file. A new choice or a failed
	 * upload sets it back to false, and submit skips any file whose flag is already true.
	 */
	boolean isUploadImageSucessed = false;
	boolean isUploadVideoSucessed = false;

	/**
	 * type 的前三位依次表示是否有问答、图片、视频步骤,'1'代表有
	 */
	char isText;
	/**
	 * Only the character '1' counts as present. For example, type "011" means no text step, but a
	 * picture step and a video step.
	 */
	char isImage;
	char isVideo;
	private static final String TAG = ActiveSignInStep2.class
			.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The type flags are parsed before super.onCreate, so they already hold their values while
		// the base class sets up the screen.
		mActiveVo = (ActiveVo) getIntent().getSerializableExtra("signin_vo");
		// A type shorter than three characters is rejected because charAt(0) to charAt(2) are read
		// below; "11" would throw at charAt(2).
		if (mActiveVo == null || TextUtils.isEmpty(mActiveVo.getType())
				|| mActiveVo.getType().length() < 3) {
			ToastTools.showToast(this, "数据出错了，请重试");
			finish();
			// super.onCreate must still run on this early-exit path, because Android throws
			// SuperNotCalledException if an activity skips it.
			super.onCreate(savedInstanceState);
			return;
		}
		isText = mActiveVo.getType().charAt(0);
		isImage = mActiveVo.getType().charAt(1);
		isVideo = mActiveVo.getType().charAt(2);
		super.onCreate(savedInstanceState);

		final SimpleImageView live_image = (SimpleImageView) findViewById(R.id.live_image);
		live_image.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// The dialog is created on the first tap and reused afterwards.
				if (mDialogPictureSelectFrom == null) {
					mDialogPictureSelectFrom = new DialogPictureSelectFrom(
							mActivity,
							new DialogPictureSelectFrom.PictureSelectLinsten() {

								@Override
								public void pickPictureFinish(String path) {
									// A new path clears the uploaded flag, so the next submit
									// sends this picture even if an earlier one went through.
									mLiveImagePath = path;
									isUploadImageSucessed = false;
									ImageLoader.reLoadImageWithSize(live_image,
											"file://" + path);
								}
							});
				}
				mDialogPictureSelectFrom.showDialog();
			}
		});

		View commint_info = findViewById(R.id.commint_info);
		commint_info.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// 如果同时有图片和视频步骤
				if (isHasStepImage() && isHasStepVideo()) {
					// If both are missing, only the picture toast shows, because the video message
					// sits in an else-if.
					if (TextUtils.isEmpty(mLiveImagePath)
							|| TextUtils.isEmpty(mLiveVideoPath)) {
						if (TextUtils.isEmpty(mLiveImagePath)) {
							ToastTools.showToast(mActivity, "请选择一张生活照图片");
						} else if (TextUtils.isEmpty(mLiveVideoPath)) {
							ToastTools.showToast(mActivity, "请选择一个短视频");
						}
					} else {
						// Only uploads that have not yet succeeded are started. If the video
						// failed but the picture succeeded, a second submit resends just the
						// video.
						if (!isUploadImageSucessed) {
							mUploadLiveImageUtil.upLoadSingleFileRequest(
									mLiveImagePath, mActiveVo.getId(), "1");
						}
						if (!isUploadVideoSucessed) {
							mUploadVideoUtil.upLoadSingleFileRequest(
									mLiveVideoPath, mActiveVo.getId(), "2");
						}
					}
				} else if (isHasStepImage()) {
					if (TextUtils.isEmpty(mLiveImagePath)) {
						ToastTools.showToast(mActivity, "请选择一张生活照图片");
					} else {
						if (!isUploadImageSucessed) {
							mUploadLiveImageUtil.upLoadSingleFileRequest(
									mLiveImagePath, mActiveVo.getId(), "1");
						}
					}
				} else if (isHasStepVideo()) {
					if (TextUtils.isEmpty(mLiveVideoPath)) {
						ToastTools.showToast(mActivity, "请选择一个短视频");
					} else {
						if (!isUploadVideoSucessed) {
							mUploadVideoUtil.upLoadSingleFileRequest(
									mLiveVideoPath, mActiveVo.getId(), "2");
						}
					}

				} else {
					// 图片和视频步骤都没有的话,直接关闭
					ActiveSignInStep2.this.finish();
				}
			}
		});

		// ----------------------视频选择器-----------------------
		final ImageView live_video = (ImageView) findViewById(R.id.live_video);
		live_video.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				if (mDialogVideoSelectFrom == null) {
					mDialogVideoSelectFrom = new DialogVideoSelectFrom(
							mActivity,
							new DialogVideoSelectFrom.VideoSelectLinsten() {

								@Override
								public void VideoSelectFinish(Bitmap mBitmap,
										String path) {
									// The bitmap handed back by the dialog is shown as the video's
									// thumbnail in place.
									live_video.setImageBitmap(mBitmap);
									mLiveVideoPath = path;
									isUploadVideoSucessed = false;
								}
							});
				}
				mDialogVideoSelectFrom.showDialog();
			}
		});

		// -----------------图片上传--------------------------
		final SeekBar upload_image_progress = (SeekBar) findViewById(R.id.upload_image_progress);
		upload_image_progress.setVisibility(View.GONE);
		// A maximum of 1000 gives tenths of a percent. For example, precent 0.4567 puts the bar at
		// 456 and the label at 45%.
		upload_image_progress.setMax(1000);
		upload_image_progress.setProgress(0);

		final TextView upload_image_status = (TextView) findViewById(R.id.upload_image_status);
		upload_image_status.setVisibility(View.GONE);

		mUploadLiveImageUtil = new UploadQiniuUtil(mActivity,
				new UploadUtilQiniuDelegate() {

					@Override
					public void uploadPhotoSuccess(ResponseInfo info,
							JSONObject response) {
						// 成功
						isUploadImageSucessed = true;
						upload_image_status.setText("上传完成");
						upload_image_progress.setProgress(1000);
						// The flag is set before this call so the completion check counts this
						// upload.
						updaloadSucessLogic();

					}

					@Override
					public void uploadPhotoProgress(double precent) {

						upload_image_progress.setProgress((int) (precent * 1000));
						upload_image_progress.setVisibility(View.VISIBLE);
						upload_image_status.setText("图片上传"
								+ ((int) (precent * 100)) + "%");
						upload_image_status.setVisibility(View.VISIBLE);
					}

					@Override
					public void uploadFailed() {
						// The status text stays visible to show the failure, and the cleared flag
						// makes the next submit retry.
						upload_image_progress.setVisibility(View.INVISIBLE);
						upload_image_status.setText("上传失败");
						isUploadImageSucessed = false;
					}
				});

		final SeekBar upload_video_progress = (SeekBar) findViewById(R.id.upload_video_progress);
		upload_video_progress.setMax(1000);
		upload_video_progress.setProgress(0);
		upload_video_progress.setVisibility(View.GONE);
		final TextView upload_video_status = (TextView) findViewById(R.id.upload_video_status);
		upload_video_status.setVisibility(View.GONE);
		mUploadVideoUtil = new UploadQiniuUtil(mActivity,
				new UploadUtilQiniuDelegate() {

					@Override
					public void uploadPhotoSuccess(ResponseInfo info,
							JSONObject response) {
						isUploadVideoSucessed = true;
						upload_video_status.setText("上传完成");
						upload_video_progress.setProgress(1000);
						updaloadSucessLogic();
					}

					@Override
					public void uploadPhotoProgress(double precent) {
						upload_video_progress.setProgress((int) (precent * 1000));
						upload_video_progress.setVisibility(View.VISIBLE);
						upload_video_status.setText("视频上传"
								+ ((int) (precent * 100)) + "%");
						upload_video_status.setVisibility(View.VISIBLE);
					}

					@Override
					public void uploadFailed() {
						upload_video_progress.setVisibility(View.INVISIBLE);
						upload_video_status.setText("上传失败");
						isUploadVideoSucessed = false;
					}
				});

		// Sections are shown or hidden to match the type flags, so the user only sees the steps
		// the submit button will check.
		View step_image = findViewById(R.id.step_image);
		View step_video = findViewById(R.id.step_video);
		if (isHasStepImage()) {
			step_image.setVisibility(View.VISIBLE);
		} else {
			step_image.setVisibility(View.GONE);
		}
		if (isHasStepVideo()) {
			step_video.setVisibility(View.VISIBLE);
		} else {
			step_video.setVisibility(View.GONE);
		}
	}

	/**
	 * Navigates only when every required upload has succeeded. When both are required, whichever
	 * success callback arrives second does the navigation. With neither step, nothing happens
	 * here, because submit finishes the activity directly.
	 */
	private void updaloadSucessLogic() {
		// type :1：文字（文字是没有图片，没有视频的，不会走到这一步）
		if (isHasStepImage() && isHasStepVideo()) {
			if (isUploadImageSucessed && isUploadVideoSucessed) {
				Intent intent = new Intent();
				// The status is changed on the shared vo before it is put in the intent, so the
				// status page receives "100".
				mActiveVo.setStatus("100");
				intent.setClass(mActivity, ActiveSignInStatusActivity.class);
				intent.putExtra("signin_vo", mActiveVo);
				startActivity(intent);
				finish();
			}
		} else if (isHasStepImage()) {
			if (isUploadImageSucessed) {
				Intent intent = new Intent();
				mActiveVo.setStatus("100");
				intent.setClass(mActivity, ActiveSignInStatusActivity.class);
				intent.putExtra("signin_vo", mActiveVo);
				startActivity(intent);
				finish();
			}

		} else if (isHasStepVideo()) {
			if (isUploadVideoSucessed) {
				Intent intent = new Intent();
				mActiveVo.setStatus("100");
				intent.setClass(mActivity, ActiveSignInStatusActivity.class);
				intent.putExtra("signin_vo", mActiveVo);
				startActivity(intent);
				finish();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each result is forwarded to both dialogs, if they exist, and is not filtered here.
		if (mDialogPictureSelectFrom != null) {
			mDialogPictureSelectFrom.onActivityResult(requestCode, resultCode,
					data);
		}
		if (mDialogVideoSelectFrom != null) {
			mDialogVideoSelectFrom.onActivityResult(requestCode, resultCode,
					data);
		}

	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_active_step2_signin;
	}

	@Override
	protected String getViewTitle() {
		String title = getResources().getString(R.string.active_singin);
		// For example, type "111" gives the title suffix "(2/2)" and type "011" gives "(1/1)".
		if (isHasStepFront()) {
			title = title + "(2/2)";
		} else {
			title = title + "(1/1)";
		}
		return title;
	}

	/**
	 * 有前置步骤，返回true
	 */
	private boolean isHasStepFront() {
		return '1' == isText;

	}

	/**
	 * 是否有图片步骤
	 * 
	 */
	private boolean isHasStepImage() {
		return '1' == isImage;
	}

	/**
	 * 是否有视频步骤
	 * 
	 */
	private boolean isHasStepVideo() {
		return '1' == isVideo;
	}

}
