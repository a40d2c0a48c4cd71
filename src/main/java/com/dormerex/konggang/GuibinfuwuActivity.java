/*
 * Shows a paged list of trips under an auto-scrolling banner inside a pull-to-refresh scroll view,
 * fed by one POST endpoint whose only parameter is the page. initData sets up the lists and
 * adapters and sends page 1. onParams reads the current page field, so page must change before
 * each sendPost. onSuccess rebuilds the banner from each reply and appends the reply's goods;
 * pull-down empties the list and returns to page 1, pull-up moves one page on, and onFailure steps
 * page back. A row tap opens TripProductActivity with that row's id, name, brief and price.
 */
package com.dormerex.konggang;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.dormerex.konggang.adapter.FirstTripAdapter;
import com.dormerex.konggang.adapter.GoodsAdAdapter;
import com.dormerex.konggang.http.AimHttpCallBack;
import com.dormerex.konggang.http.UtilHttp;
import com.dormerex.konggang.model.TripModel;
import com.dormerex.konggang.personal_tailor.TripProductActivity;
import com.dormerex.konggang.utils.UtilString;
import com.dormerex.konggang.view.ScrollListView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class GuibinfuwuActivity extends BaseActivity2 implements
		AimHttpCallBack {

	@BindView(id = R.id.pull_sv_trip)
	private PullToRefreshScrollView pullToRefreshScrollView;// 整体布局
	@BindView(id = R.id.auto_vp_ads)
	private AutoScrollViewPager autoScrollViewPager;// 上方广告轮播（广告数）
	@BindView(id = R.id.slv_trip)
	private ScrollListView slvGoods;// 商品列表

	/**
	 * Sent as the only request parameter: pull-down sets it to 1, pull-up adds one and onFailure
	 * subtracts one.
	 */
	private int page = 1;

	private static final int FLAG = 273;

	/**
	 * The ad adapter is built on this same list, so createImageViews refills it in place.
	 */
	private List<ImageView> adImages;// 轮播广告
	private List<TripModel.TripAdModel> adList;
	private GoodsAdAdapter adAdapter;

	/**
	 * Shared with listAdapter, and row clicks index into it by position.
	 */
	private List<TripModel.TripGoodsModel> goodsList;
	private FirstTripAdapter listAdapter;

	private KJBitmap kjBitmap;// 加载图片

	private Gson gson;
	private TripModel model;

	/**
	 * Measured in initWidget; it sets the banner's minimum height and the size at which banner
	 * pictures are loaded.
	 */
	private int screenWidth;
	private WindowManager wm;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_first_trip);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		slvGoods.setFocusable(false);
		wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Width of the default display in pixels. The banner's minimum height is three quarters of
		// it, for example 1080 gives 810.
		screenWidth = wm.getDefaultDisplay().getWidth();
		autoScrollViewPager.setMinimumHeight((screenWidth * 3) / 4);

		autoScrollViewPager.setInterval(3000);
		autoScrollViewPager.startAutoScroll();

		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// The list is emptied before page 1 is requested, because replies are only
						// appended.
						goodsList.clear();
						listAdapter.notifyDataSetChanged();
						page = 1;
						UtilHttp.sendPost("http://203.0.113.10:8835/api/goods_trip/trip_list", FLAG,
								GuibinfuwuActivity.this);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// For example, page 1 becomes 2; if that page fails, onFailure sets it
						// back to 1.
						page++;
						UtilHttp.sendPost("http://203.0.113.10:8835/api/goods_trip/trip_list", FLAG,
								GuibinfuwuActivity.this);
					}
				});

		slvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(GuibinfuwuActivity.this,
						TripProductActivity.class);
				// position indexes goodsList directly, the same list the adapter shows, and four
				// of the row's fields are passed as extras.
				intent.putExtra("goods_id", goodsList.get(position).getId());
				intent.putExtra("name", goodsList.get(position).getName());
				intent.putExtra("desc", goodsList.get(position).getBrief());
				intent.putExtra("price", goodsList.get(position).getPrice());
				startActivity(intent);
			}
		});
	}

	@Override
	public void initData() {
		super.initData();

		// The adapters are created before the first request, because onSuccess fills their lists.
		gson = new Gson();
		kjBitmap = new KJBitmap();
		adList = new ArrayList<>();
		goodsList = new ArrayList<>();
		adImages = new ArrayList<>();
		adAdapter = new GoodsAdAdapter(adImages);
		listAdapter = new FirstTripAdapter(this, goodsList);
		autoScrollViewPager.setAdapter(adAdapter);// 数据需从网络获取
		slvGoods.setAdapter(listAdapter);

		// The first load sends page 1.
		UtilHttp.sendPost("http://203.0.113.10:8835/api/goods_trip/trip_list", FLAG, this);
	}

	@Override
	public HttpParams onParams(int paramFlag) {
		HttpParams params = new HttpParams();
		params.put("page", page);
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
				try {
					model = gson.fromJson(t, TripModel.class);
					// The banner is rebuilt from every reply, later pages included, while goods
					// are appended.
					createImageViews(model.getAd_list());
					adAdapter.notifyDataSetChanged();
					goodsList.addAll(model.getGoods_list());
					listAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs even when parsing fails; an empty body is handled as a failure.
					pullToRefreshScrollView.onRefreshComplete();
				}
			} else {
				// An empty body takes the failure path, so the indicator closes and page steps
				// back.
				onFailure(0, t, paraFlag);
			}
			break;
		}
	}

	@Override
	public void onFailure(int errorNo, String strMsg, int paraFlag) {
		// The page asked for did not come: the next pull-up asks for it again.
		pullToRefreshScrollView.onRefreshComplete();
		page--;
	}

	@Override
	public void onFinish(int paraFlag) {

	}

	@Override
	public void onLoading(long count, long current, int paraFlag) {

	}

	/**
	 * Refills adImages with one full-size ImageView per ad, stretched with FIT_XY.
	 */
	private void createImageViews(List<TripModel.TripAdModel> list) {// 生产轮播图片
		adImages.clear();
		for (int i = 0; i < list.size(); i++) {
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Each picture is requested at screen width by a 16:9 height, dividing first in
			// integers. For example, 1080 / 16 = 67 and 67 * 9 = 603.
			kjBitmap.display(imageView, list.get(i).getAd_pic(), screenWidth,
					screenWidth / 16 * 9);
			adImages.add(imageView);
		}
	}
}
