/*
 * Runs one API request per instance. The constructor stores the context, request type, body map
 * and callback, optionally creating a non-cancelable progress dialog. postCommonRequest joins the
 * header map, the optional paging map and the body into a JSON entity and posts it through
 * RequestClient. It then maps the handler callbacks onto RequestInterCallBack calls. A response
 * counts as success only when it parses and its header result is "1", and the request duration is
 * reported to Umeng under the request type with the dots removed. The static loadDate helpers post
 * simpler requests with a raw handler from the caller.
 */
package com.evvidor.hitlive.base.loopj;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.evvidor.hitlive.base.jsonparser.InterfaceResultParser;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.global.ChannelCode;
import com.evvidor.hitlive.global.RequestClient;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.StopWatch;
import com.obnovan.base.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class RequestWrap {

	public final String TAG = "interface";
	private Context cxt;
	private String requestType;
	private HashMap<String, String> bodyMap;

	/**
	 * Must be non-null for postCommonRequest, because every handler callback calls it without
	 * checking.
	 */
	private RequestInterCallBack commonRequestWrapDelegate;
	/**
	 * Stays null unless the first constructor created it, and RequestProgressDialogWrap ignores a
	 * null dialog.
	 */
	private ProgressDialog progressDialog;

	/**
	 * 实例化,带loading等待框
	 * 
	 * @param cxt
	 * @param request_type
	 *            请求接口类型
	 * @param bodyMap
	 *            请求内容
	 * @param progressRes
	 *            等待提示语
	 * @param commonRequestWrapDelegate
	 *            回调代理
	 */
	public RequestWrap(Context cxt, String request_type, HashMap<String, String> bodyMap, int progressRes,
			RequestInterCallBack commonRequestWrapDelegate) {
		this.cxt = cxt;
		this.requestType = request_type;
		this.bodyMap = bodyMap;
		this.commonRequestWrapDelegate = commonRequestWrapDelegate;
		// Creating the dialog also records cxt as the context that RequestProgressDialogWrap
		// checks before it shows or dismisses anything.
		progressDialog = RequestProgressDialogWrap.createProgressDialog(cxt, progressRes, false);
	}

	/**
	 * 实例化,不带loading等待框
	 * 
	 * @param cxt
	 * @param request_type
	 *            请求接口类型
	 * @param bodyMap
	 *            请求内容
	 * @param commonRequestWrapDelegate
	 *            回调代理
	 */
	public RequestWrap(Context cxt, String request_type, HashMap<String, String> bodyMap,
			RequestInterCallBack commonRequestWrapDelegate) {
		// No dialog is created, so the wrapper's show and dismiss helpers receive null and do
		// nothing.
		this.cxt = cxt;
		this.requestType = request_type;
		this.bodyMap = bodyMap;
		this.commonRequestWrapDelegate = commonRequestWrapDelegate;
	}

	/**
	 * 实例化,不带loading等待框
	 * 
	 * @param commonRequestWrapDelegate
	 *            回调代理
	 */
	public RequestWrap(RequestInterCallBack commonRequestWrapDelegate) {
		// Only the callback is set, and cxt, requestType and bodyMap stay null.
		this.commonRequestWrapDelegate = commonRequestWrapDelegate;
	}

	public static void loadDate(Context mContext, String rqType, TextHttpResponseHandler mTextHttpResponseHandler) {
		// When no user token is stored, nothing is posted and the handler is never called. The
		// body is an empty map.
		String token = UserInfoPreUtil.getInstance(mContext).getSpUserToken();
		if (!TextUtils.isEmpty(token)) {
			HashMap<String, String> bodyMap = new HashMap<String, String>();
			StringEntity stringentity = RequestPostJsonWrap.generateCommonPostEntity(mContext, rqType, token, bodyMap);
			// A null entity also skips the post without any handler callback.
			if (stringentity != null) {
				RequestClient.post(mContext, stringentity, mTextHttpResponseHandler);
			}
		}
	}

	/**
	 * Same as the overload above, but sends the caller's body map.
	 */
	public static void loadDate(Context mContext, String rqType, HashMap<String, String> bodyMap,
			TextHttpResponseHandler mTextHttpResponseHandler) {

		String token = UserInfoPreUtil.getInstance(mContext).getSpUserToken();
		if (!TextUtils.isEmpty(token)) {
			StringEntity stringentity = RequestPostJsonWrap.generateCommonPostEntity(mContext, rqType, token, bodyMap);
			if (stringentity != null) {
				RequestClient.post(mContext, stringentity, mTextHttpResponseHandler);
			}
		}
	}

	public static void loadDateWithouToken(Context mContext, String rqType,
			TextHttpResponseHandler mTextHttpResponseHandler) {
		// Posts even when no user is logged in. The token passed is empty, so the header carries
		// no token field.
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		StringEntity stringentity = RequestPostJsonWrap.generateCommonPostEntity(mContext, rqType, "", bodyMap);
		if (stringentity != null) {
			RequestClient.post(mContext, stringentity, mTextHttpResponseHandler);
		}
	}

	// 请求接口 的header与分页信息使用HashMap生成请求头
	// 返回 ResultHeaderVo 与CommonResultBody
	/**
	 * 
	 * 回调代理参考【RequestInterCallBack】
	 * 
	 */
	public void postCommonRequest() {

		// The header comes from generateHeaderMap, so the F00.06 token rule applies here. A null
		// entity skips the post, and no delegate callback runs.
		StringEntity stringentity = RequestPostJsonWrap.generateCommonPostEntity(generateHeaderMap(), bodyMap);

		if (stringentity != null) {
			// 记录请求时间
			final StopWatch watch = new StopWatch();
			// The watch runs from just before the post until onFinish stops it.
			watch.start();

			String reqtype = null;
			if (null != requestType) {
				// replaceAll takes a regex, so the dot is escaped. For example, "F00.06" becomes
				// "F0006", which is used as the analytics event id.
				reqtype = requestType.replaceAll("\\.", "");
			}
			final String fuid = reqtype;
			//请求类
			RequestClient.post(cxt, stringentity, new TextHttpResponseHandler() {
				// 请求开始
				@Override
				public void onStart() {
					// Once an Activity context is finishing, the callbacks are skipped, so no
					// dialog or toast is touched after the screen closes. Non-Activity contexts
					// always go ahead.
					if ((cxt instanceof Activity && ((Activity) cxt).isFinishing())) {
						return;
					}
					commonRequestWrapDelegate.requestStart(progressDialog);
				}

				// 请求失败
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					if ((cxt instanceof Activity && ((Activity) cxt).isFinishing())) {
						return;
					}
					commonRequestWrapDelegate.DismissProgressDialog(progressDialog);
					commonRequestWrapDelegate.requestServerFailure(cxt);
				}

				// 请求成功
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					if ((cxt instanceof Activity && ((Activity) cxt).isFinishing())) {
						return;
					}
					LogApp.i("interfaceresult", responseString);
					commonRequestWrapDelegate.DismissProgressDialog(progressDialog);
					// 对返回值进行json解析
					CommonResultBody result = InterfaceResultParser.getResultBodyFromJson(cxt, requestType, responseString);
					// A null parse result and a result without a header both fall through to
					// requestServerFailure, the same callback used for a network failure.
					if (result != null) {
						// 返回值不等于null时解析头部信息
						ResultHeaderVo resultVo = result.getHeader();
						if (resultVo != null) {
							// 通过头部信息的状态码判定请求成功与否
							String resultNumber = resultVo.getResult();
							// Only header result "1" counts as success. For example, "-18" goes to
							// requestServerResponseFailure, where the base callback shows no toast
							// for it.
							if ("1".equals(resultNumber)) {
								commonRequestWrapDelegate.requestSuccess(result);
							} else {
								// 头部信息的状态码非正确状态则回调
								commonRequestWrapDelegate.requestServerResponseFailure(cxt, resultVo, result);
							}
							// Returning here stops the fall-through requestServerFailure call
							// below from also running once a header has been read.
							return;
						}
					}
					// 服务器返回值设置失败回调
					commonRequestWrapDelegate.requestServerFailure(cxt);
				}

				// 请求结束时
				@Override
				public void onFinish() {
					// umeng event 请求时间值
					watch.stop();
					// The watch is stopped before this check, but a finishing Activity still skips
					// the analytics event and requestFinish.
					if ((cxt instanceof Activity && ((Activity) cxt).isFinishing())) {
						return;
					}
					try {
						// Reports the elapsed watch time, cast to int, under the dot-free request
						// type. Any analytics exception is printed and ignored, so dismiss and
						// requestFinish still run.
						MobclickAgent.onEventValue(cxt, fuid, null, (int) watch.getTime());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Second dismiss after onSuccess or onFailure has already dismissed. The
					// isShowing check in the helper turns this call into a no-op.
					commonRequestWrapDelegate.DismissProgressDialog(progressDialog);
					commonRequestWrapDelegate.requestFinish();
				}
			});
		}
	}

	/**
	 * 
	 * 回调代理参考【RequestInterCallBack】
	 * 
	 * @param mpagevo
	 *            内容分页信息
	 */

	public void postCommonRequest(PagerVo mpagevo) {
		// Same flow as postCommonRequest(), plus a paging part built from mpagevo. A null mpagevo
		// gives an empty paging map.
		StringEntity stringentity = RequestPostJsonWrap.generateCommonPostEntity(generateHeaderMap(),
				generatePageMap(mpagevo), bodyMap);
		if (stringentity != null) {
			// 记录请求时间
			final StopWatch watch = new StopWatch();
			watch.start();
			String reqtype = null;
			if (null != requestType) {
				reqtype = requestType.replaceAll("\\.", "");
			}
			final String fuid = reqtype;
			RequestClient.post(cxt, stringentity, new TextHttpResponseHandler() {

				// 请求开始
				@Override
				public void onStart() {
					if ((cxt instanceof Activity && ((Activity) cxt).isFinishing())) {
						return;
					}
					commonRequestWrapDelegate.requestStart(progressDialog);
				}

				// 请求失败
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					if ((cxt instanceof Activity && ((Activity) cxt).isFinishing())) {
						return;
					}
					commonRequestWrapDelegate.DismissProgressDialog(progressDialog);
					commonRequestWrapDelegate.requestServerFailure(cxt);
				}

				// 请求成功
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					if ((cxt instanceof Activity && ((Activity) cxt).isFinishing())) {
						return;
					}
					LogApp.i("interfaceresult", responseString);
					commonRequestWrapDelegate.DismissProgressDialog(progressDialog);
					// 对返回值进行json解析
					CommonResultBody result = InterfaceResultParser.getResultBodyFromJson(cxt, requestType, responseString);
					if (result != null) {
						// 返回值不等于null时解析头部信息
						ResultHeaderVo resultVo = result.getHeader();
						if (resultVo != null) {
							// 通过头部信息的状态码判定请求成功与否
							String resultNumber = resultVo.getResult();
							if ("1".equals(resultNumber)) {
								commonRequestWrapDelegate.requestSuccess(result);
							} else {
								// 头部信息的状态码非正确状态则回调
								commonRequestWrapDelegate.requestServerResponseFailure(cxt, resultVo, result);
							}
							return;
						}
					}
					// 服务器返回值设置失败回调
					commonRequestWrapDelegate.requestServerFailure(cxt);
				}

				// 请求结束时
				@Override
				public void onFinish() {
					// umeng
					watch.stop();
					if ((cxt instanceof Activity && ((Activity) cxt).isFinishing())) {
						return;
					}
					try {
						MobclickAgent.onEventValue(cxt, fuid, null, (int) watch.getTime());
					} catch (Exception e) {
						e.printStackTrace();
					}
					commonRequestWrapDelegate.DismissProgressDialog(progressDialog);
					commonRequestWrapDelegate.requestFinish();
				}
			});
		}
	}

	/**
	 * 
	 * 头部信息添加//添加头部数据
	 * 
	 * @return
	 */
	private HashMap<String, String> generateHeaderMap() {

		// Holds the same fields that generateCommonRequestHeader produces, as string map entries
		// for the map-based entity builder.
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("reqtype", requestType);
		headerMap.put("src", ChannelCode.getChannelCode(cxt));
		headerMap.put("mac", DeviceInfoUtil.getLocalMacAddress(cxt));
		headerMap.put("version", StringUtil.getVersionName(cxt));
		headerMap.put("imei", DeviceInfoUtil.getIMEI(cxt));

		String token = UserInfoPreUtil.getInstance(cxt).getSpUserToken();
		
		if (!StringUtil.isEmpty(token)) {
			// The stored token is left out for request type F00.06 even when a user is logged in.
			if(!"F00.06".equals(requestType)){
				headerMap.put("token", token);
			}
		}
		
		return headerMap;
	}

	/**
	 * 
	 * 分页信息
	 * 
	 * @param mpPagerVo
	 * @return
	 */
	private HashMap<String, String> generatePageMap(PagerVo mpPagerVo) {
		HashMap<String, String> pagerMap = new HashMap<String, String>();
		if (mpPagerVo != null) {
			// Values become strings by concatenation. For example, page 3 with 20 per page and 45
			// rows gives currentPage "3", pagesize "20" and totalRows "45".
			pagerMap.put("currentPage", "" + mpPagerVo.getCurrentPage());// 当前页码
			pagerMap.put("pagesize", "" + mpPagerVo.getPagesize());// 每页记录数
			pagerMap.put("totalRows", "" + mpPagerVo.getTotalRows());// 总记录数
		}
		return pagerMap;
	}
}
