/*
 * Paged list whose rows are the detail entries. getDataList returns that field, which is null when
 * it was absent.
 */
package com.evvidor.hitlive.vo.active_vo;

import com.evvidor.hitlive.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史活动列表
 */
public class ActivePreViewListVo extends CommonResultList {

	private ArrayList<ActivePreViewVo> detail;

	@Override
	public List getDataList() {
		return detail;
	}
}
