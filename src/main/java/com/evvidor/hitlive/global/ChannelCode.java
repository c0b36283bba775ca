/*
 * Reads the channel code from the application's manifest meta-data on first use and caches it for
 * the process. It gives an empty string when the entry is missing or the lookup fails.
 */
package com.evvidor.hitlive.global;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 渠道号：取自清单 application 的 meta-data "UMENG_CHANNEL"，请求头 src 使用
 */
public class ChannelCode {

	private static final String CHANNEL_KEY = "UMENG_CHANNEL";

	private static String channelCode;

	public static String getChannelCode(Context context) {
		// The empty fallback is cached too, so a failed lookup is not retried.
		if (channelCode == null) {
			String code = "";
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				Bundle metaData = info.metaData;
				if (metaData != null && metaData.get(CHANNEL_KEY) != null) {
					// String.valueOf handles meta-data values stored as numbers as well as
					// strings.
					code = String.valueOf(metaData.get(CHANNEL_KEY));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			channelCode = code;
		}
		return channelCode;
	}
}
