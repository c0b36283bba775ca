/*
 * Response carrying one ActiveVo as its body, returned through a narrowed getBody.
 */
package com.evvidor.hitlive.vo.active_vo;

import com.evvidor.hitlive.vo.base.CommonResultBody;

/**
 * 活动报名状态
 */
public class ActiveBody extends CommonResultBody {

	private ActiveVo body;

	@Override
	public ActiveVo getBody() {
		return body;
	}
}
