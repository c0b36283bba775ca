/*
 * Holds the two city names returned after a location upload.
 */
package com.evvidor.hitlive.vo.lbs_vo;

/**
 * 定位上传结果
 */
public class UploadLBSVo {

	private String city1;
	private String city2;

	public String getCity1() {
		return city1;
	}

	public String getCity2() {
		return city2;
	}
}
