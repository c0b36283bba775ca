/*
 * Shows short toasts from a string or a resource id. Null contexts are skipped, and the
 * application context is used so the toast does not hold on to an activity.
 */
package com.obnovan.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时提示
 */
public class ToastTools {

	public static void showToast(Context context, String msg) {
		if (context == null) {
			return;
		}
		Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		if (context == null) {
			return;
		}
		showToast(context, context.getString(resId));
	}
}
