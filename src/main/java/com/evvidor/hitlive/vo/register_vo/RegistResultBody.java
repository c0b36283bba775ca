/*
 * Carries a RegistResultVo registration payload next to the fields of the CommonResultBody base.
 */
package com.evvidor.hitlive.vo.register_vo;

import com.evvidor.hitlive.vo.base.CommonResultBody;

public class RegistResultBody extends CommonResultBody {
	private RegistResultVo body;

	public RegistResultVo getBody() {
		return body;
	}

	public void setBody(RegistResultVo body) {
		this.body = body;
	}
}
