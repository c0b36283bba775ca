/*
 * Holds the token returned after a password change.
 */
package com.evvidor.hitlive.vo.update_psw_vo;

/**
 * 修改密码结果：新 token
 */
public class UpdatePasswordVo {

	private String token;

	public String getToken() {
		return token;
	}
}
