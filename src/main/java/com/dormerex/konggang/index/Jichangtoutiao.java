/*
 * Shows one airport news article. initData reads the article id from the launching intent and
 * posts it to the news-info endpoint. The JSON reply fills the title and update-time views and
 * supplies an HTML body. loadContent then configures the WebView and renders that HTML, while the
 * inner WebChromeClient drives the progress bar as the page loads. The reply callback writes
 * straight to the bound views, so they must already be bound when it arrives.
 */
package com.dormerex.konggang.index;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class Jichangtoutiao extends BaseActivity {
	@BindView(id = R.id.title)
	private TextView title;
	@BindView(id = R.id.update_time)
	private TextView update_time;
	@BindView(id = R.id.webview_progressbar)
	private ProgressBar webview_progressbar;
	@BindView(id = R.id.content)
	private WebView content;
	private KJHttp http;
	private int id;
	private String data;

	@Override
	public void setRootView() {
		setAbContentView(R.layout.jichangtoutiao);
	}

	@Override
	public void initData() {
		super.initData();
		http = new KJHttp();
		// A missing "id" extra yields 0, and that 0 is still sent to the server as the article id.
		id = getIntent().getIntExtra("id", 0);
		loadData();
	}

	private void loadData() {
		HttpParams params = new HttpParams();
		params.put("id", id);
		http.post("http://203.0.113.12:8835/api/news/news_info", params, false, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				AbLogUtil.i(Jichangtoutiao.this, t);
				try {
					JSONObject object = new JSONObject(t);
					title.setText(object.getString("title"));
					update_time.setText(object.getString("update_time"));
					data = object.getString("content");
					loadContent(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	private void loadContent(String data) {
		webview_progressbar.setMax(100);
		content.setWebChromeClient(new WebChromeClient());
		initWebSettings();
		// The HTML is passed as a string rather than fetched from a URL. It is declared as UTF-8
		// text/html.
		content.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
	}

	public class WebChromeClient extends android.webkit.WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden. Any lower value shows the bar again if it was hidden and
			// then sets its level, so a second load reuses the same bar.
			if (newProgress == 100) {
				webview_progressbar.setVisibility(View.GONE);
			} else {
				if (webview_progressbar.getVisibility() == View.GONE) {
					webview_progressbar.setVisibility(View.VISIBLE);
				}
				webview_progressbar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

	}

	@Override
	public void initWidget() {
		super.initWidget();
		getAbTitleBar().setTitleText("优享机场头条");
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initWebSettings() {
		WebSettings webSettings = content.getSettings();
		// 设置支持JavaScript
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setBlockNetworkImage(false);
		// Default zoom follows screen density: low maps to CLOSE, medium to MEDIUM and high to
		// FAR. Any other density, such as 320 dpi, keeps the MEDIUM preset from the next line.
		int screendensity = getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		switch (screendensity) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = WebSettings.ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		}
		webSettings.setDefaultZoom(zoomDensity);
		content.requestFocus();
	}

}
