/*
 * Shows trip goods in a pull-to-refresh scroll view: an auto-scrolling pager of ad images above a
 * paged list of goods, both filled from each response to the same request. initData creates the
 * lists and adapters and sends the first request; pull-down clears the goods and asks from page 1,
 * pull-up asks for the next page, and onParams puts the current page into each request. onSuccess
 * parses the reply with Gson, rebuilds the ad images and appends the goods, and tapping a row
 * opens TripProductActivity with that item's details.
 */
package com.dormerex.konggang;

import android.content.Intent;
import android.view.View;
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

public class FirstTripActivity extends BaseActivity2 implements AimHttpCallBack {
	/**
	 * Request tag passed to sendPost and handed back to the callbacks; onSuccess acts only on this
	 * tag.
	 */
	private static final int FLAG = 0x111;
	private Gson gson;
	private KJBitmap kjBitmap;
	private List<TripModel.TripAdModel> adList;
	private List<TripModel.TripGoodsModel> goodsList;
	private FirstTripAdapter listAdapter;
	private GoodsAdAdapter adAdapter;
	/**
	 * Page number that onParams sends: starts at 1, raised by pull-up, reset to 1 by pull-down and
	 * lowered by onFailure.
	 */
	private int page = 1;

	private TripModel model;
	private List<ImageView> adImages;

	@BindView(id = R.id.auto_vp_ads)
	private AutoScrollViewPager autoScrollViewPager;

	@BindView(id = R.id.pull_sv_trip)
	private PullToRefreshScrollView pullToRefreshScrollView;

	@BindView(id = R.id.slv_trip)
	private ScrollListView slvGoods;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_first_trip);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// Keeps the list inside the scroll view from taking focus.
		slvGoods.setFocusable(false);
		// Pages advance every 3000 ms once the adapter has pages to show.
		autoScrollViewPager.setInterval(3000);
		autoScrollViewPager.startAutoScroll();

		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
						// Goods are cleared and page reset before the request, so after pages 1
						// and 2 were shown a pull-down leaves only the fresh page 1.
						goodsList.clear();
						listAdapter.notifyDataSetChanged();
						page = 1;
						UtilHttp.sendPost("http://203.0.113.12:8835/api/goods_trip/trip_list", FLAG,
								FirstTripActivity.this);
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
						// Raised before sending, as onParams reads page for the request; with
						// pages 1 and 2 shown, pull-up asks for page 3.
						page++;
						UtilHttp.sendPost("http://203.0.113.12:8835/api/goods_trip/trip_list", FLAG,
								FirstTripActivity.this);
					}

				});

		slvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(FirstTripActivity.this,
						TripProductActivity.class);
				// position indexes goodsList directly, the same list the row adapter was built on.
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
		gson = new Gson();
		kjBitmap = new KJBitmap();
		adList = new ArrayList<TripModel.TripAdModel>();
		goodsList = new ArrayList<TripModel.TripGoodsModel>();
		adImages = new ArrayList<ImageView>();
		// Both adapters are built on these list objects, so later code clears and fills them in
		// place and then notifies the adapters.
		adAdapter = new GoodsAdAdapter(adImages);
		listAdapter = new FirstTripAdapter(this, goodsList);
		autoScrollViewPager.setAdapter(adAdapter);
		slvGoods.setAdapter(listAdapter);
		UtilHttp.sendPost("http://203.0.113.12:8835/api/goods_trip/trip_list", FLAG, this);
		
	}

	@Override
	public HttpParams onParams(int paramFlag) {
		HttpParams params = new HttpParams();
		// The flag is not checked, so every request from this activity carries the current page.
		params.put("page", page);
		return params;
	}

	@Override
	public void onStart(int paramFlag) {

	}

	@Override
	public void onSuccess(String t, int paraFlag) {
		switch (paraFlag) {
		case FLAG:

			// A body that isNotNull rejects goes to onFailure with error 0, which ends the refresh
			// and lowers page.
			if (UtilString.isNotNull(t)) {
				try {
					model = gson.fromJson(t, TripModel.class);
					// Ad images are replaced by each response, while goods accumulate across
					// pages.
					createImageViews(model.getAd_list());
					adAdapter.notifyDataSetChanged();

					goodsList.addAll(model.getGoods_list());
					listAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					// A parse error is only printed and page keeps its value; finally still ends
					// the refresh animation.
					e.printStackTrace();
				} finally {
					pullToRefreshScrollView.onRefreshComplete();
				}
			} else {
				onFailure(0, t, paraFlag);
			}

			break;

		default:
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

	private void createImageViews(List<TripModel.TripAdModel> list) {
		// Cleared rather than replaced because adImages is the list the pager adapter was built
		// on.
		adImages.clear();
		for (int i = 0; i < list.size(); i++) {
			ImageView ad = new ImageView(this);
			ad.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			// FIT_XY stretches each picture to fill the page regardless of its aspect ratio.
			ad.setScaleType(ImageView.ScaleType.FIT_XY);

			// 720 and 480 are passed to display as the width and height arguments.
			kjBitmap.display(ad, list.get(i).getAd_pic(), 720, 480);

			adImages.add(ad);
		}
	}

}
