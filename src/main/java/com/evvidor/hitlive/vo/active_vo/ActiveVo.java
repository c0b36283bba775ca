/*
 * Serializable signup record. id and status have setters, so they can be updated after parsing,
 * while type stays as received.
 */
package com.evvidor.hitlive.vo.active_vo;

import java.io.Serializable;

/**
 * 活动报名：status 三位（提交/审核/联系），type 三位（文字/图片/视频步骤）
 */
public class ActiveVo implements Serializable {

	private String id;
	private String status;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}
}
