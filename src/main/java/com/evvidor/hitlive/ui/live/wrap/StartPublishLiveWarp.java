/*
 * Drives the setup screen shown before a live broadcast starts. It binds the cover image,
 * location, title field, camera and close buttons, and a row of share checkboxes inside the given
 * root view, and reports results through StartPublishCallBack. Pressing the start button either
 * launches a share through UMShareUtil, which calls shareSuccess, shareFailed or shareCancel on
 * this object, or goes straight to uploadPhoto. The upload sends the title, an optional chosen
 * cover and the best push line; on success the setup layout is removed and a VideoVo goes to
 * UploadLiveTopicSuccess. The host must call initClickEvent to arm the start button and must
 * forward onResume and onActivityResult.
 */
package com.evvidor.hitlive.ui.live.wrap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ThisApplication;
import com.evvidor.hitlive.base.jsonparser.InterfaceResultParserBase;
import com.evvidor.hitlive.base.loopj.RequestProgressDialogWrap;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.base.prefUser.UserInfoTrasformUtil;
import com.evvidor.hitlive.pubUse.dialogs.DialogPictureSelectFrom;
import com.evvidor.hitlive.vo.best_cdn.CdnVo;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoVo;
import com.facebook.drawee.ImageLoader;
import com.facebook.drawee.SimpleImageView;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.line.BestLine;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.SoftInputUtils;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.DialogCustom;
import com.obnovan.base.widgets.uploadImage.UploadImageCallBack;
import com.obnovan.base.widgets.uploadImage.UploadImageResultVo;
import com.obnovan.base.widgets.uploadImage.UploadImageUtil;
import com.telmeNo.ShareUtilCallBack;
import com.telmeNo.UMShareUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

/**
 * 开始直播包裹类
 */
public class StartPublishLiveWarp implements ShareUtilCallBack{

	protected static int screenWidth = 0;
	protected static int screenHeigth = 0;

	/**
	 * 不分享
	 */
	public static final int SHARE_TYPE_NOME = 0;
	/**
	 * Created on the first cover tap and then kept, so onActivityResult can forward picker results
	 * to the same dialog.
	 */
	DialogPictureSelectFrom mDialogPictureSelectFrom;
	/**
	 * 正在分享和上传照片
	 */
	boolean isSharingListenAndUploadPhoto = false;
	String TAG = "StartPublishLiveWarp";

	/**
	 * 上传图像
	 */
	UploadImageUtil uploadVideoImageUtil;
	/**
	 * 直播标题
	 */
	private String publish_title = "";

	/**
	 * Shared by both showProgressDialog overloads; hideProgressDialog sets it to null, so the next
	 * show builds a new dialog.
	 */
	protected ProgressDialog progressDialog;
	/**
	 * 分享工具类
	 */
	UMShareUtil umShareUtil;
	
	/**
	 * Parallel to mCheckBoxIDs: slot i holds the view found for mCheckBoxIDs[i].
	 */
	CheckBox[] mCheckBoxs;
	/**
	 * Each ID is also a case in startShare. The chosen view ID itself, not an array index, is what
	 * mShareCheckedid holds and what is saved as the share preference.
	 */
	int[] mCheckBoxIDs = new int[]{R.id.radio_button_share_wechat,
			R.id.radio_button_share_wxcircle, R.id.radio_button_share_sina,
			R.id.radio_button_share_qq, R.id.radio_button_share_qzone};
	/**预览界面root图层
	 * 
	 */
	private LinearLayout live_layout_start;
	/**
	 * 封面
	 */
	private SimpleImageView live_start_pic;
	ViewGroup mRootView;
	Activity mActivity;
	/**
	 * 发布地址
	 */
	private TextView start_publish_location;
	/**
	 * 编辑标题
	 */
	private EditText edit_publish_title;
	/**
	 * 确定开始直播
	 */
	private TextView start_publish_state;

