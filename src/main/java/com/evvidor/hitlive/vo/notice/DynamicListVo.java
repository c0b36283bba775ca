/*
 * Feed payload: a DynamicBodyVo list plus a count of new notices kept as a String.
 */
package com.evvidor.hitlive.vo.notice;

import com.evvidor.hitlive.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

public class DynamicListVo extends CommonResultList {
	/** 动态list*/
	private ArrayList<DynamicBodyVo> feed;
	//newnum  新通知的数量
	private String newnum;
		

	



	/**
	 * The detail accessors read and write the feed field, the same list that getDataList returns.
	 */
	public ArrayList<DynamicBodyVo> getDetail() {
		return feed;
	}





	public void setDetail(ArrayList<DynamicBodyVo> feed) {
		this.feed = feed;
	}





	public String getNewnum() {
		return newnum;
	}





	public void setNewnum(String newnum) {
		this.newnum = newnum;
	}





	@Override
	public List getDataList() {
		return feed;
	}

	

}
