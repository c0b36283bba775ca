/*
 * Shows a user's profile card as a cancelable, frameless dialog fragment, with buttons to follow
 * or unfollow, manage or report, mention the user, send a message, open their home page and list
 * their follows and fans. onCreateView fills the layout from the UserVo, and most buttons share
 * one click listener that switches on the view id. A live_state of 0 hides the mention and
 * home-page actions and makes the manage/report button say manage. Follow changes go through
 * FocusPersonWrap, whose callback updates the stored contact state, the button look and the local
 * fans count, then tells the FocusPersonCallBack. The view fields are set only in onCreateView, so
 * the helpers that touch them depend on it having run.
 */
package com.evvidor.hitlive.ui.live.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.pubUse.PublicUtils;
import com.evvidor.hitlive.pubUse.ReportUser.ReportUserInfoWrapBase;
import com.evvidor.hitlive.pubUse.ReportUser.ReportUserWrap;
import com.evvidor.hitlive.pubUse.dialogs.DialogManage;
import com.evvidor.hitlive.pubUse.focus.FocusPersonWrap;
import com.evvidor.hitlive.pubUse.focus.WrapParams;
import com.evvidor.hitlive.ui.live.fr.FrLiveFans;
import com.evvidor.hitlive.ui.live.fr.FrLiveFocus;
import com.evvidor.hitlive.ui.live.wrap.LiveConstants;
import com.evvidor.hitlive.ui.live.wrap.LoadUserInfo;
import com.evvidor.hitlive.vo.focus.FocusActionVo;
import com.evvidor.hitlive.vo.user_vo.UserVo;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoVo;
import com.facebook.drawee.SimpleImageView;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.DialogCustom;

/**
 * 个人信息弹框
 */
public class DialogPersonInfoWrap extends DialogFragment implements LiveConstants {
	public static final String TAG = DialogPersonInfoWrap.class.getSimpleName();
	/**
	 * 个人信息弹框的回调
	 */
	public interface FocusPersonCallBack{
		public void goConversation(UserVo uservo);//发消息
		public void GoSayToUser(String nickName);//観播间加@TA 视频观看页加@Ta
		public void FouchPersonCall(UserVo uservo);//关注、取消关注
	}
	/**
	 * May stay null when the system re-creates the dialog and the activity does not implement
	 * FocusPersonCallBack, so every call through it is guarded by a null check.
	 */
	FocusPersonCallBack mFocusPersonCallBack;
	
	public DialogPersonInfoWrap() {
		super();
	}

	/**
	 * This is the only constructor that sets the activity, video, user, callback and state. It
	 * also keeps the video, user and state as arguments, from which onCreate restores them when
	 * the system re-creates the dialog through the no-arg constructor. A state of 0 means
	 * on-demand playback; any other value means live.
	 */
	public DialogPersonInfoWrap(Activity mActivity,VideoVo videoVo,UserVo vo,FocusPersonCallBack callback,int state) {
		super();
		this.mActivity = mActivity;
		this.videoVo = videoVo;
		this.uservo = vo;
		this.mFocusPersonCallBack = callback;
		this.live_state = state;
		Bundle args = new Bundle();
		args.putSerializable("videoVo", videoVo);
		args.putSerializable("uservo", vo);
		args.putInt("live_state", state);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle bd) {
		super.onCreate(bd);
		setCancelable(true);
		// The style has to be set in onCreate, before DialogFragment builds its dialog, or the
		// frameless BotInOut style would not apply.
		setStyle(STYLE_NO_FRAME, R.style.BotInOut);
		// Re-created by the system through the no-arg constructor: the card's values come back from
		// its arguments, and the activity, which is also the callback, is the new one.
		if (uservo == null) {
			mActivity = getActivity();
			videoVo = (VideoVo) getArguments().getSerializable("videoVo");
			uservo = (UserVo) getArguments().getSerializable("uservo");
			live_state = getArguments().getInt("live_state");
			if (mActivity instanceof FocusPersonCallBack) mFocusPersonCallBack = (FocusPersonCallBack) mActivity;
		}
	}

	@Override
	public void show(FragmentManager fragmentManager, String str) {
		super.show(fragmentManager, str);
	}
	
	@Override
	public int show(FragmentTransaction ft, String str) {
		return super.show(ft, str);
	}

