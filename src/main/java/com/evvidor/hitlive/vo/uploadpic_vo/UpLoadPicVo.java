/*
 * One upload credential: key, token and url as read-only strings.
 */
package com.evvidor.hitlive.vo.uploadpic_vo;

/**
 * 七牛上传凭证
 */
public class UpLoadPicVo {

	private String key;
	private String token;
	private String url;

	public String getKey() {
		return key;
	}

	public String getToken() {
		return token;
	}

	public String getUrl() {
		return url;
	}
}
