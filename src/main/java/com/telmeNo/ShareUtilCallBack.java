package com.telmeNo;

/**
 * Receives the outcome of a share started by UMShareUtil: success, failure or cancel.
 */
public interface ShareUtilCallBack {
	public void shareSuccess();
	public void shareFailed();
	public void shareCancel();
}
