/*
 * Gift list payload: an account plus a list of GiftVo entries, which it also exposes as the
 * generic data list.
 */
package com.evvidor.hitlive.vo.gift_vo;

import com.evvidor.hitlive.vo.base.CommonResultList;

import java.util.ArrayList;

public class GiftListVo extends CommonResultList {
	/** 账号 */
	private String account;
	/** 礼物列表 */
	private ArrayList<GiftVo> detail;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public ArrayList<GiftVo> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<GiftVo> detail) {
		this.detail = detail;
	}

	/**
	 * Returns the detail list itself, so changes made through either accessor show up in both.
	 */
	@Override
	public ArrayList<GiftVo> getDataList() {
		return detail;
	}
	
}
