package com.evvidor.hitlive.global;

/**
 * 第三方平台参数
 */
public class PlatfromContants {

	/** 微信开放平台 AppID（分享、支付） */
	public static final String WX_APP_ID = "wxhitlive0000000";
}
