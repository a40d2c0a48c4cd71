/*
 * Shows a pull-to-refresh list of cities fetched one page at a time by POST, filtered by a tab
 * type and the typed keyword, and hands the tapped row back to the caller. Tab clicks, the search
 * action and pull-down each reset page to "1", clear flightCityList and call loadData, while
 * pulling up bumps page and appends the next page to the same list. The loads counter ties each
 * reply to the latest page-1 load, so a slow answer from an earlier tab or search is dropped. Each
 * kept reply rebuilds the adapter over the shared flightCityList.
 */
package com.dormerex.konggang;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.dormerex.konggang.BaseActivity2;
import com.dormerex.konggang.R;
import com.dormerex.konggang.adapter.FlightCityAdapter;
import com.dormerex.konggang.model.FlightCityModel;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick a city from a paged server list and returns it to the caller as RESULT_OK,
 * with "city", "airport" and "code" extras taken from the tapped row.
 */
public class TicketBookingCityList extends BaseActivity2 implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	private EditText tv_title_top;
	private ImageView iv_back;
	private List<FlightCityModel.FlightCityListModel> flightCityList;
	private FlightCityAdapter flightCityAdapter;
	private Button gangaotai, guonei;
	private ListView flightCityListView;
	private LinearLayout city_tab_linear;
	/**
	 * Sent as the "type" parameter: the guonei button sets "1" and the gangaotai button sets "2";
	 * the starting "1" matches the first load made at the end of initWidget.
	 */
	private String type = "1";
	/**
	 * Kept as a string: onFooterLoad parses and increments it, and the value "1" marks a fresh
	 * start both to the server and to the loads counter in loadData.
	 */
	private String page = "1";
	/**
	 * Counts the loads that start over at page 1; an answer to an earlier one is dropped.
	 */
	private int loads = 0;
	private AbPullToRefreshView mAbPullToRefreshView = null;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_flight_city);
	}

	@Override
	public void initWidget() {
		// 获取下拉刷新上拉加载更多视图
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		// 拉下刷新
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		// 上拉加载
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular)); // 设置进度条的样式
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular)); // 设置进度条的样式
		flightCityListView = (ListView) findViewById(R.id.flight_city_list);
		flightCityList = new ArrayList<FlightCityModel.FlightCityListModel>();
		guonei = (Button) findViewById(R.id.guonei);
		gangaotai = (Button) findViewById(R.id.gangaotai);
		tv_title_top = (EditText) findViewById(R.id.tv_title_top);
		city_tab_linear = (LinearLayout) findViewById(R.id.city_tab_linear);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TicketBookingCityList.this.finish();
			}
		});
		// A search turns off both pull gestures, so only a tab click turns them back on; returning
		// false leaves the action unconsumed for the editor's default handling.
		tv_title_top.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mAbPullToRefreshView.setPullRefreshEnable(false);
					mAbPullToRefreshView.setLoadMoreEnable(false);
					page = "1";
					flightCityList.clear();
					loadData();
				}

				return false;
			}
		});
		// Resets to page 1 of type "1" and re-enables the gestures a search may have turned off;
		// the keyword text is not cleared, so it still filters the new tab.
		guonei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gangaotai.setTextColor(getResources().getColorStateList(
						R.color.blueaa));
				guonei.setTextColor(getResources().getColorStateList(
						R.color.white));
				mAbPullToRefreshView.setPullRefreshEnable(true);
				mAbPullToRefreshView.setLoadMoreEnable(true);
				city_tab_linear.setBackgroundResource(R.drawable.tab_change_left);
				type = "1";
				page = "1";
				flightCityList.clear();
				loadData();
			}
		});
		gangaotai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				guonei.setTextColor(getResources().getColorStateList(
						R.color.blueaa));
				gangaotai.setTextColor(getResources().getColorStateList(
						R.color.white));
				mAbPullToRefreshView.setPullRefreshEnable(true);
				mAbPullToRefreshView.setLoadMoreEnable(true);
				city_tab_linear
						.setBackgroundResource(R.drawable.tab_change_right);
				type = "2";
				page = "1";
				flightCityList.clear();
				loadData();
			}
		});
		flightCityListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						// arg2 is the row position, which indexes flightCityList directly because
						// the adapter is built over that same list.
						Intent intent = new Intent();
						intent.putExtra("airport",
								flightCityList.get(arg2).getAirport());
						intent.putExtra("code", flightCityList.get(arg2)
								.getCode());
						intent.putExtra("city", flightCityList.get(arg2).getCity());
						setResult(RESULT_OK, intent);
						finish();
					}
				});
		loadData();
	}

	/**
	 * Appends one page to flightCityList. Callers starting over must clear the list first, or
	 * pages pile up; the list view is told of the clear here. The keyword goes with every page, so
	 * load-more stays within the current search.
	 */
	public void loadData() {
		// Notifying before the request lets a list the caller just cleared show empty at once,
		// instead of the old rows staying until the reply arrives.
		if (flightCityAdapter != null) {
			flightCityAdapter.notifyDataSetChanged();
		}
		// A page-1 load takes a new number and load-more reuses the current one. Example: loads is
		// 2, a tab click makes it 3, and a following page 2 also carries 3; if the user searches
		// before that reply, loads becomes 4 and the reply carrying 3 is ignored.
		final int load = "1".equals(page) ? ++loads : loads;
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", type);
		params.addBodyParameter("page", page);
		params.addBodyParameter("keyword", tv_title_top.getText().toString());
		http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.12:8835/api/flight/get_city_list", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Both header and footer spinners are stopped on any outcome, since one
						// request may come from either gesture or from neither.
						mAbPullToRefreshView.onFooterLoadFinish();
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						mAbPullToRefreshView.onFooterLoadFinish();
						mAbPullToRefreshView.onHeaderRefreshFinish();
						// The stale check comes after stopping the spinners, so a dropped reply
						// still ends the refresh animation.
						if (load != loads) {
							return;
						}
						try {
							// The body must be a JSON array of objects; if parsing fails partway,
							// the rows added so far stay and the adapter below is still rebuilt.
							JSONArray jsonArray = new JSONArray(arg0.result);
							for (int i = 0; i < jsonArray.length(); i++) {
								FlightCityModel.FlightCityListModel flightCityListModel = new FlightCityModel().new FlightCityListModel();
								JSONObject jsonObject = new JSONObject(
										jsonArray.getString(i));
								// get throws JSONException when "airport" or "code" is missing,
								// which ends the loop at that row; "city" uses optString, so a
								// missing city becomes an empty string.
								flightCityListModel.setAirport(jsonObject.get(
										"airport").toString());
								flightCityListModel.setCode(jsonObject.get(
										"code").toString());
								flightCityListModel.setCity(jsonObject.optString("city"));
								flightCityList.add(flightCityListModel);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// A new adapter over the same list is set on every kept reply, load-more
						// pages included.
						flightCityAdapter = new FlightCityAdapter(
								TicketBookingCityList.this, flightCityList);
						flightCityListView.setAdapter(flightCityAdapter);
						flightCityAdapter.notifyDataSetChanged();
					}

				});
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Example: page "2" becomes "3"; the list is not cleared, so the new rows are appended
		// under the current loads number.
		page = String.valueOf(Integer.parseInt(page) + 1);
		loadData();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Same fresh start as a tab click, but keeping the current type and keyword.
		page = "1";
		flightCityList.clear();
		loadData();
	}

}
