/*
 * Holds one string, detail, from the room action reply.
 */
package com.evvidor.hitlive.vo.praised_share_comment_vo;

/**
 * 直播间操作结果：detail 禁言提示
 */
public class PraiseShareCommentVo {

	private String detail;

	public String getDetail() {
		return detail;
	}
}
