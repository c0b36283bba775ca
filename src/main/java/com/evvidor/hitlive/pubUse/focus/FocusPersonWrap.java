/*
 * Sends a follow or unfollow request for another user and reports the result. focusAction first
 * checks for a phone-bound login and opens the login screen if there is none. Otherwise it builds
 * a form body from WrapParams (fuid, type and an optional showid) and posts it as request
 * "F00.13". On success the response is cast to FocusActionBody, and its body is passed with the
 * tracked position to the FocusPersonInterface callback. Success and failure toasts are picked by
 * type and are skipped when isShowToast is false.
 */
package com.evvidor.hitlive.pubUse.focus;

import android.app.Activity;
import android.content.Context;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.loopj.RequestWrap;
import com.evvidor.hitlive.pubUse.PublicUtils;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.focus.FocusActionBody;
import com.evvidor.hitlive.vo.focus.FocusActionVo;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;

import java.util.HashMap;

public class FocusPersonWrap {
	private Context context;
	private FocusPersonInterface focusPersonInterface;
	/**
	 * Package-private and true by default; it is read when the response arrives, so changing it
	 * between focusAction and the reply still takes effect for that reply.
	 */
	boolean isShowToast = true;
	/**
	 * Overwritten on each focusAction call, but the callbacks below read the final parameter, not
	 * this field.
	 */
	private WrapParams wrapParams;

	public FocusPersonWrap(Context context, FocusPersonInterface focusPersonInterface) {
		this.context = context;
		this.focusPersonInterface = focusPersonInterface;
	}

	public boolean isShowToast() {
		return isShowToast;
	}

	public void setShowToast(boolean isShowToast) {
		this.isShowToast = isShowToast;
	}

	public void setWrapParams(WrapParams wrapParams) {
		this.wrapParams = wrapParams;
	}

	/**
	 * @param wrapParams
	 *            类 用来跟踪点击对象的一些参数
	 */
	public void focusAction(final WrapParams wrapParams, final Activity context) {
		// Without a phone-bound login no request is sent; the user is only sent to login.
		if (!PublicUtils.isLoginWithPhone(context)) {
			PublicUtils.goLoginActivity(context);
		} else {
			setWrapParams(wrapParams);
			HashMap<String, String> bodyMap = new HashMap<String, String>();
			bodyMap.put("fuid", String.valueOf(wrapParams.getFuid()));
			bodyMap.put("type", String.valueOf(wrapParams.getType()));
			// showid is included only when non-empty, so requests without a show context omit the
			// key entirely.
			if (!StringUtil.isEmpty(wrapParams.getShowid())) {
				bodyMap.put("showid", String.valueOf(wrapParams.getShowid()));
			}
			RequestWrap CommonRequestWrap = new RequestWrap(context, "F00.13", bodyMap, R.string.progress_dialog_tip_type1, new RequestAbstraceCallBack() {
				@Override
				public void requestServerFailure(Context act) {
					super.requestServerFailure(act);
				}

				@Override
				public void requestSuccess(CommonResultBody resultBody) {
					if (isShowToast()) {
						// Type 0 selects the unfocus success text; any other value selects the
						// focus success text.
						if (wrapParams.getType() == 0) {
							ToastTools.showToast(context, context.getResources().getString(R.string.common_unfocus_success));
						} else {
							ToastTools.showToast(context, context.getResources().getString(R.string.common_focus_success));
						}
					}
					// The cast assumes the request layer parsed the reply as FocusActionBody; a
					// null body skips the callback silently.
					FocusActionVo focusActionVo = ((FocusActionBody) resultBody).getBody();
					if (focusActionVo != null) {
						if (focusPersonInterface != null) {
							focusPersonInterface.focusPersonCallback(wrapParams.getPosition(), focusActionVo);
						}
					}
				}

				@Override
				public void requestServerResponseFailure(Context act, ResultHeaderVo resultvo, CommonResultBody resultBody) {
					super.requestServerResponseFailure(act, resultvo, resultBody);
					if (isShowToast()) {
						// Same type split as on success: type 0 shows "cancel failed", anything
						// else "follow failed".
						if (wrapParams.getType() == 0) {
							ToastTools.showToast(context, "取消失败");
						} else {
							ToastTools.showToast(context, "关注失败");
						}
					}
				}
			});
			CommonRequestWrap.postCommonRequest();
		}
	}

	/**
	 * Receives the position from WrapParams so a list can update the matching row.
	 */
	public interface FocusPersonInterface {
		public void focusPersonCallback(int position, FocusActionVo focusActionVo);
	}
}
