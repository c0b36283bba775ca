/*
 * Response wrapper for the Qudian list query: it stores one MineQudianListVo as its body and
 * returns that same object from the base list-result accessor.
 */
package com.evvidor.hitlive.vo.mine_qudian;

import com.evvidor.hitlive.vo.base.CommonResultList;
import com.evvidor.hitlive.vo.base.CommonResultListBody;

/**
 *趣点列表查询界面
 */
public class MineQudianBody extends CommonResultListBody{

	private MineQudianListVo body;

	public MineQudianListVo getBody() {
		return body;
	}

	public void setBody(MineQudianListVo body) {
		this.body = body;
	}

	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}
}
