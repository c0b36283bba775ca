/*
 * Default handling of request callbacks. It shows and dismisses the passed dialog through
 * RequestProgressDialogWrap, shows a generic failure toast on transport failure and shows the
 * server's info text on a non-success result. Subclasses supply only requestSuccess.
 */
package com.evvidor.hitlive.base.loopj;

import android.app.ProgressDialog;
import android.content.Context;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.ToastTools;

public abstract class RequestAbstraceCallBack implements RequestInterCallBack {

	@Override
	public void requestStart(ProgressDialog progressDialog) {
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}

	@Override
	public void requestServerFailure(Context cxt) {
		if (cxt != null) {
			ToastTools.showToast(cxt, R.string.request_failure);
		}
	}

	@Override
	public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
		// Result codes "-18" and "-199" produce no toast, and any other code shows the header's
		// info text. resultvo must be non-null, and RequestWrap calls this only after reading a
		// non-null header.
		if (!"-18".equals(resultvo.getResult()) && !"-199".equals(resultvo.getResult())) {
			if (cxt != null) {
				ToastTools.showToast(cxt, resultvo.getInfo());
			}
		}

	}

	@Override
	public void requestFinish() {

	}

	@Override
	public void DismissProgressDialog(ProgressDialog progressDialog) {
		RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
	}

	@Override
	public abstract void requestSuccess(CommonResultBody resultBody);

}