	/**
	 * Receives camera switch, close and upload-success events; every call site checks it for null
	 * first.
	 */
	StartPublishCallBack mStartPublishCallBack;
	/**
	 * 是否处于操作分享中
	 */
	boolean isOperateShare = false;
	/**
	 * 记录分享的id
	 */
	int mShareCheckedid = -1;
	/**
	 * True from the start of uploadPhoto until uploadPhotoFinish; read through
	 * isUploadingPhotoOrShare.
	 */
	private boolean isUploadingPhoto = false;
	
	public interface StartPublishCallBack{
		
		 void ChangeCamera(View v);
		
		void ExitWarmming(int Video_type);
		void UploadLiveTopicSuccess(VideoVo mVideoVo);
		
	}
	/**
	 * Looks up every view once, so rootView must already contain the setup layout, the start
	 * button and all five checkbox IDs before construction.
	 */
	public StartPublishLiveWarp( Activity activity,ViewGroup rootView,  StartPublishCallBack mStartUploadClicked) {
		mRootView = rootView;
		mActivity = activity;
		mStartPublishCallBack = mStartUploadClicked;
		isOperateShare = false;
		screenWidth = DeviceInfoUtil.getScreenWidth(mActivity);
		screenHeigth = DeviceInfoUtil.getScreenHeight(mActivity);
		/**预览图层**/
		live_layout_start = (LinearLayout) rootView.findViewById(R.id.live_layout_start);
		live_layout_start.setVisibility(View.VISIBLE);

		/**预览相关**/
		live_start_pic = (SimpleImageView) live_layout_start.findViewById(R.id.live_start_pic);
		// The cover starts as the user's profile photo and changes only when the picker reports a
		// file.
		live_start_pic.setImageURI(getUserInfoUtil().getSpUserPhoto());
		live_start_pic.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View view) {
				showPickImage();
			}
		});
		start_publish_location = (TextView) live_layout_start.findViewById(R.id.start_publish_location);
		start_publish_location.setText(UserInfoTrasformUtil.getTrasformCityDefault1(getUserInfoUtil().getSpUserCity_1(),getUserInfoUtil().getSpUserCity_2()));
		edit_publish_title = (EditText) live_layout_start.findViewById(R.id.start_publish_title);
		edit_publish_title.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// setText re-enters afterTextChanged. The nested pass finds no blanks or emoji
				// left and only updates publish_title, so the recursion stops after one level.
				// setSelection puts the cursor back at the end after setText moves it.
				try {
					if (StringUtil.isContainBlank(edit_publish_title
							.getText().toString())) {
						edit_publish_title.setText(StringUtil
								.replaceBlank(edit_publish_title.getText()
										.toString()));
						edit_publish_title.setSelection(edit_publish_title
								.getText().toString().length());
					}
					if (StringUtil.isContainEmoji(
							mActivity,
							edit_publish_title.getText().toString())) {
						edit_publish_title.setText(StringUtil
								.replaceEmoji((edit_publish_title.getText()
										.toString())));
						edit_publish_title.setSelection(edit_publish_title
								.getText().toString().length());
					}
					// publish_title holds the cleaned text; startShare and uploadPhoto read it
					// instead of the EditText.
					publish_title = edit_publish_title.getText().toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Only styled here; its click listener is attached in initClickEvent.
		start_publish_state = (TextView)rootView.findViewById(R.id.start_publish_state);
		
		start_publish_state.setBackgroundResource(R.drawable.shape_r5_fdca36);
		start_publish_state.setText(R.string.sure_to_start_publish);
		
		/**翻转相机**/
		ImageView live_start_carmera = (ImageView)rootView.findViewById(R.id.live_start_carmera);
		live_start_carmera.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				
				if(mStartPublishCallBack!=null){
					mStartPublishCallBack.ChangeCamera(v);
				}
				
			}
		});
		
		/**关闭直播**/
		ImageView live_start_close = (ImageView)rootView.findViewById(R.id.live_start_close);
		live_start_close.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {

				if(mStartPublishCallBack!=null){
					mStartPublishCallBack.ExitWarmming(SHARE_TYPE_NOME);
				}
				
			}
		});
		
		
		
		mCheckBoxs = new CheckBox[(mCheckBoxIDs.length)];
		for(int i=0;i<mCheckBoxIDs.length;i++){
			mCheckBoxs[i] = (CheckBox)rootView.findViewById(mCheckBoxIDs[i]);
			// The tag marks which box is the current selection; the unchecked branch below reads
			// it, so it must be set before any setChecked call.
			mCheckBoxs[i].setTag(false);
			mCheckBoxs[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						
						// Picking a different target resets isOperateShare, so the next start
						// press shares to the new target instead of skipping straight to the
						// upload.
						if(mShareCheckedid!=buttonView.getId()){
							isOperateShare = false;
						}
						
						mShareCheckedid = buttonView.getId();
						buttonView.setTag(true);
						// Saves the view ID as a string; the constructor reads it back with
						// string2int on the next launch.
						getUserInfoUtil().setStartPublishShareIndex(mShareCheckedid+"");
						// Unchecks the other boxes so that only one target stays selected.
						clearCheck();
					}else{
						// A true tag means the user unchecked the selected box, so the choice
						// becomes SHARE_TYPE_NOME and "0" is saved. Boxes unchecked by clearCheck
						// or UpdateCheck get a false tag first, so they skip this branch and leave
						// the choice unchanged.
						if((boolean)buttonView.getTag()){
							/**代表是是从当前位置传递过来的,取消本次选择**/
							buttonView.setTag(false);
							mShareCheckedid = SHARE_TYPE_NOME;
							getUserInfoUtil().setStartPublishShareIndex("0");
						}
						
						
					}
				}
			});
			
		}
		// With nothing saved yet, the circle share box is preselected. A saved "0" is not empty,
		// so it skips this default and keeps no box selected.
		if(TextUtils.isEmpty(getUserInfoUtil().getStartPublishShareIndex())){
			mShareCheckedid = R.id.radio_button_share_wxcircle;
		}else{
			/**取出存储数据**/
			mShareCheckedid = StringUtil.string2int(getUserInfoUtil().getStartPublishShareIndex());
		}
		
		//刷新CheckBox的
		UpdateCheck();
		
		
	}
	
	
	public UserInfoPreUtil getUserInfoUtil() {
		return UserInfoPreUtil.getInstance(mActivity);
	}
	/**
	 * Checks only the box whose view ID equals mShareCheckedid and unchecks the rest. For example,
	 * with mShareCheckedid at 0 no ID matches and all five end up unchecked. Each tag is set
	 * before setChecked, so the listener sees the new tag.
	 */
	public void UpdateCheck() {
		if(mCheckBoxs==null){
			return;
		}else{
			for(int i=0;i<mCheckBoxIDs.length;i++){
				if(mCheckBoxs[i]!=null){
					if(mShareCheckedid == mCheckBoxs[i].getId()){
						mCheckBoxs[i].setTag(true);
						mCheckBoxs[i].setChecked(true);
					}else{
						mCheckBoxs[i].setTag(false);
						mCheckBoxs[i].setChecked(false);
					}
				}
			}
		}
		
	}
	/**
	 * Unlike UpdateCheck, it never checks a box; it only unchecks, with a false tag, the boxes
	 * that are not the selected one.
	 */
	public void clearCheck() {
		if(mCheckBoxs==null){
			return;
		}else{
			for(int i=0;i<mCheckBoxIDs.length;i++){
				if(mCheckBoxs[i]!=null){
					if(mShareCheckedid == mCheckBoxs[i].getId()){
					
					}else{
						mCheckBoxs[i].setTag(false);
						mCheckBoxs[i].setChecked(false);
					}
				}
			}
		}
		
	}
	public void initClickEvent() {
		if(start_publish_state!=null){
			start_publish_state.setOnClickListener(new OnClickLimitListener() {
				
				@Override
				public void onClickLimit(View v) {
					// The button stays disabled until updateStartPublisButtonState runs after a
					// share callback, an upload failure or onResume.
					start_publish_state.setClickable(false);
					start_publish_state.setEnabled(false);
					SoftInputUtils.closeInput(mActivity, edit_publish_title);

					
					// A press with no target, or a second press after a share was already started,
					// goes to the upload. Otherwise this press only starts the share, and the
					// upload follows from shareSuccess.
					if(mShareCheckedid==SHARE_TYPE_NOME || isOperateShare){
						start_publish_state.setBackgroundResource(R.drawable.shape_r5_ff7a7979);					
						start_publish_state.setText(R.string.sure_to_upload_image);
						// Passing null uploads without a local cover file.
						if(isSelectPicture){
							uploadPhoto(mImgPath);
						}else{
							uploadPhoto(null);
						}
					}else{
						/**进行分享**/
						isOperateShare = true;
						startShare(mShareCheckedid);
					}
				}
			});
			// This re-enable is scheduled once, when initClickEvent runs, and fires one second
			// later; it is not tied to any click.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if(start_publish_state!=null){
						start_publish_state.setClickable(true);
						start_publish_state.setEnabled(true);
					}
				}
			}, 1000);
		}
	}
	
	/**
	 * Restores the button's enabled look and its start label so the user can press again.
	 */
	public void updateStartPublisButtonState(){
		if(start_publish_state!=null){
			start_publish_state.setClickable(true);
			start_publish_state.setEnabled(true);
			start_publish_state.setBackgroundResource(R.drawable.shape_r5_fdca36);
			start_publish_state.setText(R.string.sure_to_start_publish);
		}
		
	}
	/**
	 * 释放开始界面
	 */
	public void releaseStartPublishView(){
		// Posting defers the removal to a later pass of the calling thread's looper. Setting the
		// field to null makes any later call do nothing.
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				/**删除预览图**/
				if(live_layout_start !=null){
					live_layout_start.clearAnimation();
					live_layout_start.setVisibility(View.GONE);
					live_layout_start.destroyDrawingCache();
					
					mRootView.removeView(live_layout_start);
					live_layout_start = null;
				}
			}
		});
	}


	public void onResume() {
		// A share started from this screen usually sends the user to another app, and this runs on
		// return. The button is restored at once, while the share flag stays set for five more
		// seconds, so isUploadingPhotoOrShare reports busy during that window.
		if (isOperateShare) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					isSharingListenAndUploadPhoto = false;
				}
			}, 5000);
			updateStartPublisButtonState();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each handler gets the result only if it already exists, that is, only if a share was
		// started or the picker was opened.
		if (umShareUtil != null) {
			umShareUtil.initActivityResultSsoHandler(requestCode, resultCode,
					data);
		}

		if (mDialogPictureSelectFrom != null) {
			mDialogPictureSelectFrom.onActivityResult(requestCode, resultCode,
					data);
		}
	}
	
	/**
	 * Builds a link from the user ID and a title and content for the chosen target, then starts a
	 * share with this object as the callback. Each call replaces umShareUtil, so onActivityResult
	 * always goes to the latest share.
	 */
	public void startShare(int id){
		String userid = getUserInfoUtil().getSpUserId();
		String nickname = getUserInfoUtil().getSpUserName();
		String contentUrl = "http://app.example/live.do?userid="
				+ userid;
		String title = "";
			String shareImgUrl = "";
			
			// With a picked cover it shares the prepared local share-photo path, not mImgPath;
			// otherwise it uses the profile photo URL.
			if(isSelectPicture){
				shareImgUrl = "file://"+ThisApplication.getInstance().getLocalStorageUtil().getUploadUserPhotoSharePath();	
			}else{
				shareImgUrl = getUserInfoUtil().getSpUserPhoto();
			}
			String content = "";
			// Any ID outside the five cases, such as SHARE_TYPE_NOME, falls to default and starts
			// no share.
			switch (id) {
			case R.id.radio_button_share_wechat:
				title = nickname + "的直播，好high！";
				// With an empty title the content is only the app phrase and nickname; with the
				// title "Hi" the trimmed title is put between the colon and the source text.
				if (TextUtils.isEmpty(publish_title.trim())) {
					content = "看东方-手机直播，来自" + nickname;
				} else {
					content = "看东方-手机直播：" + publish_title.trim() + "，来自"
							+ nickname;
				}
				umShareUtil = new UMShareUtil(StartPublishLiveWarp.this,
						mActivity, contentUrl, title, content, shareImgUrl);
				umShareUtil.shareDialogClick(SHARE_MEDIA.WEIXIN);
				break;
			case R.id.radio_button_share_wxcircle:
				title = "看东方-手机直播";
				// For this target everything goes into title and content stays empty; the
				// bracketed title is added only when it is not blank.
				if (!TextUtils.isEmpty(publish_title.trim())) {
					title += "：【" + publish_title.trim() + "】";
				}
				title +=(",来自发布者" + nickname);
				
				content = "";

				umShareUtil = new UMShareUtil(StartPublishLiveWarp.this,
						mActivity, contentUrl, title, content, shareImgUrl);
				umShareUtil.shareDialogClick(SHARE_MEDIA.WEIXIN_CIRCLE);
				break;

			case R.id.radio_button_share_sina:
				 if(!TextUtils.isEmpty(publish_title.trim())){
					 // Here title starts empty, so the result is the optional bracketed title,
					 // then the fixed sentence, then contentUrl.
					 title+="【" + publish_title.trim() + "】,";
				 }
				 title += "这个直播太赞了！越来越喜欢 看东方app了，大家快来看："+contentUrl;
				content = "";

				umShareUtil = new UMShareUtil(StartPublishLiveWarp.this,
						mActivity, contentUrl, title, content, shareImgUrl);
				umShareUtil.shareDialogClick(SHARE_MEDIA.SINA);
				// This is the only share case that sets the flag, so only this target keeps
				// isUploadingPhotoOrShare true while the share runs.
				isSharingListenAndUploadPhoto = true;
				break;
			case R.id.radio_button_share_qq:
				title = nickname + "的直播，好high！";
				content = "看东方-手机直播：" + publish_title.trim() + "，来自"
						+ nickname;

				umShareUtil = new UMShareUtil(StartPublishLiveWarp.this,
						mActivity, contentUrl, title, content, shareImgUrl);
				umShareUtil.shareDialogClick(SHARE_MEDIA.QQ);
				break;
			case R.id.radio_button_share_qzone:
				if (TextUtils.isEmpty(publish_title.trim())) {
					title = "看东方-手机直播，来自" + nickname;
				} else {
					title = "看东方-手机直播：" + publish_title.trim() + "，来自"
							+ nickname;
				}
				content = "";

				umShareUtil = new UMShareUtil(StartPublishLiveWarp.this,
						mActivity, contentUrl, title, content, shareImgUrl);
				umShareUtil.shareDialogClick(SHARE_MEDIA.QZONE);
				break;
			default:
				break;
			}
		
	}
	/***************************************************************选择图片********************************************************************/
	boolean isSelectPicture = false;
	/**
	 * Set by the picker and read only while isSelectPicture is true.
	 */
	String mImgPath = "";

	DialogPictureSelectFrom.PictureSelectLinsten mPictureSelectLinsten = new DialogPictureSelectFrom.PictureSelectLinsten() {

		@Override
		public void pickPictureFinish(String path) {
			isSelectPicture = true;
			mImgPath = path;
			ImageLoader.reLoadImageWithSize(live_start_pic, "file://" + path);
		}
	};

 

	/**
	 * Opens the cover picker; the result comes back through mPictureSelectLinsten.
	 */
	private void showPickImage() {
		if(mDialogPictureSelectFrom==null){
			mDialogPictureSelectFrom = new DialogPictureSelectFrom(
					mActivity, mPictureSelectLinsten);
		}
		mDialogPictureSelectFrom.showDialog();
	}

	/**
	 * Reuses an existing dialog, so msg takes effect only when a new dialog is created.
	 */
	protected void showProgressDialog(int msg) {
		if (progressDialog == null) {
			progressDialog = RequestProgressDialogWrap.createProgressDialog(mActivity, msg,
					false);
		}
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}

	/**
	 * The cancel options and listener are applied only when the dialog is created; an already
	 * existing dialog keeps its settings.
	 */
	protected void showProgressDialog(int msg, boolean isCancelable,
			boolean touchOutSideCancle,
			android.content.DialogInterface.OnCancelListener mOnCancelListener) {
		if (progressDialog == null) {

			progressDialog = RequestProgressDialogWrap.createProgressDialog(mActivity, msg,
					isCancelable);
			if (progressDialog != null) {
				progressDialog.setCanceledOnTouchOutside(touchOutSideCancle);
				progressDialog.setOnCancelListener(mOnCancelListener);
			}
		}
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}

 
	protected void hideProgressDialog() {
		if (progressDialog != null) {
			RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
			progressDialog = null;
		}
	}


	/**
	 * Marks the upload busy, shows progress, and posts the title plus the image file if imgpath is
	 * not null. Results arrive in mUploadVideoUtilDelegate, which clears the busy flags in
	 * uploadPhotoFinish.
	 */
	public void uploadPhoto(String imgpath) {
		setUploadingPhoto(true);
		showProgressDialog(R.string.upload_theme);
		if (uploadVideoImageUtil == null) {
			uploadVideoImageUtil = new UploadImageUtil(mActivity,
					mUploadVideoUtilDelegate);
		}
		HashMap<String, String> bodymap = new HashMap<String, String>();
		bodymap.put("title", publish_title.trim());
		CdnVo mCdnVo = BestLine.getInstance(mActivity).getBestPushUrl();
		// ctype and pushurl are sent only when the best line has both an ID and a push URL;
		// otherwise only the title is sent.
		if (mCdnVo != null && !StringUtil.isEmpty(mCdnVo.getId())
				&& !StringUtil.isEmpty(mCdnVo.getPushurl())) {
			bodymap.put("ctype", mCdnVo.getId());
			bodymap.put("pushurl", mCdnVo.getPushurl());
		}
		uploadVideoImageUtil.uploadImage( bodymap, "video",
				imgpath);
	}

	UploadImageCallBack mUploadVideoUtilDelegate = new UploadImageCallBack() {

		@Override
		public void uploadPhotoSuccess(UploadImageResultVo result) {

			// Success needs result "1" and non-empty id and surl. A "1" with a missing field falls
			// through the other codes and ends in uploadFailed.
			if ("1".equals(result.getResult()) && !StringUtil.isEmpty(result.getId())
					&& !StringUtil.isEmpty(result.getSurl())) {
				VideoVo videovo = new VideoVo();
				LogApp.i(TAG, "上传成功");
				videovo.setId(result.getId());
				// The server's surl becomes the video URL, and its url becomes the cover image
				// URL.
				videovo.setUrl(result.getSurl());
				videovo.setImgurl(result.getUrl());
				videovo.setLevel(result.getLevel());
				videovo.setShowcoin(result.getShowcoin());
				videovo.setQuarl(result.getQuarl());
				videovo.setShareurl(result.getShareurl());
				videovo.setAccount(result.getAccount());
				videovo.setOfficialtext(result.getOfficialtext());
				
				videovo.setHostvip(getUserInfoUtil().getSpUserVip());
				videovo.setPhoto(getUserInfoUtil().getSpUserPhoto());
				videovo.setUserid(getUserInfoUtil().getSpUserId());
				videovo.setNickname(getUserInfoUtil().getSpUserName());
				
				// Account fields returned by the upload are saved to preferences before the
				// broadcast starts.
				getUserInfoUtil().setSpUserExpirationt(result.getExpiration());
				getUserInfoUtil().setSpUserExpression(result.getExpression());
				getUserInfoUtil().setSpUserAccount(result.getAccount());
				
				if (!TextUtils.isEmpty(publish_title)) {
					videovo.setTitle(publish_title);
				}
				videovo.setSex(getUserInfoUtil().getSpUserSex());
				videovo.setVideotype("1");
				
				// The setup layout removal is posted first, then the host receives the VideoVo to
				// start streaming.
				releaseStartPublishView();
				if(mStartPublishCallBack!=null){
					mStartPublishCallBack.UploadLiveTopicSuccess(videovo);
				}
				
				
			} else if ("-19".equals(result.getResult())) {

				// For code -19 the server's detail text is shown, and confirming closes the
				// activity.
				DialogCustom.showAlignCenterSingleDialog(mActivity,
						result.getDetail(),
						mActivity.getResources()
								.getString(R.string.return_close),
						new DialogCustom.CustomDialogSingle() {

							@Override
							public void confirm() {
								mActivity.finish();
							}
						});
			} else if ("-18".equals(result.getResult())
					|| "-199".equals(result.getResult())) {
				// Codes -18 and -199 show the other-device login dialog only while the activity is
				// not finishing; confirming returns to login selection.
				if (!mActivity
						.isFinishing()) {
					DialogCustom
					.showAlignCenterSingleDialog(
							mActivity,
							"您的帐号已在其他设备登录，请重新登录",
							mActivity.getResources()
									.getString(
											R.string.return_close),
							new DialogCustom.CustomDialogSingle() {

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
			// Shows a toast and resets the button so the user can press start again.
			ToastTools.showToast(mActivity, "提交主题失败，请重试");
			updateStartPublisButtonState();
					
		}

		@Override
		public void uploadPhotoStart() {

		}

		@Override
		public void uploadPhotoProgress(int bytesWritten, int totalSize) {
			// Progress is only logged; no progress UI is updated.
			LogApp.i(TAG, bytesWritten + "/" + totalSize);
		}

		@Override
		public void uploadPhotoFinish() {
			// Clears both busy flags, so isUploadingPhotoOrShare becomes false once the server has
			// answered.
			hideProgressDialog();
			setUploadingPhoto(false);
			isSharingListenAndUploadPhoto = false;
			LogApp.i(TAG, "uploadPhotoFinish");
		}
	};

	/**
	 * Runs after a share succeeds: it locks the button in its uploading state, drops the selection
	 * so a later press does not share again, and starts the upload.
	 */
	public void logictPublishAfterShare() {
		if (start_publish_state != null) {
			start_publish_state.setClickable(false);
			start_publish_state.setEnabled(false);
			start_publish_state.setBackgroundResource(R.drawable.shape_r5_ff7a7979);
			start_publish_state.setText(R.string.sure_to_upload_image);
		}
		// clearCheck then unchecks every box with a false tag, so the listener does not save "0"
		// and the saved share choice survives for the next launch.
		mShareCheckedid = SHARE_TYPE_NOME;
		clearCheck();
		if (isSelectPicture) {
			uploadPhoto(mImgPath);
		} else {
			uploadPhoto(null);
		}
	}

	@Override
	public void shareSuccess() {
		logictPublishAfterShare();

	}

	@Override
	public void shareFailed() {
		// Both failure and cancel only restore the button; isOperateShare stays set, so the next
		// press goes straight to the upload.
		updateStartPublisButtonState();
	}

	@Override
	public void shareCancel() {
		updateStartPublisButtonState();
		// Cancel also clears the share flag that only the case with the link in its title sets.
		isSharingListenAndUploadPhoto = false;
	}

	/**
	 * Reports busy while an upload runs, or while that flagged share is pending or within five
	 * seconds after onResume.
	 */
	public boolean isUploadingPhotoOrShare() {
		return isUploadingPhoto || isSharingListenAndUploadPhoto;
	}

	public boolean isUploadingPhoto() {
		return isUploadingPhoto;
	}

	public void setUploadingPhoto(boolean isUploadingPhoto) {
		this.isUploadingPhoto = isUploadingPhoto;
	}

}
