/*
 * Wraps an UpLoadPicListVo as a list result body, and getCommonResultList returns that same object
 * so the base type reaches it directly.
 */
package com.evvidor.hitlive.vo.uploadpic_vo;

import com.evvidor.hitlive.vo.base.CommonResultList;
import com.evvidor.hitlive.vo.base.CommonResultListBody;

public class UpLoadPicBody extends CommonResultListBody {

	private UpLoadPicListVo body;

	public UpLoadPicListVo getBody() {
		return body;
	}

	public void setBody(UpLoadPicListVo body) {
		this.body = body;
	}

	/**
	 * Returns null until setBody has been called, since body has no default value.
	 */
	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}
}
