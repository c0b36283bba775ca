/*
 * Shows the dialogs used when a payment ends without a confirmed result: a retry prompt whose
 * buttons only write log lines, and a notice whose confirm button opens ContactUsActivity for more
 * contact options.
 */
package com.evvidor.hitlive.payUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ui.config.ContactUsActivity;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.widgets.DialogCustom;

/**
 * 支付结果相关弹框：
 * 支付不明原因失败，将引导用户：更多联系方式
 * 
 */
public class PayResultDialogUtils implements PayConstant
{
	
	/**
	 * Hides the "pay" tag inherited from PayConstant, so the log lines here use "PayState".
	 */
	protected static final String TAG = "PayState";
	
	/**
	 * 购买失败 需要重新尝试
	 */
	public static void showRestartPays(Context context)
	{
		DialogCustom.showAlignCenterDoubleDialog(context, "购买失败", "抱歉，支付失败，请重试", "重新购买", "取消", new DialogCustom.CustomDialogDouble()
		{
			
			@Override
			public void rightButtonClicked()
			{
				LogApp.e(TAG, "重试");
			}
			
			@Override
			public void leftButtonClicked()
			{
				LogApp.e(TAG, "取消");
				
			}
		});
	}

	public static void showPayResults(final Activity context, String payType)
	{
		DialogCustom.showAlignCenterSingleDialog(context, R.string.didnt_getpay_result_title, R.string.didnt_getpay_result_more, new DialogCustom.CustomDialogSingle()
		{
			
			@Override
			public void confirm()
			{
				LogApp.e(TAG, "更多联系方式");
				Intent mIntent = new Intent();
				mIntent.setClass(context, ContactUsActivity.class);
				context.startActivity(mIntent);
			}
			
		});
	}
}
