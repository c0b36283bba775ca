/*
 * Receives the outcome of a recharge or gift purchase: the server's PayVo on success, or a bare
 * failure signal.
 */
package com.evvidor.hitlive.payUtils;

import com.evvidor.hitlive.vo.pay_vo.PayVo;

/**充值结果回调  */
public interface PayRsultCallBack
{
	void onSucceed(PayVo payVo);
	void onFailure();

}
