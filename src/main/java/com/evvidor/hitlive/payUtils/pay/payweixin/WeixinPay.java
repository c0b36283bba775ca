/*
 * Turns the server's JSON order payload into a WeChat PayReq and sends it to the WeChat app. The
 * result callback is first parked in WXPayEntryActivity, which receives WeChat's answer. A payload
 * that cannot be parsed reports failure without sending anything.
 */
package com.evvidor.hitlive.payUtils.pay.payweixin;

import android.app.Activity;

import com.evvidor.hitlive.payUtils.pay.WexinAliPayRsultCallBack;
import com.evvidor.hitlive.wxapi.WXPayEntryActivity;
import com.obnovan.base.buildconfig.LogApp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信支付帮助类. The order's sign is the JSON payload of a WeChat pay request:
 * appid, partnerid, prepayid, noncestr, timestamp, package, sign. The result comes back
 * through WXPayEntryActivity.
 */
public class WeixinPay {

    private WexinAliPayRsultCallBack mPayRsultCallBack;

    public WeixinPay(WexinAliPayRsultCallBack mPayRsultCallBack) {
        this.mPayRsultCallBack = mPayRsultCallBack;
    }

    public void sendPayReq(String sign, Activity activity) {
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(sign);
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            // optString gives an empty sign when the key is missing, while the six getString
            // fields above throw and end in the failure branch.
            req.sign = json.optString("sign");
        } catch (Exception e) {
            // Any parse problem, such as bad JSON or a missing required key, lands here.
            LogApp.e("pay", "weixin pay data : " + e.getMessage());
            if (mPayRsultCallBack != null) {
                mPayRsultCallBack.onFailure();
            }
            return;
        }
        // Set before sendReq, so the callback is in place by the time WeChat returns the result.
        WXPayEntryActivity.setmPayRsultCallBack(mPayRsultCallBack);
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        // Registers with the appId taken from the payload, so the app id comes from the server for
        // each order.
        api.registerApp(req.appId);
        api.sendReq(req);
    }
}