	/**
	 * The activity serves as the context for toasts, dialogs, navigation and the current-user
	 * lookup, and is cast to the list callback when the fans list opens.
	 */
	Activity mActivity;
	private VideoVo videoVo;
	private UserVo uservo;
	private int live_state;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Copied into a final local so the anonymous listeners below can read it.
		final int state = live_state;//0-点播
		View view = inflater.inflate(R.layout.live_person_info_dialog, null);
		//如果是自己
		if (isMyself(uservo.getUserid())) {
			view.findViewById(R.id.four).setVisibility(View.GONE);
		}
		view.findViewById(R.id.live_person_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		view.findViewById(R.id.dialog_person).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// An empty listener makes the card area consume its own taps, so they are not handled by
		// views beneath it.
		view.findViewById(R.id.dialog_person_top).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//拦截点击事件，什么都不做
			}
		});
		// 大图头像
		SimpleImageView user_operator_photo = (SimpleImageView) view.findViewById(R.id.user_operator_photo);
		user_operator_photo.setImageURI(uservo.getPhoto(), 300);
		// 点击大图头像跳转
		view.findViewById(R.id.photo_layout).setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// In on-demand mode (state 0) tapping the avatar does nothing; otherwise it opens
				// the user's home page.
				if (state != 0) {
					PublicUtils.goUserHome(mActivity, uservo.getUserid());
				}
			}
		});
		// 用户ID
		TextView live_userid = (TextView) view.findViewById(R.id.live_userid);
		if (!TextUtils.isEmpty(uservo.getUserid())) {
			live_userid.setVisibility(View.VISIBLE);
			// The label comes from R.string.userid with the id appended directly.
			live_userid.setText(mActivity.getResources().getString(R.string.userid) + uservo.getUserid());
		}else {
			live_userid.setVisibility(View.GONE);
		}
		// V标
		ImageView user_v = (ImageView) view.findViewById(R.id.user_v);
		PublicUtils.setVip(user_v, uservo.getVip());
		// 是否显示女主播和女主播大图标
		View partner_layout = view.findViewById(R.id.partner_layout);
		// The partner block, with its photo and V badge, is shown only when the user has a partner
		// id.
		if (TextUtils.isEmpty(uservo.getPartneruid())) {
			partner_layout.setVisibility(View.GONE);
		}else {
			partner_layout.setVisibility(View.VISIBLE);
			SimpleImageView partner_operator_photo = (SimpleImageView) view.findViewById(R.id.partner_operator_photo);
			partner_operator_photo.setImageURI(uservo.getPartnerphoto(), 300);
			ImageView partner_v = (ImageView) view.findViewById(R.id.partner_v);
			PublicUtils.setVip(partner_v, uservo.getPartnervip());
		}
		// 名字
		TextView user_nickname = (TextView) view.findViewById(R.id.user_nickname);
		PublicUtils.setNickName(user_nickname, uservo.getNickname());
		// 管理/举报
		TextView user_manage = (TextView) view.findViewById(R.id.user_manage);
		user_manage.setOnClickListener(mOnClickLimitListener);
		// Comparing the stored current user id with this card's id hides the manage/report button
		// on one's own card; for another user the same button reads manage in on-demand mode and
		// report in live mode.
		if (getUserInfoUtil().getSpUserId().equals(uservo.getUserid())) {
			user_manage.setVisibility(View.GONE);
		}else {
			user_manage.setVisibility(View.VISIBLE);
			if (state == 0) {
				user_manage.setText("管理");
			}else {
				user_manage.setText("举报");
			}
		}
		// 性别
		ImageView iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
		PublicUtils.setSex(iv_sex, uservo.getSex());
		// 星座
		TextView user_remark = (TextView) view.findViewById(R.id.user_remark);
		PublicUtils.setTextWithEmptyGone(user_remark, uservo.getRemark());
		// 介绍标语
		TextView user_reson = (TextView) view.findViewById(R.id.user_reson);
		PublicUtils.setTextWithEmptyGone(user_reson, uservo.getReason());
		// 人气等级
		ImageView iv_level = (ImageView) view.findViewById(R.id.iv_level);
		PublicUtils.setLevel(iv_level, uservo.getLevel());
		// 关注
		add_fouces = (TextView) view.findViewById(R.id.add_fouces);
		// Called again at the end of this method; each call sets the button's look and attaches a
		// fresh click listener, replacing the one set before.
		updateFocus(uservo);
		TextView home_page = (TextView) view.findViewById(R.id.home_page);
		View line_2 = view.findViewById(R.id.line_2);
		View line_3 = view.findViewById(R.id.line_3);
		TextView say_to_user = (TextView) view.findViewById(R.id.say_to_user);
		say_to_user.setText("@TA");
		say_to_user.setOnClickListener(mOnClickLimitListener);
		// line_2 is only ever hidden here; in live mode its visibility is whatever the layout
		// gives it.
		if (state == 0) {// 点播
			say_to_user.setVisibility(View.GONE);
			home_page.setVisibility(View.GONE);
			line_2.setVisibility(View.GONE);
			line_3.setVisibility(View.GONE);
		}else {
			home_page.setVisibility(View.VISIBLE);
			line_3.setVisibility(View.VISIBLE);
			home_page.setOnClickListener(mOnClickLimitListener);
		}
		
		//点击关注事件
		View user_focus_touch = view.findViewById(R.id.user_focus_touch);
		user_focus_touch.setOnClickListener(mOnClickLimitListener);
		View user_fans_touch = view.findViewById(R.id.user_fans_touch);
		user_fans_touch.setOnClickListener(mOnClickLimitListener);
		//贝壳
		TextView user_moneym_numbers = (TextView) view.findViewById(R.id.user_moneym_numbers);
		PublicUtils.setNumberDefault0(user_moneym_numbers, uservo.getShowcoin());
		//发消息
		TextView send_msg = (TextView) view.findViewById(R.id.send_msg);
		send_msg.setOnClickListener(mOnClickLimitListener);
		//关注数
		user_focus_numbers = (TextView) view.findViewById(R.id.user_focus_numbers);
		user_focus_fonts = (TextView) view.findViewById(R.id.user_focus_fonts);
		user_fans_numbers = (TextView) view.findViewById(R.id.user_fans_numbers);
		user_fans_fonts = (TextView) view.findViewById(R.id.user_fans_fonts);
		// The counts are kept in fields, so a later follow or unfollow can adjust the fans count
		// shown without reloading the user.
		mFocusNumber = StringUtil.string2int(uservo.getContactnums());
        updateFocusNumber();
		mFansNumber = StringUtil.string2int(uservo.getFuns());
		updateFansNumber();
        updateFocus(uservo);
		return view;
	}
	
	TextView user_focus_numbers;
	TextView user_fans_numbers;
	TextView user_focus_fonts;
	TextView user_fans_fonts;
	
	int mFocusNumber = 0;
	int mFansNumber = 0;
	
	/**
	 * Before onCreateView has run the label is null and only the field is kept.
	 */
	private void updateFocusNumber() {
		if (user_focus_numbers != null) {
			PublicUtils.setNumberDefault0(user_focus_numbers, mFocusNumber + "");
		}
	}
	
	private void updateFansNumber(){
        // Clamps the count, for example an unfollow that takes a count of 0 to -1 shows 0 instead.
        if(mFansNumber < 0) 
        	mFansNumber = 0;//粉丝数不能为负
        if (user_focus_numbers != null) {
        	PublicUtils.setNumberDefault0(user_fans_numbers, mFansNumber + "");
		}
    }
	
	TextView add_fouces;
	/**
	 * 更新关注状态
	 * @param uservo
	 */
	private void updateFocus(final UserVo uservo) {
		if (add_fouces != null) {
        	//0:没有关注,1:已经关注,2:互相关注
        	if ("0".equals(uservo.getContact())) {
        		add_fouces.setText(R.string.focus_add);
        		add_fouces.setTextColor(getResources().getColor(R.color.color_focus_add));
        		add_fouces.setBackgroundResource(R.color.color_common);
			}else if ("1".equals(uservo.getContact())) {
				add_fouces.setText(R.string.focus_ed);
				add_fouces.setTextColor(getResources().getColor(R.color.color_focused));
				add_fouces.setBackgroundResource(R.color.color_focused_back);
			}else if ("2".equals(uservo.getContact())) {
				add_fouces.setText(R.string.focus_each);
				add_fouces.setTextColor(getResources().getColor(R.color.color_focused));
				add_fouces.setBackgroundResource(R.color.color_focused_back);
			}
		}
		add_fouces.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				//是否关注自己？
    			if (isMyself(uservo.getUserid())) {
    				ToastTools.showToast(mActivity, "不能关注自己哦！");
				}else {
					final FocusPersonWrap focusPersonWrap = new FocusPersonWrap(mActivity, new FocusPersonWrap.FocusPersonInterface() {
						@Override
						public void focusPersonCallback(int listViewPosition,FocusActionVo focusActionVo) {
							// A null result from the follow request leaves the state and counts
							// untouched.
							if (focusActionVo != null) {
								//关注、取消关注
								uservo.setContact(focusActionVo.getContact());
								updateFocus(uservo);
								//修改粉丝数，只需要调自己的关注和粉丝总数，就可以。
								if ("0".equals(uservo.getContact())) {
									// The count moves by the new state: following someone who had
									// 5 fans sets contact to 1 or 2 and shows 6, while unfollowing
									// sets 0 and drops the count by one.
									mFansNumber --;
								}else if ("1".equals(uservo.getContact())) {
									mFansNumber ++;
								}else if ("2".equals(uservo.getContact())) {
									mFansNumber ++;
								}
								updateFansNumber();
								if (mFocusPersonCallBack != null) {
									mFocusPersonCallBack.FouchPersonCall(uservo);
								}
							}
						}
					});
    				//已关注,弹框提示是否取消关注
    				if ("1".equals(uservo.getContact()) || "2".equals(uservo.getContact())) {
    					if (mActivity instanceof Activity && !mActivity.isFinishing()) {
							DialogCustom.showAlignCenterDoubleDialog(mActivity,"确定取消对“"+uservo.getNickname()+"”的关注吗？",
							mActivity.getResources().getString(R.string.sure), mActivity.getResources().getString(R.string.cancel), new DialogCustom.CustomDialogDouble() {
								@Override
								public void rightButtonClicked() {//取消关注
									// The confirmed unfollow passes 0 as the last WrapParams
									// value, while the direct follow below passes 1.
									focusPersonWrap.focusAction(new WrapParams(uservo.getUserid(), videoVo.getId(), -1/*itemClickId*/,0), mActivity);
								}
								@Override
								public void leftButtonClicked() {
								}
							});
						}
					}else {
						focusPersonWrap.focusAction(new WrapParams(uservo.getUserid(), videoVo.getId(), -1/*itemClickId*/,1), mActivity);
					}
				}
			}
		});
	}
	/**
	 * 点击按钮
	 */
	OnClickLimitListener mOnClickLimitListener = new OnClickLimitListener() {
		@Override
		public void onClickLimit(View v) {
			switch (v.getId()) {
			case R.id.user_manage://管理
				// live_state is read from the field, so the same button opens DialogManage in
				// on-demand mode and a report confirmation in live mode.
				if (live_state == 0) {
					DialogManage mDialogManage = new DialogManage(mActivity, new DialogManage.DialogBannedCallBack() {
						@Override
						public void DialogBanned() {
							// The card closes when DialogManage calls back after a ban.
							DialogPersonInfoWrap.this.dismiss();
						}
					});
					mDialogManage.showDialog(uservo.getUserid(),videoVo.getId());
				}else {//举报
					// The report is sent from leftButtonClicked; rightButtonClicked only closes
					// the prompt.
					DialogCustom.showAlignCenterDoubleDialog(mActivity, R.string.reported_dialog_comfirm_tip_title,R.string.reported_dialog_comfirm_tip, 
					R.string.no, R.string.yes, new DialogCustom.CustomDialogDouble() {
						@Override
						public void rightButtonClicked() {
						}
						@Override
						public void leftButtonClicked() {
							ReportUserWrap mReportUserWrap = new ReportUserWrap(mActivity, uservo.getUserid(), videoVo.getId(), new ReportUserInfoWrapBase.ReportCallbackInterface() {
								@Override
								public void reportCallback(String reportUserType) {
									// The card closes once the report callback fires.
									DialogPersonInfoWrap.this.dismiss();
								}
							});
							mReportUserWrap.reportAction("1");
						}
					});
				}
				break;
			case R.id.say_to_user://@他
				//是否是自己
				if (isMyself(uservo.getUserid())) {
					ToastTools.showToast(mActivity, "去@别人吧！");
					return;
				}
				// The card is dismissed before the callback, so the caller receives the nickname
				// with the dialog already closing.
				DialogPersonInfoWrap.this.dismiss();
				if (mFocusPersonCallBack != null) {
					mFocusPersonCallBack.GoSayToUser(uservo.getNickname());
				}
				break;
			case R.id.send_msg://发消息
				if (mFocusPersonCallBack != null) {
					mFocusPersonCallBack.goConversation(uservo);
				}
				break;
			case R.id.home_page://他的页面
				// The home-page button is wired only in live mode, and this check keeps on-demand
				// mode from navigating.
				if (live_state != 0) {
					PublicUtils.goUserHome(mActivity, uservo.getUserid());
				}
				break;
			case R.id.user_focus_touch://关注列表
				// The follow list replaces the card's top area inside this dialog's child fragment
				// manager, so it opens without leaving the dialog.
				getChildFragmentManager().beginTransaction().replace(R.id.dialog_person_top, new FrLiveFocus(uservo.getUserid())).commit();
				break;
			case R.id.user_fans_touch://粉丝列表
				FrLiveFans frLiveFans = new FrLiveFans(uservo.getUserid());
				// Requires the activity to implement LoadUserInfo.LoadUserCallBack; otherwise this
				// cast throws a ClassCastException when the fans list is opened.
				frLiveFans.setLoadUserCallBack((LoadUserInfo.LoadUserCallBack) mActivity);
				getChildFragmentManager().beginTransaction().replace(R.id.dialog_person_top, frLiveFans).commit();
				break;
			default:
				break;
			}
		}
	};
	//立即获得用户个人信息的接口
	public UserInfoPreUtil getUserInfoUtil() {
		// Relies on mActivity, which is set by the full constructor or restored in onCreate.
		return UserInfoPreUtil.getInstance(mActivity);
	}
	/**
	 * 是否是自己
	 * @param id
	 * @return
	 */
	protected boolean isMyself(String id) {
		//判断是否是自己
		if (getUserInfoUtil().getSpUserId().equals(id)) {
			return true;
		}
		return false;
	}
}
