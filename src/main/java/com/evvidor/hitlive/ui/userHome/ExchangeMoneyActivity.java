/*
 * Lists exchange options from request type F00.43 under a header showing the current balance and
 * above a footer that opens a help page. The balance string show_coin and the help URL first come
 * from intent extras. Tapping a row compares the balance with the row's nums. If it is enough, a
 * confirmation dialog sends F00.103, and on success getData reloads the balance with F00.91 and
 * writes it into both show_coin and the header. addCustomListViewToContainer must have run before
 * that reload succeeds, because it is what assigns the header TextView that getData writes to.
 */
package com.evvidor.hitlive.ui.userHome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.pubUse.QaWebViewActivity;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.mine_qudian.MineQudianBody;
import com.evvidor.hitlive.vo.mine_qudian.MineQudianListVo;
import com.evvidor.hitlive.vo.service.ServiceVo;
import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.DialogCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExchangeMoneyActivity extends RefreshingListBaseActivity {

	public static final String USER_ACCOUNT = "user_account";
	public static final String QUESTION_URL = "ques_url";
	private String account;
	private TextView user_account;
	private View mHeadView;
	private View mFootView;
	private String ques_url;
	/**
	 * Balance string used both for the header text and for the affordability check at click time,
	 * so it tracks the value last loaded by getData.
	 */
	private String show_coin;
	/**
	 * Marker tag used to detect whether the footer is already attached to the list.
	 */
	private String list_foot_view_tag = "list_foot_view";
	private ArrayList<ServiceVo> voList = new ArrayList<ServiceVo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		containerView = (LinearLayout) findViewById(R.id.container_view);
		if (getIntent() != null) {
			// Each extra is read independently; an absent extra leaves that field null and the
			// header text empty.
			account = getIntent().getStringExtra(USER_ACCOUNT);
			ques_url = getIntent().getStringExtra(QUESTION_URL);
			show_coin = getIntent().getStringExtra("show_coin");
		}
		loadListData();
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.common_page_with_top_bar;
	}

	@Override
	protected String getViewTitle() {
		return "兑换钻石";
	}

	public void getData() {
		// Writes to user_account, which only addHeadView assigns, so the header must already be
		// built when this succeeds. A null body leaves all stored values unchanged.
		loadData("F00.91", new RequestAbstraceCallBack() {
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				MineQudianListVo vo = ((MineQudianBody) resultBody).getBody();
				if (vo != null) {
					account = vo.getAccount();
					getUserInfoUtil().setSpUserAccount(account);
					show_coin = vo.getShowcoin();
					user_account.setText(vo.getShowcoin());
				}
			}

		});
	}

	@Override
	public void addCustomListViewToContainer(View listView) {
		// Clears the container, then attaches header and footer to the list before placing the
		// list itself in the container.
		containerView.removeAllViews();
		addHeadView();
		addfootView();
		containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	private void addHeadView() {
		if (mHeadView == null) {
			mHeadView = inflater.inflate(getHeadLayoutId(), null);
		}
		TextView tv_titile_name = (TextView) mHeadView.findViewById(R.id.tv_titile_name);
		tv_titile_name.setText("看豆余额：");
		// user_account is re-fetched here on each call so getData updates the header view that is
		// currently attached.
		user_account = (TextView) mHeadView.findViewById(R.id.user_account);
		user_account.setText(show_coin);
		if(getListView() != null && getListHeaderView() == null && mHeadView != null){
			mHeadView.setTag(getListHeaderViewTag());
			getListView().removeHeaderView(mHeadView);
			getListView().addHeaderView(mHeadView, null, false);
		}
	}

	private void addfootView() {
		if (mFootView == null) {
			mFootView = inflater.inflate(getFootLayoutId(), null);
		}
		TextView tv_question_url = (TextView) mFootView.findViewById(R.id.tv_question_url);
		// The click listener is replaced on every call; it reads ques_url when tapped, so it opens
		// whatever URL the field holds then.
		tv_question_url.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				Intent intent = new Intent(mActivity, QaWebViewActivity.class);
				intent.putExtra(QaWebViewActivity.WEB_URL, ques_url);
				intent.putExtra(QaWebViewActivity.WEB_TITLE, "常见问题");
				startActivity(intent);
			}
		});
		// The footer is added only when no view with list_foot_view_tag is found, and the tag is
		// set first so later calls skip this block.
		if (getListView() != null && getListView().findViewWithTag(list_foot_view_tag) == null
				&& mFootView != null) {
			mFootView.setTag(list_foot_view_tag);
			getListView().removeFooterView(mFootView);
			getListView().addFooterView(mFootView, null, false);
		}

	}

	private int getFootLayoutId() {
		return R.layout.item_mine_account_foot;
	}

	protected int getHeadLayoutId() {
		return R.layout.item_mine_account_head;
	}

	@Override
	public View getCustomCovertView(final int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_mine_account, null);
		return view;
	}

	@Override
	public void initCustomCovertView(View convertView, final int position) {
		final LinearLayout position1_layout = (LinearLayout) convertView.findViewById(R.id.position1_layout);
		TextView item_name = (TextView) convertView.findViewById(R.id.item_name);
		item_name.setText("兑换");
		// Only the first row shows position1_layout; all other rows hide it.
		if (position == 0) {
			position1_layout.setVisibility(View.VISIBLE);
		} else {
			position1_layout.setVisibility(View.GONE);
		}
		TextView account_num = (TextView) convertView.findViewById(R.id.account_num);
		account_num.setText(voList.get(position).getDiamonds());
		TextView account_price = (TextView) convertView.findViewById(R.id.account_price);
		account_price.setText(voList.get(position).getNums() + "看豆");
		convertView.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// show_coin is read at tap time, so a balance refreshed by getData applies to the
				// next tap.
				CheckInfo(show_coin,StringUtil.string2int(voList.get(position).getNums()));
			}
		});
	}

	private void CheckInfo(String showCoin, int nums) {
		// Both sides go through StringUtil.string2int, e.g. a balance of "30" against nums 50
		// gives 30 < 50 and shows the toast, while equal values pass to the dialog.
		if (StringUtil.string2int(showCoin) < nums) {
			ToastTools.showToast(mActivity, "抱歉您的看豆不足");
			return;
		} else {
			ShowExchageMoneyDiaglog(nums);
		}

	}

	private void ShowExchageMoneyDiaglog(final int nums) {
		// No dialog is shown once the activity is finishing; the left button only dismisses.
		if (!isFinishing()) {
			DialogCustom.showAlignCenterDoubleDialog(this, R.string.exchange_tip, R.string.sure,
					R.string.cancel, new DialogCustom.CustomDialogDouble() {

						@Override
						public void rightButtonClicked() {
							exchageMoney(nums);
						}

						@Override
						public void leftButtonClicked() {

						}
					});
		}
	}

	protected void exchageMoney(int nums) {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		// The amount is sent as its decimal string under "nums", and success triggers a fresh
		// balance load.
		bodyMap.put("nums", String.valueOf(nums));
		loadData("F00.103", bodyMap, new RequestAbstraceCallBack() {

			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				ToastTools.showToast(mActivity, "兑换成功");
				getData();
			}
		});
	}

	@Override
	public String getCustomRequestType() {
		return "F00.43";
	}

	@Override
	public List getViewListData() {
		return voList;
	}

}
