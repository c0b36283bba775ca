/*
 * Wraps a gift-query response, holding one GiftListVo as its body.
 */
package com.evvidor.hitlive.vo.gift_vo;

import com.evvidor.hitlive.vo.base.CommonResultList;
import com.evvidor.hitlive.vo.base.CommonResultListBody;

/** 礼物查询*/
public class GiftListBody extends CommonResultListBody {
	
	private GiftListVo body;

	public GiftListVo getBody() {
		return body;
	}

	public void setBody(GiftListVo body) {
		this.body = body;
	}

	/**
	 * Returns the same object as getBody, typed as its base list result, and null until setBody
	 * runs.
	 */
	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}

	
}
