package com.evvidor.hitlive.global;

/**
 * 全局常量
 */
public class Global {

	/** 活动页 Intent 参数：BannerVo */
	public static final String ACTIVE_BANNER_VO = "active_banner_vo";
}
