/*
 * Response wrapper for the home-page do-not-disturb setting, carrying one MsgNotificationSetVo as
 * its body.
 */
package com.evvidor.hitlive.vo.msg_vo;

import com.evvidor.hitlive.vo.base.CommonResultBody;

/**
 * 首页消息免打扰
 */
public class MsgNotificationSetBody extends CommonResultBody{
	private MsgNotificationSetVo body;

	public MsgNotificationSetVo getBody() {
		return body;
	}

	public void setBody(MsgNotificationSetVo body) {
		this.body = body;
	}

	
}
