/*
 * Like HttpCallback, except onParams receives the flag, so parameters can differ per request.
 */
package com.dormerex.konggang.http;

import com.lidroid.xutils.http.RequestParams;

/**
 * 需要多个参数
 *
 */
public interface MulParamsHttpCallback {
	public void onSuccess(String t,int flag);
	public RequestParams onParams(int flag);
}
