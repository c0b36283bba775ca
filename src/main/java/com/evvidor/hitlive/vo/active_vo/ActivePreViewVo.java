package com.evvidor.hitlive.vo.active_vo;

/**
 * 历史活动
 */
public class ActivePreViewVo {

	private String id;

	public String getId() {
		return id;
	}
}
