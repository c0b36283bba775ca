/*
 * List response: body is returned both as itself and as the CommonResultList from which the base
 * class reads the rows and the pager.
 */
package com.evvidor.hitlive.vo.active_vo;

import com.evvidor.hitlive.vo.base.CommonResultList;
import com.evvidor.hitlive.vo.base.CommonResultListBody;

/**
 * 历史活动列表
 */
public class ActivePreViewListBody extends CommonResultListBody {

	private ActivePreViewListVo body;

	@Override
	public ActivePreViewListVo getBody() {
		return body;
	}

	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}
}
