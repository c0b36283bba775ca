/*
 * One past activity, with its id, title and url as read-only strings.
 */
package com.evvidor.hitlive.vo.active_vo;

/**
 * 历史活动
 */
public class ActivePreViewVo {

	private String id;
	private String title;
	private String url;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
