/*
 * Sends every request through one shared async HTTP client. JSON bodies go to the data endpoint
 * and multipart uploads go to the upload endpoint, both under the configured server root. The
 * client is subclassed so each request runs with its own HttpContext.
 */
package com.evvidor.hitlive.global;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;
import com.obnovan.base.network.loopj.android.http.RequestParams;
import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 接口请求客户端。服务器地址取系统属性 hitlive.server（默认 http://127.0.0.1:8089），每次请求时读取。
 * 应答在创建 handler 的线程（主线程）的 Looper 上回调。
 */
public class RequestClient {

	private static final String CONTENT_TYPE_JSON = "application/json";

	/**
	 * One client for the whole process, so its thread pool and settings are shared by all
	 * requests.
	 */
	private static AsyncHttpClient client = newClient();

	/**
	 * AsyncHttpClient 给所有请求同一个 HttpContext，HTTP 客户端把每个请求的连接记在里面；两个请求同时进行时，
	 * 一个会拿到另一个刚释放的连接而失败。这里每个请求用自己的 context（以共享的为上级）。
	 */
	public static AsyncHttpClient newClient() {
		return new AsyncHttpClient() {
			@Override
			protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
					HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
					Context context) {
				// A BasicHttpContext with the shared context as parent reads attributes it lacks,
				// such as the cookie store, from the parent, while attributes a request sets stay
				// local.
				return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
						responseHandler, context);
			}
		};
	}

	private static String getServerUrl() {
		return System.getProperty("hitlive.server", "http://127.0.0.1:8089");
	}

	/**
	 * 数据接口地址：所有 JSON 请求都发往这里
	 */
	public static String getBaseDataInterfaceUrl() {
		return getServerUrl() + "/interface";
	}

	/**
	 * 图片上传地址，参数拼在 URL 上
	 */
	private static String getUploadUrl(String urlParams) {
		// urlParams is appended as is after "?", e.g. "uid=1" gives ".../upload?uid=1", so it must
		// be encoded already.
		return getServerUrl() + "/upload?" + urlParams;
	}

	/**
	 * POST JSON 报文到数据接口
	 */
	public static void post(Context context, StringEntity entity, TextHttpResponseHandler responseHandler) {
		// The body is sent with Content-Type application/json.
		client.post(context, getBaseDataInterfaceUrl(), entity, CONTENT_TYPE_JSON, responseHandler);
	}

	/**
	 * multipart 上传：文件在 params 中，其余参数在 urlParams（已编码的查询串）
	 */
	public static void post(Context context, RequestParams params, String urlParams,
			TextHttpResponseHandler responseHandler) {
		client.post(context, getUploadUrl(urlParams), params, responseHandler);
	}
}
