/*
 * Shows the user's saved invoices in a pull-to-refresh list backed by InvoiceAdapter, and the
 * title bar's add action opens AddInvoiceActivity. Loading works page by page: onResume and a
 * header pull reset the page to 1, a footer pull advances it, and every request posts the user id
 * and page. On success the list is cleared only for page 1, then parsed entries are appended and
 * the adapter is notified. sendPost depends on the client, Gson, list and adapter that initData
 * creates.
 */
package com.dormerex.konggang.personal.baseinfo;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.titlebar.AbTitleBar;
import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.utils.SharedpfTools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class InvoiceListActivity extends BaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	@BindView(id = R.id.lv_baseinfo_address)
	private ListView listView;
	private InvoiceAdapter adapter;
	private AbTitleBar bar;
	private List<InvoiceItem> list;
	private KJHttp kjHttp;
	private Gson gson;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	/**
	 * One-based page index sent with each request; the value 1 also tells the success callback to
	 * replace the list rather than append to it.
	 */
	private int page = 1;
	private TextView rbar;

	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_baseinfo_address);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);

		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		rbar = getRightTextView();
		rbar.setText("添加");
		rbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(InvoiceListActivity.this,
						AddInvoiceActivity.class));
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		kjHttp = new KJHttp();// 初始化网络请求
		gson = new Gson();// 初始化gson
		bar = getAbTitleBar();
		bar.setTitleText("常用发票");
		list = new ArrayList<InvoiceItem>();// 实例化集合
		adapter = new InvoiceAdapter(this, list);// 实例化适配器
		listView.setAdapter(adapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the screen reloads from the first page, so coming back from the add
		// screen shows the server's current list.
		page = 1;
		sendPost();

	}

	private void sendPost() {
		HttpParams params = new HttpParams();
		params.put("uid",SharedpfTools.getInstance(this).getUserID());
		params.put("page", page);
		kjHttp.post("http://203.0.113.12:8835/api/user/invoice_list", params,false,new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Both indicators are finished because the request may have come from either
				// gesture or from onResume.
				mAbPullToRefreshView.onFooterLoadFinish();
				mAbPullToRefreshView.onHeaderRefreshFinish();
				Log.i("shuchu", strMsg);
				Toast.makeText(InvoiceListActivity.this, "请求失败",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String str) {
				super.onSuccess(str);
				mAbPullToRefreshView.onFooterLoadFinish();
				mAbPullToRefreshView.onHeaderRefreshFinish();
				try {
					// The field is read when the response arrives, not when it was sent, so page 1
					// clears the list and page 2 or later appends to it.
					if (page == 1) {
						list.clear();
					}
					// The body must be a JSON array of invoice objects; each element is turned
					// back into a string and mapped by Gson, and a parse error is only printed.
					JSONArray jsonArray = new JSONArray(str);
					for (int i = 0; i < jsonArray.length(); i++) {
						InvoiceItem invoiceItem = gson.fromJson(jsonArray.get(i).toString(), InvoiceItem.class);
						list.add(invoiceItem);
					}
					adapter.notifyDataSetChanged();
					Log.i("shuchu", str);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The page is raised before the request and a failure does not lower it, so after a
		// refresh two footer pulls ask for pages 2 and 3.
		page++;
		sendPost();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		sendPost();
	}
}
