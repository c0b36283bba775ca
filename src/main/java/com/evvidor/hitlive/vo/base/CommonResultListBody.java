/*
 * Connects list responses to the base getList and getPager. Both read from getCommonResultList,
 * which each subclass points at its body field.
 */
package com.evvidor.hitlive.vo.base;

import com.obnovan.base.paging.vo.PagerVo;

import java.util.List;

/**
 * 列表类返回体：列表与分页取自 body
 */
public abstract class CommonResultListBody extends CommonResultBody {

	public abstract CommonResultList getCommonResultList();

	@Override
	public List getList() {
		CommonResultList list = getCommonResultList();
		// A missing body yields null for both the list and the pager instead of throwing.
		return list == null ? null : list.getDataList();
	}

	@Override
	public PagerVo getPager() {
		CommonResultList list = getCommonResultList();
		return list == null ? null : list.getPager();
	}
}
