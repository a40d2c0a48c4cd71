/*
 * Shows a paged list of flights for the route and date passed in the Intent, loaded from one
 * reservation endpoint, and lets the user sort, filter, change day and open a flight's details.
 * Every request goes through UtilHttp.sendPost with flag 1, and onParams builds its parameters
 * from the activity's fields, so each caller updates page, date, sort or filter fields before
 * sending. onSuccess clears the shared flightList when page is 1 and appends to it otherwise, then
 * refreshes the adapter that wraps that list. The filter panel hosts five fragments in one
 * container; onCheckedChanged creates each fragment on first use and hides the rest, and the OK
 * button copies their chosen values into the request fields.
 */
package com.dormerex.konggang;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.calendar.ui.CalendarView;
import com.dormerex.calendar.util.NumberHelper;
import com.dormerex.konggang.adapter.TicketListAdapter;
import com.dormerex.konggang.fragment.AirlineFragment;
import com.dormerex.konggang.fragment.AirportFragment;
import com.dormerex.konggang.fragment.CoachFragment;
import com.dormerex.konggang.fragment.LaunchTimeFragment;
import com.dormerex.konggang.fragment.PlaneTypeFragment;
import com.dormerex.konggang.http.AimHttpCallBack;
import com.dormerex.konggang.http.UtilHttp;
import com.dormerex.konggang.model.FlightModel;
import com.dormerex.konggang.utils.UtilString;
import com.dormerex.konggang.view.AimActionBar;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * 预订机票列表
 */
