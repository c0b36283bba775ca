/*
 * Pairs a SoftVo payload with the fields of the CommonResultBody base as one result.
 */
package com.evvidor.hitlive.vo.soft_vo;

import com.evvidor.hitlive.vo.base.CommonResultBody;

public class SoftVoBody extends CommonResultBody {
	private SoftVo body;

	public SoftVo getBody() {
		return body;
	}

	public void setBody(SoftVo body) {
		this.body = body;
	}

}
