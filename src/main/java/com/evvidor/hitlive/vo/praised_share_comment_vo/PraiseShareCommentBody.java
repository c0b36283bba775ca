/*
 * Response wrapper for the video detail screen, carrying one PraiseShareCommentVo as its body
 * through a get/set pair.
 */
package com.evvidor.hitlive.vo.praised_share_comment_vo;

import com.evvidor.hitlive.vo.base.CommonResultBody;

/**
 * 微围进入视频详情界面
 */
public class PraiseShareCommentBody extends CommonResultBody{
	
	private PraiseShareCommentVo body;

	public PraiseShareCommentVo getBody() {
		return body;
	}

	public void setBody(PraiseShareCommentVo body) {
		this.body = body;
	}
	
}
