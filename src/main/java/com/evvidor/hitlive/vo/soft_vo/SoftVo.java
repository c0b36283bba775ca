package com.evvidor.hitlive.vo.soft_vo;

/**
 * 版本检查：versionCode 最新版本，content 更新说明，downurl 下载地址，forcedupgrade 为 1 时强制升级
 */
public class SoftVo {

	public String versionCode;
	public String content;
	public String downurl;
	private String forcedupgrade;

	public String getForcedupgrade() {
		return forcedupgrade;
	}
}
