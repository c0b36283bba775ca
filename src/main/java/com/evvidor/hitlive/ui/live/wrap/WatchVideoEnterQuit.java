/*
 * Sends a video enter, quit or check report to the server and passes every callback of that
 * request on to the caller's listener. The caller builds one instance with a context and an
 * optional listener, then calls enterWatchVideo with one of the TYPE_ constants. The method fills
 * the request body, wraps the listener in a delegate that checks for null, and posts the request
 * through RequestWrap.
 */
package com.evvidor.hitlive.ui.live.wrap;

import android.app.ProgressDialog;
import android.content.Context;

import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.loopj.RequestWrap;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.DeviceInfoUtil;

import java.util.HashMap;

public class WatchVideoEnterQuit {
	private Context context;
	private RequestAbstraceCallBack requestListening = null;
	/**
	 * Each of these three values is sent as the "join" field of the request body.
	 */
	public static final String TYPE_QUIT = "0";
	public static final String TYPE_ENTER = "1";
	public static final String TYPE_DETECTION = "2";
	
	public WatchVideoEnterQuit(Context context, final RequestAbstraceCallBack requestListening){
		this.context = context;
		this.requestListening = requestListening;
	}
	
	public void enterWatchVideo(String vid, final String userid, String type, int noticedId){
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("id", vid);
		bodyMap.put("join", type);
		bodyMap.put("fuid", userid);
		// The network type is read from the device at call time and sent in its string form.
		bodyMap.put("network", DeviceInfoUtil.getNetType(context)+"");
		// Each callback passes the call on only when a listener was given, so a null listener
		// makes the request run with no one told of its outcome.
		RequestAbstraceCallBack commonrequestwarpdelegateimpl = new RequestAbstraceCallBack() {
				
				@Override
				public void requestSuccess(CommonResultBody resultBody) {
					if(requestListening != null){
						requestListening.requestSuccess(resultBody);
					}
				}
				
				@Override
				public void requestStart(ProgressDialog progressDialog) {
					if(requestListening != null){
						requestListening.requestStart(progressDialog);
					}
				}
				
				@Override
				public void requestServerResponseFailure(Context context,ResultHeaderVo resultvo,CommonResultBody bodyResult) {
					if(requestListening != null){
						requestListening.requestServerResponseFailure(context,resultvo,bodyResult);
					}
			}
				
				@Override
				public void requestServerFailure(Context context) {
					if(requestListening != null){
						requestListening.requestServerFailure(context);
					}
				}
				
				@Override
				public void requestFinish() {
					if(requestListening != null){
						requestListening.requestFinish();
					}
				}
				
				@Override
				public void DismissProgressDialog(ProgressDialog progressDialog) {
					if(requestListening != null){
						requestListening.DismissProgressDialog(progressDialog);
					}
				}
			};
			
		RequestWrap commonRequestWrap;
		// A noticedId of zero or less selects the RequestWrap constructor that has no id; a
		// positive value, e.g. 7, is passed as an extra argument.
		if (noticedId <= 0) {
			commonRequestWrap = new RequestWrap(context, "F00.14", bodyMap, commonrequestwarpdelegateimpl);

		}else{
			commonRequestWrap = new RequestWrap(context, "F00.14", bodyMap, noticedId,commonrequestwarpdelegateimpl);
		}
		commonRequestWrap.postCommonRequest();
	}
}
