/*
 * Shows a ranked list of users, each with a count, plus a header line showing a total amount.
 * onCreate reads the click flag and a user id from the intent, then starts the list load; the user
 * id goes into the request body. updateHeadData keeps the total from the response, and
 * notifyLoadListSuccess adds the header once the list has entries. Each row is inflated with three
 * alternative layouts, and initCustomCovertView shows one of them by position: index 0 uses the
 * first-place layout, 1 and 2 the podium layout, and 3 onward the plain layout.
 */
package com.evvidor.hitlive.ui.userHome;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.pubUse.PublicUtils;
import com.evvidor.hitlive.vo.user_vo.UserListBody;
import com.evvidor.hitlive.vo.user_vo.UserListVo;
import com.evvidor.hitlive.vo.user_vo.UserVo;
import com.facebook.drawee.SimpleImageView;
import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MengRankActivity extends RefreshingListBaseActivity {

	/**
	 * Rows are read from this list by index, and it is also handed to the base class through
	 * getViewListData. notifyLoadListSuccess checks its size before adding the header.
	 */
	private List<UserVo> voList = new ArrayList<UserVo>();

	/**
	 * Intent extra key for the user id that getCustomRequestBodyMap sends as "userid".
	 */
	public static final String USERID = "user_id";

	private String userid;

	/**
	 * Intent extra key for isAllowClick. When the extra is missing, the flag defaults to true.
	 */
	public static String IS_ALLOW_CLICK = "is_allow_click";
	// 是否允许点击
	private boolean isAllowClick = true;
	// 是否是从别人页面过来的
	public static String IS_FROM_OTHER_USER = "is_from_other";
	private boolean isFromOther = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		containerView = (ViewGroup) findViewById(R.id.container_view);
		// If an extra is missing, clicks stay allowed, isFromOther stays false and userid stays
		// null.
		if (getIntent() != null) {
			isAllowClick = getIntent().getBooleanExtra(IS_ALLOW_CLICK, true);
			isFromOther = getIntent().getBooleanExtra(IS_FROM_OTHER_USER,
					false);
			userid = getIntent().getStringExtra(USERID);
		}
		// The load runs only after the extras are read, because getCustomRequestBodyMap reads
		// userid.
		loadListData();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.common_page_with_top_bar;
	}

	@Override
	protected String getViewTitle() {
		return getResources().getString(R.string.hi_piao_rank);
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	public void notifyLoadListSuccess() {
		super.notifyLoadListSuccess();

		// The header is added only when at least one entry is loaded, so an empty result shows no
		// header. Later successful loads call addHeadView again, which reuses the same view.
		if (voList != null && voList.size() > 0) {
			addHeadView();
		}

	}

	@Override
	public void updateHeadData(ResponseBodyBase resultBod) {
		super.updateHeadData(resultBod);
		// This cast assumes the response body is a UserListBody; any other body type throws
		// ClassCastException. If getBody() is null, payAccount keeps its value from the previous
		// load.
		UserListBody bodyVo = (UserListBody) resultBod;
		UserListVo mUserListVo = bodyVo.getBody();
		if (mUserListVo != null) {
			payAccount = mUserListVo.getPayAccount();
		}
	}

	private View mHeadView;
	private String payAccount;
	private TextView payaccont;

	/**
	 * mHeadView is inflated once and reused. Its text is refreshed on every call, but it is
	 * attached only while the base class reports no list header.
	 */
	private void addHeadView() {
		if (mHeadView == null) {
			mHeadView = inflater.inflate(R.layout.item_meng_rank_head, null);
		}
		payaccont = (TextView) mHeadView.findViewById(R.id.payaccont);
		if (getListView() != null && getListHeaderView() == null
				&& mHeadView != null) {
			mHeadView.setTag(getListHeaderViewTag());
			// Removing the view first keeps it from being attached twice. The false argument makes
			// the header non-selectable.
			getListView().removeHeaderView(mHeadView);
			getListView().addHeaderView(mHeadView, null, false);
		}

		payaccont.setText(getResources().getString(R.string.get_hi_piao_total)
				+ payAccount + getResources().getString(R.string.money_m));

	}

	@Override
	public void addCustomListViewToContainer(View listView) {
		// Clears the container, then lets the list fill all of it.
		containerView.removeAllViews();
		containerView.addView(listView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public View getCustomCovertView(final int position, View convertView,
			ViewGroup parent) {
		// A fresh row is inflated on every call, so a recycled convertView is never reused.
		// Visibility changes made for one position therefore never leak into another row.
		convertView = inflater.inflate(R.layout.item_meng_rank, null);
		return convertView;
	}

	/**
	 * Example: position 0 shows the first-place layout labelled "NO.1". Position 1 uses the podium
	 * layout with the no2 icon and "NO.2", position 2 uses the no3 icon and "NO.3", and position 5
	 * uses the plain layout with "NO.6".
	 */
	@Override
	public void initCustomCovertView(View convertView, final int position) {

		RelativeLayout top_three_layout = (RelativeLayout) convertView
				.findViewById(R.id.top_three_layout);
		LinearLayout other_person_layout = (LinearLayout) convertView
				.findViewById(R.id.other_person_layout);
		ImageView user_rank_position = (ImageView) convertView
				.findViewById(R.id.user_rank_position);
		ImageView user_photo_bg = (ImageView) convertView
				.findViewById(R.id.user_first_photo_bg);
		TextView user_meng_num = (TextView) convertView
				.findViewById(R.id.user_meng_num);
		TextView top_three_user_rank_position = (TextView) convertView
				.findViewById(R.id.top_three_user_rank_position);

		RelativeLayout top_one_layout = (RelativeLayout) convertView
				.findViewById(R.id.top_one_layout);

		if (position == 0) {
			top_one_layout.setVisibility(View.VISIBLE);
			top_three_layout.setVisibility(View.GONE);
			other_person_layout.setVisibility(View.GONE);
			initTopOnePerson(convertView, position);
		} else if (position > 2) {
			other_person_layout.setVisibility(View.VISIBLE);
			top_three_layout.setVisibility(View.GONE);
			top_one_layout.setVisibility(View.GONE);
			initOtherPerson(convertView, position);
		} else {
			initTopThreePeron(convertView, position);
			other_person_layout.setVisibility(View.GONE);
			top_one_layout.setVisibility(View.GONE);
			top_three_layout.setVisibility(View.VISIBLE);
			if (position == 1) {
				user_rank_position.setImageResource(R.drawable.meng_no2_icon);
				user_photo_bg.setVisibility(View.GONE);
				top_three_user_rank_position
						.setBackgroundResource(R.drawable.meng_num_no2_bg);
			} else {
				user_rank_position.setImageResource(R.drawable.meng_no3_icon);
				user_photo_bg.setVisibility(View.GONE);
				top_three_user_rank_position
						.setBackgroundResource(R.drawable.meng_num_no3_bg);
			}
			top_three_user_rank_position.setText("NO." + (position + 1));

		}

		// The count is written into both the podium and the plain layout views; whichever layout
		// is hidden simply isn't shown. The first-place layout gets its count in initTopOnePerson.
		user_meng_num.setText(voList.get(position).getNums());

		TextView other_meng_num = (TextView) convertView
				.findViewById(R.id.meng_num);
		other_meng_num.setText(voList.get(position).getNums());

		// The listener captures this row's position. A tap opens that entry's user home only while
		// isAllowClick is true.
		convertView.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				if (isAllowClick) {
					PublicUtils.goUserHome(mActivity, voList.get(position)
							.getUserid());
				}
			}
		});

	}

	/**
	 * Fills the first-place layout: icon, "NO." label, photo, nickname, VIP badge, sex icon, level
	 * and count. The nickname is red when vip is "1" and black otherwise, and an empty nickname
	 * clears the text.
	 */
	private void initTopOnePerson(View convertView, final int position) {
		ImageView top_rank_iv = (ImageView) convertView
				.findViewById(R.id.user_one_rank_position);
		top_rank_iv.setImageResource(R.drawable.meng_no1_icon);

		TextView first_user_rank_position = (TextView) convertView
				.findViewById(R.id.first_user_rank_position);

		first_user_rank_position.setText("NO." + (position + 1));

		SimpleImageView user_first_photo = (SimpleImageView) convertView
				.findViewById(R.id.user_first_photo);

		user_first_photo.setImageURI(voList.get(position).getPhoto(), 300);

		TextView first_user_nickname = (TextView) convertView
				.findViewById(R.id.first_user_nickname);

		if (!StringUtil.isEmpty(voList.get(position).getNickname())) {
			first_user_nickname.setText(voList.get(position).getNickname());
			if ("1".equals(voList.get(position).getVip())) {
				first_user_nickname.setTextColor(getResources().getColor(
						R.color.color_vip_red_name));
			} else {
				first_user_nickname.setTextColor(getResources().getColor(
						R.color.black));
			}
		} else {
			first_user_nickname.setText("");
		}
		ImageView use_v_or_not = (ImageView) convertView
				.findViewById(R.id.first_user_v);
		PublicUtils.setVip(use_v_or_not, voList.get(position).getVip());

		ImageView first_user_sex = (ImageView) convertView
				.findViewById(R.id.first_user_sex);
		// Only sex "1" selects the female icon; empty or any other value falls back to male.
		if (!StringUtil.isEmpty(voList.get(position).getSex())
				&& "1".equals(voList.get(position).getSex())) {
			first_user_sex.setImageResource(R.drawable.user_femal);
		} else {
			first_user_sex.setImageResource(R.drawable.user_male);// 默认男
		}
		ImageView first_user_level = (ImageView) convertView
				.findViewById(R.id.first_user_level);
		// An empty level hides the level icon. Because rows are freshly inflated, the hidden state
		// never carries over to another row.
		if (!StringUtil.isEmpty(voList.get(position).getLevel())) {
			PublicUtils
					.setLevel(first_user_level, voList.get(position).getLevel());
		} else {
			first_user_level.setVisibility(View.GONE);
		}

		TextView first_user_meng_num = (TextView) convertView
				.findViewById(R.id.first_user_meng_num);

		first_user_meng_num.setText(voList.get(position).getNums());

	}

	/**
	 * Fills the plain layout for positions 3 and up, e.g. position 3 is labelled "NO.4". Unlike
	 * the other two layouts, it sets no VIP badge, although the nickname colour still follows vip
	 * "1".
	 */
	private void initOtherPerson(View convertView, final int position) {
		TextView other_position = (TextView) convertView
				.findViewById(R.id.other_position);
		other_position.setText("NO." + String.valueOf(position + 1));

		SimpleImageView user_photo = (SimpleImageView) convertView
				.findViewById(R.id.other_user_photo);

		user_photo.setImageURI(voList.get(position).getPhoto(), 300);// 头像

		TextView user_name = (TextView) convertView
				.findViewById(R.id.other_user_nickname);
		if (!StringUtil.isEmpty(voList.get(position).getNickname())) {
			user_name.setText(voList.get(position).getNickname());
			if ("1".equals(voList.get(position).getVip())) {
				user_name.setTextColor(getResources().getColor(
						R.color.color_vip_red_name));
			} else {
				user_name.setTextColor(getResources()
						.getColor(R.color.black));
			}
		} else {
			user_name.setText("");
		}

		ImageView user_sex = (ImageView) convertView
				.findViewById(R.id.other_user_sex);
		if (!StringUtil.isEmpty(voList.get(position).getSex())
				&& "1".equals(voList.get(position).getSex())) {
			user_sex.setImageResource(R.drawable.user_femal);
		} else {
			user_sex.setImageResource(R.drawable.user_male);// 默认男
		}
		ImageView user_level = (ImageView) convertView
				.findViewById(R.id.other_user_level);
		if (!StringUtil.isEmpty(voList.get(position).getLevel())) {
			PublicUtils.setLevel(user_level, voList.get(position).getLevel());
		} else {
			user_level.setVisibility(View.GONE);
		}

	}

	/**
	 * Fills the podium layout's photo, nickname, VIP badge, sex and level. The rank icon and the
	 * "NO." label are set by initCustomCovertView, depending on whether the position is 1 or 2.
	 */
	private void initTopThreePeron(View convertView, final int position) {

		SimpleImageView user_photo = (SimpleImageView) convertView
				.findViewById(R.id.user_photo);

		user_photo.setImageURI(voList.get(position).getPhoto(), 300);// 头像

		TextView user_name = (TextView) convertView
				.findViewById(R.id.user_nickname);
		if (!StringUtil.isEmpty(voList.get(position).getNickname())) {
			user_name.setText(voList.get(position).getNickname());
			if ("1".equals(voList.get(position).getVip())) {
				user_name.setTextColor(getResources().getColor(
						R.color.color_vip_red_name));
			} else {
				user_name.setTextColor(getResources()
						.getColor(R.color.black));
			}
		} else {
			user_name.setText("");
		}

		ImageView use_v_or_not = (ImageView) convertView
				.findViewById(R.id.user_v);
		PublicUtils.setVip(use_v_or_not, voList.get(position).getVip());

		ImageView user_sex = (ImageView) convertView
				.findViewById(R.id.user_sex);
		if (!StringUtil.isEmpty(voList.get(position).getSex())
				&& "1".equals(voList.get(position).getSex())) {
			user_sex.setImageResource(R.drawable.user_femal);
		} else {
			user_sex.setImageResource(R.drawable.user_male);// 默认男
		}

		ImageView user_level = (ImageView) convertView
				.findViewById(R.id.user_level);
		if (!StringUtil.isEmpty(voList.get(position).getLevel())) {
			PublicUtils.setLevel(user_level, voList.get(position).getLevel());
		} else {
			user_level.setVisibility(View.GONE);
		}

	}

	@Override
	public String getCustomRequestType() {
		return "F00.101";
	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		// userid comes from the intent and is null when that extra was absent.
		bodyMap.put("userid", userid);
		return bodyMap;
	}

	@Override
	public List getViewListData() {
		return voList;
	}

}
