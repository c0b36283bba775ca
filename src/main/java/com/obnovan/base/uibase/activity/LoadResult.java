package com.obnovan.base.uibase.activity;

import com.evvidor.hitlive.vo.base.CommonResultBody;

/**
 * Callback pair that reports whether a request failed or succeeded, each receiving the result
 * body.
 */
public interface LoadResult {
	public void loadFailed(CommonResultBody request);
	
	public void loadSuccess(CommonResultBody request);
}
