/*
 * Serializable banner item. The server fields are read-only strings, while localPicId is the only
 * writable field: it is an int that stays 0 until setLocalPicId is called. Because type is a
 * string, its codes must be compared as text.
 */
package com.evvidor.hitlive.vo.banner;

import java.io.Serializable;

/**
 * 广告：type 1 网页，2 活动页，4 用户主页；localPicId 为本地图片
 */
public class BannerVo implements Serializable {

	private String url;
	private String type;
	private String forwordurl;
	private String title;
	private String aid;
	private String userid;
	private int localPicId;

	public String getUrl() {
		return url;
	}

	public String getType() {
		return type;
	}

	public String getForwordurl() {
		return forwordurl;
	}

	public String getTitle() {
		return title;
	}

	public String getAid() {
		return aid;
	}

	public String getUserid() {
		return userid;
	}

	public int getLocalPicId() {
		return localPicId;
	}

	public void setLocalPicId(int localPicId) {
		this.localPicId = localPicId;
	}
}
