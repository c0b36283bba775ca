/*
 * All values are strings, so state must be compared as text, such as "1", not as a number.
 */
package com.evvidor.hitlive.vo.deposit;

/**
 * 提现记录：state 0/-1 失败，1 处理中，2/3 完成
 */
public class DepositVo {

	private String createtime;
	private String money;
	private String state;

	public String getCreatetime() {
		return createtime;
	}

	public String getMoney() {
		return money;
	}

	public String getState() {
		return state;
	}
}
