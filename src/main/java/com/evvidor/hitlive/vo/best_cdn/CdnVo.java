/*
 * One line, with its id and push address as strings.
 */
package com.evvidor.hitlive.vo.best_cdn;

/**
 * CDN 线路：id 即 ctype
 */
public class CdnVo {

	private String id;
	private String pushurl;

	public String getId() {
		return id;
	}

	public String getPushurl() {
		return pushurl;
	}
}
