/*
 * Shows the signed-in user's blacklist and lets each entry be removed after a confirm dialog. The
 * base list activity loads pages and renders rows from voList, which getViewListData hands back.
 * Loading sends the current user id as fuid. Tapping a row confirms, then BlackUser sends request
 * F00.94 for that user and, on success, drops the user from voList and redraws the list.
 * focusPersonCallback and onActivityResult only patch the contact field of an entry already in the
 * list. Leaving by back or by swipe always sets RESULT_OK.
 */
package com.evvidor.hitlive.ui.config;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ThisApplication;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.pubUse.PublicUtils;
import com.evvidor.hitlive.pubUse.focus.FocusPersonWrap;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.focus.FocusActionVo;
import com.evvidor.hitlive.vo.user_vo.UserVo;
import com.facebook.drawee.SimpleImageView;
import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.DialogCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BlackListActivity extends RefreshingListBaseActivity implements FocusPersonWrap.FocusPersonInterface{
	private FocusPersonWrap focusPersonWrap;
	/**
	 * This list instance is what the base class renders, so removals and edits here change the
	 * shown rows once updateListView runs.
	 */
	private ArrayList<UserVo> voList = new ArrayList<UserVo>();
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
		if(voList != null){
			voList.clear();
		}
		if(focusPersonWrap != null){
			focusPersonWrap = null;
		}
	}

	private String userID = "";
	private String sex = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// getStringExtra returns null when the extra is absent, so both fields can be null after
		// this, not "".
		userID = getIntent().getStringExtra("userid");
		sex = getIntent().getStringExtra("sex");
		super.onCreate(savedInstanceState);
		ThisApplication.getInstance().addActivity(this);
		focusPersonWrap = new FocusPersonWrap(BlackListActivity.this,BlackListActivity.this);
		initView();
		this.resetPageVo();
		loadListData();
	}

	private void initView() {
		this.containerView = (LinearLayout) findViewById(R.id.container_view);
	}

	@Override
	protected String getViewTitle() {
		return "黑名单";
	}

	@Override
	public String getCustomRequestType() {
		return "F00.95";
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
		// Old children are removed first, so repeated calls leave one list view in the container,
		// filling it in both directions.
		containerView.removeAllViews();
		containerView.addView(listView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	@Override
	public void notifyLoadListEnd() {
		super.notifyLoadListEnd();
		// After each load, an empty list is reported by a toast, because initEmtyViewEvent hides
		// the empty view.
		if(voList == null || voList.size() <= 0){
			ToastTools.showToast(context, "暂时还没有黑名单~");
		}
	}
	
	@Override
	public int getNetErroImgId(){
		return R.drawable.common_emty_icon;
	}
	@Override
	public int getloadErroImgId(){
		return R.drawable.load_error_img;
	}
	
	@Override
	public boolean isShowEmpty(){
		return true;
	}	
	
	@Override
	public void initEmtyViewEvent(View view){
		super.initEmtyViewEvent(view);
		view.setVisibility(View.GONE);
	}
	
	@Override
	public View getCustomCovertView(int position, View convertView,
			ViewGroup parent) {
		// A fresh row is inflated on each call; initCustomCovertView then fills it for the given
		// position.
		View view = inflater.inflate(R.layout.item_person_list, null);
		return view;
	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> bodymap = new HashMap<String, String>();
		// The signed-in user's id goes under fuid. BlackUser uses the same key for the target
		// user's id.
		bodymap.put("fuid", getUserInfoUtil().getSpUserId());
		return bodymap;
	}

	@Override
	public void initCustomCovertView(View convertView, final int position) {
		
		convertView.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// 确认后再移出黑名单
				DialogCustom.showAlignCenterDoubleDialog(mActivity, R.string.delete_black, R.string.sure, R.string.cancel, new DialogCustom.CustomDialogDouble() {
					@Override
					public void rightButtonClicked() {
						// position was captured when the row was bound, so the list may have
						// shrunk while the dialog was open. Example: with 3 users and position 2,
						// if another removal leaves 2 users, index 2 is out of range and the
						// removal is skipped.
						if(position < voList.size()){
							BlackUser(position);
						}
					}

					@Override
					public void leftButtonClicked() {
					}
				});
			}
			
		});
		
		SimpleImageView user_photo = (SimpleImageView) convertView.findViewById(R.id.user_photo);
		user_photo.setImageURI(voList.get(position).getPhoto(), 300);
		TextView qubot_user_id = (TextView) convertView.findViewById(R.id.user_id);
		// The id line is hidden when the user has no id.
		if(!StringUtil.isEmpty(voList.get(position).getUserid())){
			qubot_user_id.setText(voList.get(position).getUserid());
			qubot_user_id.setVisibility(View.VISIBLE);
		}else{
			qubot_user_id.setVisibility(View.GONE);
		}
		
		
		TextView user_name = (TextView) convertView.findViewById(R.id.user_name);
		user_name.setText("");
		if(!StringUtil.isEmpty(voList.get(position).getNickname())){
			user_name.setText(voList.get(position).getNickname());
			// The name colour is set only when a nickname exists: red when vip is "1", otherwise
			// black.
			if("1".equals(voList.get(position).getVip())){
				user_name.setTextColor(getResources().getColor(R.color.color_vip_red_name));
			}else{
				user_name.setTextColor(getResources().getColor(R.color.black));
			}
		}else{
			user_name.setText("");
		}
		
		
		ImageView use_v_or_not = (ImageView) convertView.findViewById(R.id.use_v_or_not);
		// The badge shows only when vip is exactly "1".
		if(!StringUtil.isEmpty(voList.get(position).getVip()) && "1".equals(voList.get(position).getVip())){
			use_v_or_not.setVisibility(View.VISIBLE);
		}else{
			use_v_or_not.setVisibility(View.GONE);
		}
		
		ImageView user_sex = (ImageView) convertView.findViewById(R.id.user_sex);
		// Only "1" selects the female icon; any other value, including empty or null, shows the
		// male icon.
		if(!StringUtil.isEmpty(voList.get(position).getSex()) && "1".equals(voList.get(position).getSex())){
			user_sex.setImageResource(R.drawable.user_femal);
		}else{
			user_sex.setImageResource(R.drawable.user_male);
		}
		

		ImageView user_level = (ImageView) convertView.findViewById(R.id.user_level);
		// An empty level hides the icon; otherwise PublicUtils.setLevel decides what it shows.
		if(!StringUtil.isEmpty(voList.get(position).getLevel())){
			PublicUtils.setLevel(user_level, voList.get(position).getLevel());
		}else{
			user_level.setVisibility(View.GONE);
		}
		
		
		
		TextView user_remark = (TextView) convertView.findViewById(R.id.user_remark);
		if(!StringUtil.isEmpty(voList.get(position).getRemark())){
			user_remark.setVisibility(View.VISIBLE);
			user_remark.setText(voList.get(position).getRemark());
		}else{
			user_remark.setVisibility(View.GONE);
		}
	
		// The person-row button is reused here as the "移除" (remove) action with its own
		// background.
		TextView add_fouces = (TextView) convertView.findViewById(R.id.add_fouces);
		add_fouces.setText("移除");
		add_fouces.setBackgroundResource(R.drawable.shape_r2_fdc936);
	}

	/**
	 * Shows a progress dialog and builds the request body for F00.94 with the target's id as fuid.
	 * requestFinish hides the dialog again.
	 */
	private void BlackUser(final int position) {
		showProgressDialog(R.string.progress_dialog_tip_type1);
		// The object is held, not the index, so the success callback removes this exact user even
		// if list positions have shifted meanwhile.
		final UserVo targetVo = voList.get(position);
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		if (voList.get(position) != null) {
			bodyMap.put("fuid", voList.get(position).getUserid());
			// black=0 is added only when the user's black flag is exactly "1"; otherwise the body
			// carries fuid alone.
			if (!StringUtil.isEmpty(voList.get(position).getBlack()) && "1".equals(voList.get(position).getBlack())) {
				bodyMap.put("black", "0");
			}
		}
		loadData("F00.94", bodyMap, new RequestAbstraceCallBack() {
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				// The user that was tapped is removed once the server accepts the request,
				// and the list is then redrawn.
				voList.remove(targetVo);
				updateListView();
			}

			@Override
			public void requestFinish() {
				super.requestFinish();
				hideProgressDialog();
			}
		});
	}

	@Override
	public List getViewListData() {
		return voList;
	}

	@Override
	public void focusPersonCallback(int listViewPosition, FocusActionVo focusActionVo) {
		// The callback is ignored when there is no action data or the position is past the current
		// list end.
		if (focusActionVo != null && listViewPosition < voList.size()) {
			voList.get(listViewPosition).setContact(focusActionVo.getContact());
			updateListView();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode,resultCode,data);
		// Only results for request code 11 that came back RESULT_OK with data are applied. Any
		// exception while reading or applying the extra, such as a failed cast, is swallowed.
		if(requestCode == request_code_for_ohter_user && resultCode == RESULT_OK && data != null){
			try {
				UserVo uservo = (UserVo) data.getSerializableExtra("userVo");
				if(null != uservo){
					updateNumbers(uservo);
				}
			}catch (Exception e) {}
		}
	}

	public int request_code_for_ohter_user = 11; 
	private void updateNumbers(UserVo vo) {
		for (int i = 0;i < voList.size();i++){
			// Users are matched by id. The loop stops at the first match, so only one entry is
			// updated and redrawn.
			if (vo.getUserid().equals(voList.get(i).getUserid())){
				voList.get(i).setContact(vo.getContact());
				// 更新UI
				updateListView();
				break;
			}
		}
	}
	
	@Override
	public void onSwipeBackFinishingLogic() {
		// Both exit paths set RESULT_OK before finishing, so the caller sees OK however the user
		// left.
		this.setResult(RESULT_OK);
		super.onSwipeBackFinishingLogic();
	}

	@Override
	public void onBackPressed(){
		this.setResult(RESULT_OK);
		super.onBackPressed();
	}
}
