/*
 * Lists tour guides from the guide_list endpoint in a pull-to-refresh list, using the page counter
 * scheme. Pull-down resets page to 1 and replaces the rows; pull-up increments page and appends
 * them. A tapped guide opens GuiderDetailActivity with the guide's id under the key "id", which
 * that screen reads back with a default of 1.
 */
package com.dormerex.konggang.personal_tailor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.personal_tailor.GuiderModel.ItemGuider;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * @Description: 导游界面
 */

public class GuiderActivity extends BaseActivity implements OnItemClickListener, OnRefreshListener2<ListView> {
	@BindView(id = R.id.plv_guider)
	private PullToRefreshListView guiderPlv;
	private GuiderAdapter adapter;
	private KJHttp http;
	private Gson gson;
	private List<ItemGuider> list = new ArrayList<GuiderModel.ItemGuider>();
	private int page = 1;
	/**
	 * Rows requested per page, sent unchanged with every request.
	 */
	private int page_size = 10;

	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_guider);
	}

	@Override
	public void initData() {
		super.initData();
		http = new KJHttp();
		gson = new Gson();
	}

	@Override
	public void initWidget() {
		super.initWidget();

		getAbTitleBar().setTitleText("专属导游");
		adapter = new GuiderAdapter(this, list);
		guiderPlv.setAdapter(adapter);
		guiderPlv.setMode(Mode.BOTH);
		guiderPlv.setOnItemClickListener(this);
		guiderPlv.setOnRefreshListener(this);
		guiderPlv.getRefreshableView().setDividerHeight(1);
		// Runs only after initData has created http and gson, which applyData and its callback
		// use.
		applyData();

	}

	/**
	 * @Title: applyData
	 * @Description: 请求数据
	 */
	private void applyData() {
		HttpParams params = new HttpParams();
		params.put("page", page);
		params.put("page_size", page_size);
		http.post("http://203.0.113.10:8835/api/guide/guide_list", params, false, new HttpCallBack() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				AbToastUtil.showToast(GuiderActivity.this, strMsg);
				// Completing the refresh on failure too keeps the pull header or footer from
				// staying in its loading state. The list keeps its current rows.
				guiderPlv.onRefreshComplete();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				guiderPlv.onRefreshComplete();
				AbLogUtil.i(GuiderActivity.this, t);
				GuiderModel model = gson.fromJson(t, GuiderModel.class);

				// A null model or list changes no rows. Neither branch rolls page back, so the
				// next pull-up asks for the page after the one that returned nothing.
				if (model != null && model.getList() != null) {
					loadData(model.getList());
				}

			}

		});
	}

	protected void loadData(List<ItemGuider> guideList) {
		// Example: on page 3 the 10 new guides are appended after the 20 already shown, while a
		// pull-down with page 1 clears them first.
		if (page == 1) {
			list.clear();
		}
		list.addAll(guideList);
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row is taken from the clicked view's adapter rather than by indexing the list field.
		ItemGuider item = (ItemGuider) parent.getAdapter().getItem(position);
		startActivity(new Intent(this, GuiderDetailActivity.class).putExtra("id", item.getId()));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2
	 * #onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase)
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		applyData();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2
	 * #onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase)
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		applyData();
	}

}
