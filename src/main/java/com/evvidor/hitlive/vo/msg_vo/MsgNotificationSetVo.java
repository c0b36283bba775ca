/*
 * One read-only string holding the switch value.
 */
package com.evvidor.hitlive.vo.msg_vo;

/**
 * 直播提醒总开关：push 0 关
 */
public class MsgNotificationSetVo {

	private String push;

	public String getPush() {
		return push;
	}
}
