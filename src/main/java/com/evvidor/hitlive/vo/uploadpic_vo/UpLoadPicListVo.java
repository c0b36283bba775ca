/*
 * Upload credential list. getDetail and getDataList return the same detail list, so typed callers
 * and paging code see one list.
 */
package com.evvidor.hitlive.vo.uploadpic_vo;

import com.evvidor.hitlive.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

/**
 * 七牛上传凭证列表
 */
public class UpLoadPicListVo extends CommonResultList {

	private ArrayList<UpLoadPicVo> detail;

	public ArrayList<UpLoadPicVo> getDetail() {
		return detail;
	}

	@Override
	public List getDataList() {
		return detail;
	}
}
