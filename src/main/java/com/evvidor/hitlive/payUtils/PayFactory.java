/*
 * Static helpers that build a payment dialog from the current user, the selected VipProviceVo and
 * a result callback, then show it at once; no reference to the dialog is kept, so the dialog and
 * the callback it was given handle the rest of the flow.
 */
package com.evvidor.hitlive.payUtils;

import android.app.Activity;

import com.evvidor.hitlive.payUtils.dialogs.DialogPay;
import com.evvidor.hitlive.payUtils.dialogs.DialogPayIDAuth;
import com.evvidor.hitlive.vo.user_vo.UserVo;
import com.evvidor.hitlive.vo.vip_privce_vo.VipProviceVo;

/**
 * 支付流程，使用和弹框 支付工厂
 * 
 */

@SuppressWarnings("unused")
public class PayFactory
{
	
	/**
	 * 弹出选择支付方式的 弹框
	 * 
	 * @param mActivity
	 * @param mUservo
	 * @param mVipProviceVo
	 * @param mPayRsultCallBack
	 */
	public static void Pay(Activity mActivity, UserVo mUservo, VipProviceVo mVipProviceVo, PayRsultCallBack mPayRsultCallBack)
	{
		DialogPay mDialogPayVip = new DialogPay(mActivity, mUservo, mVipProviceVo, mPayRsultCallBack);
		mDialogPayVip.showDialog();
	}
	
	/**
	 * Same as Pay, but opens DialogPayIDAuth and also passes the payPoint string through to it.
	 */
	public static void PayIdAuth(Activity mActivity, UserVo mUservo, VipProviceVo mVipProviceVo,String payPoint, PayRsultCallBack mPayRsultCallBack)
	{
		DialogPayIDAuth mDialogPayIDAuth = new DialogPayIDAuth(mActivity, mUservo, mVipProviceVo, payPoint,mPayRsultCallBack);
		mDialogPayIDAuth.showDialog();
	}
}
