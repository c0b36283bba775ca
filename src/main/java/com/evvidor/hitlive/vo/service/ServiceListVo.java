/*
 * Holds a list of ServiceVo entries and exposes it, as a raw List, through the base class's
 * getDataList.
 */
package com.evvidor.hitlive.vo.service;

import com.evvidor.hitlive.vo.base.CommonResultList;

import java.util.List;

public class ServiceListVo extends CommonResultList {

	private List<ServiceVo> detail;

	public List<ServiceVo> getDetail() {
		return detail;
	}

	public void setDetail(List<ServiceVo> detail) {
		this.detail = detail;
	}

	/**
	 * Returns the detail list itself rather than a copy, so callers see and change the stored
	 * list.
	 */
	@Override
	public List getDataList() {
		return this.detail;
	}

}
