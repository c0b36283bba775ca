/*
 * Shows the signed-in user's own profile page: a pull-to-zoom list whose custom header holds the
 * avatar, counters, nickname and similar fields, and whose single list row holds the menu entries.
 * loadUserDetailInfo sends request "F00.11" with the stored user id. On success it keeps the
 * returned UserVo, saves many of its fields into the user preferences from getUserInfoUtil, and
 * UpdateHeadView writes them into the header and row views. A reload happens 200 ms after the
 * fragment becomes visible, on pull-to-refresh, through refleshData, and on return from screens
 * started with request code 111 or 333. Tapping the avatar opens a picture dialog whose pick leads
 * to an upload; on success the new URL is stored and the avatar is redrawn.
 */
package com.evvidor.hitlive.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ThisApplication;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.prefUser.UserInfoSaveUtil;
import com.evvidor.hitlive.pubUse.PublicUtils;
import com.evvidor.hitlive.pubUse.dialogs.DialogPictureSelectFrom;
import com.evvidor.hitlive.ui.config.ConfigActivity;
import com.evvidor.hitlive.ui.config.EditUserInfoActivity;
import com.evvidor.hitlive.ui.identification.IndenticationActivity;
import com.evvidor.hitlive.ui.userHome.ExpressionActivity;
import com.evvidor.hitlive.ui.userHome.MineAccountActivity;
import com.evvidor.hitlive.ui.userHome.MineIncomeActivity;
import com.evvidor.hitlive.ui.userHome.MineLevleActivity;
import com.evvidor.hitlive.ui.userHome.MineVideoListActivity;
import com.evvidor.hitlive.ui.userHome.UserFansActivity;
import com.evvidor.hitlive.ui.userHome.UserFollowedActivity;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.user_vo.UserBody;
import com.evvidor.hitlive.vo.user_vo.UserVo;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoVo;
import com.facebook.drawee.SimpleImageView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.uibase.fragement.BaseFragment;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.utils.ToolUtils;
import com.obnovan.base.widgets.PullToZoomListView;
import com.obnovan.base.widgets.pulltorefresh.PullToRefreshScrollView;
import com.obnovan.base.widgets.uploadImage.UploadImageCallBack;
import com.obnovan.base.widgets.uploadImage.UploadImageResultVo;
import com.obnovan.base.widgets.uploadImage.UploadImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelfFragment extends BaseFragment implements
		PullToZoomListView.ReflashListener {

	/**
	 * Request code for screens whose return should reload the profile; onActivityResult reloads
	 * for it whatever the result code.
	 */
	protected static final int REQUEST_NEED_REFLESH = 333;

	/**
	 * Makes the progress dialog appear only the first time the fragment becomes visible while
	 * attached; later visits reload without it.
	 */
	private boolean isFristTimeVisable=true;
	/**
	 * Request code for the edit-profile screen; its return reloads the profile.
	 */
	final int REQUEST_CODE_FOR_EDIT_USERINFO=111;
	/**
	 * Request code for the level screen; a RESULT_OK return switches MainActivity to its hot tab.
	 */
	final int REQUEST_CODE_FOR_FOLLOW=222;
	
	private PullToZoomListView pullToZoomListView;
	private TextView item_accounts;
	private TextView item_leftcoin;
	private TextView item_level;
	private TextView item_video_num;
	/**
	 * Holds one placeholder VideoVo so the adapter reports one row, the menu row; its contents are
	 * never read.
	 */
	protected ArrayList<VideoVo> voListDirect= new ArrayList<VideoVo>();
	private SimpleImageView reds_user_photo;
	/**
	 * Last profile returned by the server; null until the first successful load, and replaced by
	 * whatever body each later success returns.
	 */
	private UserVo userVo;
	private ImageView reds_user_v;
	private TextView hi_num;
	private TextView reds_head_fans_numbs;
	private TextView reds_head_follow_numbs;
	private TextView user_ID;
	private TextView user_nickname;
	private ImageView user_sex;
	private TextView reds_head_reson;
	private TextView reds_head_remark;
	private ImageView user_level;
	private View reds_head_follow_touch;
	private View reds_head_fans_touch;
	private DialogPictureSelectFrom pictureSelectFromDialogWrap;
	private PullToRefreshScrollView pullToRefreshScrollView;
	/**
	 * Users shown in the three header image slots, taken from userVo.getDetail() on each
	 * successful load.
	 */
	private List<UserVo> threeList;
	private SimpleImageView imge_1;
	private SimpleImageView imge_2;
	private SimpleImageView imge_3;

	
	/**
	 * Each time the page becomes visible, a reload is posted 200 ms later on the calling thread's
	 * looper.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loadUserDetailInfo();
				}
			}, 200);
			if(isFristTimeVisable && isAdded()){
				isFristTimeVisable=false;
				showProgressDialog(R.string.progress_dialog_tip_type6);
			}
		}
	}
	
	/**
	 * Public reload entry point; unlike onReflash it shows no progress dialog.
	 */
	public void refleshData(){
		loadUserDetailInfo();
	}
	
	/**
	 * The list must be found and its adapter set before initHeadView, because the header is
	 * attached to this list.
	 */
	@Override
	public void initTopBarContent(View fragmentView) {
		super.initTopBarContent(fragmentView);
		pullToZoomListView = (PullToZoomListView) fragmentView
				.findViewById(R.id.pullToZoomListView);
		pullToZoomListView.setRelfashlistener(this);
		pullToZoomListView.setDivider(null);
		try {
			pullToZoomListView.setVerticalScrollBarEnabled(false);
		} catch (Exception e) {
		}
		// Adding the placeholder before setting the adapter makes the menu row appear at once.
		VideoVo vo = new VideoVo();
		voListDirect.add(vo);
		ListDirectAdapter mDriectAdapter = new ListDirectAdapter();
		pullToZoomListView.setAdapter(mDriectAdapter);
		initHeadView();
	}


	
	/**
	 * Inflates the profile header, wires its click targets, keeps its views in fields for
	 * UpdateHeadView, then attaches it as the list's custom header.
	 */
	private void initHeadView(){
		View HeadView =inflater.inflate(R.layout.item_user_home_page_head, null);
		LinearLayout iv_edit = (LinearLayout) HeadView.findViewById(R.id.iv_edit);
		iv_edit.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				Intent intent = new Intent(mActivity, EditUserInfoActivity.class);
				// Started with code 111, which onActivityResult handles by reloading the profile.
				mActivity.startActivityForResult(intent, REQUEST_CODE_FOR_EDIT_USERINFO);
			}
		});
		hi_num = (TextView) HeadView.findViewById(R.id.hi_num);
		LinearLayout go_meng_rank_layout = (LinearLayout) HeadView.findViewById(R.id.go_meng_rank_layout);
		go_meng_rank_layout.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// Uses the loaded profile's id when there is one, otherwise the stored id, so this
				// works before the first load ends.
				if (userVo != null && !StringUtil.isEmpty(userVo.getUserid())) {
					PublicUtils.goMengRangPage(mActivity, userVo.getUserid() ,false);
				}else{
					PublicUtils.goMengRangPage(mActivity, getUserInfoUtil().getSpUserId() ,false);
				}
			}
		});
		reds_user_photo = (SimpleImageView) HeadView.findViewById(R.id.reds_user_photo);
		reds_user_photo.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// The dialog is created once and reused; onActivityResult forwards every result to
				// it, which is how a picked picture reaches uploadPhoto.
				if(pictureSelectFromDialogWrap==null){
					pictureSelectFromDialogWrap = new DialogPictureSelectFrom(mActivity, 
							new DialogPictureSelectFrom.PictureSelectLinsten() {
						@Override
						public void pickPictureFinish(String path) {
							uploadPhoto(path);
						}
					});
				}
				pictureSelectFromDialogWrap.showDialog();
				
			}
		});
		imge_1 = (SimpleImageView) HeadView.findViewById(R.id.image_1);
		imge_2 = (SimpleImageView) HeadView.findViewById(R.id.image_2);
		imge_3 = (SimpleImageView) HeadView.findViewById(R.id.image_3);
		reds_user_v = (ImageView) HeadView.findViewById(R.id.user_v);
		user_nickname = (TextView) HeadView.findViewById(R.id.user_nickname);
		user_sex = (ImageView) HeadView.findViewById(R.id.user_sex);
		user_level = (ImageView) HeadView.findViewById(R.id.user_level);
		reds_head_remark = (TextView) HeadView.findViewById(R.id.reds_head_remark);
		user_ID =(TextView) HeadView.findViewById(R.id.reds_head_id);
		reds_head_follow_touch = HeadView.findViewById(R.id.reds_head_follow_touch);
		reds_head_fans_touch = HeadView.findViewById(R.id.reds_head_fans_touch);
		reds_head_follow_numbs = (TextView) HeadView.findViewById(R.id.tv_user_followed_nums);
		reds_head_fans_numbs = (TextView) HeadView.findViewById(R.id.tv_user_fans_nums);
		reds_head_follow_touch.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				Intent intent = new Intent(mActivity, UserFollowedActivity.class);
				// Follow and fans screens get the stored id and sex, not values from userVo.
				intent.putExtra("userid", getUserInfoUtil().getSpUserId());
				intent.putExtra("sex", getUserInfoUtil().getSpUserSex());
				// Code 333 makes the profile, and so the follow count, reload on return; the fans
				// screen below is started without a result and causes no reload.
				mActivity.startActivityForResult(intent, REQUEST_NEED_REFLESH);
			}
		});
		reds_head_fans_touch.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				Intent intent = new Intent(mActivity, UserFansActivity.class);
				intent.putExtra("userid", getUserInfoUtil().getSpUserId());
				intent.putExtra("sex", getUserInfoUtil().getSpUserSex());
				mActivity.startActivity(intent);
			}
		});
		reds_head_reson  = (TextView) HeadView.findViewById(R.id.reds_head_reson);
		pullToZoomListView.addCustonHeaderView(HeadView);
	}

	/**
	 * Redraws the avatar at size 300 from the stored photo URL; does nothing before the header
	 * exists or while no URL is stored.
	 */
	private void uploadUserPhoto(){
		if(reds_user_photo!=null&&!TextUtils.isEmpty(getUserInfoUtil().getSpUserPhoto())){
			reds_user_photo.setImageURI(getUserInfoUtil().getSpUserPhoto() , 300);
		}
	}
	
	private UploadImageUtil mUploadVideoImageUtil;
	// uploads the processed photo file from local storage rather than the picked path
	private void uploadPhoto(String imgath){
		showProgressDialog(R.string.progress_dialog_tip_type9);
		// A new uploader is built for each upload, with its callbacks going to
		// mUploadVideoUtilDelegate; "head" is passed as the upload type.
		mUploadVideoImageUtil = new UploadImageUtil(getActivity(), mUploadVideoUtilDelegate);
		String filepath = ThisApplication.getInstance().getLocalStorageUtil().getUploadUserPhotoHandledFilePath();
		mUploadVideoImageUtil.uploadImage("head", filepath);
	}

	/**
	 * Upload callbacks. A success needs result "1" and a non-empty URL; anything else is treated
	 * as a failure and shows a retry toast.
	 */
	UploadImageCallBack mUploadVideoUtilDelegate = new UploadImageCallBack() {

		@Override
		public void uploadPhotoSuccess(UploadImageResultVo result) {
			if ("1".equals(result.getResult())&&!StringUtil.isEmpty(result.getUrl())) {
				// success
				LogApp.i("logqubo","上传成功");
				hideProgressDialog();
				// Updates both the cached profile and the stored photo URL, so later redraws from
				// either source show the new avatar.
				if(userVo!=null){
					userVo.setPhoto(result.getUrl());
				}
				getUserInfoUtil().setSpUserPhoto(result.getUrl());
				uploadUserPhoto();
			} else {
				uploadFailed();
			}

		}

		@Override
		public void uploadPhotoStart() {
			
		}

		@Override
		public void uploadPhotoProgress(int bytesWritten, int totalSize) {
			LogApp.i("logqubo",bytesWritten+"/"+totalSize);
		}

		@Override
		public void uploadPhotoFinish() {
			hideProgressDialog();
			LogApp.i("logqubo","uploadPhotoFinish");
		}

		@Override
		public void uploadFailed() {
			hideProgressDialog();
			ToastTools.showToast(mActivity, "提交头像失败,请重试");
			LogApp.i("logqubo","uploadFailed");
		}

	};

	
	/**
	 * Loads the current user's profile; fuid is the stored user id.
	 */
	protected void loadUserDetailInfo() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("fuid", getUserInfoUtil().getSpUserId());
		loadData("F00.11", bodyMap, new RequestAbstraceCallBack() {
			@Override
			public void requestSuccess (CommonResultBody resultBody) {
				hideProgressDialog();
				// The body for this request is cast to UserBody.
				userVo = ((UserBody)resultBody).getBody();
				if(userVo!=null){
					UserInfoSaveUtil.saveUserLoginInfo(userVo,getUserInfoUtil(),mActivity);
					threeList = userVo.getDetail();
					// These values are saved to the user preferences so other screens can read
					// them through getUserInfoUtil.
					getUserInfoUtil().setSpUserAccount(userVo.getAccount()); 
					getUserInfoUtil().setSpUserShowCoin(userVo.getShowcoin());
					getUserInfoUtil().setSpUserLeftCoin(userVo.getLeftcoin());
					getUserInfoUtil().setSpUserCancealUrl(userVo.getPrivacyurl());
					getUserInfoUtil().setSpUserHelpurl(userVo.getHelpurl());
					getUserInfoUtil().setSpUserServiceUrl(userVo.getServiceurl());
					getUserInfoUtil().setSpUserLogoUrl(userVo.getLogourl());
					getUserInfoUtil().setSpUserShareUrl(userVo.getShareurl());
					// The question URL is only overwritten when the server sends a non-empty
					// value; otherwise the earlier one is kept.
					if(!TextUtils.isEmpty(userVo.getQuarl())){
						getUserInfoUtil().setSpUserQuUrl(userVo.getQuarl());
					}
					UpdateHeadView();
					// The menu row may not be built yet; getView also fills the video count from
					// userVo when it builds the row.
					if(item_video_num!=null){
						item_video_num.setText(userVo.getVideos());
					}
				}
				
			}
			// Cleanup after the request: hides progress again, rebuilds the header background and
			// ends the scroll view's refresh state when that view is set.
			@Override
			public void requestFinish() {
				super.requestFinish();
				hideProgressDialog();
				UpdateHeadPullImage() ;
				if (pullToRefreshScrollView != null) {
					pullToRefreshScrollView.onRefreshComplete();
				}
			}
		});
	}
	
	/**
	 * Called only after userVo was checked non-null, so only the photo branch tests it again. The
	 * item_* views are fields assigned in getView, so this writes into the last row getView built.
	 */
	protected void UpdateHeadView(){
		if(reds_user_photo!=null && userVo!=null && !StringUtil.isEmpty(userVo.getPhoto())){
			reds_user_photo.setImageURI(userVo.getPhoto() , 300);
		}
		reds_head_follow_numbs.setText(ToolUtils.getNumberFromeK(userVo.getContactnums()));
		reds_head_fans_numbs.setText(ToolUtils.getNumberFromeK(userVo.getFuns()));
		if(!StringUtil.isEmpty(userVo.getReason())){
			reds_head_reson.setVisibility(View.VISIBLE);
			reds_head_reson.setText(userVo.getReason());
		}else{
			reds_head_reson.setVisibility(View.GONE);
		}
		if(!StringUtil.isEmpty(userVo.getNickname())){
			user_nickname.setVisibility(View.VISIBLE);
			user_nickname.setText(userVo.getNickname());
		}else{
			user_nickname.setVisibility(View.GONE);
		}
		if(!StringUtil.isEmpty(userVo.getRemark())){
			reds_head_remark.setVisibility(View.VISIBLE);
			reds_head_remark.setText("签名：" + userVo.getRemark());
		}else{
			reds_head_remark.setVisibility(View.GONE);
		}
		if(userVo.getUserid()!=null){
			user_ID.setText("直播号：" + userVo.getUserid());
		}else{
			user_ID.setText("");
		}
		
		
		// An empty show-coin value is shown as "0".
		if(!StringUtil.isEmpty(userVo.getShowcoin())){
			hi_num.setText(userVo.getShowcoin());
		}else{
			hi_num.setText("0");
		}
		
		// The V badge appears only for vip "1"; sex "1" picks the female icon, any other value the
		// male one.
		if(!StringUtil.isEmpty(userVo.getVip()) && "1".equals(userVo.getVip())){
			reds_user_v.setVisibility(View.VISIBLE);
		}else{
			reds_user_v.setVisibility(View.GONE);
		}
		
		if(!StringUtil.isEmpty(userVo.getSex())&&"1".equals(userVo.getSex())){
			user_sex.setImageResource(R.drawable.user_femal);
		}else{
			user_sex.setImageResource(R.drawable.user_male);
		}
		// An empty level hides the level icon here and the level text below.
		if(!StringUtil.isEmpty(userVo.getLevel())){
			PublicUtils.setLevel(user_level, userVo.getLevel());
		}else{
			user_level.setVisibility(View.GONE);
		}
		
		if(!StringUtil.isEmpty(userVo.getAccount())){
			this.item_accounts.setText(userVo.getAccount());
		}else{
			this.item_accounts.setText("0");
		}
		
		// Left coins get a plus sign unless empty or "0": "25" shows "+25", while "" and "0" both
		// show "0".
		if(!StringUtil.isEmpty(userVo.getLeftcoin())&&!"0".equals(userVo.getLeftcoin())){
			this.item_leftcoin.setText("+"+userVo.getLeftcoin());
		}else{
			this.item_leftcoin.setText("0");
		}
		
		if(!StringUtil.isEmpty(userVo.getLevel())){
			this.item_level.setText("Lv."+userVo.getLevel());
		}else{
			this.item_level.setVisibility(View.GONE);
		}
		// With a non-empty list each slot is filled by index, so a list of 2 gives photos in slots
		// 0 and 1 and the default image in slot 2.
		if(threeList!=null && threeList.size()>0){
			setImageViewUrl(imge_1,0);
			setImageViewUrl(imge_2,1);
			setImageViewUrl(imge_3,2);
		}else{
			imge_1.setImageURI(R.drawable.user_center_three_nomal);
			imge_2.setImageURI(R.drawable.user_center_three_nomal);
			imge_3.setImageURI(R.drawable.user_center_three_nomal);
		}
	}
	
	
	/**
	 * Shows the photo of the user at index in the slot and makes a tap open that user's home; an
	 * index past the list end gets the default image.
	 */
	public void setImageViewUrl(SimpleImageView view,final int index){
		if(threeList!=null && index < threeList.size()){
			view.setImageURI(threeList.get(index).getPhoto());
			view.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					// The bounds are checked again at tap time because a later load may have
					// replaced threeList with a shorter list.
					if(threeList!=null && index < threeList.size()){
						PublicUtils.goUserHome(mActivity, threeList.get(index).getUserid());
					}
				}
			});
		}else{
			view.setImageURI(R.drawable.user_center_three_nomal);
		}
	}
	
	
	/**
	 * Gives the zoom header a new hierarchy with a gray FIT_XY placeholder and a 300 ms fade, then
	 * sets the fixed background drawable; runs after every request.
	 */
	private void UpdateHeadPullImage() {
		if (pullToZoomListView != null
				&& pullToZoomListView.getHeaderView() != null) {
			GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(
					this.getResources())
					.setFadeDuration(300)
					.setPlaceholderImage(
							getResources().getDrawable(R.color.gray),
							ScalingUtils.ScaleType.FIT_XY).build();
			pullToZoomListView.getHeaderView().setHierarchy(hierarchy);
			pullToZoomListView.getHeaderView().setImageURI(R.drawable.user_center_head_bg);
		}
		
	}
	
	/**
	 * Every result goes to the picture dialog first; codes 111 and 333 then reload the profile
	 * whatever the result code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (pictureSelectFromDialogWrap != null) {
			pictureSelectFromDialogWrap.onActivityResult(requestCode, resultCode,
					data);
		}
		if (requestCode == this.REQUEST_CODE_FOR_EDIT_USERINFO ||requestCode == this.REQUEST_NEED_REFLESH ) {
			loadUserDetailInfo();
		}
		// The cast assumes the host activity is MainActivity.
		if (requestCode == this.REQUEST_CODE_FOR_FOLLOW &&  resultCode==Activity.RESULT_OK) {
			((MainActivity)getActivity()).setCurrentToHot();
		}
	}
	
	

	@Override
	public int getLayoutId() {
		return R.layout.fr_mine_page;
	}

	
	/**
	 * Builds one menu row for each voListDirect entry; that list holds a single placeholder, so
	 * there is one row.
	 */
	private class ListDirectAdapter extends BaseAdapter {	
		@Override
		public int getCount() {
			return voListDirect.size();
		}
	
		public Object getItem(int position) {
			return voListDirect.get(position);
		}
	
		public long getItemId(int position) {
			return 0;
		}
	
		@SuppressLint("ViewHolder")
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = inflater.inflate(
					R.layout.item_user_home_page_container, null);
			ViewHolder holder = new ViewHolder();
			holder.user_money_item = (RelativeLayout) convertView.findViewById(R.id.user_money_item);
			holder.user_mine_income = (RelativeLayout) convertView.findViewById(R.id.user_mine_income);
			holder.user_mine_biaoq = (RelativeLayout) convertView.findViewById(R.id.user_mine_biaoq);
			holder.user_levle_layout = (RelativeLayout) convertView.findViewById(R.id.user_levle_layout);
			holder.user_mine_exp_layout =  (RelativeLayout) convertView.findViewById(R.id.user_mine_exp_layout);
			holder.user_config_layout = (RelativeLayout) convertView.findViewById(R.id.user_config_layout);
			holder.user_video_layout = (RelativeLayout) convertView.findViewById(R.id.user_video_layout);
			
			item_accounts =(TextView) convertView.findViewById(R.id.item_accounts);
			item_leftcoin =(TextView) convertView.findViewById(R.id.item_leftcoin);
			item_level =(TextView) convertView.findViewById(R.id.item_level);
			item_video_num=(TextView) convertView.findViewById(R.id.item_video_num);
			if(userVo!=null){
				item_video_num.setText(userVo.getVideos());
			}
			holder.user_money_item.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					// Account, income and identification need a phone login; without one the login
					// screen opens instead.
					if(PublicUtils.isLoginWithPhone(mActivity)){
						Intent intent = new Intent(mActivity, MineAccountActivity.class);
						if(userVo!=null){
							intent.putExtra("ques_url", userVo.getQuarl());
						}
						mActivity.startActivityForResult(intent, REQUEST_NEED_REFLESH);
					}else{
						PublicUtils.goLoginActivity(mActivity);
					}
				}
			});

			holder.user_mine_income.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					if(PublicUtils.isLoginWithPhone(mActivity)){
						Intent intent = new Intent(mActivity, MineIncomeActivity.class);
						mActivity.startActivityForResult(intent, REQUEST_NEED_REFLESH);
					}else{
						PublicUtils.goLoginActivity(mActivity);
					}
				}
			});
			
			holder.user_mine_biaoq.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					Intent intent = new Intent(mActivity, ExpressionActivity.class);
					mActivity.startActivityForResult(intent, REQUEST_NEED_REFLESH);
				}
			});
			
			holder.user_levle_layout.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					Intent intent = new Intent(mActivity, MineLevleActivity.class);
					// The level screen uses code 222, so an OK result switches MainActivity to the
					// hot tab.
					mActivity.startActivityForResult(intent, REQUEST_CODE_FOR_FOLLOW);
					
				}
			});
			
			holder.user_mine_exp_layout.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					if(PublicUtils.isLoginWithPhone(mActivity)){
						Intent intent = new Intent(mActivity,IndenticationActivity.class);
						mActivity.startActivity(intent);
					}else{
						PublicUtils.goLoginActivity(mActivity);
					}
				}
			});
			
			holder.user_config_layout.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					Intent intent = new Intent(mActivity, ConfigActivity.class);
					mActivity.startActivity(intent);
				}
			});
			
			holder.user_video_layout.setOnClickListener(new OnClickLimitListener() {
				
				@Override
				public void onClickLimit(View v) {
					Intent intent = new Intent(mActivity, MineVideoListActivity.class);
					mActivity.startActivityForResult(intent, REQUEST_NEED_REFLESH);
				}
			});
			
			return convertView;
		}
	
		
		

		
		/**
		 * Holds the row's menu layouts only while getView wires their click listeners.
		 */
		private class ViewHolder {
			private RelativeLayout user_money_item;
			private RelativeLayout user_mine_income;
			private RelativeLayout user_mine_biaoq;
			private RelativeLayout user_levle_layout;
			private RelativeLayout user_mine_exp_layout;
			private RelativeLayout user_config_layout;
			private RelativeLayout user_video_layout;

		}

	}

	/**
	 * Pull-to-refresh callback from PullToZoomListView; shows the progress dialog on every pull,
	 * unlike the visibility reload.
	 */
	@Override
	public void onReflash() {
		showProgressDialog(R.string.progress_dialog_tip_type6);
		loadUserDetailInfo() ;
	}

	


}
