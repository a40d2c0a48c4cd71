/*
 * Shows one unpaged goods list whose request depends on the comeFromPage extra: 1 for the must-buy
 * category, 2 for a keyword search, 3 for the category in the cat_id extra. The flag chosen from
 * comeFromPage goes to sendPost and comes back to onParams, which picks the matching cat_id and,
 * for a search, the keyword. Each reply replaces the whole list with its goods array. Tapping a
 * row opens the detail page by goods_id.
 */
package com.dormerex.konggang;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dormerex.konggang.adapter.GoodsListAdapter;
import com.dormerex.konggang.http.AimHttpCallBack;
import com.dormerex.konggang.http.UtilHttp;
import com.dormerex.konggang.model.GoodsMustBuyModel;
import com.dormerex.konggang.utils.UtilString;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class GoodsMustBuyActivity extends BaseActivity2 implements AimHttpCallBack,AdapterView.OnItemClickListener {
	
	@BindView(id = R.id.lv_goods)
	private PullToRefreshListView lvGoods;// 商品列表

	/**
	 * Fixed category ids: the must-buy one is sent with FLAG_MUST_BUY, the search one with
	 * FLAG_SEARCH.
	 */
	private int mustBuyCatId = 98;// 必备礼物商品列表请求时候商品分类for必购礼品
	private int searchCatId = 92;// 搜索商品品列表请求时候商品分类
	/**
	 * Comes from the cat_id extra, defaults to 0, and is sent only with FLAG_BAG.
	 */
	private int bagCatId;// 背包
	private String keyword;// 搜索关键字

	/**
	 * Set once in initData; it picks the flag for both the first request and every refresh.
	 */
	private int comeFromPage;

	/**
	 * Each flag picks which parameters onParams builds.
	 */
	private static final int FLAG_MUST_BUY = 273;// 必购礼品
	private static final int FLAG_SEARCH = 546;// 搜索
	private static final int FLAG_BAG = 819;// 背包

	private List<GoodsMustBuyModel> list;
	private GoodsListAdapter adapter;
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
				onPullUpToRefresh(refreshView);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The list has no pages: both directions ask for it again, as initData did.
				UtilHttp.sendPost("http://203.0.113.10:8835/api/goods/get_goods_list",
						comeFromPage == 1 ? FLAG_MUST_BUY : comeFromPage == 2 ? FLAG_SEARCH : FLAG_BAG, GoodsMustBuyActivity.this);
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		gson = new Gson();
		list = new ArrayList<>();
		adapter = new GoodsListAdapter<GoodsMustBuyModel>(this, list);
		lvGoods.setAdapter(adapter);
		lvGoods.setOnItemClickListener(this);

		// The extras are read before any request is sent, because onParams reads these fields.
		keyword = getIntent().getStringExtra("keyword");
		bagCatId = getIntent().getIntExtra("cat_id", 0);
		comeFromPage = getIntent().getIntExtra("comeFromPage", 0);
		// Any other value sends no first request; for example, a missing extra gives 0.
		switch (comeFromPage) {
		case 1:// 必购
			UtilHttp.sendPost("http://203.0.113.10:8835/api/goods/get_goods_list", FLAG_MUST_BUY, this);
			break;
		case 2:// 搜索
			UtilHttp.sendPost("http://203.0.113.10:8835/api/goods/get_goods_list", FLAG_SEARCH, this);
			break;
		case 3:// 背包
			UtilHttp.sendPost("http://203.0.113.10:8835/api/goods/get_goods_list", FLAG_BAG, this);
			break;
		}
	}

	@Override
	public HttpParams onParams(int paramFlag) {
		// Each known flag gets fresh params; any other flag returns null.
		HttpParams params = null;
		switch (paramFlag) {
		case FLAG_MUST_BUY:
			params = new HttpParams();
			params.put("cat_id", mustBuyCatId);
			break;
		case FLAG_SEARCH:
			params = new HttpParams();
			params.put("cat_id", searchCatId);
			params.put("keyword", keyword);
			break;
		case FLAG_BAG:
			params = new HttpParams();
			params.put("cat_id", bagCatId);
			break;
		}
		return params;
	}

	@Override
	public void onStart(int paramFlag) {

	}

	@Override
	public void onSuccess(String t, int paraFlag) {
		// Every reply replaces the list: it is cleared first, even when the body is empty.
		list.clear();
		if (UtilString.isNotNull(t)) {
			try {
				JSONObject jsonObject = new JSONObject(t);
				// Only the goods array is parsed. The TypeToken gives Gson the element type, so
				// each entry becomes a GoodsMustBuyModel.
				list.addAll(gson.fromJson(jsonObject.getJSONArray("goods").toString(), new TypeToken<List<GoodsMustBuyModel>>(){}.getType()));
				adapter.notifyDataSetChanged();
				lvGoods.onRefreshComplete();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(int errorNo, String strMsg, int paraFlag) {
		// Closes the indicator; unlike the paged lists, nothing else needs undoing.
		lvGoods.onRefreshComplete();
	}

	@Override
	public void onFinish(int paraFlag) {

	}

	@Override
	public void onLoading(long count, long current, int paraFlag) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Items here carry goods_id, which is passed on under the same extra name the other lists
		// use.
		GoodsMustBuyModel model = (GoodsMustBuyModel) parent.getAdapter().getItem(position);
		Intent intent = new Intent(this,GoodDetailStandardActivity.class);
		intent.putExtra("goods_id", model.getGoods_id());
		startActivity(intent);
	}



}
