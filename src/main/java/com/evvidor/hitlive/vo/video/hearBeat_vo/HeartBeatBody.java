/*
 * Response wrapper that narrows the inherited getBody to return the HeartBeatVo last passed to
 * setBody.
 */
package com.evvidor.hitlive.vo.video.hearBeat_vo;

import com.evvidor.hitlive.vo.base.CommonResultBody;

public class HeartBeatBody extends CommonResultBody{
	private HeartBeatVo body;


	@Override
	public HeartBeatVo getBody() {
		return body;
	}

	public void setBody(HeartBeatVo body) {
		this.body = body;
	}
	
	
}
