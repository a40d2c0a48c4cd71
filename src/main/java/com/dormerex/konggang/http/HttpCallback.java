/*
 * Callback pairing a request's parameters with its string result and flag.
 */
package com.dormerex.konggang.http;

import com.lidroid.xutils.http.RequestParams;

public interface HttpCallback {
	public void onSuccess(String t,int flag);
	public RequestParams onParams();
}
