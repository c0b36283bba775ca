/*
 * Carries an UpdatePasswordVo payload on top of the CommonResultBody base, set and read through
 * plain accessors.
 */
package com.evvidor.hitlive.vo.update_psw_vo;

import com.evvidor.hitlive.vo.base.CommonResultBody;

public class UpdatePasswordBody extends CommonResultBody {
	private UpdatePasswordVo body;

	public UpdatePasswordVo getBody() {
		return body;
	}

	public void setBody(UpdatePasswordVo body) {
		this.body = body;
	}

}
