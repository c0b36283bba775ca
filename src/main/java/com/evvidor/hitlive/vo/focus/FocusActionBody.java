/*
 * Response carrying one FocusActionVo as its body, returned through a narrowed getBody.
 */
package com.evvidor.hitlive.vo.focus;

import com.evvidor.hitlive.vo.base.CommonResultBody;

/**
 * 关注/取消关注
 */
public class FocusActionBody extends CommonResultBody {

	private FocusActionVo body;

	@Override
	public FocusActionVo getBody() {
		return body;
	}
}
