/*
 * Activity listing categories of common info. widgetClick maps the id of a clicked row to the
 * screen it opens: contacts, invoices or addresses. The title bar text is set in initData.
 */
package com.dormerex.konggang.personal;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.ab.view.titlebar.AbTitleBar;
import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.personal.baseinfo.AddrssListActivity;
import com.dormerex.konggang.personal.baseinfo.ContactListActivity;
import com.dormerex.konggang.personal.baseinfo.InvoiceListActivity;

import org.kymjs.kjframe.ui.BindView;

public class BaseInfoActivity extends BaseActivity {

	@BindView(click = true, id = R.id.ll_baseinfo_lvke)
	private LinearLayout lvkeLl;

	@BindView(click = true, id = R.id.ll_baseinfo_lianxiren)
	private LinearLayout lianxirenLl;

	@BindView(click = true, id = R.id.ll_baseinfo_fapiao)
	private LinearLayout fapiaoLl;

	@BindView(click = true, id = R.id.ll_baseinfo_dizhi)
	private LinearLayout dizhiLl;

	private AbTitleBar bar;

	@Override
	public void widgetClick(View view) {
		// The base handler runs first, so whatever BaseActivity does on a click still happens
		// before routing by id.
		super.widgetClick(view);
		// Each case builds an explicit intent to one list activity and starts it, with no extras
		// and no result request. An id with no case falls to default, and nothing happens.
		switch (view.getId()) {
		case R.id.ll_baseinfo_lianxiren:
			Intent intent1 = new Intent(BaseInfoActivity.this,ContactListActivity.class);
			startActivity(intent1);
			break;
		case R.id.ll_baseinfo_fapiao:
			Intent intent2 = new Intent(BaseInfoActivity.this,InvoiceListActivity.class);
			startActivity(intent2);
			break;
		case R.id.ll_baseinfo_dizhi:
			Intent intent3 = new Intent(BaseInfoActivity.this,AddrssListActivity.class);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}

	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_base_info);
	}

	@Override
	public void initData() {
		super.initData();
		bar = this.getAbTitleBar();
		bar.setTitleText("常用信息");
	}

	@Override
	public void initWidget() {
		super.initWidget();
	}
}
