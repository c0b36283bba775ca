/*
 * Response wrapper for payment and purchase calls, carrying one PayVo as its body.
 */
package com.evvidor.hitlive.vo.pay_vo;

import com.evvidor.hitlive.vo.base.CommonResultBody;

/**
 * 支付（购买）业务领域 body
 */
public class PayBody extends CommonResultBody {
	private PayVo body;

	public PayVo getBody() {
		return body;
	}

	public void setBody(PayVo body) {
		this.body = body;
	}

}
