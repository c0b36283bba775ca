/*
 * Gets a single high-accuracy location fix from the AMap client and shares it three ways: a
 * "lat,lng" string saved in user preferences, an optional GaoDeLocationCallback, and, when upload
 * is requested and a user token is stored, a post to the "F00.02" request. A successful server
 * reply can then store city names back into preferences. Callers use requestLocationAndIsUpload,
 * which sets the listener and starts the fix; onLocationChanged then reports the result, stops the
 * client and uploads.
 */
package com.obnovan.base.gaode;

import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evvidor.hitlive.Foreground;
import com.evvidor.hitlive.base.jsonparser.InterfaceResultParser;
import com.evvidor.hitlive.base.loopj.RequestWrap;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.vo.lbs_vo.UploadLBSBody;
import com.evvidor.hitlive.vo.lbs_vo.UploadLBSVo;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.StringUtil;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * <B>高德工具类</B>
 */
public class GaoDeLocationUtil implements AMapLocationListener {

	/**
	 * Used for the client, preferences and requests; replaced by the foreground activity after
	 * each successful upload reply.
	 */
	private Context mContext;

	private UserInfoPreUtil userInfoUtil;

	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	/**
	 * Set on every request and read when the fix arrives, so only the latest request's choice
	 * applies.
	 */
	boolean isUpLoad = false;

	/**
	 * Kept across requests: the one-argument request overload does not clear it, so a callback
	 * registered earlier still fires.
	 */
	private GaoDeLocationCallback mGaoDeLocateCallback;

	/**
	 * The client is built on the application context, and the option starts in high-accuracy mode
	 * before any request.
	 */
	public GaoDeLocationUtil(Context context) {
		mContext = context;
		if (locationClient == null) {
			locationClient = new AMapLocationClient(mContext.getApplicationContext());
		}
		if (locationOption == null) {
			locationOption = new AMapLocationClientOption();
			// 设置定位模式为高精度模式
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		}
	}


	/**
	 * Start time of the current fix in milliseconds, used only to log how long the fix took.
	 */
	long time = 0;

	private void requestLocation(boolean isUpLoad) {
		this.isUpLoad = isUpLoad;

		if (locationClient == null) {
			locationClient = new AMapLocationClient(mContext.getApplicationContext());
			// 设置定位模式为高精度模式
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		}
		if (locationOption == null) {
			locationOption = new AMapLocationClientOption();
		}
		// 设置定位模式为高精度模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置是否只定位一次,默认为false
		locationOption.setOnceLocation(true);

		// Options are applied before the listener is set and the client started, so the
		// single-shot setting is in effect for this fix.
		locationClient.setLocationOption(locationOption);
		locationClient.setLocationListener(this);
		locationClient.startLocation();
		time = System.currentTimeMillis();
	}

	public void requestLocationAndIsUpload(boolean isUpLoad) {
		requestLocation(isUpLoad);
	}

	public void requestLocationAndIsUpload(boolean isupload, GaoDeLocationCallback mGaoDeLocateCallback) {
		this.mGaoDeLocateCallback = mGaoDeLocateCallback;
		requestLocation(isupload);
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		int errorID = amapLocation.getErrorCode();
		double latitude = amapLocation.getLatitude();
		double longitude = amapLocation.getLongitude();
		StringBuilder lbs = new StringBuilder();
		// A fix counts only with error code 0 and neither coordinate exactly 0; for example 39.9
		// and 116.4 give lbs "39.9,116.4".
		if (amapLocation != null && amapLocation.getErrorCode() == 0 && latitude != 0 && longitude != 0) {
			lbs.append(latitude);
			lbs.append(",");
			lbs.append(longitude);
			getUserInfoUtil().setSpUserLBS(lbs.toString());
			if (mGaoDeLocateCallback != null) {
				mGaoDeLocateCallback.getLocationSucess(latitude, longitude);
			}
		} else {
			if (mGaoDeLocateCallback != null) {
				mGaoDeLocateCallback.getLocationFaild(errorID);
			}
		}
		// Stopped after every result, success or failure.
		if (locationClient != null) {
			locationClient.stopLocation();
		}
		if (isUpLoad) {
			// Upload needs a non-empty stored token; without one only the preference write below
			// happens.
			if (!TextUtils.isEmpty(getUserInfoUtil().getSpUserToken())) {
				uploadLocationToServer(lbs.toString());
			}
			getUserInfoUtil().setSpUserLBS(lbs.toString());
		}
		LogApp.i("GaoDeLocationUtil", "time:" + (System.currentTimeMillis() - time) + " code:" + errorID + " latitude : " + latitude + " longitude : " + longitude);
		time = System.currentTimeMillis();
	}


	/**
	 * Fetches the preference helper on first use with the context held at that moment, then reuses
	 * it.
	 */
	public UserInfoPreUtil getUserInfoUtil() {
		if (userInfoUtil == null)
			userInfoUtil = UserInfoPreUtil.getInstance(mContext);
		return userInfoUtil;
	}

	/**
	 * <B>上传位置到服务器</B>
	 */
	public void uploadLocationToServer(String lbs) {
		// The request body carries a single key, lbs, holding the "lat,lng" text.
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("lbs", lbs);
		RequestWrap.loadDate(mContext, "F00.02", bodyMap, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// Overwrites this object's context with the current foreground activity before
				// parsing, so parsing and later requests use that activity.
				mContext = Foreground.currentActivity;
				UploadLBSBody resultBody = (UploadLBSBody) InterfaceResultParser.getResultBodyFromJson(mContext, "F00.02", responseString);
				if (resultBody != null) {
					ResultHeaderVo resultVo = resultBody.getHeader();
					if (resultVo != null) {
						String result = resultVo.getResult();
						// Only a header result of "1" stores the cities; any other result, a null
						// header or body, or a failed request leaves preferences unchanged.
						if (result != null && "1".equals(result)) {
							// 保存服务器返回的城市信息
							UploadLBSVo uploadLBSVo = resultBody.getBody();
							if (uploadLBSVo != null) {
								// Each city is saved only when non-empty, so a blank value keeps
								// the previously stored one.
								if (!StringUtil.isEmpty(uploadLBSVo.getCity1()))
									getUserInfoUtil().setSpUserCity_1(uploadLBSVo.getCity1());
								if (!StringUtil.isEmpty(uploadLBSVo.getCity2()))
									getUserInfoUtil().setSpUserCity_2(uploadLBSVo.getCity2());
							}
						}
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			}
		});
	}

	/**
	 * 是否开启GPS
	 */

	public static final boolean isGPSOPen(final Context context) {
		// Returns true when either the GPS or the network provider is enabled, and false only when
		// both are off.
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		if (gps || network) {
			return true;
		}
		return false;

	}
}
