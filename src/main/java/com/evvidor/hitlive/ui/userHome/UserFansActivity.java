/*
 * Shows the paged list of users who follow a given user, and lets the viewer follow or unfollow
 * each one from its row. The target user id and sex come from the launching Intent. The id becomes
 * the "fuid" request field and, compared with the viewer's own id, picks the page title. The base
 * list activity gets voList through getViewListData, asks for one row view per position, then
 * calls initCustomCovertView to bind it. Follow taps go through FocusPersonWrap, whose callback
 * writes the new contact code back into voList and redraws; results from another user's page are
 * applied the same way in onActivityResult.
 */
package com.evvidor.hitlive.ui.userHome;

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

public class UserFansActivity extends RefreshingListBaseActivity  implements FocusPersonWrap.FocusPersonInterface{
	/**
	 * Created in onCreate before the first load, so the button handler of every bound row can
	 * reach it; set to null in onDestroy.
	 */
	private FocusPersonWrap focusPersonWrap;
	/**
	 * Backing list handed to the base class by getViewListData; rows, dialogs and callbacks all
	 * index into it by list position.
	 */
	private ArrayList<UserVo> voList = new ArrayList<UserVo>();
	private String userID="";
	private String sex = "";
	/**
	 * Compared in onActivityResult; only results carrying this code change the list.
	 */
	public int request_code_for_ohter_user = 11;// 跳转到他人用户界面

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
		super.onDestroy();
		// After the base teardown has run, the rows are cleared and the wrapper reference is
		// dropped.
		if(voList != null){
			voList.clear();
		}
		if(focusPersonWrap != null){
			focusPersonWrap = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both extras are read before super.onCreate, so any override the base class calls during
		// its own setup already sees them; a missing extra leaves the field null, not empty.
		userID = getIntent().getStringExtra("userid");
		sex = getIntent().getStringExtra("sex");
		super.onCreate(savedInstanceState);
		ThisApplication.getInstance().addActivity(this);
		focusPersonWrap = new FocusPersonWrap(this, this);
		initView();
		// Paging state is reset before the first page is requested.
		resetPageVo();
		loadListData();
	}

	private void initView() {
		containerView = (LinearLayout) findViewById(R.id.container_view);
	}

	@Override
	protected String getViewTitle() {
		// Shows the viewer's own list when the stored id equals userID. Otherwise the sex extra
		// picks the pronoun: "1" gives 她, "2" gives 他, and anything else, null included, gives Ta.
		// Example: viewer 100, userID 200, sex "2" yields 他的粉丝.
		return getUserInfoUtil().getSpUserId().equals(userID)?"我的粉丝":"1".equals(sex) ? "她的粉丝"
				: "2".equals(sex) ? "他的粉丝" : "Ta的粉丝";
	}

