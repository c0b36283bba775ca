/*
 * End-of-live summary with account, showcoin and new fan count as strings.
 */
package com.evvidor.hitlive.vo.video.quit_vo;

/**
 * 结束直播结果
 */
public class QuitLiveVo {

	private String account;
	private String showcoin;
	private String addfansnums;

	public String getAccount() {
		return account;
	}

	public String getShowcoin() {
		return showcoin;
	}

	public String getAddfansnums() {
		return addfansnums;
	}
}
