package com.obnovan.base.paging.vo;

import java.io.Serializable;

/**
 * 返回首部：result 为 "1" 表示成功，info 为提示信息
 */
public class ResultHeaderVo implements Serializable {

	private String result;
	private String info;

	public String getResult() {
		return result;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
