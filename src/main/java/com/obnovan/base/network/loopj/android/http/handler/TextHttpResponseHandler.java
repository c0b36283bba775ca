package com.obnovan.base.network.loopj.android.http.handler;

/**
 * 文本应答回调，即 loopj 的 TextHttpResponseHandler（UTF-8）。
 * 子类实现 onSuccess(int, Header[], String) 与 onFailure(int, Header[], String, Throwable)。
 */
public abstract class TextHttpResponseHandler extends com.loopj.android.http.TextHttpResponseHandler {

	public TextHttpResponseHandler() {
		super();
	}
}
