/*
 * Wraps the banner array and returns that same list object.
 */
package com.evvidor.hitlive.vo.banner;

import java.util.ArrayList;

public class BannerListVo {

	private ArrayList<BannerVo> banner;

	public ArrayList<BannerVo> getBanner() {
		return banner;
	}
}
