/*
 * Contract for reporting a payment's outcome: success, cancellation or failure.
 */
package com.evvidor.hitlive.payUtils.pay;

public interface WexinAliPayRsultCallBack {

    void onSucceed();

    void onCancel();

    void onFailure();

}
