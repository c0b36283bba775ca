/*
 * Response carrying one BannerListVo as its body, returned through a narrowed getBody.
 */
package com.evvidor.hitlive.vo.banner;

import com.evvidor.hitlive.vo.base.CommonResultBody;

/**
 * 首页广告
 */
public class BannerListBody extends CommonResultBody {

	private BannerListVo body;

	@Override
	public BannerListVo getBody() {
		return body;
	}
}
