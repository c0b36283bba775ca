/*
 * Lists purchasable items from request type F00.39 under a header with a local banner and the
 * user's stored expiration. Tapping a row checks the stored account balance against the row's
 * price. When the balance suffices, a confirmation dialog posts F00.78 with a pid derived from the
 * row position. Otherwise the user is sent to the account page or to login. A successful purchase
 * writes the new balance, expiration and a flag into the user store, then refreshes the header's
 * expiration line from that store.
 */
package com.evvidor.hitlive.ui.userHome;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.pubUse.PublicUtils;
import com.evvidor.hitlive.ui.publicUse.BannerLocalListWrap;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.pay_vo.PayBody;
import com.evvidor.hitlive.vo.pay_vo.PayVo;
import com.evvidor.hitlive.vo.service.ServiceVo;
import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.DialogCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpressionActivity extends RefreshingListBaseActivity {

	private View mHeadView;
	private ArrayList<ServiceVo> voList = new ArrayList<ServiceVo>();
	private BannerLocalListWrap bannerListWrap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initHeadView();
		loadListData();
	}

	private void initHeadView() {
		// Called from onCreate, and again from addHeadView only if mHeadView is still null. It
		// builds the banner wrapper on the same header view and starts its load.
		mHeadView = inflater.inflate(getHeadLayoutId(), null);
		TextView banner_desc = (TextView) mHeadView.findViewById(R.id.banner_desc);
		banner_desc.setText(getResources().getString(R.string.exp_banner_title));
		updateExTime();
		bannerListWrap = new BannerLocalListWrap(mActivity, mHeadView);
		bannerListWrap.loadListDate();
	}

	/**
	 * Reads the expiration from the user store rather than from a response, so it also shows
	 * values saved by post. An empty value hides the whole line, and a value longer than 10
	 * characters keeps only its first 10, e.g. 19 characters become 10.
	 */
	private void updateExTime() {
		if(mHeadView != null){
			LinearLayout expirssion_time_layout = (LinearLayout) mHeadView.findViewById(R.id.expirssion_time_layout);
			TextView expression_time = (TextView) mHeadView.findViewById(R.id.expression_time);
			if (StringUtil.isEmpty(getUserInfoUtil().getSpUserExpirationt())) {
				expirssion_time_layout.setVisibility(View.GONE);
			} else {
				expirssion_time_layout.setVisibility(View.VISIBLE);
				String time = getUserInfoUtil().getSpUserExpirationt();
				if (time.length() > 10) {
					expression_time.setText(time.substring(0, 10) + "到期");
				} else {
					expression_time.setText(time + "到期");
				}
			}
		}
	}

	protected int getHeadLayoutId() {
		return R.layout.item_express_head;
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	private void initView() {
		containerView = (LinearLayout) findViewById(R.id.container_view);
	}

	private void alertBugDialog(String title, final String pid) {
		if (!isFinishing()) {
			DialogCustom.showAlignCenterDoubleDialog(this, title,
					getResources().getString(R.string.sure), getResources().getString(R.string.cancel),
					new DialogCustom.CustomDialogDouble() {

						@Override
						public void rightButtonClicked() {
							// The pid chosen at tap time is carried through the dialog into the
							// request.
							post(pid);
						}

						@Override
						public void leftButtonClicked() {
						}
					});
		}
	}

	private void alertDialog() {
		if (!isFinishing()) {
			DialogCustom.showAlignCenterDoubleDialog(this, R.string.account_not_enough,
					R.string.sure, R.string.cancel, new DialogCustom.CustomDialogDouble() {

						@Override
						public void rightButtonClicked() {
							// Users logged in with a phone go to the account page; everyone else
							// is routed to login first.
							if (PublicUtils.isLoginWithPhone(mActivity)) {
								jumpEnvent(mActivity, MineAccountActivity.class);
							} else {
								PublicUtils.goLoginActivity(mActivity);
							}
						}

						@Override
						public void leftButtonClicked() {
						}
					});
		}
	}

	private void post(String pid) {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("pid", pid);
		// friend is set to the current user's own id, and the quantity is fixed at "1".
		bodyMap.put("friend", getUserInfoUtil().getSpUserId());
		bodyMap.put("nums", "1");
		// The progress dialog shown here is hidden in requestFinish below.
		showProgressDialog(R.string.progress_dialog_tip_type1);
		loadData("F00.78", bodyMap, new RequestAbstraceCallBack() {

			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				ToastTools.showToast(mActivity, "开通成功");
				PayVo vo = ((PayBody) resultBody).getBody();
				// With a null body the toast still shows but nothing in the user store or header
				// changes.
				if (vo != null) {
					getUserInfoUtil().setSpUserAccount(vo.getAccount());
					getUserInfoUtil().setSpUserExpirationt(vo.getExpiration());
					getUserInfoUtil().setSpUserExpression("1");
					updateExTime();
				}
			}
			@Override
			public void requestFinish(){
				super.requestFinish();
				hideProgressDialog();
			}
		});

	}

	@Override
	protected int getLayoutId() {
		return R.layout.common_page_with_top_bar;
	}

	@Override
	protected String getViewTitle() {
		return getResources().getString(R.string.expression_titile);
	}

	@Override
	public void addCustomListViewToContainer(View listView) {
		containerView.removeAllViews();
		addHeadView();
		containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	private void addHeadView() {
		if (mHeadView == null) {
			initHeadView();
		}
		// Attaches the header once, marking it with the header tag so later calls find it and skip
		// re-adding.
		if(getListView() != null && getListHeaderView() == null && mHeadView != null){
			mHeadView.setTag(getListHeaderViewTag());
			getListView().removeHeaderView(mHeadView);
			getListView().addHeaderView(mHeadView, null, false);
		}
	}

	@Override
	public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_expression, null);
		return view;
	}

	@Override
	public void initCustomCovertView(View convertView, final int position) {
		TextView item_position = (TextView) convertView.findViewById(R.id.position);
		// Labels are 1-based, so the row at position 0 shows "1".
		item_position.setText(String.valueOf(position + 1));
		// Badges cycle through four drawables by position % 4, e.g. position 5 gives 1 and uses
		// the second.
		if (position % 4 == 0) {
			item_position.setBackgroundResource(R.drawable.exp_postion_1);
		} else if (position % 4 == 1) {
			item_position.setBackgroundResource(R.drawable.exp_postion_2);
		} else if (position % 4 == 2) {
			item_position.setBackgroundResource(R.drawable.exp_postion_3);
		} else if (position % 4 == 3) {
			item_position.setBackgroundResource(R.drawable.exp_postion_4);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		if (!StringUtil.isEmpty(voList.get(position).getName())) {
			tv_name.setText(voList.get(position).getName() + "=" + voList.get(position).getPrice()
					+ "钻石");
		} else {
			tv_name.setText("");
		}
		convertView.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// Both balance and price go through StringUtil.string2int, and an equal balance
				// counts as enough.
				if (StringUtil.string2int(getUserInfoUtil().getSpUserAccount()) >= StringUtil
						.string2int(voList.get(position).getPrice())) {
					alertBugDialog(getResources().getString(R.string.account_cost1)
							+ voList.get(position).getPrice()
							+ getResources().getString(R.string.account_cost2), position + 1 + "");
					return;
				} else {
					alertDialog();
				}
			}
		});
	}

	@Override
	public String getCustomRequestType() {
		return "F00.39";
	}

	@Override
	public List getViewListData() {
		return voList;
	}
}
