/*
 * Holds a process-wide guard against repeated actions, a compact count formatter and a camera
 * availability probe.
 */
package com.obnovan.base.utils;

import android.hardware.Camera;
import android.os.SystemClock;

import java.math.BigDecimal;

/**
 * 杂项工具
 */
public class ToolUtils {

	/**
	 * These static fields are shared by every caller, so throttling is global rather than per
	 * action.
	 */
	private static long lastRunTime;
	private static boolean hasRun;

	/**
	 * 距上次调用不足 seconds 秒返回 true（重复操作）；否则记下本次时间并返回 false
	 */
	public static synchronized boolean isRunMultiInTime(int seconds) {
		long now = SystemClock.elapsedRealtime();
		// A true result does not update lastRunTime, so the window counts from the last accepted
		// call. For example, with seconds=2, calls at 0 s, 1.5 s and 2.1 s give false, true,
		// false.
		if (hasRun && now - lastRunTime < seconds * 1000L) {
			return true;
		}
		hasRun = true;
		lastRunTime = now;
		return false;
	}

	/**
	 * 数量显示：不足一千原样显示，否则以 k 为单位保留一位小数，例如 "12345" 显示 "12.3k"
	 */
	public static String getNumberFromeK(String number) {
		if (StringUtil.isEmpty(number)) {
			return "0";
		}
		if (!StringUtil.isNumeric(number)) {
			return number;
		}
		long value;
		try {
			value = Long.parseLong(number.trim());
		} catch (NumberFormatException e) {
			return number;
		}
		if (value < 1000) {
			return String.valueOf(value);
		}
		// ROUND_DOWN to one decimal truncates: 12345 gives 12.3, 1999 gives 1.9, and 1000 gives
		// 1.0, which strips to "1k".
		BigDecimal w = new BigDecimal(value).divide(new BigDecimal(1000), 1, BigDecimal.ROUND_DOWN);
		return w.stripTrailingZeros().toPlainString() + "k";
	}

	/**
	 * 摄像头能否打开（被占用或无权限时为 false）
	 */
	public static boolean isCameraCanUse() {
		boolean canUse = true;
		Camera camera = null;
		try {
			// Opening and then releasing the camera at once is the test. A thrown exception or a
			// null return both count as unusable.
			camera = Camera.open();
			if (camera == null) {
				canUse = false;
			}
		} catch (Exception e) {
			canUse = false;
		}
		if (camera != null) {
			camera.release();
		}
		return canUse;
	}
}
