/*
 * Receives WeChat pay results: onCreate and onNewIntent pass the incoming intent to the WeChat
 * API, which calls back onReq or onResp. onResp maps the pay result code onto the static callback
 * registered through setmPayRsultCallBack, which has to be set before the result arrives or no
 * callback runs.
 */
package com.evvidor.hitlive.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.global.PlatfromContants;
import com.evvidor.hitlive.payUtils.pay.WexinAliPayRsultCallBack;
import com.obnovan.base.buildconfig.LogApp;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	/**
	 * Static, so one callback is shared by every instance and stays registered until replaced.
	 */
	private static WexinAliPayRsultCallBack mPayRsultCallBack;

	private IWXAPI api;


	public static void setmPayRsultCallBack(WexinAliPayRsultCallBack mPayRsultCallBack) {
		WXPayEntryActivity.mPayRsultCallBack = mPayRsultCallBack;
	}


	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pay_state);
		api = WXAPIFactory.createWXAPI(this, PlatfromContants.WX_APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replaces the stored intent so later getIntent calls see this new result rather than the
		// one that first started the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
        LogApp.e(TAG, "req : " + req.transaction);
	}


	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// 5: 微信支付结果
		if (resp.getType() == 5) {
			// 0 calls onSucceed, -1 onFailure and -2 onCancel; any other code calls nothing but
			// the screen still closes below.
			switch (resp.errCode) {
				case 0:
					if (mPayRsultCallBack != null) {
						mPayRsultCallBack.onSucceed();
					}
					break;
				case -1:
					if (mPayRsultCallBack != null) {
						mPayRsultCallBack.onFailure();
					}
					break;
				case -2:
					if (mPayRsultCallBack != null) {
						mPayRsultCallBack.onCancel();
					}
					break;
			}
			// Reached only for type 5 responses, so other response types leave the activity open.
			finish();
		}
	}
}
