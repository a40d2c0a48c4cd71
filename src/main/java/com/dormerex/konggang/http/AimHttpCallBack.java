/*
 * Callback contract driven by RequestStringCallBack; every method receives the flag the request
 * was sent with, so one implementer can tell several requests apart.
 */
package com.dormerex.konggang.http;

import org.kymjs.kjframe.http.HttpParams;

public interface AimHttpCallBack {
	//转换字符串
	public void onSuccess(String t,int flag);
	//启动
	public void onStart(int flag);
	//加载时，获取到总长度与当前读取的长度
	public void onLoading(long count, long current,int flag);
	public void onFailure(int errorNo, String strMsg,int flag);
	//请求参数
	public HttpParams onParams(int flag);
	//最后，成功或者失败的时候回调完成
	public void onFinish(int flag);
}
