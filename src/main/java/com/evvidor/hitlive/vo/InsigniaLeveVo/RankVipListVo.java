/*
 * All four values are kept as strings, just as received; nothing here parses them or checks that
 * cost lies between minnums and maxnums.
 */
package com.evvidor.hitlive.vo.InsigniaLeveVo;

/**
 * 等级与经验：level 等级，minnums/maxnums 本级经验区间，cost 当前经验
 */
public class RankVipListVo {

	private String level;
	private String minnums;
	private String maxnums;
	private String cost;

	public String getLevel() {
		return level;
	}

	public String getMinnums() {
		return minnums;
	}

	public String getMaxnums() {
		return maxnums;
	}

	public String getCost() {
		return cost;
	}
}
