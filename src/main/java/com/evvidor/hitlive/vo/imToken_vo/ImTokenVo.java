/*
 * Holds the IM app token as one read-only string.
 */
package com.evvidor.hitlive.vo.imToken_vo;

/**
 * IM token
 */
public class ImTokenVo {

	private String apptoken;

	public String getApptoken() {
		return apptoken;
	}
}
