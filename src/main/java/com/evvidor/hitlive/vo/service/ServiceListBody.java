/*
 * Wraps a ServiceListVo as the body of a list result and hands it to the base type through
 * getCommonResultList.
 */
package com.evvidor.hitlive.vo.service;

import com.evvidor.hitlive.vo.base.CommonResultList;
import com.evvidor.hitlive.vo.base.CommonResultListBody;

public class ServiceListBody extends CommonResultListBody {
	private ServiceListVo body;

	public ServiceListVo getBody() {
		return body;
	}

	public void setBody(ServiceListVo body) {
		this.body = body;
	}

	/**
	 * Returns the same ServiceListVo held in body, or null until setBody is called.
	 */
	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}
}
