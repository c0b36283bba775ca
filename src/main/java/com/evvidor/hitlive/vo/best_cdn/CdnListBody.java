/*
 * Response carrying one CdnListVo as its body, returned through a narrowed getBody.
 */
package com.evvidor.hitlive.vo.best_cdn;

import com.evvidor.hitlive.vo.base.CommonResultBody;

/**
 * CDN 线路列表
 */
public class CdnListBody extends CommonResultBody {

	private CdnListVo body;

	@Override
	public CdnListVo getBody() {
		return body;
	}
}
