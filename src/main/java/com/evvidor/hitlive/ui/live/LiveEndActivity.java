/*
 * Shows the summary screen after a live stream ends, filled from a VideoVo passed in the launching
 * Intent. onCreate chooses one of two layouts from the "live_state" extra. A single click listener
 * routes the finish, follow, delete and share buttons. Each share builds its text in startShare
 * and keeps a UMShareUtil in a field so onActivityResult can forward login results to it. Every
 * share result callback closes the screen.
 */
package com.evvidor.hitlive.ui.live;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.pubUse.PublicUtils;
import com.evvidor.hitlive.pubUse.focus.FocusPersonWrap;
import com.evvidor.hitlive.pubUse.focus.WrapParams;
import com.evvidor.hitlive.ui.live.wrap.LiveConstants;
import com.evvidor.hitlive.ui.live.wrap.VideoDeleteWrap;
import com.evvidor.hitlive.vo.focus.FocusActionVo;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoVo;
import com.facebook.drawee.SimpleImageView;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.ToastTools;
import com.telmeNo.ShareUtilCallBack;
import com.telmeNo.UMShareUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LiveEndActivity extends TopBarBaseActivity implements LiveConstants, ShareUtilCallBack {
	/**
	 * Filled once in onCreate from the "VideoVo" extra; every later click and share reads from it.
	 */
	protected VideoVo mVideoVo;
	/**
	 * 0 selects the stats-and-delete layout; any other value selects the follow layout. It stays 1
	 * if reading the extras throws.
	 */
	protected int STATE_VIDEO = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NoTopBar();
		super.onCreate(savedInstanceState);
		try {
			// If either read throws, the catch swaps in an empty VideoVo. "live_state" is then
			// never read, so the follow layout is shown.
			mVideoVo = (VideoVo) getIntent().getSerializableExtra("VideoVo");
			STATE_VIDEO = getIntent().getIntExtra("live_state", 1);
		} catch (Exception e) {
			mVideoVo = new VideoVo();
		}

		SimpleImageView end_back = (SimpleImageView) findViewById(R.id.end_back);
		end_back.setImageURI(mVideoVo.getImgurl());
		
		SimpleImageView user_operator_photo = (SimpleImageView) findViewById(R.id.user_operator_photo);
		user_operator_photo.setImageURI(mVideoVo.getPhoto(),300);
		
		ImageView user_v = (ImageView) findViewById(R.id.user_v);
		PublicUtils.setVip(user_v, mVideoVo.getVip());

		TextView user_nickname = (TextView) findViewById(R.id.user_nickname);
		PublicUtils.setNickName(user_nickname, mVideoVo.getNickname());

		ImageView iv_sex = (ImageView) findViewById(R.id.iv_sex);
		PublicUtils.setSex(iv_sex, mVideoVo.getSex());

		ImageView iv_level = (ImageView) findViewById(R.id.iv_level);
		PublicUtils.setLevel(iv_level, mVideoVo.getLevel());
		
		TextView live_userid = (TextView) findViewById(R.id.live_userid);

		//有用户ID时才显示用户ID
		if (!TextUtils.isEmpty(mVideoVo.getUserid())) {
			live_userid.setVisibility(View.VISIBLE);
			live_userid.setText(mActivity.getResources().getString(R.string.userid)+mVideoVo.getUserid());
		} else {
			live_userid.setVisibility(View.GONE);
		}
		
		View live_back_homepage = findViewById(R.id.live_back_homepage);
		
		View live_end_push = findViewById(R.id.live_end_push);
		View live_end_watch = findViewById(R.id.live_end_watch);
		
	    // With state 0, the three counters, the underlined delete link and the yellow finish
	    // button are shown. Otherwise the follow layout is shown with a white finish button and
	    // only the viewer count.
	    if(STATE_VIDEO == 0){
	    	live_end_push.setVisibility(View.VISIBLE);
	    	live_end_watch.setVisibility(View.GONE);
			TextView live_person_numbers = (TextView) findViewById(R.id.live_person_numbers);
			PublicUtils.setNumberDefault0(live_person_numbers, mVideoVo.getOpt4());
			
			TextView user_addm_numbers = (TextView) findViewById(R.id.user_addm_numbers);
			PublicUtils.setNumberDefault0(user_addm_numbers, mVideoVo.getShowcoin());
			
			TextView user_addfans_numbers = (TextView) findViewById(R.id.user_addfans_numbers);
			PublicUtils.setNumberDefault0(user_addfans_numbers, mVideoVo.getAddfansnums());
			
			TextView live_delete = (TextView) findViewById(R.id.live_delete);
			live_delete.setVisibility(View.VISIBLE);
			// setFlags replaces all paint flags, so antialiasing is turned back on in the next
			// line.
			live_delete.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			live_delete.getPaint().setAntiAlias(true);//抗锯齿
			live_delete.setOnClickListener(mOnClickLimitListener);
			
			live_back_homepage.setBackgroundResource(R.drawable.shape_r5_fdca36);
			
		}else{
			View live_end_add_focus = findViewById(R.id.live_end_add_focus);
			// The follow button appears and gets a listener only when contact is exactly "0". Null
			// or any other value hides it.
			if ("0".equals(mVideoVo.getContact())) {
				live_end_add_focus.setVisibility(View.VISIBLE);
				live_end_add_focus.setOnClickListener(mOnClickLimitListener);
			}else{
				live_end_add_focus.setVisibility(View.GONE);
			}
	    	live_end_push.setVisibility(View.GONE);
	    	live_end_watch.setVisibility(View.VISIBLE);
	    	
			live_back_homepage.setBackgroundResource(R.drawable.shape_r5_ffffff);
			
	    	TextView live_person_number = (TextView) findViewById(R.id.live_person_number);
	    	live_person_number.setText(mVideoVo.getOpt4());
		}
		
		
		live_back_homepage.setOnClickListener(mOnClickLimitListener);
		
		findViewById(R.id.live_end_share_wechat).setOnClickListener(mOnClickLimitListener);
		findViewById(R.id.live_end_share_wechat_circle).setOnClickListener(mOnClickLimitListener);
		findViewById(R.id.live_end_share_sina).setOnClickListener(mOnClickLimitListener);
		findViewById(R.id.live_end_share_qq).setOnClickListener(mOnClickLimitListener);
		findViewById(R.id.live_end_share_qzone).setOnClickListener(mOnClickLimitListener);
	}
	/**
	 * One throttled listener serves every clickable view, and the switch dispatches on the view
	 * id. Ids it does not handle fall to default and do nothing.
	 */
	OnClickLimitListener mOnClickLimitListener = new OnClickLimitListener() {

		@Override
		public void onClickLimit(View v) {
			switch (v.getId()) {
			case R.id.live_back_homepage:
				finish();
				break;
			case R.id.live_end_add_focus:
				//关注直播人
				FocusPersonWrap focusPersonWrap = new FocusPersonWrap(mActivity, new FocusPersonWrap.FocusPersonInterface() {
							
							@Override
							public void focusPersonCallback(int listViewPosition, FocusActionVo focusActionVo) {
							}
						});
				// The follow request is sent and the screen closes right away without waiting for
				// a reply. The callback is empty, so the result is never shown here.
				focusPersonWrap.focusAction(new WrapParams(mVideoVo.getUserid(), -1, 1), mActivity);
				
				finish();
				break;
			case R.id.live_delete:
				//删除直播
				VideoDeleteWrap mVideoDeleteWrap = new VideoDeleteWrap(new VideoDeleteWrap.VideoDeleteInterface() {
							
							@Override
							public void DeleteSucesed() {
								ToastTools.showToast(mActivity, R.string.live_delete_sucessed);
								finish();
							}
						});
				mVideoDeleteWrap.deleteVideo(mActivity, mVideoVo.getId());
				break;
			case R.id.live_end_share_wechat:
			case R.id.live_end_share_wechat_circle:
			case R.id.live_end_share_sina:
			case R.id.live_end_share_qq:
			case R.id.live_end_share_qzone:
				startShare(v.getId());
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Replaced on every share so it always points at the most recent one. It stays null until the
	 * first share.
	 */
	UMShareUtil umShareUtil;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Before any share starts the field is null, so results are ignored.
		if (null != umShareUtil) {
			umShareUtil.initActivityResultSsoHandler(requestCode, resultCode, data);
		}

	}
	/**
	 * The sharer's name comes from stored user info, not from the video. The link and image come
	 * from the video. The text layout differs per platform: each case fills title and content,
	 * creates a new UMShareUtil with this activity as its callback, and opens the share for that
	 * platform.
	 */
	public void startShare(int ShareID) {
		String nickname = getUserInfoUtil().getSpUserName();
		String contentUrl = mVideoVo.getShareurl();
		String shareImgUrl = mVideoVo.getImgurl();
		String title = "";// 标题
		String content = "";// 内容

		switch (ShareID) {
		case R.id.live_end_share_wechat:
			title = nickname+"的直播，好high！";
			if(TextUtils.isEmpty(mVideoVo.getTitle())){
				content = "看东方-手机直播，来自"+nickname;
			}else{
				content = "看东方-手机直播："+mVideoVo.getTitle()+"，来自"+nickname;
			}
			umShareUtil = new UMShareUtil(this, mActivity, contentUrl, title, content, shareImgUrl);
			umShareUtil.shareDialogClick(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.live_end_share_wechat_circle:
			// XXXXX手机直播，【xxxxx】，来自发布者ＸＸＸＸＸ
			title = "看东方-手机直播";
			if(!TextUtils.isEmpty(mVideoVo.getTitle())){
				title += "：【" + mVideoVo.getTitle() + "】";
			}
			title += ",来自发布者" + nickname;
			content = "";
			umShareUtil = new UMShareUtil(this, mActivity, contentUrl, title, content, shareImgUrl);
			umShareUtil.shareDialogClick(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.live_end_share_sina:
			//【直播标题】,这个直播太赞了！越来越喜欢 看东方app了，大家快来看：(网页地址）
			if(!TextUtils.isEmpty(mVideoVo.getTitle())){
				title += "【" + mVideoVo.getTitle()+ "】,";
			}
			title += "这个直播太赞了！越来越喜欢 看东方app了，大家快来看：" +contentUrl;
			content = "";
			umShareUtil = new UMShareUtil(this, mActivity, contentUrl, title, content, shareImgUrl);
			umShareUtil.shareDialogClick(SHARE_MEDIA.SINA);
			break;
		case R.id.live_end_share_qq:
			// Same text as the WeChat case, except the no-title content has a space before the
			// comma.
			title = nickname+"的直播，好high！";
			if(TextUtils.isEmpty(mVideoVo.getTitle())){
				content = "看东方-手机直播 ，来自"+nickname;
			}else{
				content = "看东方-手机直播："+mVideoVo.getTitle()+"，来自"+nickname;
			}
			umShareUtil = new UMShareUtil(this, mActivity, contentUrl, title, content, shareImgUrl);
			umShareUtil.shareDialogClick(SHARE_MEDIA.QQ);
			break;
		case R.id.live_end_share_qzone:
			// Qzone puts the whole message in the title and leaves content empty.
			if(TextUtils.isEmpty(mVideoVo.getTitle())){
				title = "看东方-手机直播，来自"+nickname;
			}else{
				title = "看东方-手机直播："+mVideoVo.getTitle()+"，来自"+nickname;
			}
			content = "";

			umShareUtil = new UMShareUtil(this, mActivity, contentUrl, title, content, shareImgUrl);
			umShareUtil.shareDialogClick(SHARE_MEDIA.QZONE);
			break;
		}

	}
	@Override
	protected int getLayoutId() {
		return R.layout.live_layout_end;
	}

	@Override
	public void shareSuccess() {
		// Success, failure and cancel all close the screen, so any share outcome leaves this page.
		finish();
	}

	@Override
	public void shareFailed() {
		finish();
	}

	@Override
	public void shareCancel() {
		finish();
	}

	@Override
	protected String getViewTitle() {
		// The top bar is switched off in onCreate, so no title is supplied.
		return "";
	}
}
