/*
 * Static helpers that send a POST or GET with a fresh KJHttp client per call. Parameters come from
 * the callback's onParams with the same flag that is later passed back in every result. The
 * response is routed through a new RequestStringCallBack. Overloads without isProgress keep that
 * wrapper's default of showing a loading dialog.
 */
package com.dormerex.konggang.http;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

public class UtilHttp {
	/**
	 * Connection timeout in milliseconds, i.e. 40 seconds.
	 */
	private static final int CONN_TIMEOUT = 40000; // 40s
	private UtilHttp(){}
	/**
	 * POST,字符串回调
	 * 
	 * @param url
	 * @param whichHttp
	 * @param httpCallback
	 */
	public static void sendPost(String url, int whichHttp,
			AimHttpCallBack httpCallback) {
		// onParams runs synchronously on the caller's thread before the request is queued.
		HttpParams params = httpCallback.onParams(whichHttp);
		KJHttp kjHttp = new KJHttp();
		HttpConfig config = new HttpConfig();
		// TIMEOUT is a static field, so this sets it for every HttpConfig, not only the fresh
		// config created above.
		HttpConfig.TIMEOUT = CONN_TIMEOUT;
		kjHttp.setConfig(config);
		// Each request gets its own wrapper, so its dialog and flag are not shared with other
		// requests.
		kjHttp.post(url, params, false, new RequestStringCallBack(httpCallback, whichHttp));
	}
	
	public static void sendPost(String url, int whichHttp,
			AimHttpCallBack httpCallback, boolean isProgress) {
		HttpParams params = httpCallback.onParams(whichHttp);
		KJHttp kjHttp = new KJHttp();
		HttpConfig config = new HttpConfig();
		HttpConfig.TIMEOUT = CONN_TIMEOUT;
		kjHttp.setConfig(config);
		kjHttp.post(url, params, false, new RequestStringCallBack(httpCallback, whichHttp, isProgress));
	}

	/**
	 * GET,字符串回调
	 * 
	 * @param url
	 * @param whichHttp
	 * @param httpCallback
	 */
	public static void sendGet(String url, int whichHttp,
			AimHttpCallBack httpCallback) {
		HttpParams params = httpCallback.onParams(whichHttp);
		KJHttp kjHttp = new KJHttp();
		HttpConfig config = new HttpConfig();
		HttpConfig.TIMEOUT = CONN_TIMEOUT;
		kjHttp.setConfig(config);
		kjHttp.get(url, params, false, new RequestStringCallBack(httpCallback, whichHttp));
	}
	
	public static void sendGet(String url, int whichHttp,
			AimHttpCallBack httpCallback, boolean isProgress) {
		HttpParams params = httpCallback.onParams(whichHttp);
		KJHttp kjHttp = new KJHttp();
		HttpConfig config = new HttpConfig();
		HttpConfig.TIMEOUT = CONN_TIMEOUT;
		kjHttp.setConfig(config);
		kjHttp.get(url, params, false, new RequestStringCallBack(httpCallback, whichHttp, isProgress));
	}
}
