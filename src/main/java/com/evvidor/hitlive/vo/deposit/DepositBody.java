/*
 * Withdrawal list response; body serves as both the typed body and the paged list source.
 */
package com.evvidor.hitlive.vo.deposit;

import com.evvidor.hitlive.vo.base.CommonResultList;
import com.evvidor.hitlive.vo.base.CommonResultListBody;

/**
 * 提现记录
 */
public class DepositBody extends CommonResultListBody {

	private DepositListVo body;

	@Override
	public DepositListVo getBody() {
		return body;
	}

	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}
}
