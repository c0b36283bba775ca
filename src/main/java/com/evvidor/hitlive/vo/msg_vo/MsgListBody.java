/*
 * Response wrapper for the message list query, holding one MsgListVo that it also returns as its
 * base list result.
 */
package com.evvidor.hitlive.vo.msg_vo;

import com.evvidor.hitlive.vo.base.CommonResultList;
import com.evvidor.hitlive.vo.base.CommonResultListBody;

/**消息列表查询*/
public class MsgListBody extends  CommonResultListBody{
	
	private MsgListVo body;

	public MsgListVo getBody() {
		return body;
	}

	public void setBody(MsgListVo body) {
		this.body = body;
	}

	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}

	
}
