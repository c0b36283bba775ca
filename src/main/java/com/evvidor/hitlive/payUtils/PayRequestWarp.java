/*
 * Places payment orders with the server, hands the returned sign string to the Alipay or WeChat
 * Pay wrapper, then queries the order state and copies the account balance into user preferences.
 * One shared instance is used, but getInstance overwrites the static activity and result callback
 * on every call, so later dialogs, toasts and callbacks, including pending status queries, go to
 * the most recent caller. Control runs requestPayItemOrder, then startPay, then the SDK callback,
 * then QueryRequestState, which may retry through reQueryState before falling back to the contact
 * dialog. Gift purchases are paid from the stored balance through a separate request.
 */
package com.evvidor.hitlive.payUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.loopj.RequestWrap;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.payUtils.dialogs.DialogPayzState;
import com.evvidor.hitlive.payUtils.pay.WexinAliPayRsultCallBack;
import com.evvidor.hitlive.payUtils.pay.payali.AliPay;
import com.evvidor.hitlive.payUtils.pay.payweixin.WeixinPay;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.gift_vo.GiftVo;
import com.evvidor.hitlive.vo.pay_vo.PayBody;
import com.evvidor.hitlive.vo.pay_vo.PayVo;
import com.evvidor.hitlive.vo.user_vo.UserVo;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.DialogCustom;

import java.util.HashMap;

/**
 * 支付请求和 信息同步（会员信息）
 * 
 */
@SuppressWarnings("unused")
public class PayRequestWarp implements PayConstant
{
	
	private static PayRequestWarp instance;
	/**
	 * Order data from the last successful order request; startPay reads its sign and the SDK
	 * success callback reads its order id, so it must be set before either runs.
	 */
	PayVo mPayVo;
	
	/**
	 * Chosen channel, PAY_TYPE_ALI or PAY_TYPE_WEIXIN; any other value makes startPay only close
	 * the state dialog.
	 */
	private int mPayType = PAY_TYPE_ALI;
	/**
	 * Passed to showPayResults when the order state stays unconfirmed; replaced by each
	 * requestPayItemOrder call.
	 */
	private String mPayId = "1";
	
	UserInfoPreUtil infoPreUtil;
	static Activity mActivity;
	static PayRsultCallBack mPayRsultCallBack;
	
	/**
	 * Created lazily from whichever activity getInstance last stored, so getInstance must have
	 * been called first.
	 */
	public UserInfoPreUtil getInfoPreUtil()
	{
		if (this.infoPreUtil == null)
		{
			this.infoPreUtil = UserInfoPreUtil.getInstance(mActivity);
			
		}
		return infoPreUtil;
	}
	
	/**
	 * Both statics are replaced on every call even when the instance already exists, so the
	 * previous caller's callback is dropped.
	 */
	public static PayRequestWarp getInstance(Activity activity, PayRsultCallBack mCallBack)
	{
		mActivity = activity;
		mPayRsultCallBack = mCallBack;
		if (instance == null)
		{
			instance = new PayRequestWarp();
		}
		return instance;
	}
	
	/**
	 * 微信支付和支付宝支付 回调
	 */
	WexinAliPayRsultCallBack mWexinAliPayRsultCallBack = new WexinAliPayRsultCallBack()
	{
		
		// SDK success only means the client side finished; the order is confirmed by querying the
		// server with the id from mPayVo, while state dialog type 1 stays up.
		@Override
		public void onSucceed()
		{
			showPayStateDialog(1);
			// 支付成功，查询订单状态
			QueryRequestState(mPayVo.getOrderid());
		}
		
		@Override
		public void onFailure()
		{
			// Failure and cancel close the state dialog and only show a toast; the result callback
			// is not notified.
			hidePayStateDialog();
			ToastTools.showToast(mActivity, R.string.pay_failed);
			
		}
		
		@Override
		public void onCancel()
		{
			hidePayStateDialog();
			ToastTools.showToast(mActivity, R.string.pay_cancel);
		}
	}
	
	;
	
	private DialogPayzState payRequest;
	
	/**
	 * The previous dialog is dismissed first so payRequest tracks one dialog at a time; type 0 is
	 * shown while ordering and 1 while confirming.
	 */
	private void showPayStateDialog(int type)
	{
		hidePayStateDialog();
		this.payRequest = new DialogPayzState(mActivity);
		payRequest.showDialog(type);
	}
	
	private void hidePayStateDialog()
	{
		if (payRequest != null && payRequest.isShowing())
		{
			payRequest.dialogDismiss();
		}
	}
	
