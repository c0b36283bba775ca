/*
 * Base for paged list bodies. The pager is parsed here, and each subclass supplies its rows
 * through getDataList.
 */
package com.evvidor.hitlive.vo.base;

import com.obnovan.base.paging.vo.PagerVo;

import java.io.Serializable;
import java.util.List;

/**
 * 列表类 body：带分页信息，子类给出列表数据
 */
public abstract class CommonResultList implements Serializable {

	private PagerVo pager;

	public PagerVo getPager() {
		return pager;
	}

	public abstract List getDataList();
}
