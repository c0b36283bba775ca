/*
 * Lets the user request a cash withdrawal to WeChat. The balance and the daily-limit flag arrive
 * as intent extras. The submit button validates the typed amount, then runs WeChat OAuth, and the
 * returned openid is posted to the server with the amount. The share SDK delivers the
 * authorization result through onActivityResult to umAuthListener, which then calls postDesp.
 * getData can reload the balance and limit from the server, and exchageMoney sets exchangeSuccess
 * so that onBack returns RESULT_OK to the caller.
 */
package com.evvidor.hitlive.ui.userHome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.mine_qudian.MineQudianBody;
import com.evvidor.hitlive.vo.mine_qudian.MineQudianListVo;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 微信提现
 */
public class WeiXinDespActivity extends TopBarBaseActivity {
	/**
	 * Only DEPOSITE_CASHNUM and DEPOSITE_LIMIT are read in onCreate; the balance stays a string
	 * and is parsed again on every check.
	 */
	public final static String DEPOSITE_CASHNUM = "cash_num";
	protected static final String DEPOSITE_LIMIT = "desp_limt";
	public final static String USER_ACCOUNT = "user_account";
	public final static String QUESTION_URL = "ques_url";
	private UMShareAPI mShareAPI;
	private TextView user_cashNum;
	private EditText desp_num;
	private String cashnums;
	private String limit;
	private String openid;
	private String ques_url;
	/**
	 * Set only by a successful exchageMoney response; onBack reads it to choose the activity
	 * result.
	 */
	boolean exchangeSuccess=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent()!=null) {
			cashnums = getIntent().getStringExtra(DEPOSITE_CASHNUM);
			limit = getIntent().getStringExtra(DEPOSITE_LIMIT);
			}
		// initView shows cashnums exactly as received, without formatting, so the extras must be
		// read before it runs.
		initView();
		mShareAPI = UMShareAPI.get(this);
	}

	private void initView() {
		user_cashNum = (TextView) findViewById(R.id.user_account);
		user_cashNum.setText(cashnums);
		back.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				onBack();
			}
		});
		desp_num= (EditText) findViewById(R.id.desp_num);//提现金额
		TextView tv_submit= (TextView) findViewById(R.id.tv_submit);//立即提现
		tv_submit.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				if (CheckInfo()) {
					doOauthVerify();
				}
			}
		});
		TextView btn_next=(TextView) findViewById(R.id.btn_next);
		btn_next.setText(getResources().getString(R.string.desp_recoder));
		btn_next.setVisibility(View.VISIBLE);
		btn_next.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				jumpEnvent(mActivity, DespReoderActivity.class);
			}
		});
	}

	protected void doOauthVerify() {
		SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
		// The result arrives later in umAuthListener, not as a return value here.
		mShareAPI.doOauthVerify(mActivity, platform, umAuthListener);
	
	}

	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			// Stored in the field because postDesp reads the openid from there rather than taking
			// a parameter.
			openid = data.get("openid");
			postDesp();
		}
		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			ToastTools.showToast(getApplicationContext(), "授权失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			ToastTools.showToast(getApplicationContext(), "授权取消");
		}
	};

	/**
	 * 提交数据前信息检查
	 * 
	 * @return
	 */
	protected boolean CheckInfo() {
		// The checks run in order, and the first failure shows its toast and returns false.
		// Example: with balance "250" and amount "300", the amount passes the 100 and 500 bounds
		// and reaches the last check, where 250 < 300 fails with the insufficient-balance toast;
		// an amount of "200" would pass every check and return true.
		if (StringUtil.isEmpty(desp_num.getText().toString())) {
			ToastTools.showToast(mActivity, "请填写你要提现的金额");
		} else if (!StringUtil.isEmpty(limit)&&("1".equals(limit))) {
			ToastTools.showToast(mActivity, "您今日不可提现");
		}else if (StringUtil.string2Double(cashnums)<100) {
			ToastTools.showToast(mActivity, "可提现金额不足100");
		}else if (StringUtil.string2Double(desp_num.getText().toString())<100) {
			ToastTools.showToast(mActivity, "超过100可提现");
		}else if (StringUtil.string2Double(desp_num.getText().toString())>500) {
			ToastTools.showToast(mActivity, "一次最多可提现500元");
		}else if (StringUtil.string2Double(cashnums)<StringUtil.string2Double(desp_num.getText().toString())) {
			ToastTools.showToast(mActivity, "您的可提现金额不足");
		}else{
			return true;
		}
		return false;
	}
	
	/**
	 * 提现操作
	 */
	protected void postDesp() {
		// The amount is sent as the raw typed text, not the parsed number; on success only a toast
		// is shown, and cashnums and exchangeSuccess are left unchanged.
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("openid", openid);
		bodyMap.put("money", desp_num.getText().toString());
		loadData("F00.71", bodyMap,
				new RequestAbstraceCallBack() {
			
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				ToastTools.showToast(mActivity, "提现申请提交成功");
			}
		});
		
	}
	
	
	@Override
	public void onSwipeBackFinishingLogic() {
		onBack();
	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	protected void onBack() {
		// The caller sees RESULT_OK only after an exchange succeeded; otherwise the default result
		// stands.
		if (exchangeSuccess) {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_weixin_desp;
	}

	@Override
	protected String getViewTitle() {
		return getResources().getString(R.string.weixin_desp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The WeChat authorization started in doOauthVerify reaches umAuthListener only through
		// this forwarding.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}
	
	// 查询用户的提现信息
		public void getData() {
			loadData("F00.91", new RequestAbstraceCallBack() {
				@Override
				public void requestSuccess(CommonResultBody resultBody) {
					// The response body is cast to MineQudianBody; if the body is null, the fields
					// and the view stay unchanged.
					MineQudianListVo vo = ((MineQudianBody) resultBody).getBody();
					if (vo != null) {
						cashnums=vo.getCashnums();
						limit=vo.getLimit();
						updateView(vo);
					}
				}
			});
		}
		
		protected void updateView(MineQudianListVo vo) {
			if (!StringUtil.isEmpty(vo.getCashnums())) {
				// "#.00" always gives two decimals but no forced leading zero, so "12.5" shows as
				// 12.50 and "0.5" as .50; an empty value shows 0.
				DecimalFormat df = new DecimalFormat("#.00");
				double cash = StringUtil.string2Double(vo.getCashnums());
				user_cashNum.setText(df.format(cash));
			}else {
				user_cashNum.setText("0");
			}
			
		}
		
		/**
		 *  兑换操作
		 */
		protected void exchageMoney(int i) {
			HashMap<String, String> bodyMap = new HashMap<String, String>();
			// The count is sent as a string under "nums"; success only sets exchangeSuccess, so
			// the displayed balance is not refreshed here.
			bodyMap.put("nums", String.valueOf(i));
			loadData("F00.103", bodyMap,
					new RequestAbstraceCallBack() {
				
				@Override
				public void requestSuccess(CommonResultBody resultBody) {
					exchangeSuccess=true;
				}
			});
			
		}
}
