/*
 * Shows one article's detail. initData takes the id extra from the launching intent, and loadData
 * posts it to the info endpoint, then fills the WebView with the returned HTML and the ImageView
 * with the returned image. A failed request changes nothing on screen.
 */
package com.dormerex.konggang.activity;

import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dormerex.konggang.BaseActivity2;
import com.dormerex.konggang.R;
import com.dormerex.konggang.view.AimActionBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;

/**
 * 知名景点详情
 * 
 */
public class ShanXiDetailActivity extends BaseActivity2 {
	private ImageView tieshi_imag; // 显示图片
	private WebView tieshi_detail; // 详情
	private AimActionBar abActionBar;
	/**
	 * Set from the "id" extra in initData. It holds "" only until then, and becomes null if the
	 * intent carries no such extra.
	 */
	public String id = ""; // 用于详情的接口参数
	private KJBitmap bitmap;

	@Override
	public void setRootView() {
		setContentView(R.layout.jichangzhinandetail_activity);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		tieshi_imag = (ImageView) findViewById(R.id.tieshi_imag);
		tieshi_detail = (WebView) findViewById(R.id.tieshi_detail);
		bitmap = new KJBitmap();
	}

	@Override
	public void initData() {
		super.initData();
		id = getIntent().getStringExtra("id");
		abActionBar = (AimActionBar) findViewById(R.id.abActionBar);
		abActionBar.setTitleText("景点详情");
		loadData();
	}

	/**
	 * 加载景点指南详情
	 * 
	 */
	public void loadData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		Log.i("id", id);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8835/api/article/shanxi_info", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (!"".equals(arg0.result)) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(arg0.result);
						// get throws JSONException when the key is absent, so a response without
						// "content" skips both the page and the image. A missing "img" throws only
						// after the HTML has already been loaded.
						jsonObject.get("content");
						tieshi_detail.loadDataWithBaseURL(null, jsonObject.get("content").toString(), "text/html", "UTF-8", null);
						// The image is requested at a size of 640 by 320, whatever the ImageView's
						// size.
						bitmap.display(tieshi_imag, jsonObject.get("img").toString(), 640,320);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
