/*
 * Shows the agreement page. Once the layout is set, initData puts a fixed title on the title bar
 * and loads a fixed server page into the bound WebView. Clicks go to the base class and then to a
 * switch that has no cases.
 */
package com.lorrivik;

import android.view.View;
import android.webkit.WebView;

import com.ab.view.titlebar.AbTitleBar;
import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;

import org.kymjs.kjframe.ui.BindView;

public class AgreementActivity extends BaseActivity{
	private AbTitleBar bar;
	@BindView(id=R.id.agreement_wv)
	private WebView agreementWb;
	
	private final String URL="http://203.0.113.10:8835/api/about/index/67";
	
	
	@Override
	public void setRootView() {
		setAbContentView(R.layout.agreement);
	}
	@Override
	public void initData() {
		super.initData();
		
		bar = getAbTitleBar();
		bar.setTitleText("用户注册协议");
		agreementWb.loadUrl(URL);
		
		
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
	
		}
	}
}
