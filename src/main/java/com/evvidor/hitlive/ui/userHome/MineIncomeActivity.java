/*
 * Shows the user's coin balance and its money value, first from locally cached values and then
 * from a server response, and opens the exchange, deposit, help and publish screens. initView
 * fills the views from the cached coin count before any request is made. getData then sends
 * request "F00.91"; its callback stores the returned fields, writes coin and account back to the
 * user store and calls updateView. Coming back from either screen started with REQUEST_FOR_EXCHAGE
 * reloads the data, so the balances reflect an exchange or deposit.
 */
package com.evvidor.hitlive.ui.userHome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.pubUse.PublicUtils;
import com.evvidor.hitlive.pubUse.QaWebViewActivity;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.mine_qudian.MineQudianBody;
import com.evvidor.hitlive.vo.mine_qudian.MineQudianListVo;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.ArithUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;

import java.text.DecimalFormat;

/**
 * 功能描述:我的收益
 */
public class MineIncomeActivity extends TopBarBaseActivity {

	/**
	 * Shared request code for both the exchange and the deposit screens; onActivityResult reloads
	 * on it whatever the resultCode.
	 */
	protected static final int REQUEST_FOR_EXCHAGE = 11;
	private TextView user_m;
	private TextView money_num;
	private TextView today_show_icon;
	private TextView tv_show_desc;
	private String show_coin;
	private String limit;
	private String cashnums;
	private String money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		getData();
	}

	/**
	 * Runs asynchronously: limit, money and cashnums stay null until the first successful
	 * response, so a deposit click before then passes null extras.
	 */
	public void getData() {
		loadData("F00.91", new RequestAbstraceCallBack() {

			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				vo = ((MineQudianBody) resultBody).getBody();
				if (vo != null) {
					show_coin = vo.getShowcoin();
					money = vo.getMoney();
					limit = vo.getLimit();
					cashnums = vo.getCashnums();
					// Persists the server balance so the next launch's initView shows it before
					// the request returns.
					getUserInfoUtil().setSpUserLeftCoin(vo.getShowcoin());
					getUserInfoUtil().setSpUserAccount(vo.getAccount());
					updateView(vo);
				}
			}

		});
	}

	/**
	 * Last response body; kept as a field because the anonymous callback assigns it.
	 */
	private MineQudianListVo vo;

	/**
	 * Empty coin and money strings show "0"; the today count and the comment are set as received.
	 */
	protected void updateView(MineQudianListVo vo) {
		if (!StringUtil.isEmpty(vo.getShowcoin())) {
			user_m.setText(vo.getShowcoin());
		} else {
			user_m.setText("0");
		}

		if (!StringUtil.isEmpty(vo.getMoney())) {
			money_num.setText(vo.getMoney());
		} else {
			money_num.setText("0");
		}

		today_show_icon.setText(vo.getTodaynums());
		tv_show_desc.setText(vo.getComment());
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	private void initView() {
		user_m = (TextView) findViewById(R.id.tv_show_icon);
		// Cached coin count from the user store, shown until getData replaces it.
		show_coin = getUserInfoUtil().getSpUserLeftCoin();
		user_m.setText(show_coin);
		money_num = (TextView) findViewById(R.id.money_num);
		if (!StringUtil.isEmpty(show_coin)) {
			DecimalFormat df = new DecimalFormat("#.00");
			// Estimates money from coins: multiply by 0.4, then divide by 10 rounded to 2 places;
			// e.g. "250" gives 250×0.4=100, 100/10=10, shown as "10.00".
			double final_money = ArithUtil.div(ArithUtil.mul(StringUtil.string2Double(show_coin), 0.4), 10, 2);
			money_num.setText(df.format(final_money));
		} else {
			money_num.setText("0");
		}
		today_show_icon = (TextView) findViewById(R.id.today_show_icon);
		tv_show_desc = (TextView) findViewById(R.id.tv_show_desc);

		TextView tv_exchange = (TextView) findViewById(R.id.tv_exchange);
		tv_exchange.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				Intent intent = new Intent(mActivity, ExchangeMoneyActivity.class);
				// Passes whichever coin count is current: the cached value until the first
				// response arrives, then the server's value.
				intent.putExtra("show_coin", show_coin);
				startActivityForResult(intent, REQUEST_FOR_EXCHAGE);
			}
		});

		TextView weixin_deposit = (TextView) findViewById(R.id.weixin_deposit);
		weixin_deposit.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				Intent intent = new Intent(mActivity, WeiXinDespActivity.class);
				intent.putExtra("desp_limt", limit);
				intent.putExtra("cash_num", money);
				startActivityForResult(intent, REQUEST_FOR_EXCHAGE);
			}
		});

		TextView btn_next = (TextView) findViewById(R.id.btn_next);
		btn_next.setVisibility(View.VISIBLE);
		btn_next.setTextColor(0xff7f73f2);
		btn_next.setText(getResources().getString(R.string.common_question));
		// The top bar's right-hand button is reused as a help link that opens the stored question
		// URL in a web view.
		btn_next.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				Intent intent = new Intent(mActivity, QaWebViewActivity.class);
				intent.putExtra(QaWebViewActivity.WEB_URL, getUserInfoUtil().getSpUserQuUrl());
				intent.putExtra(QaWebViewActivity.WEB_TITLE, "常见问题");
				startActivity(intent);
			}
		});

		TextView go_publish_video = (TextView) findViewById(R.id.go_publish_video);
		go_publish_video.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				PublicUtils.startPublishLogic(mActivity, getUserInfoUtil());
			}
		});

	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_mine_income;
	}

	@Override
	protected String getViewTitle() {
		return "我的收益";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_FOR_EXCHAGE) {
			getData();
		}
	}

}
