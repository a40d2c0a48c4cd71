/*
 * Shows the gift categories under a fixed parent category and opens the goods list for a tapped
 * one. The list is requested through UtilHttp with FLAG, and this activity is passed as the
 * AimHttpCallBack: it supplies parameters in onParams and receives results in onSuccess or
 * onFailure. Each result replaces the whole list that the adapter shows, and both pull directions
 * request it again.
 */
package com.dormerex.konggang;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dormerex.konggang.http.AimHttpCallBack;
import com.dormerex.konggang.http.UtilHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class SuishouliCategoriesActivity extends BaseActivity2 implements
		AimHttpCallBack {
	/**
	 * Tag passed with each request and given back in the callbacks; this screen sends only one
	 * kind of request.
	 */
	private static final int FLAG = 0X111;
	@BindView(id = R.id.lv_goods_category)
	private PullToRefreshListView lvCategory;
	private SuishouliCategoriesAdapter adapter;
	private SuishouliCategoryAll cateAll = new SuishouliCategoryAll();
	private List<SuishouliCategory> list = new ArrayList<SuishouliCategory>();
	private Gson gson;
	/**
	 * Parent category id sent with every request; nothing here changes it.
	 */
	private int cat_id = 92;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_goods_category);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		lvCategory.setMode(PullToRefreshBase.Mode.BOTH);
		lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position is one ahead of the data index: position 1 opens list entry
				// 0.
				SuishouliCategory model = list.get(position - 1);
				Intent intent = new Intent(SuishouliCategoriesActivity.this,
						GoodsMustBuyActivity.class);
				intent.putExtra("cat_id", model.getId());
				intent.putExtra("comeFromPage", 3);
				startActivity(intent);
			}
		});
		lvCategory.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				onPullUpToRefresh(refreshView);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The categories come in one list: both directions load it again.
				UtilHttp.sendPost("http://203.0.113.10:8835/api/sgift/cat_list", FLAG, SuishouliCategoriesActivity.this);
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		gson = new Gson();
		adapter = new SuishouliCategoriesAdapter(this, list);
		lvCategory.setAdapter(adapter);
		UtilHttp.sendPost("http://203.0.113.10:8835/api/sgift/cat_list", FLAG, this);
	}

	@Override
	public HttpParams onParams(int paramFlag) {
		HttpParams params = new HttpParams();
		params.put("cat_id", cat_id);
		return params;
	}

	@Override
	public void onStart(int paramFlag) {

	}

	@Override
	public void onSuccess(String t, int paraFlag) {
		// An empty body is skipped entirely: the list stays as it was, and the refresh indicator
		// is not stopped here.
		if (!t.equals("")) {
			cateAll = gson.fromJson(t,
					new TypeToken<SuishouliCategoryAll>() {
					}.getType());
			// Cleared before adding, so a reload replaces the categories rather than duplicating
			// them.
			list.clear();
			list.addAll(cateAll.getCat_list());
			adapter.notifyDataSetChanged();
			lvCategory.onRefreshComplete();
		}
	}

	@Override
	public void onFailure(int errorNo, String strMsg, int paraFlag) {
		// Stops the refresh indicator so the list can be pulled again; the current categories stay
		// shown.
		lvCategory.onRefreshComplete();
	}

	@Override
	public void onLoading(long count, long current, int paraFlag) {

	}

	@Override
	public void onFinish(int paraFlag) {

	}

}
