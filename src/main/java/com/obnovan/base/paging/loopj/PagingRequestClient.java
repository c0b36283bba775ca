/*
 * Sends paging requests as JSON POSTs through one shared AsyncHttpClient from
 * RequestClient.newClient, with content type application/json.
 */
package com.obnovan.base.paging.loopj;

import android.content.Context;

import com.evvidor.hitlive.global.RequestClient;
import com.loopj.android.http.AsyncHttpClient;
import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;

import org.apache.http.entity.StringEntity;

/**
 * 分页列表请求客户端：把 JSON 报文 POST 到调用方给出的地址
 */
public class PagingRequestClient {

	private static final String CONTENT_TYPE_JSON = "application/json";

	/**
	 * Created once when the class loads and shared by every post call.
	 */
	private static AsyncHttpClient client = RequestClient.newClient();

	public static void post(Context context, String url, StringEntity entity, TextHttpResponseHandler responseHandler) {
		client.post(context, url, entity, CONTENT_TYPE_JSON, responseHandler);
	}
}
