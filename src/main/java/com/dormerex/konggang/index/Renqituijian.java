/*
 * Opens one of several store pages in a WebView and picks the page by the "from" extra. initData
 * reads title and from and configures the WebView. initWidget then appends a page suffix to
 * urlString and loads it, so the choice depends on initData having set from before that.
 */
package com.dormerex.konggang.index;

import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormerex.konggang.BaseActivity2;
import com.dormerex.konggang.R;

import org.kymjs.kjframe.ui.BindView;

public class Renqituijian extends BaseActivity2 implements View.OnClickListener {
	@BindView(id = R.id.tv_right)
	TextView tv_right;
	@BindView(id = R.id.tv_title_top)
	TextView tv_title_top;
	private String title = "优享机场";
	@BindView(id = R.id.wv_content)
	WebView wvContent;
	@BindView(click = true, id = R.id.iv_back)
	ImageView iv_back;
	// urlString是要打开的网页的URL
	String urlString = "http://203.0.113.12:8835/mobile/goods/";
	private int from;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.renqituijian);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		tv_right.setVisibility(View.GONE);
		tv_title_top.setText(title);
		// Each code from 1 to 7 adds a fixed suffix, so from = 3 yields the base path plus cafe.
		// 0, the default when the extra is absent, or any other value loads the bare base path.
		switch (from) {
		case 1:
			urlString += "wifi";
			break;
		case 2:
			urlString += "shop";
			break;
		case 3:
			urlString += "cafe";
			break;
		case 4:
			urlString += "meixuan";
			break;
		case 5:
			urlString += "yafan";
			break;
		case 6:
			urlString += "meishi";
			break;
		case 7:
			urlString += "ditu";
			break;
		}
		wvContent.loadUrl(urlString);
	}

	@Override
	public void initData() {
		super.initData();
		// Replaces the default title with the intent extra. A launch without that extra sets title
		// to null.
		title = getIntent().getStringExtra("title");
		from = getIntent().getIntExtra("from", 0);
		WebSettings webSettings = wvContent.getSettings();
		webSettings.setSupportZoom(true);// 支持缩放

		wvContent.setVerticalScrollBarEnabled(false);
		wvContent.setHorizontalScrollBarEnabled(false);

		// 是否允许在窗口中启用,如果是FALSE，则任何JavaScript窗口打开调用将被忽略。
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setUseWideViewPort(true);
		// 设置WebSettings内布局算法的单列。这个算法可以根据WebView大小而调整内容和能确保显示在一列中。
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		// Built-in zoom controls need API 11 or later. Pinch zoom stays enabled while the
		// on-screen buttons are hidden.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			wvContent.getSettings().setBuiltInZoomControls(true);
			wvContent.getSettings().setDisplayZoomControls(false);
		}

		wvContent.requestFocus();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

	/**
	 * 关闭界面
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
