package com.evvidor.hitlive.vo.video.quit_vo;

/**
 * 结束直播结果
 */
public class QuitLiveVo {

	private String account;

	public String getAccount() {
		return account;
	}
}
