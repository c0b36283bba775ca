/*
 * Withdrawal page: cash comes alongside the rows, and getDataList hands detail to the paging base.
 */
package com.evvidor.hitlive.vo.deposit;

import com.evvidor.hitlive.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录：cash 累计提现
 */
public class DepositListVo extends CommonResultList {

	private String cash;
	private ArrayList<DepositVo> detail;

	public String getCash() {
		return cash;
	}

	@Override
	public List getDataList() {
		return detail;
	}
}
