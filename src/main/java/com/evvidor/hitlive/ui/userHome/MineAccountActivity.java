/*
 * Shows the user's diamond balance in a list header, a list of purchasable packages, and a footer
 * link that opens a FAQ web page. Tapping a package starts a payment through PayFactory with the
 * stored user id and the package's id and price. On success, mPayRsultCallBack shows a toast and
 * calls getData, which fetches the balance, stores it in the user info store and rewrites the
 * header text. updateAccout needs user_account, so the header must be built before a balance
 * response arrives.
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
import com.evvidor.hitlive.payUtils.PayFactory;
import com.evvidor.hitlive.payUtils.PayRsultCallBack;
import com.evvidor.hitlive.pubUse.QaWebViewActivity;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.mine_qudian.MineQudianBody;
import com.evvidor.hitlive.vo.mine_qudian.MineQudianListVo;
import com.evvidor.hitlive.vo.pay_vo.PayVo;
import com.evvidor.hitlive.vo.service.ServiceVo;
import com.evvidor.hitlive.vo.user_vo.UserVo;
import com.evvidor.hitlive.vo.vip_privce_vo.VipProviceVo;
import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;

import java.util.ArrayList;
import java.util.List;

public class MineAccountActivity extends RefreshingListBaseActivity {
	/**
	 * Intent extra key for the FAQ page address opened from the footer.
	 */
	public static final String QUESTION_URL="ques_url";
	
	/**
	 * Example: if nums parses to 50, the toast mentions a bonus of 50 diamonds; if it parses to 0
	 * or less, a plain success toast is shown. Either way, getData then refreshes the balance.
	 */
	PayRsultCallBack mPayRsultCallBack=new PayRsultCallBack() {
		
		@Override
		public void onSucceed(PayVo payVo) {
			int Numbers=StringUtil.string2int(payVo.getNums());
			if (Numbers>0) {
				ToastTools.showToast(MineAccountActivity.this.mActivity, "充值钻石成功,赠送"+Numbers+"钻石");
			}else{
				ToastTools.showToast(MineAccountActivity.this.mActivity, "充值钻石成功");
			}
			getData();
		}
		
		@Override
		public void onFailure() {
			ToastTools.showToast(MineAccountActivity.this.mActivity, "充值失败");
		}
	};

	private View mFootView;
	private View mHeadView;
	private TextView user_account;
	/**
	 * Tag used to find out whether the footer is already attached to the list.
	 */
	private String list_foot_view_tag = "list_foot_view";
	private ArrayList<ServiceVo> voList = new ArrayList<ServiceVo>();
	private String ques_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		containerView = (LinearLayout) findViewById(R.id.container_view);
		if (getIntent() != null) {
			// ques_url is read here but used only when the footer link is tapped, so it can still
			// be null at that point.
			ques_url = getIntent().getStringExtra(QUESTION_URL);
		}
		loadListData();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.common_page_with_top_bar;
	}

	@Override
	protected String getViewTitle() {
		return "我的钻石";
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	/**
	 * Casts the response to MineQudianBody and stores the account through getUserInfoUtil.
	 * updateAccout then reads the stored value back, so the header always shows what was stored.
	 */
	public void getData() {
		loadData("F00.91", new RequestAbstraceCallBack() {
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				MineQudianBody resultBodyVo = (MineQudianBody) resultBody;
				MineQudianListVo vo = resultBodyVo.getBody();
				if (vo != null) {
					getUserInfoUtil().setSpUserAccount(vo.getAccount());
					updateAccout();
				}
			}
		});
	}

	@Override
	public void addCustomListViewToContainer(View listView) {
		// The header and footer are attached to the list before the list is placed in the cleared
		// container.
		containerView.removeAllViews();
		addHeadView();
		addfootView();
		containerView.addView(listView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void updateAccout() {
		String account = getUserInfoUtil().getSpUserAccount();
		// An empty stored account shows "0".
		if (!StringUtil.isEmpty(account)) {
			user_account.setText(account);
		} else {
			user_account.setText("0");
		}
	}

	/**
	 * The header view is inflated once. user_account is rebound and the stored balance redrawn on
	 * every call, but the view is attached only while the base class reports no header.
	 */
	private void addHeadView() {
		if (mHeadView == null) {
			mHeadView = inflater.inflate(getHeadLayoutId(), null);
		}

		user_account = (TextView) mHeadView.findViewById(R.id.user_account);

		updateAccout();

		if (getListView() != null && getListHeaderView() == null
				&& mHeadView != null) {
			mHeadView.setTag(getListHeaderViewTag());
			getListView().removeHeaderView(mHeadView);
			getListView().addHeaderView(mHeadView, null, false);
		}
	}

	/**
	 * The footer is inflated once, and its click listener is set again on each call. It is
	 * attached only when no view with list_foot_view_tag is found; removing it first keeps it from
	 * being attached twice.
	 */
	private void addfootView() {
		if (mFootView == null) {
			mFootView = inflater.inflate(getFootLayoutId(), null);
		}
		
		TextView tv_question_url = (TextView) mFootView
				.findViewById(R.id.tv_question_url);	
		tv_question_url.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
			    Intent intent=new Intent(mActivity, QaWebViewActivity.class);
			    intent.putExtra(QaWebViewActivity.WEB_URL,ques_url);
			    intent.putExtra(QaWebViewActivity.WEB_TITLE,"常见问题");
			    startActivity(intent);
			}
		});

		if (getListView() != null
				&& getListView().findViewWithTag(list_foot_view_tag) == null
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
		convertView = inflater.inflate(R.layout.item_mine_account, null);
		return convertView;
	}

	@Override
	public void initCustomCovertView(View convertView, final int position) {
		LinearLayout position1_layout = (LinearLayout) convertView
				.findViewById(R.id.position1_layout);
		// Only the first row shows position1_layout.
		if (position == 0) {
			position1_layout.setVisibility(View.VISIBLE);
		} else {
			position1_layout.setVisibility(View.GONE);
		}
		TextView account_num = (TextView) convertView
				.findViewById(R.id.account_num);
		account_num.setText(voList.get(position).getNums());

		TextView account_price = (TextView) convertView
				.findViewById(R.id.account_price);
		// The price is shown with a yuan sign in front, e.g. price "6" becomes "¥6".
		account_price.setText("¥"
				+ voList.get(position).getPrice());

		convertView.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				// Builds the payment request from the stored user id and this row's package id and
				// price, then reports the outcome to mPayRsultCallBack.
				UserVo mUservo=new UserVo();
				VipProviceVo mVipProviceVo=new VipProviceVo();
				mUservo.setUserid(getUserInfoUtil().getSpUserId());
				mVipProviceVo.setPid(voList.get(position).getId());
				mVipProviceVo.setMoney(voList.get(position).getPrice());
				PayFactory.Pay(mActivity, mUservo, mVipProviceVo, mPayRsultCallBack);
			}
		});

	}

	@Override
	public String getCustomRequestType() {
		return "F00.36";
	}

	@Override
	public List getViewListData() {
		return voList;
	}

}
