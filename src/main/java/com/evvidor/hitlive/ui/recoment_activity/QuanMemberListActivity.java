/*
 * Shows the members belonging to the id passed in the QUAN_ID extra as a swipe-refreshable list,
 * sending that id as "fid" in the request body built by getCustomRequestBodyMap. voList is handed
 * to the base class through getViewListData, and every row reads its UserVo from it by position. A
 * row opens the member's home page when tapped, and its button starts a follow or unfollow through
 * FocusPersonWrap. The result comes back in focusPersonCallback, which writes the new contact
 * value into voList and redraws. A RESULT_OK result for request_code_for_ohter_user carrying a
 * "userVo" also updates the matching member, and leaving the screen sets RESULT_OK for the caller.
 */
package com.evvidor.hitlive.ui.recoment_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ThisApplication;
import com.evvidor.hitlive.pubUse.PublicUtils;
import com.evvidor.hitlive.pubUse.focus.FocusPersonWrap;
import com.evvidor.hitlive.pubUse.focus.WrapParams;
import com.evvidor.hitlive.vo.focus.FocusActionVo;
import com.evvidor.hitlive.vo.user_vo.UserVo;
import com.facebook.drawee.SimpleImageView;
import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.widgets.DialogCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuanMemberListActivity extends RefreshingListBaseActivity implements FocusPersonWrap.FocusPersonInterface {

	private ArrayList<UserVo> voList = new ArrayList<UserVo>();

	/**
	 * Request code that onActivityResult checks before it reads a returned "userVo".
	 */
	public int request_code_for_ohter_user = 11;

	public static final String QUAN_ID = "quan_id";
	public static final String QUAN_TITLE = "quan_title";
	private String quan_id = "";
	public String quanTitle;

	/**
	 * Created in onCreate with this activity as both context and callback, so each focusAction it
	 * runs reports back through focusPersonCallback.
	 */
	private FocusPersonWrap focusPersonWrap;

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Empties the shared list and drops the wrap reference, so nothing this activity held is
		// kept after it is destroyed.
		super.onDestroy();
		if (voList != null) {
			voList.clear();
		}
		if (focusPersonWrap != null) {
			focusPersonWrap = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThisApplication.getInstance().addActivity(this);
		// The wrap must exist before any row is bound, because the button listeners call it
		// directly.
		focusPersonWrap = new FocusPersonWrap(this, this);
		if (getIntent() != null) {
			// Extras are read before initView because initView puts quanTitle into the title bar.
			// quan_id is also needed by the first request that loadListData sends.
			quan_id = getIntent().getStringExtra(QUAN_ID);
			quanTitle = getIntent().getStringExtra(QUAN_TITLE);
		}
		initView();
		// Page state is reset before the first load so the request starts from the beginning.
		resetPageVo();
		loadListData();
	}

	private void initView() {
		containerView = (LinearLayout) findViewById(R.id.container_view);
		// The title comes from the intent extra rather than getViewTitle, which returns null.
		title.setText(quanTitle);
	}

	@Override
	public String getCustomRequestType() {
		return "F00.45";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.common_page_with_top_bar;
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	public void addCustomListViewToContainer(View listView) {
		// Clears the container first, so adding the list view again does not leave an older list
		// view beside it.
		containerView.removeAllViews();
		containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so initCustomCovertView
		// sets every field of the row on each bind.
		View view = null;
		view = inflater.inflate(R.layout.item_quan_member_list, null);
		return view;
	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> bodymap = new HashMap<String, String>();
		bodymap.put("fid", quan_id);
		return bodymap;
	}

	@Override
	public void initCustomCovertView(View convertView, final int position) {
		// position is captured when the row is bound, so the listener opens whichever member is at
		// that index in voList when it is tapped.
		convertView.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				PublicUtils.goUserHome(mActivity, voList.get(position).getUserid());
			}
		});
		ImageView use_v_or_not = (ImageView) convertView.findViewById(R.id.use_v_or_not);
		ImageView admin_use_v_or_not = (ImageView) convertView.findViewById(R.id.admin_use_v_or_not);
		TextView admin_sign = (TextView) convertView.findViewById(R.id.admin_sign);
		// 设置管理员
		if (PublicUtils.isEuqle(voList.get(position).getOwner(), "1")) {
			admin_sign.setVisibility(View.VISIBLE);
			use_v_or_not.setVisibility(View.GONE);
			PublicUtils.setVip(admin_use_v_or_not, voList.get(position).getVip());
		} else {
			admin_sign.setVisibility(View.GONE);
			admin_use_v_or_not.setVisibility(View.GONE);
			PublicUtils.setVip(use_v_or_not, voList.get(position).getVip());
		}

		TextView qubot_user_id = (TextView) convertView.findViewById(R.id.user_id);
		if (!StringUtil.isEmpty(voList.get(position).getUserid())) {
			qubot_user_id.setText(voList.get(position).getUserid());
			qubot_user_id.setVisibility(View.VISIBLE);
		} else {
			qubot_user_id.setVisibility(View.GONE);
		}

		SimpleImageView user_photo = (SimpleImageView) convertView.findViewById(R.id.user_photo);
		user_photo.setImageURI(voList.get(position).getPhoto(), 300);

		TextView user_name = (TextView) convertView.findViewById(R.id.user_name);
		// The name is cleared first, and a VIP value of "1" switches its color to the VIP red.
		user_name.setText("");
		if (!StringUtil.isEmpty(voList.get(position).getNickname())) {
			user_name.setText(voList.get(position).getNickname());
			if ("1".equals(voList.get(position).getVip())) {
				user_name.setTextColor(getResources().getColor(R.color.color_vip_red_name));
			} else {
				user_name.setTextColor(getResources().getColor(R.color.black));
			}
		} else {
			user_name.setText("");
		}

		ImageView user_sex = (ImageView) convertView.findViewById(R.id.user_sex);

		// Only "1" selects the female icon. Any other value, including an empty one, falls back to
		// the male icon.
		if (!StringUtil.isEmpty(voList.get(position).getSex()) && "1".equals(voList.get(position).getSex())) {
			user_sex.setImageResource(R.drawable.user_femal);
		} else {
			user_sex.setImageResource(R.drawable.user_male);
		}

		ImageView user_level = (ImageView) convertView.findViewById(R.id.user_level);
		if (!StringUtil.isEmpty(voList.get(position).getLevel())) {
			PublicUtils.setLevel(user_level, voList.get(position).getLevel());
		} else {
			user_level.setVisibility(View.GONE);
		}

		TextView user_remark = (TextView) convertView.findViewById(R.id.user_remark);
		if (!StringUtil.isEmpty(voList.get(position).getContent())) {
			user_remark.setVisibility(View.VISIBLE);
			user_remark.setText(voList.get(position).getContent());
		} else {
			user_remark.setVisibility(View.GONE);
		}
		final TextView add_fouces = (TextView) convertView.findViewById(R.id.add_fouces);
		// Contact "0" gets the unfollowed colors, while "1" and "2" share the followed colors with
		// different labels. Any other value leaves the button as the layout defines it.
		if ("0".equals(voList.get(position).getContact())) {
			add_fouces.setText("+关注");
			add_fouces.setBackgroundResource(R.drawable.shape_r2_fdc936);
			add_fouces.setTextColor(getResources().getColor(R.color.color_unfoces));
		} else if ("1".equals(voList.get(position).getContact())) {
			add_fouces.setText("已关注");
			add_fouces.setTextColor(getResources().getColor(R.color.color_focesed));
			add_fouces.setBackgroundResource(R.drawable.shape_r2_e2dcbf);
		} else if ("2".equals(voList.get(position).getContact())) {
			add_fouces.setText("互相关注");
			add_fouces.setTextColor(getResources().getColor(R.color.color_focesed));
			add_fouces.setBackgroundResource(R.drawable.shape_r2_e2dcbf);
		}
		// The button is hidden on the viewer's own row. INVISIBLE keeps its space, so that row
		// lines up with the others.
		if (getUserInfoUtil().getSpUserId().equals(voList.get(position).getUserid())) {
			add_fouces.setVisibility(View.INVISIBLE);
		} else {
			add_fouces.setVisibility(View.VISIBLE);
		}
		add_fouces.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// The position is checked against the current size because the list may have been
				// refreshed and shortened since this row was bound.
				if (position < voList.size()) {
					// Unfollowing an already followed or mutual member asks for confirmation
					// first, while following from state "0" calls the wrap at once with flag 1.
					if ("1".equals(voList.get(position).getContact()) || "2".equals(voList.get(position).getContact())) {
						// No dialog is shown once the activity is finishing, because it would have
						// no window to attach to.
						if (!isFinishing()) {
							DialogCustom.showAlignCenterDoubleDialog(mActivity, "确定取消对“" + voList.get(position).getNickname() + "”的关注吗？",
									getResources().getString(R.string.dialog_text_ok), getResources().getString(R.string.dialog_text_no),
									new DialogCustom.CustomDialogDouble() {

										@Override
										public void rightButtonClicked() {
											// Checked again because the list can change while the
											// dialog is open. Confirming calls the wrap with flag
											// 0.
											if (position < voList.size()) {
												focusPersonWrap
														.focusAction(new WrapParams(voList.get(position).getUserid(), position, 0), QuanMemberListActivity.this);
											}
										}

										@Override
										public void leftButtonClicked() {

										}
									});
						}

					} else if ("0".equals(voList.get(position).getContact())) {
						focusPersonWrap.focusAction(new WrapParams(voList.get(position).getUserid(), position, 1), QuanMemberListActivity.this);
					}

				}
			}

		});

	}

	@Override
	public List getViewListData() {
		return voList;
	}

	@Override
	public void focusPersonCallback(int listViewPosition, FocusActionVo focusActionVo) {
		// A null result or a position that is no longer inside the list is ignored. Otherwise only
		// the contact field is replaced before the list is redrawn.
		if (focusActionVo != null && listViewPosition < voList.size()) {
			voList.get(listViewPosition).setContact(focusActionVo.getContact());
			updateListView();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == request_code_for_ohter_user && resultCode == RESULT_OK && data != null) {
			// A cast failure or a missing extra is swallowed, so a malformed result changes
			// nothing.
			try {
				UserVo uservo = (UserVo) data.getSerializableExtra("userVo");
				if (uservo != null) {
					updateNumbers(uservo);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新对应用户的关注状态
	 * 
	 * @param vo
	 */
	private void updateNumbers(UserVo vo) {
		// Matches on user id and updates only the first member found, then redraws once and stops.
		for (int i = 0; i < voList.size(); i++) {
			if (vo.getUserid().equals(voList.get(i).getUserid())) {
				voList.get(i).setContact(vo.getContact());
				updateListView();
				break;
			}
		}

	}

	@Override
	public void onSwipeBackFinishingLogic() {
		// The result is set before the superclass call, so the caller receives RESULT_OK on both
		// exit paths.
		setResult(RESULT_OK);
		super.onSwipeBackFinishingLogic();
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	@Override
	protected String getViewTitle() {
		return null;
	}
}