public class TicketListActivity extends BaseActivity2 implements View.OnClickListener, AimHttpCallBack,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Request code for the calendar screen; onActivityResult only acts on results carrying this
	 * code.
	 */
	private static final int TICKET_LIST_ACTIVITY = 0x111;
	@BindView(id = R.id.tv_filter)
	TextView tv_filter;
	@BindView(id = R.id.rl_popupwindow)
	RelativeLayout rl_popupwindow;
	@BindView(id = R.id.tv_ok)
	TextView tv_ok;
	@BindView(id = R.id.tv_cancel)
	TextView tv_cancel;
	@BindView(id = R.id.tv_price)
	TextView tv_price;
	@BindView(id = R.id.tv_date)
	TextView tv_date;
	// 全选 OR 直飞
	@BindView(id = R.id.cb_direct_flight)
	CheckBox cb_direct_flight;
	// 头部 修改与返回item
	@BindView(id = R.id.bar)
	AimActionBar bar;
	// 筛选的信息
	@BindView(id = R.id.rg_condition)
	RadioGroup rg_condition;
	@BindView(id = R.id.fl_container)
	FrameLayout fl_container;
	// 上一天 下一天
	@BindView(id = R.id.tv_prev)
	TextView tv_prev;
	@BindView(id = R.id.tv_next)
	TextView tv_next;
	// 各种排序
	@BindView(id = R.id.ll_time_filter)
	LinearLayout ll_time_filter;
	@BindView(id = R.id.ll_price_filter)
	LinearLayout ll_price_filter;
	// 日期点击
	@BindView(id = R.id.ll_date)
	LinearLayout ll_date;
	// 时间排序 与 价格排序
	@BindView(id = R.id.iv_time_sort)
	ImageView iv_time_sort;
	@BindView(id = R.id.iv_price_sort)
	ImageView iv_price_sort;
	// 清空
	@BindView(id = R.id.tv_clear)
	TextView tv_clear;

	@BindView(id = R.id.iv_date)
	ImageView iv_date;
	@BindView(id = R.id.lv_ticket_list)
	PullToRefreshListView mPullRefreshListView;

	private Fragment launchTimeFragment;
	private Fragment coachFragment;
	private Fragment planeTypeFragment;
	private Fragment airportFragment;
	private Fragment airlineFragment;

	private Bundle bundle;
	private FlightModel model;
	private List<FlightModel.FlightItemModel> flightList;
	TicketListAdapter adapter;
	private Gson gson;
	private String endTime = "";
	private String startTime = "";
	private String tp_code = "";
	private String from_code = "";

	String from = "";
	String arrive = "";
	String date = "";
	String carrier = "";
	String models_id = "";
	String coach = "";
	/**
	 * Sent as is until the OK button first runs, which replaces it with "N" or "A".
	 */
	String stoptype = "D";
	String dateAndWeek;
	int cmdshare = 1;
	/**
	 * Page 1 means the next response replaces the list; a higher page means it is appended.
	 */
	int page = 1;
	/**
	 * Starts at "acs", so the first tap on the price header switches to "desc".
	 */
	String sort_price = "acs";
	/**
	 * Empty means no time sort has been chosen, and onParams then sends no sort_time.
	 */
	String sort_time = "";
	/**
	 * Picks which sort key onParams sends: true after a price-header tap, false after a
	 * time-header tap. Only one key goes out per request.
	 */
	private boolean sortFlag;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_ticket_list);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		tv_cancel.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		tv_filter.setOnClickListener(this);
		// 选择 发射时间 或其他
		rg_condition.setOnCheckedChangeListener(this);
		tv_prev.setOnClickListener(this);
		tv_next.setOnClickListener(this);
		ll_time_filter.setOnClickListener(this);
		ll_price_filter.setOnClickListener(this);
		ll_date.setOnClickListener(this);

		tv_clear.setOnClickListener(this);
		// Relies on initData having already filled date, from and arrive from the Intent.
		tv_date.setText(date);
		bar.setTitleText(from + "-" + arrive);

		// 设置下拉
		initPullRefresh();

	}

	/**
	 * Adds the launch-time fragment to the filter container the first time and only shows it on
	 * later calls.
	 */
	private void initFragment() {
		if (launchTimeFragment == null) {
			launchTimeFragment = new LaunchTimeFragment();
			getFragmentManager().beginTransaction().add(R.id.fl_container, launchTimeFragment).commit();
		} else {
			getFragmentManager().beginTransaction().show(launchTimeFragment).commit();
		}
	}

	@Override
	public void initData() {
		super.initData();
		// 获取机票预订的信息
		from = getIntent().getStringExtra("from");
		arrive = getIntent().getStringExtra("arrive");
		date = getIntent().getStringExtra("date");

		// Shared arguments for the airport, plane type, coach and airline fragments; the
		// launch-time fragment gets none.
		bundle = new Bundle();
		bundle.putString("from", from);
		bundle.putString("arrive", arrive);

		gson = new Gson();

		// 获取机票的列表信息
		UtilHttp.sendPost("http://203.0.113.12:8835/api/ticket/reservation", 1, this);

		ListView actualListView = mPullRefreshListView.getRefreshableView();
		registerForContextMenu(actualListView);
		flightList = new ArrayList<>();
		// The adapter keeps this same list, which onSuccess clears and fills before calling
		// notifyDataSetChanged.
		adapter = new TicketListAdapter(this, flightList);
		actualListView.setAdapter(adapter);
	}

	/**
	 * 初始化下拉刷新
	 */

	private void initPullRefresh() {
		// BOTH enables pulling down to reload page 1 and pulling up to load the next page.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置点击事件

		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("model", model);
				// The reported position counts the list's header row, so 1 is subtracted; the
				// first flight, at position 1, is sent as 0 to index into the list passed
				// alongside.
				bundle.putInt("position", arg2 - 1);
				bundle.putSerializable("list", (Serializable) flightList);
				Intent intent = new Intent(TicketListActivity.this, TicketBookingDetailActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullDown(refreshView);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				pullUp(refreshView);
			}
		});

	}

	/**
	 * Moves to the next page before sending, so onSuccess appends the result; onFailure steps page
	 * back if the request fails.
	 */
	private void pullUp(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载\t" + label);
		// Do work to refresh the list here.
		page++;
		UtilHttp.sendPost("http://203.0.113.12:8835/api/ticket/reservation", 1, this);

	}

	private void pullDown(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新\t" + label);
		// Resetting to page 1 makes onSuccess clear the list before adding the fresh results.
		page = 1;
		UtilHttp.sendPost("http://203.0.113.12:8835/api/ticket/reservation", 1, this);

	}

	@Override
	public void onClick(View v) {
		// Every click that sends a request resets to the first page first, so its answer replaces
		// the list in onSuccess instead of appending to it.
		switch (v.getId()) {
		case R.id.tv_filter:
			if (rl_popupwindow.getVisibility() == View.VISIBLE) {
				rl_popupwindow.setVisibility(View.GONE);
			} else {
				rl_popupwindow.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.ll_time_filter:
			// A time-header tap makes time the active sort, even if a price order was chosen
			// earlier.
			sortFlag = false;
			// 按时间排序 和 发射时间等
			if ("".equals(sort_time) || "acs".equals(sort_time)) {
				sort_time = "desc";
				iv_time_sort.setImageDrawable(getResources().getDrawable(R.drawable.jiantou_2x_3_08));
			} else {
				sort_time = "acs";
				iv_time_sort.setImageDrawable(getResources().getDrawable(R.drawable.jiantou_2x_33));
			}
			page = 1;
			UtilHttp.sendPost("http://203.0.113.12:8835/api/ticket/reservation", 1, this);

			break;
		case R.id.ll_price_filter:
			sortFlag = true;
			// 按价格排序
			if ("acs".equals(sort_price)) {
				sort_price = "desc";
				iv_price_sort.setImageDrawable(getResources().getDrawable(R.drawable.jiantou_2x_3_08));
			} else {
				sort_price = "acs";
				iv_price_sort.setImageDrawable(getResources().getDrawable(R.drawable.jiantou_2x_33));
			}
			page = 1;
			UtilHttp.sendPost("http://203.0.113.12:8835/api/ticket/reservation", 1, this);

			break;
		case R.id.tv_prev:
			// Uses the previous day reported by the last response, so it does nothing until a
			// response has come. The next-day button below works the same way.
			if (model == null) {
				break;
			}
			page = 1;
			// The day before the one last shown, as reported by the server in the last response.
			date = model.getYesterday();
			// 请求 上一天
			UtilHttp.sendPost("http://203.0.113.12:8835/api/ticket/reservation", 1, this);
			break;

		case R.id.ll_date:
			// The picked day comes back through onActivityResult under TICKET_LIST_ACTIVITY.
			Intent intent = new Intent(this,  CalendarView.class);
			startActivityForResult(intent, TICKET_LIST_ACTIVITY);
			break;

		case R.id.tv_next:
			// 请求 下一天
			if (model == null) {
				break;
			}
			page = 1;
			date = model.getTomorrow();
			UtilHttp.sendPost("http://203.0.113.12:8835/api/ticket/reservation", 1, this);
			break;

		case R.id.tv_cancel:
			rl_popupwindow.setVisibility(View.GONE);
			break;
		// 清空筛选条件
		case R.id.tv_clear:
			// Only unchecks the controls and sends nothing; carrier, coach and the other request
			// fields keep their values until OK reads the fragments again.
			cb_direct_flight.setChecked(false);
			// clearCheck reports a checked id of -1 to onCheckedChanged, which hides every filter
			// fragment and shows none.
			rg_condition.clearCheck();
			if (launchTimeFragment != null) {
				((LaunchTimeFragment) launchTimeFragment).radioGroup.clearCheck();
			}
			if (airlineFragment != null) {
				((AirlineFragment) airlineFragment).radioGroup.clearCheck();
			}
			if (planeTypeFragment != null) {
				((PlaneTypeFragment) planeTypeFragment).radioGroup.clearCheck();
			}
			if (airportFragment != null) {
				((AirportFragment) airportFragment).radioGroupArrive.clearCheck();
				((AirportFragment) airportFragment).radioGroupFrom.clearCheck();
			}
			if (coachFragment != null) {
				((CoachFragment) coachFragment).radioGroup.clearCheck();
			}
			break;
		case R.id.tv_ok:
			// 获取参数
			stoptype = cb_direct_flight.isChecked() ? "N" : "A";

			if (launchTimeFragment != null) {
				// 获取时间段
				String time = ((LaunchTimeFragment) launchTimeFragment).launchTime;
				// The launch time is split on "-", so "06:00-12:00" gives startTime "06:00" and
				// endTime "12:00". A value without a dash would throw here. An empty value clears
				// the range.
				if (time != null && time != "") {
					String[] split = time.split("-");
					startTime = split[0];
					endTime = split[1];
				} else {
					startTime = endTime = "";
				}
			}

			// Only fragments the user has opened exist here, so filters from unopened tabs keep
			// their earlier values.
			if (airlineFragment != null) {
				// 获取到航空公司
				carrier = ((AirlineFragment) airlineFragment).airline;

			}

			if (planeTypeFragment != null) {
				models_id = ((PlaneTypeFragment) planeTypeFragment).planTypeId;
			}
			if (coachFragment != null) {
				// 获取到舱类型
				coach = ((CoachFragment) coachFragment).coachVal;

			}

			if (airportFragment != null) {
				// 获取到出发与到达机场
				tp_code = ((AirportFragment) airportFragment).arriveCode;
				from_code = ((AirportFragment) airportFragment).fromCode;
			}
			// A new filter set starts again at page 1 so the old results are replaced.
			page = 1;
			UtilHttp.sendPost("http://203.0.113.12:8835/api/ticket/reservation", 1, this);
			rl_popupwindow.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}

	@Override
	public HttpParams onParams(int paramFlag) {
		// Builds the request from the fields as they stand at that moment; every path that sends a
		// request sets these fields first.
		HttpParams params = new HttpParams();

		params.put("from", from);
		params.put("arrive", arrive);
		params.put("date", date);

		params.put("carrier", carrier);
		params.put("starttime", startTime);
		params.put("endtime", endTime);
		params.put("stoptype", stoptype);

		params.put("tp_code", tp_code);
		params.put("from_code", from_code);
		params.put("models_id", models_id);
		params.put("coach", coach);

		params.put("cmdshare", cmdshare);
		params.put("page", page);

		// 按价格排序的时候
		if (sortFlag) {
			params.put("sort_price", sort_price);
		}
		// 按时间排序
		else if (sort_time != "") {
			params.put("sort_time", sort_time);
		}
		System.out.println(params.getUrlParams().toString());
		return params;
	}

	@Override
	public void onStart(int paramFlag) {

	}

	@Override
	public void onSuccess(String response, int paraFlag) {
		Log.i("soso", response);
		if (UtilString.isNotNull(response)) {
			try {
				// The refresh spinner is stopped before parsing, so it also stops when the status
				// reports an error.
				mPullRefreshListView.onRefreshComplete();
				JSONObject jsonObject = new JSONObject(response);
				int status = jsonObject.getInt("status");

				// Clearing happens before the status check, so a failed first-page response leaves
				// the list empty.
				if (page == 1) {
					flightList.clear();
				}
				if (1 == status) {
					String json = jsonObject.getString("flights");
					System.out.println("json:" + json);
					// The model is replaced even when its list is empty, so the previous and next
					// buttons then use this response's dates.
					model = gson.fromJson(json, FlightModel.class);
					if (model.getList() != null && model.getList().size() > 0) {
						flightList.addAll(model.getList());
						// 设置价格
						tv_price.setText("￥" + model.getPrice());
						// 设置时间
						tv_date.setText(formatDate(model.getDate()));

						// 本机时间大于之前 时间 禁止
						if (compareDate(model.getDate())) {
							tv_prev.setClickable(false);
							tv_prev.setTextColor(Color.parseColor("#A5A5A5"));
							// 不是禁止状态 可以点击
						} else {
							tv_prev.setClickable(true);
							tv_prev.setTextColor(Color.parseColor("#000000"));
						}

					} else {
						Toast.makeText(getApplication(), "没有数据了", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(getApplication(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
				}

				// Runs for every parsed response so that a list cleared on page 1 is redrawn even
				// when nothing was added.
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 比较日期：是否早于当前时间
	 */
	public boolean compareDate(String time) {

		// 获取现在时间
		Date nowdate = new Date();
		// Stays false when the text does not parse, which leaves the previous-day button enabled.
		boolean flag = false;
		Date start;
		// 设置日期格式
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			start = df.parse(time);
			flag = start.before(nowdate);
		} catch (ParseException e) {

			e.printStackTrace();
		}
		return flag;
	}

	@Override
	public void onFailure(int errorNo, String strMsg, int paraFlag) {
		// As in onSuccess the spinner stops; a failed next page is asked for again on the next pull.
		mPullRefreshListView.onRefreshComplete();
		if (page > 1) {
			page--;
		}
	}

	@Override
	public void onFinish(int paraFlag) {

	}

	@Override
	public void onLoading(long count, long current, int paraFlag) {

	}

	// 格式化时间
	private String formatDate(String date) {
		// Drops the first five characters, the year and its dash, so "yyyy-MM-dd" becomes "MM月dd日"
		// followed by the week from the current model; it relies on model having just been set.
		String substring = date.substring(5, date.length());
		String replace = substring.replace("-", "月");
		return replace + "日" + model.getWeek();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TICKET_LIST_ACTIVITY && resultCode == RESULT_OK) {
			// The label is built from the month, day and week extras, while the request uses the
			// separate "data" extra as its date.
			String month = new NumberHelper().SetDayDoubleDigit(data.getStringExtra("month"));
			String week = data.getStringExtra("week");
			String day = new NumberHelper().SetDayDoubleDigit(data.getStringExtra("day"));
			tv_date.setText(month + "月" + day + "日" + week);
			date = data.getStringExtra("data");
			// A new day starts again at page 1 so its results replace the list.
			page = 1;

			// 请求选择的数据
			UtilHttp.sendPost("http://203.0.113.12:8835/api/ticket/reservation", 1, this);
		}
	}

	/**
	 * 选择的筛选的条件
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Hiding everything first keeps at most one filter fragment visible in the shared
		// container.
		hideFragment();

		switch (checkedId) {
		case R.id.rb_launch_time:
			// The launch-time fragment is added without the shared from and arrive arguments.
			if (launchTimeFragment == null) {
				launchTimeFragment = new LaunchTimeFragment();
				getFragmentManager().beginTransaction().add(R.id.fl_container, launchTimeFragment).commit();
			} else {
				getFragmentManager().beginTransaction().show(launchTimeFragment).commit();
			}
			break;
		case R.id.rb_airport:
			if (airportFragment == null) {
				airportFragment = new AirportFragment();

				// Gives the airport fragment the from and arrive codes passed into this screen.
				airportFragment.setArguments(bundle);
				getFragmentManager().beginTransaction().add(R.id.fl_container, airportFragment).commit();
			} else {
				getFragmentManager().beginTransaction().show(airportFragment).commit();
			}

			break;
		case R.id.rb_air_type:

			if (planeTypeFragment == null) {
				planeTypeFragment = new PlaneTypeFragment();
				planeTypeFragment.setArguments(bundle);
				getFragmentManager().beginTransaction().add(R.id.fl_container, planeTypeFragment).commit();
			} else {
				getFragmentManager().beginTransaction().show(planeTypeFragment).commit();
			}

			break;
		case R.id.rb_berth:
			if (coachFragment == null) {
				coachFragment = new CoachFragment();
				coachFragment.setArguments(bundle);
				getFragmentManager().beginTransaction().add(R.id.fl_container, coachFragment).commit();
			} else {
				getFragmentManager().beginTransaction().show(coachFragment).commit();
			}

			break;

		case R.id.rb_airline:
			if (airlineFragment == null) {
				airlineFragment = new AirlineFragment();
				airlineFragment.setArguments(bundle);
				getFragmentManager().beginTransaction().add(R.id.fl_container, airlineFragment).commit();
			} else {
				getFragmentManager().beginTransaction().show(airlineFragment).commit();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Hides each fragment that has been created, in its own transaction; those never opened are
	 * skipped.
	 */
	private void hideFragment() {
		if (launchTimeFragment != null) {
			getFragmentManager().beginTransaction().hide(launchTimeFragment).commit();
		}
		if (airportFragment != null) {
			getFragmentManager().beginTransaction().hide(airportFragment).commit();
		}

		if (planeTypeFragment != null) {
			getFragmentManager().beginTransaction().hide(planeTypeFragment).commit();
		}
		if (coachFragment != null) {
			getFragmentManager().beginTransaction().hide(coachFragment).commit();
		}

		if (airlineFragment != null) {
			getFragmentManager().beginTransaction().hide(airlineFragment).commit();
		}
	}
}
