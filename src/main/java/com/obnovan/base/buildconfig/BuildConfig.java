package com.obnovan.base.buildconfig;

/**
 * 基础库编译开关
 */
public class BuildConfig {

	/** 是否输出 LogApp 日志（调试包为 true） */
	public static final boolean LOGDEBUG = true;
}
