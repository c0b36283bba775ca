/*
 * Response wrapper that carries one ImTokenVo as its body; getBody returns null until setBody is
 * called.
 */
package com.evvidor.hitlive.vo.imToken_vo;

import com.evvidor.hitlive.vo.base.CommonResultBody;

/**
 * 群名称、微聊验证
 */
public class ImTokenBody extends CommonResultBody{
	private ImTokenVo body;

	public ImTokenVo getBody() {
		return body;
	}

	public void setBody(ImTokenVo body) {
		this.body = body;
	}

}
