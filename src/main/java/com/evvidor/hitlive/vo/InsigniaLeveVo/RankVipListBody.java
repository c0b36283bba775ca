/*
 * Response whose body is one RankVipListVo, returned through a narrowed getBody.
 */
package com.evvidor.hitlive.vo.InsigniaLeveVo;

import com.evvidor.hitlive.vo.base.CommonResultBody;

/**
 * 我的等级
 */
public class RankVipListBody extends CommonResultBody {

	private RankVipListVo body;

	@Override
	public RankVipListVo getBody() {
		return body;
	}
}
