package com.obnovan.base.network.loopj.android.http;

/**
 * 请求参数（multipart 上传用），即 loopj 的 RequestParams
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

	private static final long serialVersionUID = 1L;

	public RequestParams() {
		super();
	}
}
