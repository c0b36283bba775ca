/*
 * Lists the users that a given user follows, one paged row per user, each with a follow button the
 * viewer can toggle. onCreate reads the target id and sex from the Intent, builds FocusPersonWrap,
 * then triggers the first load. The base list activity fills voList through getViewListData and
 * calls initCustomCovertView for each row. A button tap either follows directly or confirms and
 * then unfollows; FocusPersonWrap reports back through focusPersonCallback, which patches the
 * row's contact code and redraws. A matching result from another user's page patches the contact
 * code the same way through updateNumbers.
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

public class UserFollowedActivity extends RefreshingListBaseActivity  implements FocusPersonWrap.FocusPersonInterface{
	public final static String TAG = "UserFollowedActivity";
	private FocusPersonWrap focusPersonWrap;
	/**
	 * Rows, click handlers and result handlers all index into this list by position; the base
	 * class reads it through getViewListData.
	 */
	private ArrayList<UserVo> voList = new ArrayList<UserVo>();
	String userID = "";
	String sex = "";
	/**
	 * Only activity results carrying this code are applied in onActivityResult.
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
		// Once the base teardown is done, the rows are cleared and the wrapper reference is
		// released.
		if(voList != null){
			voList.clear();
		}
		if(focusPersonWrap != null){
			focusPersonWrap = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so that any override the base class calls during its own setup
		// already sees them; absent extras leave null.
		userID = getIntent().getStringExtra("userid");
		sex = getIntent().getStringExtra("sex");
		super.onCreate(savedInstanceState);
		ThisApplication.getInstance().addActivity(this);
		initView();
		// The wrapper exists before the first page loads, so every row's button handler can use
		// it.
		initData();
		// Paging is reset before loadListData requests the first page.
		resetPageVo();
		loadListData();
	}

	private void initView() {
		containerView = (LinearLayout) findViewById(R.id.container_view);
	}

	private void initData() {
		focusPersonWrap = new FocusPersonWrap(this, this);
	}

	@Override
	protected String getViewTitle() {
		// The viewer's own id matching userID gives 我关注的. Otherwise sex "1" gives 她, "2" gives 他,
		// and anything else, including null, gives Ta. Example: viewer 7, userID 9, sex "1" yields
		// 她关注的.
		return getUserInfoUtil().getSpUserId().equals(userID)?"我关注的":
			 "1".equals(sex) ? "她关注的" : "2".equals(sex) ? "他关注的" : "Ta关注的";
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
		// Removing old children first means repeated calls never stack list views.
		containerView.removeAllViews();
		containerView.addView(listView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	
	}

	@Override
	public View getCustomCovertView(int position, View convertView,
			ViewGroup parent) {
		// convertView is ignored and a new row is inflated on every call, so binding always starts
		// from layout defaults.
		View view = inflater.inflate(R.layout.item_person_list, null);
		return view;
	}


	@Override
	public void initCustomCovertView(View convertView, final int position) {
		//用户点击时
		convertView.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
			
				// Opens the home page for the user at the position captured at bind time.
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
		// With an empty nickname the text is cleared and the colour is left untouched.
		if (!StringUtil.isEmpty(voList.get(position).getNickname())) {
			user_name.setText(voList.get(position).getNickname());
			//如果是V，昵称变为红色
			if ("1".equals(voList.get(position).getVip())) {
				user_name
						.setTextColor(getResources().getColor(R.color.color_vip_red_name));
			} else {
				user_name.setTextColor(getResources().getColor(R.color.black));
			}
		}  else{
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
			// "1" picks the female icon; every other value, and empty, falls back to the male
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
		// For a non-empty level, PublicUtils.setLevel handles the icon; only an empty level hides
		// it here.
		if (!StringUtil.isEmpty(voList.get(position).getLevel())) {
			PublicUtils.setLevel(user_level,voList.get(position).getLevel());
		} else {
			user_level.setVisibility(View.GONE);
		}
		// 备注
		TextView user_remark = (TextView) convertView
				.findViewById(R.id.user_remark);
		if (!StringUtil.isEmpty(voList.get(position).getRemark())) {
			user_remark.setVisibility(View.VISIBLE);
			user_remark.setText(voList.get(position).getRemark());
		} else {
			user_remark.setVisibility(View.GONE);
		}
		// 关注
		TextView add_fouces = (TextView) convertView
				.findViewById(R.id.add_fouces);
		// Any contact code outside 0, 1 and 2 leaves the button with its inflated look.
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
			// INVISIBLE still reserves the button's space, so the row keeps the same layout as the
			// others.
			add_fouces.setVisibility(View.INVISIBLE);
		} else {
			add_fouces.setVisibility(View.VISIBLE);
		}
		add_fouces.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// Rows can outlive a list refresh, so a position beyond the current size is
				// ignored.
				if (position >= voList.size())
					return;
				// 如果当前已关注，则询问是否取消关注
				if ("1".equals(voList.get(position).getContact())
						|| "2".equals(voList.get(position).getContact())) {
					// The dialog is not shown once the activity is finishing.
					if (!isFinishing()) {
						DialogCustom.showAlignCenterDoubleDialog(mActivity,"确定取消对“"+ voList.get(position).getNickname()+ "”的关注吗？", 
								  getResources().getString(R.string.dialog_text_ok),
								  getResources().getString(R.string.dialog_text_no),
								  new DialogCustom.CustomDialogDouble(){
										@Override
										public void rightButtonClicked() {
											// Rechecked because the list may shrink while the
											// dialog waits for a tap.
											if (position >= voList.size())
												return; 
											// Action 0 requests an unfollow; focusPersonCallback
											// receives the outcome for this position.
											focusPersonWrap.focusAction(new WrapParams(
													voList.get(position).getUserid(), position,
													0), UserFollowedActivity.this);
										}
									
										@Override
										public void leftButtonClicked() {
											
										}
								  });
					}
				} else if ("0".equals(voList.get(position).getContact())) {// 关注
					// Following needs no confirmation and uses action 1; codes other than 0, 1 and
					// 2 fall through with no action.
					focusPersonWrap.focusAction(new WrapParams(voList.get(position)
							.getUserid(), position,
							1), UserFollowedActivity.this);
				}
			}
		});
	}

	@Override
	public String getCustomRequestType() {
		return "F00.25";
	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> bodymap = new HashMap<String, String>();
		// The body holds only the viewed user's id; request type F00.25 selects this list.
		bodymap.put("fuid", userID);
		return bodymap;
	}

	@Override
	public List getViewListData() {
		return voList;
	}

	@Override
	public void focusPersonCallback(int listViewPosition, FocusActionVo focusActionVo) {
		// Drops a null result or an out-of-range position; otherwise it copies the returned
		// contact code into the row and redraws.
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
						// A failed cast or read is caught and ignored, so the list is left as it
						// was.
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
			// Scans for the first row with the same user id, copies its contact code, redraws once
			// and stops.
			if (vo.getUserid().equals(voList.get(i).getUserid())) {
				voList.get(i).setContact(vo.getContact());
				updateListView();
				break;
			}
		}
	}
}
