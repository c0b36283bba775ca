/*
 * Response wrapper whose covariant getBody override returns the VideoVo last passed to setBody, or
 * null until set.
 */
package com.evvidor.hitlive.vo.video.videoList_vo;

import com.evvidor.hitlive.vo.base.CommonResultBody;

public class VideoBody extends CommonResultBody{
	private VideoVo body;
	@Override
	public VideoVo getBody() {
		return body;
	}
	public void setBody(VideoVo body) {
		this.body = body;
	}
	
	
}
