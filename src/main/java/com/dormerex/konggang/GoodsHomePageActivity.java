/*
 * Shows a home page that fills an auto-scrolling banner, two image buttons and a goods list from
 * one POST endpoint, and sends taps to other activities. initData builds the lists and adapters
 * and sends the first request with FLAG. onParams then supplies goods_num and the current
 * pageIndex for every request, so pageIndex must be set before each sendPost. onSuccess parses
 * each reply into one GoodsHomeModel, rebuilds the banner and button images, and either replaces
 * the goods list (FLAG) or appends to it (MORE). The search box, both image buttons, the action
 * bar's right button and each list row start another activity with extras.
 */
package com.dormerex.konggang;

import android.app.Service;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.dormerex.konggang.adapter.GoodsAdAdapter;
import com.dormerex.konggang.adapter.GoodsListAdapter;
import com.dormerex.konggang.http.AimHttpCallBack;
import com.dormerex.konggang.http.UtilHttp;
import com.dormerex.konggang.model.GoodsAdModel;
import com.dormerex.konggang.model.GoodsHomeModel;
import com.dormerex.konggang.model.GoodsModel;
import com.dormerex.konggang.utils.UtilString;
import com.dormerex.konggang.view.AimActionBar;
import com.dormerex.konggang.view.ScrollListView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class GoodsHomePageActivity extends BaseActivity2 implements
		AimActionBar.OnActionBarClickListerner, AimHttpCallBack,AdapterView.OnItemClickListener {

	@BindView(id = R.id.bar_home_page)
	private AimActionBar bar;// 上方导航栏
	@BindView(id = R.id.auto_vp_ads)
	private AutoScrollViewPager autoScrollViewPager;// 轮播广告
	@BindView(id = R.id.iv_gift)
	private ImageView ivGift;
	@BindView(id = R.id.iv_must_buy)
	private ImageView ivMustBuy;
	@BindView(id = R.id.pull_sv)
	private PullToRefreshScrollView pullToRefreshScrollView;// 下拉刷新
	@BindView(id = R.id.slv_goods)
	private ScrollListView slvGoods;// 商品列表
	@BindView(id = R.id.et_search)
	private EditText etSearch;// 搜索框

	/**
	 * Request flags passed to sendPost and handed back to onParams and onSuccess: FLAG replaces
	 * the goods list, MORE appends to it.
	 */
	private static final int FLAG = 273;
	private static final int MORE = 257;

	/**
	 * Sent as goods_num with every request, whatever the flag.
	 */
	private int goods_num = 5;// 返回首页商品数量，可选，默认为5
	/**
	 * Used only as the p_id extra for GoodsBagActivity.
	 */
	private int pid = 92;// 请求去逛逛的类型分类id
	/**
	 * Sent as page with every request: pull-down sets it back to 1 and each pull-up raises it by
	 * one.
	 */
	private int pageIndex = 1;

	/**
	 * The ad adapter is built on this same list, so it is cleared and refilled in place and never
	 * replaced.
	 */
	private List<ImageView> adImages;// 轮播广告
	private List<GoodsAdModel.GoodsAdItemModel> adList;
	private GoodsAdAdapter adAdapter;

	/**
	 * Shared with goodsListAdapter, so onSuccess changes it in place and then notifies the
	 * adapter.
	 */
	private List<GoodsModel.GoodsItemModel> goodsList;
	private GoodsListAdapter goodsListAdapter;

	private BitmapUtils bitmapUtils;// 加载图片

	private Gson gson;
	private GoodsHomeModel model;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_goods_home_page);
	}

	@Override
	public void initData() {
		super.initData();
		// The lists and adapters are created before the first request is sent, because onSuccess
		// writes into them.
		bitmapUtils = new BitmapUtils(this);
		gson = new Gson();
		adList = new ArrayList<>();
		goodsList = new ArrayList<>();
		adImages = new ArrayList<>();
		adAdapter = new GoodsAdAdapter(adImages);
		goodsListAdapter = new GoodsListAdapter<GoodsModel.GoodsItemModel>(
				GoodsHomePageActivity.this, goodsList);
		autoScrollViewPager.setAdapter(adAdapter);// 数据需从网络获取
		slvGoods.setAdapter(goodsListAdapter);
		slvGoods.setOnItemClickListener(this);
		
		// The first load uses FLAG, so its reply replaces the still-empty goods list with page 1.
		UtilHttp.sendPost("http://203.0.113.10:8835/api/sgift/index", FLAG, this);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		bar.setOnActionBarClickListerner(this);
		// The banner advances every 3000 ms.
		autoScrollViewPager.setInterval(3000);
		autoScrollViewPager.startAutoScroll();
		initRefresh();

		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Handles both the keyboard's search action and a raw Enter key. The event is null
				// for plain IME actions, hence the null check. Returns true for every action, so
				// the editor never handles them itself.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					((InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
					searchGoods();
				}
				return true;
			}
		});
		
		ivGift.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GoodsHomePageActivity.this,SuishouliCategoriesActivity.class);
				startActivity(intent);
			}
			
		});
		ivMustBuy.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GoodsHomePageActivity.this,GoodsMustBuyActivity.class);
				// comeFromPage 1 makes GoodsMustBuyActivity request its must-buy category;
				// searchGoods sends 2 instead.
				intent.putExtra("comeFromPage", 1);
				startActivity(intent);
			}
			
		});
	}

	private void initRefresh() {
		// BOTH enables pull-down as well as pull-up on the scroll view.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Pull-down returns to page 1 before the request, so the refresh shows page 1
						// and the next pull-up asks for page 2.
						pageIndex = 1;
						UtilHttp.sendPost("http://203.0.113.10:8835/api/sgift/index", FLAG, GoodsHomePageActivity.this);
						// Closes the refresh indicator right after the request is sent, not when
						// the reply arrives.
						pullToRefreshScrollView.onRefreshComplete();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Moves to the next page and sends MORE so onSuccess appends it. For
						// example, pageIndex 1 becomes 2 and page 2 is requested.
						pageIndex++;
						UtilHttp.sendPost("http://203.0.113.10:8835/api/sgift/index",MORE, GoodsHomePageActivity.this);
						pullToRefreshScrollView.onRefreshComplete();
					}
				});
	}

	/**
	 * Passes the box text exactly as typed, which may be empty, with comeFromPage 2.
	 * GoodsMustBuyActivity then sends it as keyword under its search category.
	 */
	protected void searchGoods() {
		String keyword = etSearch.getText().toString();
		Intent intent = new Intent(GoodsHomePageActivity.this,GoodsMustBuyActivity.class);
		intent.putExtra("comeFromPage", 2);
		intent.putExtra("keyword", keyword);
		startActivity(intent);
	}


	@Override
	public boolean onActionBarClickListener(int function) {
		switch (function) {
		// Only the right button is handled; any other value is consumed without action.
		case AimActionBar.FUNCTION_RIGHT:
			Intent intent = new Intent(this, GoodsBagActivity.class);
			intent.putExtra("p_id", pid);
			startActivity(intent);
			break;
		}
		return true;
	}

	@Override
	public HttpParams onParams(int paramFlag) {
		HttpParams params = new HttpParams();
		params.put("goods_num", goods_num);
		params.put("page", pageIndex);
		return params;
	}

	@Override
	public void onStart(int paramFlag) {

	}

	@Override
	public void onSuccess(String t, int paraFlag) {
		// An empty reply changes nothing on screen.
		if (UtilString.isNotNull(t)) {
			model = gson.fromJson(t, GoodsHomeModel.class);
			// The banner and both button images are rebuilt from every reply, MORE pages included.
			createImageViews(model.getSlider_show().getAd());
			navigateImageViews(model.getImage_ad().getAd());
			adAdapter.notifyDataSetChanged();
			// Only FLAG empties the list first; a MORE page is added after the goods already
			// shown.
			if (paraFlag == FLAG) {
				goodsList.clear();
			}
			goodsList.addAll(model.getGoods_list());
			goodsListAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Loads the first two image-ad entries into the gift and must-buy buttons, in that order, so
	 * the list needs at least two entries.
	 */
	private void navigateImageViews(List<GoodsAdModel.GoodsAdItemModel> ad) {
		bitmapUtils.display(ivGift, ad.get(0).getAd_pic());
		bitmapUtils.display(ivMustBuy, ad.get(1).getAd_pic());
	}

	/**
	 * Refills adImages in place with one full-size ImageView per banner ad, stretched with FIT_XY,
	 * each loading its picture through bitmapUtils. The caller notifies adAdapter afterwards.
	 */
	private void createImageViews(List<GoodsAdModel.GoodsAdItemModel> list) {
		adImages.clear();
		for (int i = 0; i < list.size(); i++) {
			ImageView imageView = new ImageView(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(params);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			bitmapUtils.display(imageView, list.get(i).getAd_pic());
			adImages.add(imageView);
		}
	}

	@Override
	public void onFailure(int errorNo, String strMsg, int paraFlag) {

	}

	@Override
	public void onFinish(int paraFlag) {

	}

	@Override
	public void onLoading(long count, long current, int paraFlag) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Takes the row's item from the list's adapter by position and opens the detail page with
		// its id as goods_id.
		GoodsModel.GoodsItemModel model = (GoodsModel.GoodsItemModel) parent.getAdapter()
				.getItem(position);
		startActivity(new Intent(GoodsHomePageActivity.this,
				GoodDetailStandardActivity.class)
				.putExtra("goods_id", model.getId()));
	}

}
