/*
 * Keeps the latest raw response body per request type and page, in memory for the life of the
 * process, behind one lazily created instance. Every method is synchronized, so network threads
 * and the UI can read and write it at once.
 */
package com.evvidor.hitlive.base.loopj;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * 列表应答缓存：按 请求类型 + 页码 保存最近一次的应答报文（进程内）
 */
public class ResponseCachePolicy {

	private static ResponseCachePolicy instance;

	private final HashMap<String, byte[]> cache = new HashMap<String, byte[]>();

	public static synchronized ResponseCachePolicy getInstance() {
		if (instance == null) {
			instance = new ResponseCachePolicy();
		}
		return instance;
	}

	private String getKey(String requestType, int curPage) {
		// Example: requestType "list" and page 2 give the key "list_2".
		return requestType + "_" + curPage;
	}

	public synchronized void cacheResponseData(String requestType, int curPage, byte[] data) {
		// Stores the given array; a later response for the same key replaces it.
		cache.put(getKey(requestType, curPage), data);
	}

	/**
	 * @return 没有缓存时为 null
	 */
	public synchronized String getResponseCacheData(String requestType, int curPage) {
		byte[] data = cache.get(getKey(requestType, curPage));
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
