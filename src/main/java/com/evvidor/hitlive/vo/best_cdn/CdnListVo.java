/*
 * Wraps the array of lines and returns that same list.
 */
package com.evvidor.hitlive.vo.best_cdn;

import java.util.ArrayList;

/**
 * CDN 线路列表
 */
public class CdnListVo {

	private ArrayList<CdnVo> detail;

	public ArrayList<CdnVo> getDetail() {
		return detail;
	}
}
