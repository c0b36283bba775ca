/*
 * Carries the arguments of one follow or unfollow request as fields that cannot be changed once
 * set.
 */
package com.evvidor.hitlive.pubUse.focus;

/**
 * 关注/取消关注的参数: fuid 对方id, showid 直播id(可空), position 列表位置(-1 不在列表),
 * type 0 取消关注 1 关注
 */
public class WrapParams {
	private String fuid;
	private String showid;
	private int position;
	private int type;

	/**
	 * With this constructor showid stays null, the "no live show" case.
	 */
	public WrapParams(String fuid, int position, int type) {
		this.fuid = fuid;
		this.position = position;
		this.type = type;
	}

	public WrapParams(String fuid, String showid, int position, int type) {
		this.fuid = fuid;
		this.showid = showid;
		this.position = position;
		this.type = type;
	}

	public String getFuid() {
		return fuid;
	}

	public String getShowid() {
		return showid;
	}

	public int getPosition() {
		return position;
	}

	public int getType() {
		return type;
	}
}
