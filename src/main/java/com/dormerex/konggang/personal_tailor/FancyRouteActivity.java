/*
 * Shows recommended routes from the recommend_list endpoint in a pull-to-refresh list, one page at
 * a time, and opens the trip product screen for a tapped route. The page field is shared state:
 * pull-down resets it to 1, pull-up increments it, and applyData posts the current value. loadData
 * then uses it to choose between replacing and appending rows. The adapter holds the same list
 * instance that loadData changes, so notifyDataSetChanged is enough to redraw.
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
import com.dormerex.konggang.personal_tailor.PersonalTailorModel.ItemTailorParent;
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

/** 精品路线 */
public class FancyRouteActivity extends BaseActivity implements OnItemClickListener, OnRefreshListener2<ListView> {
	@BindView(id = R.id.plv_route)
	private PullToRefreshListView routePlv;
	private FancyRouteAdapter adapter;
	private KJHttp http;
	private Gson gson;
	private List<ItemTailorParent> list = new ArrayList<PersonalTailorModel.ItemTailorParent>();
	private int page = 1;
	private int page_size = 10;

	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_fancy_route);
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

		getAbTitleBar().setTitleText("精品路线");
		adapter = new FancyRouteAdapter(this, list);
		routePlv.setAdapter(adapter);
		// BOTH turns on pull-down and pull-up, and each is routed to its OnRefreshListener2
		// handler below.
		routePlv.setMode(Mode.BOTH);
		routePlv.setOnItemClickListener(this);
		routePlv.setOnRefreshListener(this);
		routePlv.getRefreshableView().setDividerHeight(1);
		// The first load uses page 1. It relies on http and gson, which initData has already
		// created.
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
		http.post("http://203.0.113.10:8835/api/guide/recommend_list", params, false, new HttpCallBack() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				AbToastUtil.showToast(FancyRouteActivity.this, strMsg);
				// The refresh indicator is stopped on failure as well as on success; otherwise the
				// header or footer would keep spinning.
				routePlv.onRefreshComplete();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				routePlv.onRefreshComplete();
				AbLogUtil.i(FancyRouteActivity.this, t);
				FancyRouteModel model = gson.fromJson(t, FancyRouteModel.class);

				// A null body or a missing list leaves the rows untouched, even though a pull-up
				// has already advanced page.
				if (model != null && model.getList() != null) {
					loadData(model.getList());
				}

			}

		});
	}

	protected void loadData(List<ItemTailorParent> routeList) {
		// Example with page_size 10: page 1 clears the list and shows 10 rows, and the next
		// pull-up sends page 2 and appends up to 10 more after them.
		if (page == 1) {
			list.clear();
		}
		list.addAll(routeList);
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(new Intent(this, TripProductActivity.class).putExtra("goods_id", list.get(position).getId()));
	}

	/* (non-Javadoc)
	 * @see com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase) */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		applyData();
	}

	/* (non-Javadoc)
	 * @see com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase) */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		applyData();
	}

	/**
	 * Gson fills list from the response's list key and ignores other keys.
	 */
	class FancyRouteModel {
		private List<ItemTailorParent> list;

		public List<ItemTailorParent> getList() {
			return list;
		}

		public void setList(List<ItemTailorParent> list) {
			this.list = list;
		}

	}

}
