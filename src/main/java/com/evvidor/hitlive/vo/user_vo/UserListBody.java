/*
 * Holds a UserListVo as a list result body and returns that same object from getCommonResultList
 * for the base type.
 */
package com.evvidor.hitlive.vo.user_vo;

import com.evvidor.hitlive.vo.base.CommonResultList;
import com.evvidor.hitlive.vo.base.CommonResultListBody;

public class UserListBody extends CommonResultListBody {

	private UserListVo body;

	public void setBody(UserListVo body) {
		this.body = body;
	}

	public UserListVo getBody() {
		return body;
	}

	/**
	 * Returns the same reference as getBody, which is null before setBody is called.
	 */
	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}

}
