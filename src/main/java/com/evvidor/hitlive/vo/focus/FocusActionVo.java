package com.evvidor.hitlive.vo.focus;

/**
 * 关注结果：contact 0 未关注，1 已关注，2 互相关注
 */
public class FocusActionVo {

	private String contact;

	public String getContact() {
		return contact;
	}
}
