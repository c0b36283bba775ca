/*
 * Dialog lifecycle helpers used by the request callbacks. A dialog from createProgressDialog is
 * later handed to showProgressDialog and dismissProgressDialog. These act only while the stored
 * context is a live, non-finishing Activity and the dialog has a window. Because that context is a
 * single static value, creating a second dialog also changes the checks made for the first one.
 */
package com.evvidor.hitlive.base.loopj;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.lang.ref.WeakReference;

import com.obnovan.base.widgets.CustomProgressDialog;

/**
 * Static helpers that create, show and dismiss request dialogs. The context of the last created
 * dialog is kept weakly and used by the show and dismiss checks.
 */
public class RequestProgressDialogWrap {
	/**
	 * Starts empty, so show and dismiss do nothing until some dialog has been created.
	 */
	private static WeakReference<Context> contentRef = new WeakReference<Context>(null);

	public static ProgressDialog createProgressDialog(Context cxt, int width, String str, boolean cancelable) {
		// Stored even when null. A null or freed context makes the later show and dismiss checks
		// return false.
		contentRef = new WeakReference<Context>(cxt);
		ProgressDialog progressDialog = null;
		if (cxt == null) {
			return progressDialog;
		} else {
			// A width of 0 selects the default-sized dialog, and both other overloads always pass
			// 0.
			if(width == 0){
				progressDialog = CustomProgressDialog.createDialog(cxt);
			}else{
				progressDialog = CustomProgressDialog.createDialog(cxt, width);
			}
			if (progressDialog == null) {
				return null;
			}
			progressDialog.setMessage(str);
			progressDialog.setCancelable(cancelable);
			// One flag controls both back-key and outside-touch cancelling. RequestWrap passes
			// false, so its dialog closes only through dismiss.
			progressDialog.setCanceledOnTouchOutside(cancelable);			
			return progressDialog;
		}
	}

	public static ProgressDialog createProgressDialog(Context cxt, int progressRes, boolean cancelable) {
		if (cxt != null) {
			// progressRes is resolved through the context, so it must be a valid string resource
			// id.
			return createProgressDialog(cxt,0, cxt.getString(progressRes), cancelable);
		} else {
			return null;
		}
	}

	public static ProgressDialog createProgressDialog(Context cxt, String message, boolean cancelable) {
		return createProgressDialog(cxt,0, message, cancelable);
	}

	public static void dismissProgressDialog(ProgressDialog mProgressDialog) {
		if (isNeedDismiss(mProgressDialog)) {
			try {
				mProgressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void showProgressDialog(ProgressDialog mProgressDialog) {

		if (isNeedShow(mProgressDialog)) {
			try {
				// Any exception from show() is ignored without being printed, whereas dismiss
				// prints its exceptions.
				mProgressDialog.show();
			} catch (Exception e) {
			}
		}
	}

	// 对话框未显示、页面未结束且窗口存在时才显示
	private static boolean isNeedShow(ProgressDialog mProgressDialog) {
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			try {
				Context content = contentRef.get();
				// The cast requires the stored context to be an Activity. Any other context type
				// throws ClassCastException, which the catch below turns into false.
				if (content != null && !((Activity) content).isFinishing()) {
					if (mProgressDialog.getWindow() == null) {
						return false;
					} else {
						return true;
					}
				} else {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	// 对话框正在显示、页面未结束且窗口存在时才关闭
	private static boolean isNeedDismiss(ProgressDialog mProgressDialog) {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			Context content = contentRef.get();
			// A dialog that is still showing stays open if the stored Activity has been freed or
			// is finishing.
			if (content != null && !((Activity) content).isFinishing()) {
				if (mProgressDialog.getWindow() != null) {
					return true;
				}
			}
		}
		return false;
	}

}