	@Override
	public String getCustomRequestType() {
		return "F00.26";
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
		// Clearing first keeps exactly one list view in the container if this is called more than
		// once.
		containerView.removeAllViews();
		containerView.addView(listView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		
	}

	@Override
	public View getCustomCovertView(int position, View convertView,
			ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused, so
		// initCustomCovertView always binds into layout defaults.
		View view = inflater.inflate(R.layout.item_person_list, null);
		return view;
	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> bodymap = new HashMap<String, String>();
		// The viewed user's id is the only body field, so one request serves both the viewer's own
		// list and another user's.
		bodymap.put("fuid", userID);
		return bodymap;
	}

	@Override
	public void initCustomCovertView(View convertView, final int position) {
		 
		convertView.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// position is the index captured when the row was bound.
				PublicUtils.goUserHome(mActivity,voList.get(position).getUserid()); 
			}
		});
		//用户ID
		TextView qubot_user_id = (TextView) convertView
				.findViewById(R.id.user_id);
		if (!StringUtil.isEmpty(voList.get(position).getUserid())) {
			qubot_user_id.setText(voList.get(position).getUserid());
			qubot_user_id.setVisibility(View.VISIBLE);
		} else {
			qubot_user_id.setVisibility(View.GONE);
		}
		//个人头像
		SimpleImageView user_photo = (SimpleImageView) convertView
				.findViewById(R.id.user_photo);
		user_photo.setImageURI(voList.get(position).getPhoto(), 300);
		//个人昵称
		TextView user_name = (TextView) convertView
				.findViewById(R.id.user_name);
		user_name.setText("");
		if (!StringUtil.isEmpty(voList.get(position).getNickname())) {
			user_name.setText(voList.get(position).getNickname());
			// The VIP red colour is applied only when a nickname exists; an empty nickname just
			// clears the text.
			if ("1".equals(voList.get(position).getVip())) {
				user_name
						.setTextColor(getResources().getColor(R.color.color_vip_red_name));
			} else {
				user_name.setTextColor(getResources().getColor(R.color.black));
			}
		}else{
			user_name.setText("");
		}
		//是否有V
		ImageView use_v_or_not = (ImageView) convertView
				.findViewById(R.id.use_v_or_not);
		if(!StringUtil.isEmpty(voList.get(position).getVip())){
			if("1".equals(voList.get(position).getVip())){
				use_v_or_not.setVisibility(View.VISIBLE);
			}else{
				use_v_or_not.setVisibility(View.GONE);
			}
		}else{
			use_v_or_not.setVisibility(View.GONE);
		}
		
		//0-男 1-女
		ImageView user_sex = (ImageView) convertView.findViewById(R.id.user_sex);
		if (!StringUtil.isEmpty(voList.get(position).getSex())) {
			// Only "1" picks the female icon; "0", any other value and empty all show the male
			// icon.
			if ("1".equals(voList.get(position).getSex())) {
				user_sex.setImageResource(R.drawable.user_femal);
			} else {
				user_sex.setImageResource(R.drawable.user_male);
			}
		} else {
			user_sex.setImageResource(R.drawable.user_male);
		}
		// 用户等级
		ImageView user_level = (ImageView) convertView
				.findViewById(R.id.user_level);
		if (!StringUtil.isEmpty(voList.get(position).getLevel())) {
			// For a non-empty level, visibility is left to PublicUtils.setLevel.
			PublicUtils.setLevel(user_level,voList.get(position).getLevel());
		} else {
			user_level.setVisibility(View.GONE);
		}
		TextView user_remark = (TextView) convertView
				.findViewById(R.id.user_remark);
		if (!StringUtil.isEmpty(voList.get(position).getRemark())) {
			user_remark.setVisibility(View.VISIBLE);
			user_remark.setText(voList.get(position).getRemark());
		} else {
			user_remark.setVisibility(View.GONE);
		}
		TextView add_fouces = (TextView) convertView
				.findViewById(R.id.add_fouces);
		// A code other than 0, 1 or 2 leaves the button as it was inflated.
		if ("0".equals(voList.get(position).getContact())) {//0-没关系 1-关注 2互相关注
			add_fouces.setText("+关注");
			add_fouces.setBackgroundResource(R.drawable.shape_r2_fdc936);
			add_fouces.setTextColor(getResources().getColor(R.color.color_unfoces));
		} else if ("1".equals(voList.get(position).getContact())) {
			add_fouces.setText("已关注");
			add_fouces.setTextColor(getResources().getColor(R.color.color_focesed));
			add_fouces.setBackgroundResource(R.drawable.shape_r2_s1_fdc036_f4f6f7);
		} else if ("2".equals(voList.get(position).getContact())) {
			add_fouces.setText("互相关注");
			add_fouces.setTextColor(getResources().getColor(R.color.color_focesed));
			add_fouces.setBackgroundResource(R.drawable.shape_r2_s1_fdc036_f4f6f7);
		}
		//如果是本人，则不能点击
		if(getUserInfoUtil().getSpUserId().equals(voList.get(position).getUserid())) {
			// INVISIBLE rather than GONE keeps the hidden button's space, so the viewer's own row
			// lines up with the others.
			add_fouces.setVisibility(View.INVISIBLE);
		} else {
			add_fouces.setVisibility(View.VISIBLE);
		}
		add_fouces.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// The list may have changed since this row was bound, so a stale position is
				// ignored instead of indexing past the end.
				if (position >= voList.size())
					return;
				// 如果当前已关注，则询问是否取消关注
				if ("1".equals(voList.get(position).getContact())
						|| "2".equals(voList.get(position).getContact())) {
					// The confirm dialog is not shown if the activity is already closing.
					if (!isFinishing()) {
						DialogCustom.showAlignCenterDoubleDialog(mActivity,"确定取消对“"
								+ voList.get(position).getNickname()+ "”的关注吗？", 
								  getResources().getString(R.string.dialog_text_ok),
								  getResources().getString(R.string.dialog_text_no),
								  new DialogCustom.CustomDialogDouble(){
										@Override
										public void rightButtonClicked() {
											// Checked again because the list can change while the
											// dialog is open.
											if (position >= voList.size())
												return; 
											// Action 0 asks the wrapper to unfollow; the result
											// comes back through focusPersonCallback with this
											// same position.
											focusPersonWrap.focusAction(new WrapParams(
													voList.get(position).getUserid(), position,
													0), UserFansActivity.this);
										}
									
										@Override
										public void leftButtonClicked() {
											
										}
								  }
								  );
					}
				} else if ("0".equals(voList.get(position).getContact())) {// 关注
					// A user with no relation is followed at once with action 1, with no
					// confirmation; any other code does nothing.
					focusPersonWrap.focusAction(new WrapParams(voList.get(position)
							.getUserid(), position,
							1), UserFansActivity.this);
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
		// A null result, or a position past the current end of the list, is dropped. Otherwise
		// only the contact code changes, and the list is redrawn.
		if (focusActionVo == null || listViewPosition >= voList.size())
			return;
			voList.get(listViewPosition).setContact(focusActionVo.getContact());
			updateListView();
	}

	// 更新他人好友关系
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == request_code_for_ohter_user) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					try {
						// Any exception while reading the extra is swallowed, and the list stays
						// unchanged.
						UserVo uservo = (UserVo) data.getSerializableExtra("userVo");
						if (uservo != null) {
							updateNumbers(uservo);
						}
					} catch (Exception e) {
					}
				}
			}
		}
	}

	private void updateNumbers(UserVo vo) {
		for (int i = 0; i < voList.size(); i++) {
			// Linear search by user id; only the first match is updated, and the list is redrawn
			// once. Example: returned id 42 with contact "2" makes that row's button read 互相关注.
			if (vo.getUserid().equals(voList.get(i).getUserid())) {
				voList.get(i).setContact(vo.getContact());
				updateListView();
				break;
			}
		}
	}
	
	@Override
	public void onSwipeBackFinishingLogic() {
		// Both exit paths report RESULT_OK, with no data intent, to the activity that started this
		// one.
		setResult(RESULT_OK);
		super.onSwipeBackFinishingLogic();
	}
	
	@Override
   public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
   }
}
