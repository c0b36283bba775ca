/*
 * Stores a freshly logged-in user's profile into UserInfoPreUtil preferences and clears it again
 * on logout. Fields that are empty on the incoming UserVo are skipped, so values saved at an
 * earlier login survive. The exceptions are isnew, which defaults to "0", and the remark, which is
 * always written. The user id is also passed to the Testin agent before it is stored.
 */
package com.evvidor.hitlive.base.prefUser;

import android.content.Context;

import com.evvidor.hitlive.vo.user_vo.UserVo;
import com.obnovan.base.utils.StringUtil;
import com.testin.agent.TestinAgent;

public class UserInfoSaveUtil {
	public static void saveUserLoginInfo(UserVo loginBean,
			UserInfoPreUtil userInfoUtil, Context cxt) {
		// A null bean returns at once, so every stored value stays untouched.
		if (loginBean == null)
			return;

		// Callers may pass null to use the instance from UserInfoPreUtil.getInstance(cxt); cxt is
		// only read in that case.
		if (userInfoUtil == null) {
			userInfoUtil = UserInfoPreUtil.getInstance(cxt);
		}

		if (!StringUtil.isEmpty(loginBean.getToken())) {
			userInfoUtil.setSpUserToken(loginBean.getToken());
		}
		if (!StringUtil.isEmpty(loginBean.getUserid())) {
			// 设置当前的账号
			try {
				// Any exception from the Testin agent is swallowed, so the user id is still stored
				// on the next line.
				TestinAgent.setUserInfo(loginBean.getUserid());
			} catch (Exception e) {
			}
			userInfoUtil.setSpUserId(loginBean.getUserid());
		}
		if (!StringUtil.isEmpty(loginBean.getNickname())) {
			userInfoUtil.setSpUserName(loginBean.getNickname());
		}
		if (!StringUtil.isEmpty(loginBean.getPhoto())) {
			userInfoUtil.setSpUserPhoto(loginBean.getPhoto());
		}
		if (!StringUtil.isEmpty(loginBean.getLevel())) {
			userInfoUtil.setSpUserLevel(loginBean.getLevel());
		}
		if (!StringUtil.isEmpty(loginBean.getSex())) {
			userInfoUtil.setSpUserSex(loginBean.getSex());
		}
		if (!StringUtil.isEmpty(loginBean.getPasswd())) {
			userInfoUtil.setSpUserPwd(loginBean.getPasswd());
		}
		if (!StringUtil.isEmpty(loginBean.getSign())) {
			userInfoUtil.setSpUserSign(loginBean.getSign());
		}
		if (!StringUtil.isEmpty(loginBean.getAccount())) {
			userInfoUtil.setSpUserAccount(loginBean.getAccount());
		}

		if (!StringUtil.isEmpty(loginBean.getShowcoin())) {
			userInfoUtil.setSpUserShowCoin(loginBean.getShowcoin());
		}
		if (!StringUtil.isEmpty(loginBean.getLeftcoin())) {
			userInfoUtil.setSpUserLeftCoin(loginBean.getLeftcoin());
		}
		if (!StringUtil.isEmpty(loginBean.getVip())) {
			userInfoUtil.setSpUserVip(loginBean.getVip());
		}
		if (!StringUtil.isEmpty(loginBean.getComplete())) {
			userInfoUtil.setSpUserInfoComplete(loginBean.getComplete());
		}
		// Unlike the other fields, an empty isnew is not skipped but stored as "0", so a value
		// from an earlier login cannot remain.
		if (!StringUtil.isEmpty(loginBean.getIsnew())) {
			userInfoUtil.setSpUserIsNew(loginBean.getIsnew());
		} else {
			// 表示不是最新的
			userInfoUtil.setSpUserIsNew("0");
		}
		if (!StringUtil.isEmpty(loginBean.getUploadPhoto())) {
			userInfoUtil.setSpUserHasPhoto(loginBean.getUploadPhoto());
		}
		if (!StringUtil.isEmpty(loginBean.getLogin())) {
			userInfoUtil.setSpUserDeviceMobile(loginBean.getLogin());
		}

		// The remark is written with no emptiness check, so a null or empty remark replaces any
		// stored signature.
		userInfoUtil.setSpUserSignature(loginBean.getRemark());
	}

	/**
	 * @方法说明：用户清空本地登录信息
	 * @param userInfoUtil
	 * @param cxt
	 */
	public static void clearUserLoginInfo(UserInfoPreUtil userInfoUtil,
			Context cxt) {
		// cxt is not read, and userInfoUtil must be non-null here.
		userInfoUtil.clearSpUserInfo();
	}
}
