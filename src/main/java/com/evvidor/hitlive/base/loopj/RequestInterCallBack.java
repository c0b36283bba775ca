/*
 * RequestWrap drives these callbacks for each request. requestStart runs when the post begins,
 * then exactly one of requestSuccess, requestServerResponseFailure or requestServerFailure, and
 * finally requestFinish. DismissProgressDialog runs before the outcome callback and again at
 * finish, and all of them are skipped while an Activity context is finishing.
 */
package com.evvidor.hitlive.base.loopj;

import android.app.ProgressDialog;
import android.content.Context;

import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.obnovan.base.paging.vo.ResultHeaderVo;

public interface RequestInterCallBack {

	/**
	 * 请求开始时dialog,由外部传入
	 * 
	 * @param progressDialog
	 */
	public void requestStart(ProgressDialog progressDialog);

	/**
	 * 服务器请求失败
	 */
	public void requestServerFailure(Context cxt);

	/**
	 * 服务请求成功
	 * 
	 * @param resultBody
	 */
	public void requestSuccess(CommonResultBody resultBody);

	/**
	 * 服务端请求失败
	 * 
	 * @param cxt
	 * @param resultvo
	 * @param resultBody
	 */
	public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody);

	/**
	 * 请求结束
	 */
	public void requestFinish();

	/**
	 * 销毁加载dialog
	 */
	public void DismissProgressDialog(ProgressDialog progressDialog);
}
