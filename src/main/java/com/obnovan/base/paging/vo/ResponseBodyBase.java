/*
 * Base for parsed responses: holds the header, while getBody, getList and getPager return null
 * unless a subclass overrides them.
 */
package com.obnovan.base.paging.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 返回数据基类：首部在此，body 字段由子类声明
 */
public class ResponseBodyBase implements Serializable {

	private ResultHeaderVo header;

	public ResultHeaderVo getHeader() {
		return header;
	}

	public void setHeader(ResultHeaderVo header) {
		this.header = header;
	}

	public Object getBody() {
		return null;
	}

	/** 当前页的列表数据，列表类返回体覆盖 */
	public List getList() {
		return null;
	}

	/** 分页信息，列表类返回体覆盖 */
	public PagerVo getPager() {
		return null;
	}
}
