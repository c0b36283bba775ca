/*
 * Response wrapper whose covariant getBody override returns the QuitLiveVo stored by setBody, or
 * null until set.
 */
package com.evvidor.hitlive.vo.video.quit_vo;

import com.evvidor.hitlive.vo.base.CommonResultBody;

public class QuitLiveBody extends CommonResultBody{
	private QuitLiveVo body;

	@Override
	public QuitLiveVo getBody() {
		return body;
	}

	public void setBody(QuitLiveVo body) {
		this.body = body;
	}
}
