/*
 * Message list payload whose only field, the MsgVo list, also serves as the generic data list.
 */
package com.evvidor.hitlive.vo.msg_vo;

import com.evvidor.hitlive.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

public class MsgListVo extends CommonResultList {

	private ArrayList<MsgVo> detail;

	/**
	 * @return the detail
	 */
	public ArrayList<MsgVo> getDetail() {
		return detail;
	}

	/**
	 * @param detail
	 *            the detail to set
	 */
	public void setDetail(ArrayList<MsgVo> detail) {
		this.detail = detail;
	}

	/**
	 * Returns detail as a raw List; it is null until setDetail runs.
	 */
	@Override
	public List getDataList() {
		return detail;
	}

}
