/*
 * Gives paged request callbacks default behaviour so a subclass need only implement
 * requestSuccess: the progress dialog is shown and dismissed through RequestProgressDialogWrap, a
 * transport failure toasts the generic request_failure string, and requestFinish does nothing.
 */
package com.evvidor.hitlive.base.loopj.page;

import android.app.ProgressDialog;
import android.content.Context;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.loopj.RequestProgressDialogWrap;
import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.ToastTools;

public abstract class RequestAbstracePageCallBack implements RequestInterPageCallBack{

	@Override
	public void requestStart(ProgressDialog progressDialog) {
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}

	@Override
	public abstract void requestSuccess(ResponseBodyBase resultBody);

	@Override
	public void requestServerFailure(Context cxt) {
		if(cxt!=null){
			ToastTools.showToast(cxt,R.string.request_failure);			
		}
	}

	@Override
	public void requestServerResponseFailure(Context cxt,
			ResultHeaderVo resultvo, ResponseBodyBase resultBody) {
		// Result codes "-18" and "-199" are silent; any other non-success code toasts the server's
		// info text, and nothing is shown when the context is null.
		if(!"-18".equals(resultvo.getResult())&& !"-199".equals(resultvo.getResult())){
			if(cxt!=null){
			  ToastTools.showToast(cxt,resultvo.getInfo());	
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
}