	/**
	 * Refuses to launch an SDK when there is no order or its sign is empty, showing a data-error
	 * toast instead.
	 */
	private void startPay()
	{
		hidePayStateDialog();
		if (mPayVo == null || TextUtils.isEmpty(mPayVo.getSign()))
		{
			ToastTools.showToast(mActivity, "订单数据异常");
			return;
		}
		switch (mPayType)
		{
			case PAY_TYPE_ALI:
				AliPay aliPay = new AliPay(mActivity, mWexinAliPayRsultCallBack);
				aliPay.pay(mPayVo.getSign());
				break;
			
			case PAY_TYPE_WEIXIN:
				WeixinPay weixinPay = new WeixinPay(mWexinAliPayRsultCallBack);
				weixinPay.sendPayReq(mPayVo.getSign(), mActivity);
				break;
			
			default:
				break;
		}
	}
	
	/**
	 * 下单，成功后发起支付
	 */
	public void requestPayItemOrder(String payid, HashMap<String, String> bodyMap, int PayType)
	{
		// Resetting the counter to 0 allows one delayed re-query for this order; see
		// RequestQueryNumber.
		RequestQueryNumber = 0;
		mPayType = PayType;
		mPayId=payid;
		showPayStateDialog(0);
		// "F00.75" creates the order; on success the returned PayVo replaces mPayVo before
		// startPay reads it.
		RequestWrap commonRequestWrap = new RequestWrap(mActivity, "F00.75", bodyMap, new RequestAbstraceCallBack()
		{
			public void requestServerFailure(Context cxt)
			{
				super.requestServerFailure(cxt);
				hidePayStateDialog();
			};
			
			public void requestSuccess(CommonResultBody resultBody)
			{
				PayBody mBody = (PayBody) resultBody;
				PayVo payVo = mBody.getBody();
				mPayVo = payVo;
				if (mPayVo == null || StringUtil.isEmpty(mPayVo.getSign()))
				{
					ToastTools.showToast(mActivity, R.string.request_order_failed);
					hidePayStateDialog();
				}
				else
				{
					startPay();
				}
				
			};
			
			public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody)
			{
				hidePayStateDialog();
				// For result codes -18 and -199 the base class's default failure handling is
				// skipped; only the state dialog is closed.
				if ("-18".equals(resultvo.getResult()) || "-199".equals(resultvo.getResult()))
				{
					
				}
				else
				{
					super.requestServerResponseFailure(cxt, resultvo, resultBody);
				}
				
			};
			
			public void requestFinish()
			{
				super.requestFinish();
			};
			
		});
		commonRequestWrap.postCommonRequest();
	}
	
	/**
	 * Count of status re-queries already made; a query retries only while it is below 1. Example:
	 * after requestPayItemOrder sets 0, a first query answering openservice "0" schedules a retry,
	 * reQueryState raises the count to 1, and a second "0" closes the dialog and shows the contact
	 * dialog. Starting from the initial 1, a query with no prior order never retries.
	 */
	int RequestQueryNumber = 1;
	
	/**
	 * 查询订单状态接口，当支付结束之后发送查询
	 */
	public void QueryRequestState(final String orderid)
	{
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("orderid", orderid);
		// "F00.77" reports whether the service was opened; openservice "1" is success, while "0",
		// any other value, a network failure or an error response all follow the same
		// retry-or-give-up rule.
		RequestWrap commonRequestWrap = new RequestWrap(mActivity, "F00.77", bodyMap, R.string.progress_dialog_tip_type1, new RequestAbstraceCallBack()
		{
			public void requestServerFailure(Context cxt)
			{
				if (RequestQueryNumber < 1)
				{
					reQueryState(orderid);
				}
				else
				{
					hidePayStateDialog();
					PayResultDialogUtils.showPayResults(mActivity, mPayId);
				}
			};
			
			public void requestSuccess(CommonResultBody resultBody)
			{
				PayBody mBody = (PayBody) resultBody;
				PayVo payVo = mBody.getBody();
				if (payVo == null || mPayRsultCallBack == null)
				{
					
				}
				else if ("1".equals(payVo.getOpenservice()))
				{
					hidePayStateDialog();
					if (!TextUtils.isEmpty(payVo.getAccount()))
					{
						// The server's account value overwrites the balance cached in preferences
						// before the caller is told.
						getInfoPreUtil().setSpUserAccount(payVo.getAccount());
					}
					mPayRsultCallBack.onSucceed(payVo);
					
				}
				else if ("0".equals(payVo.getOpenservice()))
				{
					if (RequestQueryNumber < 1)
					{
						reQueryState(orderid);
					}
					else
					{
						hidePayStateDialog();
						PayResultDialogUtils.showPayResults(mActivity, mPayId);
					}
					
				}
				else
				{
					if (RequestQueryNumber < 1)
					{
						reQueryState(orderid);
					}
					else
					{
						hidePayStateDialog();
						PayResultDialogUtils.showPayResults(mActivity, mPayId);
					}
				}
			};
			
			public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody)
			{
				// Codes -18 and -199 skip both the retry and the give-up path.
				if ("-18".equals(resultvo.getResult()) || "-199".equals(resultvo.getResult()))
				{
					
				}
				else
				{
					if (RequestQueryNumber < 1)
					{
						reQueryState(orderid);
					}
					else
					{
						hidePayStateDialog();
						super.requestServerResponseFailure(cxt, resultvo, resultBody);
						PayResultDialogUtils.showPayResults(mActivity, mPayId);
					}
				}
			};
		});
		commonRequestWrap.postCommonRequest();
	}
	
	/**
	 * 赠送礼物
	 */
	public void UserLeftMoneyBuyGife(UserVo OtherUserVo, GiftVo mGiftvo,String payPoint)
	{
		// A null gift, an empty price or a price of "0" is rejected before any request is sent.
		if (mGiftvo == null || TextUtils.isEmpty(mGiftvo.getPrice()) || "0".equals(mGiftvo.getPrice()))
		{
			ToastTools.showToast(mActivity, "礼品价格错误");
		}
		else
		{
			// Cached balance and gift price are compared as integers from string2int; with a
			// balance of 50 and a price of 80 the shortfall dialog is shown and no request is
			// sent.
			int intpay = StringUtil.string2int(getInfoPreUtil().getSpUserAccount());
			int LeftMoney = StringUtil.string2int(mGiftvo.getPrice());
			if (intpay < LeftMoney)
			{
				DialogCustom.showAlignCenterDoubleDialog(mActivity, R.string.pay_notenought, R.string.recharge, R.string.cancel, new DialogCustom.CustomDialogDouble()
				{
					
					@Override
					public void rightButtonClicked()
					{
					}
					
					@Override
					public void leftButtonClicked()
					{
						
					}
				});
			}
			else
			{
				HashMap<String, String> bodyMap = new HashMap<String, String>();
				bodyMap.put("giftid", mGiftvo.getId());
				bodyMap.put("fuid", OtherUserVo.getUserid());
				// "F00.78" sends the gift id and the receiving user's id.
				RequestWrap commonRequestWrap = new RequestWrap(mActivity, "F00.78", bodyMap, R.string.progress_dialog_tip_type1, new RequestAbstraceCallBack()
				{
					public void requestServerFailure(Context cxt)
					{
						super.requestServerFailure(cxt);
					};
					
					public void requestSuccess(CommonResultBody resultBody)
					{
						PayBody mBody = (PayBody) resultBody;
						PayVo payVo = mBody.getBody();
						
						if (payVo == null || mPayRsultCallBack == null)
						{
							
						}
						else
						{
							// Expiration and the expression flag are updated only when the
							// response carries an account value.
							if (!TextUtils.isEmpty(payVo.getAccount()))
							{
								getInfoPreUtil().setSpUserAccount(payVo.getAccount());
								getInfoPreUtil().setSpUserExpirationt(payVo.getExpiration());
								getInfoPreUtil().setSpUserExpression("1");
							}
							mPayRsultCallBack.onSucceed(payVo);
						}
						
					};
					
					public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody)
					{
						if ("-18".equals(resultvo.getResult()) || "-199".equals(resultvo.getResult()))
						{
							
						}
						else
						{
							super.requestServerResponseFailure(cxt, resultvo, resultBody);
							// Error responses other than -18 and -199 also report onFailure to the
							// caller.
							mPayRsultCallBack.onFailure();
						}
						
					};
				});
				commonRequestWrap.postCommonRequest();
			}
			
		}
	}
	
	/**
	 * 5s 后重新请求数据
	 */
	private void reQueryState(final String orderid)
	{
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, such as the main thread.
		Handler HotHandler = new Handler();
		HotHandler.postDelayed(new Runnable()
		{
			
			@Override
			public void run()
			{
				// The counter is raised before querying again, so the follow-up query sees 1 and
				// gives up if the order is still unconfirmed.
				RequestQueryNumber++;
				QueryRequestState(orderid);
			}
		}, 5000);
	}
	
}
