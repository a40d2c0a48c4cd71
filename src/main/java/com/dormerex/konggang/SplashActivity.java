/*
 * Splash screen that hides the title bar, starts the JPush service with debug logging and opens
 * MainActivity after a one-second delay. autoLogin posts the saved username and password; on
 * status 1 it stores the returned user details in SharedpfTools before opening MainActivity.
 */
package com.dormerex.konggang;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dormerex.konggang.utils.SharedpfTools;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class SplashActivity extends BaseActivity {
	private final int SPLASH_DISPLAY_LENGHT = 1000;// 延迟1秒
	private SharedpfTools sharedpfTools;
	private KJHttp http;
	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_splash);
	}
	@Override
	public void initData() {
		super.initData();
		setTitleBarGone();
		sharedpfTools=SharedpfTools.getInstance(this);
		http=new KJHttp();
		//设置开启日志,发布时请关闭日志  
        JPushInterface.setDebugMode(true);   
        //初始化极光推送
        JPushInterface.init(this);
	}
	@Override
	public void initWidget() {
		super.initWidget();
		// Runs the switch once after SPLASH_DISPLAY_LENGHT ms; finish() removes the splash, so
		// back does not return to it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
				finish();
			}
		}, SPLASH_DISPLAY_LENGHT);
	}
	//自动登录
	protected void autoLogin() {
		HttpParams params=new HttpParams();
		params.put("username", sharedpfTools.getUserName());
		params.put("password",sharedpfTools.getPassWord());
		http.post("http://203.0.113.10:8835/api/user/login", params, false, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Log.i("shuchu", strMsg);
				Toast.makeText(SplashActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.i("shuchu", t);
				JSONObject jb;
				try {
					jb = new JSONObject(t);
					// Any status other than 1 leaves stored state untouched and stays on this
					// screen. uid arrives as a string and is parsed to int, so a non-numeric value
					// throws NumberFormatException, which this catch does not cover.
					if(jb.getInt("status")==1){
						sharedpfTools.setLoginStatus(true);
						sharedpfTools.setMobile(jb.getString("mobile"));
						sharedpfTools.setUserID(Integer.parseInt(jb.getString("uid")));
						sharedpfTools.setUserName(jb.getString("uname"));
						startActivity(new Intent(SplashActivity.this,MainActivity.class));
						SplashActivity.this.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("shuchu", t);
			}
		});
	}
}
