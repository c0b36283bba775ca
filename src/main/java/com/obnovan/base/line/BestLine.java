/*
 * Keeps one in-memory list of CDN lines for the process, fetched with request type F00.93. Each
 * getInstance call runs loadLines, which does nothing when a list is held, a request is pending or
 * no user token is stored. Until a reply succeeds the list stays null, so getBestPushUrl returns
 * null and a later getInstance tries again.
 */
package com.obnovan.base.line;

import android.app.Activity;
import android.content.Context;

import com.evvidor.hitlive.base.jsonparser.InterfaceResultParser;
import com.evvidor.hitlive.base.loopj.RequestWrap;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.vo.best_cdn.CdnListBody;
import com.evvidor.hitlive.vo.best_cdn.CdnListVo;
import com.evvidor.hitlive.vo.best_cdn.CdnVo;
import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.StringUtil;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * CDN 线路选择：首次使用时向服务端取线路列表（F00.93，需已登录），
 * 推流用列表中第一条有推流地址的线路；取到之前没有线路（由服务端决定）。
 */
public class BestLine {

	private static final String REQUEST_TYPE = "F00.93";

	private static BestLine instance;

	private final Context context;
	private ArrayList<CdnVo> lines;
	private boolean isLoading;

	private BestLine(Context context) {
		this.context = context;
	}

	public static BestLine getInstance(Activity activity) {
		if (instance == null) {
			// Keeps the application context, so the singleton does not hold on to the first
			// activity.
			instance = new BestLine(activity.getApplicationContext());
		}
		instance.loadLines();
		return instance;
	}

	private void loadLines() {
		// 未登录时 loadDate 不发请求，下次使用时再取
		if (lines != null || isLoading || StringUtil.isEmpty(UserInfoPreUtil.getInstance(context).getSpUserToken())) {
			return;
		}
		// Set before sending and cleared in onFinish, so calls made while a request is pending
		// send no second one.
		isLoading = true;
		RequestWrap.loadDate(context, REQUEST_TYPE, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				CdnListBody body = (CdnListBody) InterfaceResultParser.getResultBodyFromJson(context, REQUEST_TYPE,
						responseString);
				if (body != null) {
					ResultHeaderVo header = body.getHeader();
					CdnListVo listVo = body.getBody();
					// Only result "1" with a detail list replaces lines; any other reply leaves
					// lines null for a retry.
					if (header != null && "1".equals(header.getResult()) && listVo != null
							&& listVo.getDetail() != null) {
						lines = listVo.getDetail();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			}

			@Override
			public void onFinish() {
				isLoading = false;
			}
		});
	}

	/**
	 * 推流线路，没有可用线路时为 null
	 */
	public CdnVo getBestPushUrl() {
		if (lines != null) {
			for (CdnVo vo : lines) {
				// The first entry with both an id and a push URL wins; for [no pushurl, A, B] this
				// returns A.
				if (vo != null && !StringUtil.isEmpty(vo.getId()) && !StringUtil.isEmpty(vo.getPushurl())) {
					return vo;
				}
			}
		}
		return null;
	}

	/**
	 * 观看地址：服务端按主播的线路 ctype 给出播放地址，原样使用
	 */
	public String getBestWatchUrl(String ctype, String url) {
		return url == null ? "" : url;
	}
}
