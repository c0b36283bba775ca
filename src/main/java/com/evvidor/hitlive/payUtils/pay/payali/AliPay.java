/*
 * Runs an Alipay payment for a signed order string and reports the outcome through a
 * WexinAliPayRsultCallBack. pay starts a worker thread that calls the blocking PayTask.pay and
 * posts the raw result to mHandler. mHandler maps the result status to onSucceed, onCancel or
 * onFailure, or to a toast.
 */
package com.evvidor.hitlive.payUtils.pay.payali;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.evvidor.hitlive.payUtils.PayConstant;
import com.evvidor.hitlive.payUtils.pay.WexinAliPayRsultCallBack;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.utils.ToastTools;

/**
 * 支付宝支付帮助类
 */
public class AliPay implements PayConstant {

    /**
     * Message.what tag that marks a payment result; mHandler ignores any other value.
     */
    private static final int SDK_PAY_FLAG = 1;
    WexinAliPayRsultCallBack mPayRsultCallBack;
    private Activity mContext;


    public AliPay(Activity mContext, WexinAliPayRsultCallBack mPayRsultCallBack) {
        this.mContext = mContext;
        this.mPayRsultCallBack = mPayRsultCallBack;
    }

    /**
     * The sign string goes unchanged to PayTask.pay. Each call starts its own thread, so the
     * blocking payment never runs on the caller's thread.
     */
    public void pay(final String sign) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                String result = alipay.pay(sign, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Handler() binds to the Looper of the thread that constructs AliPay, so the callbacks and the
     * toast run on that thread and not on the payment thread.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    LogApp.v("pay", "resultInfo : " + resultInfo);
                    LogApp.v("pay", "resultStatus : " + resultStatus);


                    // Status 9000 calls onSucceed and 6001 calls onCancel. 8000 only shows a toast
                    // and calls no callback. Every other status calls onFailure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (mPayRsultCallBack != null)
                            mPayRsultCallBack.onSucceed();
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastTools.showToast(mContext, "支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            if (mPayRsultCallBack != null)
                                mPayRsultCallBack.onCancel();
                        } else {
                            // 其他值判断为支付失败
                            if (mPayRsultCallBack != null)
                                mPayRsultCallBack.onFailure();

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

}
