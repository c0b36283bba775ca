/*
 * Response wrapper that carries one IndeticationVo as its body through a plain get/set pair.
 */
package com.evvidor.hitlive.vo.indetication_vo;

import com.evvidor.hitlive.vo.base.CommonResultBody;

public class IndeticationBody extends CommonResultBody{
	private IndeticationVo body;

	public IndeticationVo getBody() {
		return body;
	}

	public void setBody(IndeticationVo body) {
		this.body = body;
	}
	
}
