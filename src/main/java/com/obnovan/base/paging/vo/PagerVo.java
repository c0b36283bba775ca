/*
 * Holds paging numbers as ints with plain getters and setters; being Serializable, it can travel
 * inside a serialized response.
 */
package com.obnovan.base.paging.vo;

import java.io.Serializable;

/**
 * 分页信息：当前页、每页条数、总条数
 */
public class PagerVo implements Serializable {

	/**
	 * Stored as given, with no range check.
	 */
	private int currentPage;
	private int pagesize;
	private int totalRows;

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public int getTotalRows() {
		return totalRows;
	}

	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}
}
