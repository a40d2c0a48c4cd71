/*
 * Shows a web page in a WebView. initData reads the url, title and showTopbar extras. initWidget
 * then sets the title, a progress listener and settings, and loads the url. Links opened inside
 * the page load in the same WebView, and a progress bar tracks loading until it reaches 100.
 */
package com.dormerex.konggang;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.kymjs.kjframe.ui.BindView;

public class WebsitActivity extends BaseActivity {

	@BindView(id = R.id.webview_progressbar)
	private ProgressBar progressBar;
	@BindView(id = R.id.wv_web)
	private WebView web;
	private String url,titleStr;
	private boolean showTopbar=true;

	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_websit);
	}

	@Override
	public void initData() {
		super.initData();
		url = getIntent().getStringExtra("url");
		titleStr = getIntent().getStringExtra("title");
		// showTopbar defaults to true; passing false hides the title bar.
		showTopbar = getIntent().getBooleanExtra("showTopbar", true);
		if (!showTopbar) {
			setTitleBarGone();
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		if (!TextUtils.isEmpty(titleStr)) {
			getAbTitleBar().setTitleText(titleStr);
		}
		progressBar.setMax(100);
		// The class used here is the inner WebChromeClient below, which drives progressBar, not
		// the platform class of the same name.
		web.setWebChromeClient(new WebChromeClient());
		initWebSettings();
		web.loadUrl(url);
		web.setWebViewClient(new WebViewClient() {
			
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	// Loading the link here and returning true keeps navigation inside this WebView.
            	view.removeAllViews();
                view.loadUrl(url);
                return true;
            }
        });
		
		
	}

	public class WebChromeClient extends android.webkit.WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);// 加载完成的时候隐藏进度条
			} else {
				// The bar is hidden at 100 and shown again when a later load reports less.
				if (progressBar.getVisibility() == View.GONE)
					progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);// 设置进度值
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initWebSettings() {
		WebSettings webSettings = web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setBlockNetworkImage(false);
		DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
		// Maps screen density to a default zoom: high density uses FAR, low uses CLOSE, and medium
		// or any other density uses MEDIUM.
		WebSettings.ZoomDensity mDensity = ZoomDensity.MEDIUM;
		switch (mDisplayMetrics.densityDpi) {
		case DisplayMetrics.DENSITY_HIGH:
			mDensity = ZoomDensity.FAR;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			mDensity = ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_LOW:
			mDensity = ZoomDensity.CLOSE;
			break;
		default:
			break;
		}
		webSettings.setDefaultZoom(mDensity);
		web.requestFocus();
	}
}
