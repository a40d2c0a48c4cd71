/*
 * Lists goods of the category given by the cat_id extra, page by page, in a pull-to-refresh list.
 * initData reads the extra, attaches the adapter and sends the first request. onParams builds each
 * request from cat_id, pageNum and pageSize, so pageNum must be updated before each sendPost.
 * Every request uses the same flag and onSuccess only appends, so pull-down has to empty the list
 * itself. Tapping a row opens the detail page for that item.
 */
package com.dormerex.konggang;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dormerex.konggang.adapter.GoodsListAdapter;
import com.dormerex.konggang.http.AimHttpCallBack;
import com.dormerex.konggang.http.UtilHttp;
import com.dormerex.konggang.model.GoodsModel;
import com.dormerex.konggang.utils.UtilString;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class GoodsListActivity extends BaseActivity2 implements AimHttpCallBack,AdapterView.OnItemClickListener{
	
	@BindView(id = R.id.lv_goods)
	private PullToRefreshListView lvGoods;//商品列表
	
	/**
	 * Stays 0 when the intent carries no cat_id extra.
	 */
	private int cat_id = 0;//商品分组id
	private int pageNum = 1;//请求列表页数
	/**
	 * Sent as page_size with every request.
	 */
	private int pageSize = 6;//请求列表条数
	
	private GoodsListAdapter adapter;
	
	private static final int FLAG = 273;//特色分类点击后的Flag
	
	private List<GoodsModel.GoodsItemModel> list;
	
	private Gson gson;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_goods_list);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		lvGoods.setMode(PullToRefreshBase.Mode.BOTH);
		lvGoods.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Goes back to page 1 and empties the list before the request, because replies are
				// only appended.
				pageNum = 1;
				list.clear();
				adapter.notifyDataSetChanged();
				UtilHttp.sendPost("http://203.0.113.10:8835/api/sgift/goods_list", FLAG, GoodsListActivity.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Asks for the next page, for example pageNum 2 becomes 3.
				pageNum++;
				UtilHttp.sendPost("http://203.0.113.10:8835/api/sgift/goods_list", FLAG, GoodsListActivity.this);
			}
		});
	}
	
	@Override
	public void initData() {
		super.initData();
		// Read before the first request, since onParams sends it.
		cat_id = getIntent().getIntExtra("cat_id", 0);
		gson = new Gson();
		list = new ArrayList<>();
		adapter = new GoodsListAdapter<GoodsModel.GoodsItemModel>(this, list);
		lvGoods.setAdapter(adapter);
		lvGoods.setOnItemClickListener(this);
		UtilHttp.sendPost("http://203.0.113.10:8835/api/sgift/goods_list", FLAG, this);
	}

	@Override
	public HttpParams onParams(int paramFlag) {
		HttpParams params = new HttpParams();
		params.put("cat_id", cat_id);
		params.put("page", pageNum);
		params.put("page_size", pageSize);
		return params;
	}

	@Override
	public void onStart(int paramFlag) {

	}

	@Override
	public void onSuccess(String t, int paraFlag) {
		// Only FLAG is handled, and it is the only flag this class sends.
		switch (paraFlag) {
		case FLAG:
			if (UtilString.isNotNull(t)) {
				GoodsModel model = gson.fromJson(t, GoodsModel.class);
				// Appends the page's goods after those already shown.
				list.addAll(model.getGoods_list());
				adapter.notifyDataSetChanged();
				// Closes the refresh indicator; an empty reply closes it in onFailure.
				lvGoods.onRefreshComplete();
			} else {
				// An empty body takes the failure path, so the indicator closes and pageNum steps
				// back.
				onFailure(0, t, paraFlag);
			}
			break;
		}
	}

	@Override
	public void onFailure(int errorNo, String strMsg, int paraFlag) {
		// The page asked for did not come: the next pull-up asks for it again.
		lvGoods.onRefreshComplete();
		pageNum--;
	}

	@Override
	public void onFinish(int paraFlag) {

	}

	@Override
	public void onLoading(long count, long current, int paraFlag) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Takes the row's item from the list's adapter and passes its id as goods_id to the detail
		// page.
		GoodsModel.GoodsItemModel model = (GoodsModel.GoodsItemModel) parent.getAdapter().getItem(position);
		Intent intent = new Intent(this,GoodDetailStandardActivity.class);
		intent.putExtra("goods_id", model.getId());
		startActivity(intent);
	}
	
}
