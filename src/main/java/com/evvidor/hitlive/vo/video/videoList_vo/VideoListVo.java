/*
 * Paged video list. getDetail and getDataList return the same list.
 */
package com.evvidor.hitlive.vo.video.videoList_vo;

import com.evvidor.hitlive.vo.base.CommonResultList;

import java.util.List;

/**
 * 视频列表
 */
public class VideoListVo extends CommonResultList {

	private List<VideoVo> detail;

	public List<VideoVo> getDetail() {
		return detail;
	}

	@Override
	public List getDataList() {
		return detail;
	}
}
