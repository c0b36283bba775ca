// Stand-in for Alipay's pay task (com.alipay.sdk.app.PayTask): no Alipay here, so billing answers unpaid (resultStatus 6001).
// TEST ONLY: PayTask.testPaid may be set to true by tests alone (never by app code); pay() then answers paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** TEST ONLY, see the top of this file. */
    public static volatile boolean testPaid = false;

    final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocking; answers in Alipay's "resultStatus={..};result={..};memo={..}" form. */
    public String pay(String orderInfo, boolean showPayLoading) {
        if (orderInfo == null || orderInfo.length() == 0) {
            return "resultStatus={4001};result={};memo={订单参数错误}";
        }
        if (testPaid) {
            return "resultStatus={9000};result={" + orderInfo + "&success=\"true\"};memo={}";
        }
        return "resultStatus={6001};result={};memo={用户取消}";
    }
}
