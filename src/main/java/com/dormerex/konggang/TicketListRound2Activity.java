/*
 * Shows the return-leg flights of a round trip so the user can filter, sort and pick one to book.
 * initData takes the chosen outbound flight and the trip details from the launching Intent, puts
 * that flight in group 0 of flightList and posts a search. onParams builds every request from the
 * shared filter and sort fields. onSuccess keeps only return flights with the outbound carrier as
 * group 1, rebuilds the adapter and marks the selection again. The filter panel's fragments hold
 * the user's choices until tv_ok copies them into those fields and searches again; tapping a
 * group-1 row opens the booking detail screen with both flights.
 */
package com.dormerex.konggang;

import android.app.Fragment;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormerex.konggang.adapter.TicketExpandListAdapter;
import com.dormerex.konggang.fragment.AirlineFragment;
import com.dormerex.konggang.fragment.LaunchTimeFragment;
import com.dormerex.konggang.fragment.SpareFragment;
import com.dormerex.konggang.http.AimHttpCallBack;
import com.dormerex.konggang.http.UtilHttp;
import com.dormerex.konggang.model.FlightModel;
import com.dormerex.konggang.utils.UtilString;
import com.dormerex.konggang.view.AimActionBar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * 往返返程筛选界面
 */
public class TicketListRound2Activity extends BaseActivity2 implements
		android.view.View.OnClickListener, AimHttpCallBack,
		RadioGroup.OnCheckedChangeListener {
	@BindView(id = R.id.tv_filter)
	TextView tv_filter;
	@BindView(id = R.id.ll_time_filter)
	LinearLayout ll_time_filter;
	@BindView(id = R.id.ll_price_filter)
	LinearLayout ll_price_filter;
	@BindView(id = R.id.cb_direct_flight)
	CheckBox cb_direct_flight;// 直飞
	@BindView(id = R.id.rg_condition)
	RadioGroup rg_condition;// 筛选的几个条件
	@BindView(id = R.id.fl_container)
	FrameLayout fl_container;
	@BindView(id = R.id.rl_popupwindow)
	RelativeLayout rl_popupwindow;
	@BindView(id = R.id.tv_cancel)
	TextView tv_cancel;// 取消
	@BindView(id = R.id.tv_clear)
	TextView tv_clear;// 清空
	@BindView(id = R.id.tv_ok)
	TextView tv_ok;// 确定
	@BindView(id = R.id.bar)
	AimActionBar bar;
	@BindView(id = R.id.iv_time_sort)
	ImageView iv_time_sort;// 时间排序
	@BindView(id = R.id.lv_ticket_list)
	ExpandableListView lv_ticket_list;// 列表
	@BindView(id = R.id.iv_price_sort)
	ImageView iv_price_sort;// 价格排序
	private static final int TICKET_LIST_ACTIVITY = 0x111;
	private Fragment launchTimeFragment;// 出发时间
	private Fragment airlineFragment;// 航空公司
	private Fragment spareFragment;// 备用
	private List<Fragment> fragmentList;// 集合
	String from = "";
	String arrive = "";
	String start_date = "";
	String end_date = "";
	String carrier = "";
	String airport = "";
	String models = "";
	String coach = "";
	/**
	 * Stop type sent with each search: "A" by default, and tv_ok sets it to "N" when the
	 * direct-flight box is checked.
	 */
	String stoptype = "A";
	/**
	 * Sent unchanged with every request; nothing in this class changes cmdshare or page.
	 */
	int cmdshare = 1;
	int page = 0;
	/**
	 * Both sort orders flip between "acs" and "desc" when their header is tapped, and each flip
	 * sends a new search.
	 */
	String sort_price = "acs";
	String sort_time = "acs";

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_expandable_ticket_list);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		tv_cancel.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		tv_filter.setOnClickListener(this);
		rg_condition.setOnCheckedChangeListener(this);
		ll_time_filter.setOnClickListener(this);
		ll_price_filter.setOnClickListener(this);
		tv_clear.setOnClickListener(this);
		// getTitles reads from, arrive and both dates, so initData must already have filled them
		// from the Intent, or formatDate fails on the empty strings.
		bar.setTitleText(getTitles());
	}

	/**
	 * 拼接标题
	 */
	private SpannableStringBuilder getTitles() {
		// The second line (the dates) is drawn at 70% size.
		RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.7f);
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		String fromarr = from + "-" + arrive;
		ssb.append(fromarr);
		ssb.append("\n");
		String dates = "(去)" + formatDate(start_date) + "-"
				+ "(返)" + formatDate(end_date);// 封装的日期
		ssb.append(dates);
		// The span starts one past the route text so it skips the "\n". For a route "A-B" (3
		// chars) it starts at index 4 and runs to the end.
		ssb.setSpan(sizeSpan, fromarr.length() + 1, ssb.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return ssb;
	}
	private void initFragment(){
		if (launchTimeFragment == null) {
			launchTimeFragment = new LaunchTimeFragment();
			getFragmentManager().beginTransaction()
					.add(R.id.fl_container, launchTimeFragment).commit();
			fragmentList.add(launchTimeFragment);
		} else {
			getFragmentManager().beginTransaction().show(launchTimeFragment)
					.commit();
		}
	}

	@Override
	public void initData() {
		super.initData();
		// Created before any filter tab is chosen, because onCheckedChanged adds each new fragment
		// to this list.
		fragmentList = new ArrayList<Fragment>();
		
		from = getIntent().getStringExtra("from");
		arrive = getIntent().getStringExtra("arrive");
		start_date = getIntent().getStringExtra("start_date");
		end_date = getIntent().getStringExtra("end_date");
		gson = new Gson();
		flightList = new ArrayList<ArrayList<FlightModel.FlightItemModel>>();
		// The outbound flight from the Intent becomes group 0, the only item in it. onSuccess
		// later adds the return flights as group 1.
		ArrayList<FlightModel.FlightItemModel> fms = new ArrayList<FlightModel.FlightItemModel>();
		fms.add((FlightModel.FlightItemModel) getIntent().getSerializableExtra(
				"fm"));
		// The same outbound flight is also kept on its own, so it can be passed on to the booking
		// screen with the return flight.
		flightItemModel = (FlightModel.FlightItemModel) getIntent()
				.getSerializableExtra("fm");
		position = getIntent().getIntExtra("position", 0);
		flightList.add(fms);

		// First search, using the default filters and sort orders.
		UtilHttp.sendPost("http://203.0.113.10:8835/api/ticket/reservation",
				1, this);
		lv_ticket_list
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning false keeps the list's default expand and collapse on group
						// taps.
						return false;
					}
				});
		lv_ticket_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The tapped position is stored before collapseGroup, which collapses that group
				// and writes the "(已选)" label for it.
				group_p = groupPosition;
				child_p = childPosition;
				collapseGroup();
				// 选中返程后进入预订详情
				if(groupPosition==1){
					FlightModel.FlightItemModel fm = flightList.get(groupPosition).get(childPosition);
					Intent intent=new Intent();
					intent.putExtra("from", from);
					// is_group_one_first is never changed here, so this always passes true.
					intent.putExtra("is_first", is_group_one_first);
					intent.putExtra("can_go_up", true);
					intent.putExtra("arrive", arrive);
					intent.putExtra("fm2", fm);
					intent.putExtra("from_code", getIntent().getStringExtra("from_code"));
					intent.putExtra("arrive_code", getIntent().getStringExtra("arrive_code"));
					intent.putExtra("fm", flightItemModel);
					intent.putExtra("position", position);
					intent.putExtra("start_date", start_date);
					intent.putExtra("end_date", end_date);
					// This block only runs for group 1, so the date passed is end_date.
					intent.putExtra("date", groupPosition==0?start_date:end_date);
					intent.setClass(TicketListRound2Activity.this, TicketRoundBookingDetailActivity.class);
					startActivity(intent);
				}
				previous_position = groupPosition;
				return false;
			}
		});
	}

	private void collapseGroup() {
		// group_p and child_p start at 0, so the outbound flight (group 0, child 0) is marked as
		// soon as the first response arrives.
		if (group_p != -1 && child_p != -1) {
			lv_ticket_list.collapseGroup(group_p);
			FlightModel.FlightItemModel fm = flightList.get(group_p).get(
					child_p);
			// Group 0 uses setSelect and the return group uses setSelect2. The label is
			// departure-arrival time plus "(已选)", for example "08:00-10:30(已选)".
			if (group_p == 0) {
				adapter.setSelect(fm.getDepartureTime() + "-"
						+ fm.getArrivalTime() + "(已选)", group_p);
			} else {
				adapter.setSelect2(fm.getDepartureTime() + "-"
						+ fm.getArrivalTime() + "(已选)", group_p);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_filter:
			// tv_filter opens and closes the filter panel in turn.
			if (rl_popupwindow.getVisibility() == View.VISIBLE) {
				rl_popupwindow.setVisibility(View.GONE);
			} else {
				rl_popupwindow.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.ll_time_filter:
			// Flips the time order and its arrow, then searches again at once. The price branch
			// below works the same way.
			if ("acs".equals(sort_time)) {
				sort_time = "desc";
				iv_time_sort.setImageDrawable(getResources().getDrawable(
						R.drawable.jiantou_2x_3_08));
			} else {
				sort_time = "acs";
				iv_time_sort.setImageDrawable(getResources().getDrawable(
						R.drawable.jiantou_2x_33));
			}
			UtilHttp.sendPost("http://203.0.113.10:8835/api/ticket/reservation",
					1, this);
			break;
		case R.id.ll_price_filter:
			if ("acs".equals(sort_price)) {
				sort_price = "desc";
				iv_price_sort.setImageDrawable(getResources().getDrawable(
						R.drawable.jiantou_2x_3_08));
			} else {
				sort_price = "acs";
				iv_price_sort.setImageDrawable(getResources().getDrawable(
						R.drawable.jiantou_2x_33));
			}
			UtilHttp.sendPost("http://203.0.113.10:8835/api/ticket/reservation",
					1, this);
			break;
		case R.id.tv_cancel:
			rl_popupwindow.setVisibility(View.GONE);
			break;
		case R.id.tv_clear:
			// Clear only resets the controls; the request fields keep their values until tv_ok
			// copies them again. Calling rg_condition.clearCheck() also calls onCheckedChanged
			// with -1, which hides every filter fragment.
			cb_direct_flight.setChecked(false);
			rg_condition.clearCheck();
			if (launchTimeFragment != null) {
				((LaunchTimeFragment) launchTimeFragment).radioGroup
						.clearCheck();
			}
			if (airlineFragment != null) {
				((AirlineFragment) airlineFragment).radioGroup.clearCheck();
			}
			break;
		case R.id.tv_ok:
			stoptype = cb_direct_flight.isChecked()?"N":"A";
			if (launchTimeFragment != null){
				String time = ((LaunchTimeFragment) launchTimeFragment).launchTime;
				// launchTime holds a range such as "06:00-12:00". Splitting on "-" gives startTime
				// "06:00" and endTime "12:00".
				if (time != null && time != "") {
					String times[] = time.split("-");
					startTime = times[0];
					endTime = times[1];
				} else {
					startTime = endTime = "";
				}
			}
			if (airlineFragment != null){
				// The carrier field only goes into the request; onSuccess still keeps only flights
				// of the outbound carrier.
				carrier = ((AirlineFragment) airlineFragment).airline;
			}
			UtilHttp.sendPost("http://203.0.113.10:8835/api/ticket/reservation",
					1, this);
			rl_popupwindow.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public HttpParams onParams(int paramFlag) {
		// Every field is sent on each request and paramFlag is not used. The return search swaps
		// origin and destination and searches on end_date.
		HttpParams params = new HttpParams();
		// 返程：出发地与到达地互换
		params.put("from", arrive);
		params.put("arrive", from);
		params.put("date", end_date);
		params.put("carrier", carrier);
		params.put("starttime", startTime);
		params.put("endtime", endTime);
		params.put("stoptype", stoptype);
		params.put("airport", airport);
		params.put("models", models);
		params.put("coach", coach);
		params.put("cmdshare", cmdshare);
		params.put("page", page);
		params.put("sort_price", sort_price);
		params.put("sort_time", sort_time);
		return params;
	}

	/**
	 * Replaced by a new adapter on each successful response.
	 */
	TicketExpandListAdapter adapter;
	private int group_p = 0;
	private int child_p = 0;
	private Gson gson;
	private FlightModel model;
	/**
	 * Index 0 holds the single outbound flight and index 1 the filtered return flights.
	 */
	private ArrayList<ArrayList<FlightModel.FlightItemModel>> flightList;
	private boolean can_go_up = false;
	private FlightModel.FlightItemModel flightItemModel;
	private int position = 0;
	private int previous_position = -1;
	private boolean is_group_one_first = true;
	/**
	 * Empty until tv_ok reads a time range from the launch-time fragment.
	 */
	private String startTime = "";
	private String endTime = "";

	@Override
	public void onStart(int paramFlag) {
	}

	@Override
	public void onSuccess(String t, int paraFlag) {
		Log.i("AIITEC", t);
		// The list is only rebuilt when the body is non-empty and "status" is "1"; otherwise the
		// current list stays on screen.
		if (UtilString.isNotNull(t)) {
			try {
				JSONObject jsonObject = new JSONObject(t);
				if ("1".equals(jsonObject.getString("status"))) {
					model = gson.fromJson(jsonObject.getString("flights"),
							FlightModel.class);
					// This local carrier comes from the Intent's outbound flight and hides the
					// carrier field, so it does not follow the airline filter.
					String carrier = ((FlightModel.FlightItemModel) getIntent()
							.getSerializableExtra("fm")).getCarrier();
					// 只保留与去程相同航空公司的航班
					ArrayList<FlightModel.FlightItemModel> fms = new ArrayList<FlightModel.FlightItemModel>();
					// The loop variable hides the field model. model.getList() is read from the
					// field once, before the loop starts.
					for (FlightModel.FlightItemModel model : model.getList()) {
						if (model.getCarrier().equals(carrier)) {
							fms.add(model);
						}
					}
					// 重新查询时替换之前的返程列表
					while (flightList.size() > 1) {
						flightList.remove(flightList.size() - 1);
					}
					flightList.add(fms);
					// A return flight picked in the old list is not in the new one: the selection
					// goes back to the outbound flight.
					group_p = child_p = 0;
					adapter = new TicketExpandListAdapter(this, flightList,
							formatDate(start_date), formatDate(end_date), from,
							arrive);
					lv_ticket_list.setAdapter(adapter);
					// Every group is expanded first so the new return list is visible.
					// collapseGroup then collapses group 0 again.
					for (int i = 0; i < adapter.getGroupCount(); i++) {
						lv_ticket_list.expandGroup(i);
					}
					// The adapter is rebuilt on every response, so the outbound selection is
					// collapsed and marked again after all groups are expanded.
					collapseGroup();
				}
			} catch (JSONException e) {
				// A malformed response is only logged, and the list is not changed.
				e.printStackTrace();
			}
		}
	}

	private String formatDate(String date) {
		// Expects "yyyy-MM-dd". substring(5) removes "yyyy-", the "-" becomes 月 and 日 is added,
		// giving "MM月dd日". Input shorter than five characters throws.
		String result = date.substring(5, date.length()).replace("-", "月");
		return result + "日";
	}

	/**
	 * A failed request is ignored, and the list on screen stays as it was.
	 */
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
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// All filter fragments are hidden first, then only the chosen one is shown. Each is
		// created, added and put into fragmentList once, and after that only shown again.
		hideFragment();
		switch (checkedId) {
		case R.id.rb_launch_time:
			if (launchTimeFragment == null) {
				launchTimeFragment = new LaunchTimeFragment();
				getFragmentManager().beginTransaction()
						.add(R.id.fl_container, launchTimeFragment).commit();
				fragmentList.add(launchTimeFragment);
			} else {
				getFragmentManager().beginTransaction().show(launchTimeFragment)
						.commit();
			}
			break;
		// Airport, aircraft type and berth all share one SpareFragment instance.
		case R.id.rb_airport:
			if (spareFragment == null) {
				spareFragment = new SpareFragment();
				getFragmentManager().beginTransaction()
						.add(R.id.fl_container, spareFragment).commit();
				fragmentList.add(spareFragment);
			} else {
				getFragmentManager().beginTransaction().show(spareFragment)
						.commit();
			}
			break;
		case R.id.rb_air_type:
			if (spareFragment == null) {
				spareFragment = new SpareFragment();
				getFragmentManager().beginTransaction()
						.add(R.id.fl_container, spareFragment).commit();
				fragmentList.add(spareFragment);
			} else {
				getFragmentManager().beginTransaction().show(spareFragment)
						.commit();
			}
			break;
		case R.id.rb_berth:
			if (spareFragment == null) {
				spareFragment = new SpareFragment();
				getFragmentManager().beginTransaction()
						.add(R.id.fl_container, spareFragment).commit();
				fragmentList.add(spareFragment);
			} else {
				getFragmentManager().beginTransaction().show(spareFragment)
						.commit();
			}
			break;
		case R.id.rb_airline:
			if (airlineFragment == null) {
				airlineFragment = new AirlineFragment();
				// The airline fragment gets all of this screen's Intent extras as its arguments.
				airlineFragment.setArguments(getIntent().getExtras());
				getFragmentManager().beginTransaction()
						.add(R.id.fl_container, airlineFragment).commit();
				fragmentList.add(airlineFragment);
			} else {
				getFragmentManager().beginTransaction().show(airlineFragment)
						.commit();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each fragment is hidden in its own transaction. Fragments not yet created are skipped.
	 */
	private void hideFragment() {
		if (launchTimeFragment != null) {
			getFragmentManager().beginTransaction().hide(launchTimeFragment)
					.commit();
		}
		if (spareFragment != null) {
			getFragmentManager().beginTransaction().hide(spareFragment)
					.commit();
		}
		if (airlineFragment != null) {
			getFragmentManager().beginTransaction().hide(airlineFragment)
					.commit();
		}
	}
}
