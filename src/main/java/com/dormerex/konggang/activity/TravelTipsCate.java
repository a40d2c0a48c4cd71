/*
 * Lists travel-tip articles page by page from ARTICLE_LIST. Pulling down reloads from page 1, and
 * pulling up appends the next page. Gson parses each response into ZiXunModel, and its list is
 * appended to tipsList. The adapter wraps that same list, so tipsList is the only store of rows.
 * Tapping a row opens TieShiDetailActivity with the article's id as a string and its title.
 */
package com.dormerex.konggang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.dormerex.konggang.BaseActivity2;
import com.dormerex.konggang.R;
import com.dormerex.konggang.adapter.ZiXunAdapter;
import com.dormerex.konggang.app.UrlConnector;
import com.dormerex.konggang.model.ZiXunModel;
import com.dormerex.konggang.view.AimActionBar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 出行贴士列表，点击进入贴士详情
 */
public class TravelTipsCate extends BaseActivity2 implements AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	private AbPullToRefreshView mAbPullToRefreshView;
	private ListView mListView;
	private List<ZiXunModel.ZiXunList> tipsList = new ArrayList<ZiXunModel.ZiXunList>();
	private ZiXunAdapter adapter;
	/**
	 * 1-based page sent with each request. onFooterLoad raises it before loading, and
	 * onHeaderRefresh resets it to 1.
	 */
	private int page = 1;

	@Override
	public void setRootView() {
		setContentView(R.layout.yinxiangshanxi);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		((AimActionBar) findViewById(R.id.titlebar)).setTitleText("出行贴士");
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mListView = (ListView) findViewById(R.id.mListView);
		adapter = new ZiXunAdapter(this, tipsList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				Intent intent = new Intent(TravelTipsCate.this, TieShiDetailActivity.class);
				// The id goes as a string extra, converted from the model's value.
				intent.putExtra("id", String.valueOf(tipsList.get(pos).getId()));
				intent.putExtra("title", tipsList.get(pos).getTitle());
				startActivity(intent);
			}
		});
		loadData();
	}

	private void loadData() {
		HttpParams params = new HttpParams();
		params.put("page", page);
		new KJHttp().post(UrlConnector.ARTICLE_LIST, params, false, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Both spinners are stopped on either outcome, since the callback cannot tell
				// which gesture started the request.
				mAbPullToRefreshView.onFooterLoadFinish();
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				mAbPullToRefreshView.onFooterLoadFinish();
				mAbPullToRefreshView.onHeaderRefreshFinish();
				// Appends rather than replaces, so a reload must clear tipsList first, as
				// onHeaderRefresh does.
				tipsList.addAll(new Gson().fromJson(t, ZiXunModel.class).getList());
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// No upper bound is kept; each pull-up asks for the page after the last one requested.
		page++;
		loadData();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		// Cleared before loading. The adapter is notified only when the response arrives.
		tipsList.clear();
		loadData();
	}
}
