/*
 * Shows a paged, searchable list of articles fetched by POST from a list endpoint, and opens
 * ShanXiDetailActivity for the tapped row. The fields page and title form the query. The search
 * button, the header pull and the footer pull each adjust them and then call loadData, which
 * appends the parsed rows to shanxiList and refreshes the adapter. Search and header refresh reset
 * page to "1" and clear the list first, while a footer load moves to the next page and keeps the
 * rows already shown.
 */
package com.dormerex.konggang.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ab.view.pullview.AbPullToRefreshView;
import com.dormerex.konggang.BaseActivity2;
import com.dormerex.konggang.R;
import com.dormerex.konggang.adapter.ShanXiAdapter;
import com.dormerex.konggang.model.ShanXiModel;
import com.dormerex.konggang.view.AimActionBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 印象山西
 * 
 *
 */
public class ShanXiActivity extends BaseActivity2 implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	private AbPullToRefreshView mAbPullToRefreshView = null;// 下拉刷新
	private ListView mListView = null;
	private ShanXiAdapter shanXiAdapter = null;
	private List<ShanXiModel.ShanXiList> shanxiList = null;
	/**
	 * Current page number, kept as a decimal string because it is sent as a body parameter;
	 * onFooterLoad raises it by one and onFailure steps it back.
	 */
	private String page = "1";
	/**
	 * Search text sent with every request. It is an empty string until the user searches, and it
	 * stays set for later refreshes and page loads.
	 */
	private String title = "";
	private Button serachBtn;
	private RelativeLayout serachLinear;
	private EditText serachEdt;

	@Override
	public void setRootView() {
		setContentView(R.layout.yinxiangshanxi);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		AimActionBar bar = (AimActionBar) findViewById(R.id.titlebar);
		bar.setTitleText("印象山西");
		serachLinear = (RelativeLayout) findViewById(R.id.serach_linear);
		serachLinear.setVisibility(View.VISIBLE);
		serachEdt = (EditText) findViewById(R.id.serach_edt);
		serachBtn = (Button) findViewById(R.id.serach_btn);
		serachBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Starts a new search: the list is emptied and the adapter notified before the
				// request, so old rows vanish at once, then page 1 is fetched with the new title.
				title = serachEdt.getText().toString();
				page = "1";
				shanxiList.clear();
				if (shanXiAdapter != null) {
					shanXiAdapter.notifyDataSetChanged();
				}
				loadData();
			}
		});
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mListView = (ListView) findViewById(R.id.mListView);
		mListView.setDividerHeight(2);
		mListView.setDivider(new ColorDrawable(Color.BLUE));
		shanxiList = new ArrayList<ShanXiModel.ShanXiList>();
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int pos, long id) {
				Intent intent = new Intent(ShanXiActivity.this, ShanXiDetailActivity.class);
				// The tapped row's id is passed as a string extra under "id", the key
				// ShanXiDetailActivity reads back.
				intent.putExtra("id", String.valueOf(shanxiList.get(pos).getId()));
				startActivity(intent);
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		loadData();
	}

	/**
	 * 加载景点指南数据
	 * 
	 */
	public void loadData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("page", page);
		params.addBodyParameter("title", title);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8835/api/article/shanxi_list", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mAbPullToRefreshView.onFooterLoadFinish();
				mAbPullToRefreshView.onHeaderRefreshFinish();
				// Undoes the increment made by onFooterLoad so the next pull retries the same
				// page. For example, a failed load of page "3" leaves page at "2", and the next
				// footer pull asks for "3" again; page "1" is never lowered.
				if (!"1".equals(page)) {
					page = String.valueOf(Integer.parseInt(page) - 1);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Both pull indicators are stopped before any parsing, so an empty body or a JSON
				// error that returns early still ends the spinner.
				mAbPullToRefreshView.onFooterLoadFinish();
				mAbPullToRefreshView.onHeaderRefreshFinish();
				if (arg0.result.length() != 0) {
					ShanXiModel model = new ShanXiModel();
					Gson gson = new Gson();
					try {
						model = gson.fromJson(arg0.result, ShanXiModel.class);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						return;
					}
					// Rows are appended, not replaced, so a caller that wants a fresh list must
					// clear shanxiList before loadData, as search and header refresh do.
					for (int i = 0; i < model.getList().size(); i++) {
						shanxiList.add(model.getList().get(i));
					}
					// The adapter is built on the first successful parse and set on the ListView
					// once; later responses only notify it.
					if (shanXiAdapter == null) {
						shanXiAdapter = new ShanXiAdapter(ShanXiActivity.this, shanxiList);
						mListView.setAdapter(shanXiAdapter);
					}
					shanXiAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		page = String.valueOf(Integer.parseInt(page) + 1);
		loadData();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = "1";
		shanxiList.clear();
		if (shanXiAdapter != null) {
			shanXiAdapter.notifyDataSetChanged();
		}
		loadData();
	}
}
