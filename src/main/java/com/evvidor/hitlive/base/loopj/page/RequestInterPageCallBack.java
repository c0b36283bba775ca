/*
 * Callback contract driven by RequestPageWrap's response handler: requestStart on start, one
 * outcome method on success or failure, and DismissProgressDialog plus requestFinish on finish.
 */
package com.evvidor.hitlive.base.loopj.page;

import android.app.ProgressDialog;
import android.content.Context;

import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.paging.vo.ResultHeaderVo;

public interface RequestInterPageCallBack {
		 void requestStart(ProgressDialog progressDialog);
		 void requestSuccess(ResponseBodyBase resultBody);
		 void requestServerFailure(Context cxt);
		 void requestServerResponseFailure(Context cxt,ResultHeaderVo resultvo, ResponseBodyBase resultBody);
		 void requestFinish();
		 void DismissProgressDialog(ProgressDialog progressDialog);
}
