/*
 * Sends one paged JSON POST and routes its outcome to a RequestInterPageCallBack.
 * postCommonRequest merges three maps into one entity: a header map (request type, channel, device
 * ids, app version, token), a page map built from the PagerVo, and the caller's body map. It then
 * posts the entity through RequestClient. A parsed header result of "1" goes to requestSuccess and
 * any other result to requestServerResponseFailure. A missing body, a missing header or a
 * transport failure goes to requestServerFailure. Every handler event is dropped while the context
 * is a finishing Activity.
 */
package com.evvidor.hitlive.base.loopj.page;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.evvidor.hitlive.base.jsonparser.InterfaceResultParser;
import com.evvidor.hitlive.base.loopj.RequestPostJsonWrap;
import com.evvidor.hitlive.base.loopj.RequestProgressDialogWrap;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.global.ChannelCode;
import com.evvidor.hitlive.global.RequestClient;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.StopWatch;
import com.obnovan.base.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class RequestPageWrap {
	public final String TAG="interface";
	/**
	 * Created only by the constructor that takes a string id; with the other constructors it stays
	 * null, and that null is what the callbacks receive.
	 */
	private ProgressDialog progressDialog;
    private String requestType;
    private  HashMap<String,String> bodyMap;
    private Context cxt;
    private RequestInterPageCallBack commonRequestWrapDelegate;
    
	
	public RequestPageWrap (Context cxt,String requestType,HashMap<String, String>  bodyMap,int stringId,RequestInterPageCallBack commonRequestWrapDelegate){
		this.cxt=cxt;
		this.requestType=requestType;
		this.bodyMap=bodyMap;
		this.commonRequestWrapDelegate=commonRequestWrapDelegate;
		progressDialog=RequestProgressDialogWrap.createProgressDialog(cxt,stringId,false);
	}	
	public RequestPageWrap (Context cxt,String requestType,HashMap<String, String> bodyMap,RequestInterPageCallBack commonRequestWrapDelegate){
		this.cxt=cxt;
		this.requestType=requestType;
		this.bodyMap=bodyMap;
		this.commonRequestWrapDelegate=commonRequestWrapDelegate;
		
	}
	/**
	 * Sets only the callback; context, request type and body map remain null.
	 */
	public RequestPageWrap (RequestInterPageCallBack commonRequestWrapDelegate){
		this.commonRequestWrapDelegate=commonRequestWrapDelegate;
	}
	
	public void postCommonRequest(PagerVo mPagevo,final boolean isReflash){
		// When the entity builder returns null nothing is posted and no callback method runs at
		// all.
		StringEntity stringEntity=RequestPostJsonWrap.generateCommonPostEntity(generateHeaderMap(),generatePageMap(mPagevo,isReflash),bodyMap);
		 if(stringEntity!=null){
				 final StopWatch watch = new StopWatch();
				 watch.start();
				 String reqtype=null;
				 if(requestType!=null){
					 // Dots are stripped for the analytics event id, so "F00.06" becomes "F0006";
					 // a null request type leaves the id null.
					 reqtype = requestType.replaceAll("\\.","");
				 }
				 final String fuid=reqtype;
				 TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {

				     	// 开始请求时调用
						@Override
						public void onStart() {
							//如果当前页面不能正常显示就不去取回调函数消耗当前内存
							if(cxt instanceof Activity){
								// Returning early here also skips requestStart, so the progress
								// dialog is not shown for a finishing screen.
								if(((Activity)cxt).isFinishing()){
									return ;
								}
							}
							commonRequestWrapDelegate.requestStart(progressDialog);
						}
		
						//结束请求时调用
						@Override
						public void onFinish() {
							watch.stop();//结束计时
							if(cxt instanceof Activity){
								if(((Activity)cxt).isFinishing()){
									return ;
								}
							}
							try {
								// The elapsed time is cast to int, and an exception from the
								// analytics call is caught so the dialog is still dismissed and
								// requestFinish still runs.
								MobclickAgent.onEventValue(cxt, fuid, null, (int)watch.getTime());
							} catch (Exception e) {
								e.printStackTrace();
							}
							commonRequestWrapDelegate.DismissProgressDialog(progressDialog);
							commonRequestWrapDelegate.requestFinish();
							
						}
						// 请求失败
						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							//如果当前页面不能正常显示就不去取回调函数消耗当前内存
							if(cxt instanceof Activity){
								if(((Activity)cxt).isFinishing()){
									return ;
								}
							}
							commonRequestWrapDelegate.DismissProgressDialog(progressDialog);
							commonRequestWrapDelegate.requestServerFailure(cxt);
						}

						// 请求成功
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							//如果当前页面不能正常显示就不去取回调函数消耗当前内存
							if(cxt instanceof Activity){
								if(((Activity)cxt).isFinishing()){
									return ;
								}
							}
							LogApp.i("interfaceresult",responseString);
							commonRequestWrapDelegate.DismissProgressDialog(progressDialog);
								
							ResponseBodyBase resultBody=InterfaceResultParser.getResponseBodyFromJson(cxt, requestType,responseString);
							if(resultBody!=null){
								ResultHeaderVo resultVo=resultBody.getHeader();
								if(resultVo!=null){
										String result=resultVo.getResult();
										// Only the exact string "1" is success; a null result or
										// any other code goes to requestServerResponseFailure.
										if("1".equals(result)){
											commonRequestWrapDelegate.requestSuccess(resultBody);
										}else{
											commonRequestWrapDelegate.requestServerResponseFailure(cxt,resultVo,resultBody);
								        }
				                 }else{
				                     commonRequestWrapDelegate.requestServerFailure(cxt);
				                   }
							}else{
				              commonRequestWrapDelegate.requestServerFailure(cxt);
				             }						
						}
					};
					RequestClient.post(cxt, stringEntity, responseHandler);
		   }
	}
	
	private HashMap<String, String>  generateHeaderMap(){
		 HashMap<String, String> headerMap=new HashMap<String,String>();
		 headerMap.put("reqtype", requestType);
		 headerMap.put("src", ChannelCode.getChannelCode(cxt));
		 headerMap.put("mac", DeviceInfoUtil.getLocalMacAddress(cxt));
		 headerMap.put("version", StringUtil.getVersionName(cxt));
		 headerMap.put("imei", DeviceInfoUtil.getIMEI(cxt));
		 String token=UserInfoPreUtil.getInstance(cxt).getSpUserToken();
		 // The token is sent only when the stored value is non-empty and the request is not
		 // "F00.06"; otherwise the header map has no token key.
		 if(!StringUtil.isEmpty(token)&&!"F00.06".equals(requestType)){//如果是F00.06接口则需要为空
		 headerMap.put("token", token);
		 }
		 return headerMap;
	 }
	
	private HashMap<String, String>  generatePageMap(PagerVo mpPagerVo,boolean isReflash){
		HashMap<String, String> pagerMap=new HashMap<String,String>();
		// A refresh rewrites the caller's PagerVo in place, setting currentPage and totalRows to
		// 0; the pagesize line writes back the same value.
		if(isReflash&&mpPagerVo!=null){//如果请求类型为刷新则把起始索引定位0开始
			mpPagerVo.setCurrentPage(0);
			mpPagerVo.setPagesize(mpPagerVo.getPagesize());
			mpPagerVo.setTotalRows(0);
		}
		// A null PagerVo yields an empty page map.
		if(mpPagerVo!=null){
			// currentPage is zero-based here and sent one-based: a refresh stores 0 and sends "1",
			// and a stored 2 sends "3".
			pagerMap.put("currentPage", (mpPagerVo.getCurrentPage()+1)+"");
			pagerMap.put("pagesize", mpPagerVo.getPagesize()+"");
			pagerMap.put("totalRows", mpPagerVo.getTotalRows()+"");
		}
	return pagerMap;
   }
 }
