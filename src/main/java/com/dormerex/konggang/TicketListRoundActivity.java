/*
 * Shows a round-trip flight search as an expandable list and lets the user pick an outbound and a
 * return flight. initData reads the route and dates from the launching intent and posts a search,
 * onParams builds each request from the filter and sort fields, and onSuccess rebuilds the adapter
 * from the response. The first child pick opens TicketRoundBookingDetailActivity for a result;
 * onActivityResult then collapses that group, marks the choice, and narrows the other group to
 * flights of the same carrier. A later pick in the other group sends both legs to the booking
 * screen and closes this list. Filter panels are fragments in fl_container, created lazily and
 * swapped by the radio group.
 */
package com.dormerex.konggang;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.dormerex.konggang.model.FlightModel.FlightItemModel;
import com.dormerex.konggang.utils.UtilString;
import com.dormerex.konggang.view.AimActionBar;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class TicketListRoundActivity extends BaseActivity2 implements View.OnClickListener, AimHttpCallBack, RadioGroup.OnCheckedChangeListener {


	@BindView(id = R.id.bar)
	AimActionBar bar;
	@BindView(id = R.id.lv_ticket_list)
	ExpandableListView lv_ticket_list;
	@BindView(id = R.id.ll_time_filter)
	LinearLayout ll_time_filter;
	@BindView(id = R.id.iv_time_sort)
	ImageView iv_time_sort;
	@BindView(id = R.id.ll_price_filter)
	LinearLayout ll_price_filter;
	@BindView(id = R.id.iv_price_sort)
	ImageView iv_price_sort;
	@BindView(id = R.id.rg_condition)
	RadioGroup rg_condition;

	@BindView(id = R.id.fl_container)
	FrameLayout fl_container;

	@BindView(id = R.id.rl_popupwindow)
	RelativeLayout rl_popupwindow;
	@BindView(id = R.id.tv_filter)
	TextView tv_filter;
	@BindView(id = R.id.tv_cancel)
	TextView tv_cancel;
	@BindView(id = R.id.tv_ok)
	TextView tv_ok;
	@BindView(id = R.id.cb_direct_flight)
	CheckBox cb_direct_flight;
	@BindView(id = R.id.tv_clear)
	TextView tv_clear;

	/**
	 * Filter panels, each created on its first selection in onCheckedChanged and afterwards only
	 * shown or hidden; the launch-time and airline panels are read when OK is tapped and reset
	 * when clear is tapped.
	 */
	private Fragment launchTimeFragment, spareFragment, airlineFragment;
	private 	List<Fragment> fragmentList;

	private static final int TICKET_LIST_ACTIVITY = 273;

	private static final String URL = "http://203.0.113.12:8835/api/ticket/reservation";
	private Gson gson;
	TicketExpandListAdapter adapter;
	private FlightModel model;
	/**
	 * Leg handed back as "fm" by the detail screen after the first pick; it is forwarded again as
	 * "fm" together with the second pick.
	 */
	private FlightModel.FlightItemModel flightItemModel;
	/**
	 * Position returned by the detail screen with the first pick, passed through unchanged on the
	 * second.
	 */
	private int position;
	/**
	 * Request fields read by onParams: from, arrive and the dates come from the intent, while
	 * carrier and stoptype change on OK, stoptype being "N" when only direct flights are ticked
	 * and "A" otherwise.
	 */
	String
			from = "",
			arrive = "",
			start_date = "",
			end_date = "",
			carrier = "",
			airport = "",
			models = "",
			coach = "",
			stoptype = "A";
	int
			cmdshare = 1,
			page = 0;
	/**
	 * Sort directions toggled by the header taps; sort_time starts empty so no time order is sent
	 * until that header is used.
	 */
	String sort_price = "acs",
			sort_time = "";
	/**
	 * The carrier filter in onActivityResult works on a copy, so flightList keeps every parsed
	 * flight and is what collapseGroup and a first pick index.
	 */
	private ArrayList<ArrayList<FlightItemModel>> flightList;
	/**
	 * Narrowed groups built after the first pick and shown through the adapter from then on.
	 */
	private ArrayList<ArrayList<FlightItemModel>> filteredFlightList;
	/**
	 * Becomes true once a first pick has come back from the detail screen; the second pick depends
	 * on it.
	 */
	private boolean can_go_up;
	/**
	 * Group of the previous pick, -1 until one is made; a completing pick must come from a
	 * different group.
	 */
	private  int previous_position=-1;
	/**
	 * Group and child of the last clicked row, -1 until a click, which keeps collapseGroup from
	 * acting before then.
	 */
	private int group_p=-1,child_p=-1;
	/**
	 * True when the first pick came from group 0, which is sent to the detail screen with both
	 * picks.
	 */
	private boolean is_group_one_first=false;
	String dateAndWeek;
	/**
	 * True when the price header was tapped last, so onParams sends the price order instead of the
	 * time order.
	 */
	private boolean sortFlag;
	/**
	 * Launch window bounds taken from LaunchTimeFragment on OK, empty when no window is chosen.
	 */
	private String startTime="";
	private String endTime="";

	@Override
	public void setRootView() {
		this.setContentView( R.layout.activity_expandable_ticket_list);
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


		bar.setTitleText(getTitles());

	}
	/**
	 * 生成 出发地-到达地 标题及往返日期，日期文字缩小显示
	 */
	private SpannableStringBuilder getTitles() {
		 // A 0.7 relative size shrinks only the date line.
		 RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.7f);
		//标题样式
		 SpannableStringBuilder builder = new SpannableStringBuilder();
		 String fromarr = from+"-"+arrive;
		builder.append(fromarr);
		builder.append("\n");
		 String dates = "(去)"+formatDate(start_date)+"-(返)"+formatDate(end_date);
		builder.append(dates);
		// The span starts one past the route text to skip the newline: for a route "A-B" of length
		// 3 the newline sits at index 3, so the dates are shrunk from index 4 to the end.
		builder.setSpan(sizeSpan, fromarr.length() + 1, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return builder;
	}

	/**
	 * 初始化起飞时间fragment
	 */
	private void initFragment() {
		if (launchTimeFragment == null) {
			launchTimeFragment = new LaunchTimeFragment();
			getFragmentManager().beginTransaction().add(R.id.fl_container,launchTimeFragment).commit();
			fragmentList.add(launchTimeFragment);
		}else {
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.show(launchTimeFragment).commit();
		}

	}

	@Override
	public void initData() {
		super.initData();
		fragmentList = new ArrayList<Fragment>();
		from = getIntent().getStringExtra("from");
		arrive = getIntent().getStringExtra("arrive");
		start_date = getIntent().getStringExtra("start_date");
		end_date = getIntent().getStringExtra("end_date");
		gson = new Gson();
		UtilHttp.sendPost(URL, 1, TicketListRoundActivity.this);
		flightList = new ArrayList<>();
		lv_ticket_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning false leaves expanding and collapsing a group to the list's default
				// handling.
				return false;
			}
		});
		lv_ticket_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				group_p = groupPosition;
				child_p = childPosition;
				// Once the first pick has come back (can_go_up), a pick in a different group completes
				// the pair. Positions then index the list the adapter shows, filteredFlightList by then.
				// The earlier leg travels as "fm" with its position, this leg as "fm2", and the list closes.
				if (can_go_up && previous_position !=-1 &&previous_position !=groupPosition){
					collapseGroup();
					// Reads the return leg through the adapter, so the position matches the
					// filtered rows the user sees.
					FlightItemModel fm = (FlightItemModel) adapter.getChild(groupPosition, childPosition);
					Intent intent = new Intent();
					intent.putExtra("from",from);
					intent.putExtra("is_first", is_group_one_first);
					intent.putExtra("can_go_up", can_go_up);
					intent.putExtra("arrive",arrive);
					intent.putExtra("fm2",fm);
					intent.putExtra("from_code",getIntent().getStringExtra("from_code"));
					intent.putExtra("arrive_code",getIntent().getStringExtra("arrive_code"));
					intent.putExtra("fm",flightItemModel);
					intent.putExtra("position", position);
					intent.putExtra("start_date",start_date);
					intent.putExtra("end_date",end_date);
					// Group 0 is the outbound leg and takes the start date; any other group takes
					// the return date.
					intent.putExtra("date",groupPosition==0?start_date:end_date);
					intent.setClass(TicketListRoundActivity.this, TicketRoundBookingDetailActivity.class);
					startActivity(intent);
					// Closing this list means leaving the booking screen no longer returns to the
					// half-made selection.
					finish();
				}else {
					// A first pick reads flightList directly, which the adapter still shows
					// unfiltered at this point.
					FlightItemModel fm = flightList.get(groupPosition).get(childPosition);
					Intent intent = new Intent();
					intent.putExtra("is_first", is_group_one_first);
					intent.putExtra("from",from);
					intent.putExtra("can_go_up", false);
					intent.putExtra("arrive",arrive);
					intent.putExtra("fm",fm);
					intent.putExtra("from_code",getIntent().getStringExtra("from_code"));
					intent.putExtra("arrive_code",getIntent().getStringExtra("arrive_code"));
					intent.putExtra("start_date",start_date);
					intent.putExtra("end_date",end_date);
					intent.putExtra("date",groupPosition==0?start_date:end_date);
					intent.setClass(TicketListRoundActivity.this, TicketRoundBookingDetailActivity.class);
					// Request code 1 is what onActivityResult checks for before applying the pick.
					startActivityForResult(intent, 1);
				}

				// Recorded after either branch, so the next pick is compared against the group of
				// this one; returning false keeps the default click handling.
				previous_position = groupPosition;
				return false;
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Data is present only when the detail screen returned a result with extras; otherwise the
		// list is left as it was.
		if (requestCode ==1 && data != null){
			can_go_up = true;
			collapseGroup();

			flightItemModel = (FlightItemModel) data.getSerializableExtra("fm");
			position = data.getIntExtra("position",0);

				// Filtering works on a serialized copy so that flightList keeps all flights for
				// later lookups by position.
				ArrayList<ArrayList<FlightItemModel>> temp = (ArrayList<ArrayList<FlightItemModel>>) deepCopy(flightList);
				// With the outbound chosen first, group 1 is dropped and re-added at the end
				// holding only flights of the chosen carrier, in their original order; if it had
				// five flights and two share the carrier, the new group has those two.
				if (group_p == 0){
					is_group_one_first = true;
					ArrayList<FlightItemModel> mtemp = temp.get(1);
					temp.remove(1);
					ArrayList<FlightItemModel> temps = new ArrayList<>();
					String carrier = flightItemModel.getCarrier();
					for (int i = 0; i < mtemp.size(); i++) {
						FlightItemModel m = mtemp.get(i);
						if (m.getCarrier().equals(carrier)){
							temps.add(m);
						}
					}
					temp.add(temps);
					adapter.setNewData(temp);
					filteredFlightList = temp;
				}else {
					// With the return chosen first, group 0 is rebuilt the same way and inserted
					// back at index 0, so the outbound group stays first.
					ArrayList<FlightItemModel> mtemp = temp.get(0);
					temp.remove(0);
					ArrayList<FlightItemModel> temps = new ArrayList<>();
					String carrier = flightItemModel.getCarrier();
					for (int i = 0; i < mtemp.size(); i++) {
						FlightItemModel m = mtemp.get(i);
						if (m.getCarrier().equals(carrier)){
							temps.add(m);
						}
					}
					temp.add(0,temps);
					adapter.setNewData(temp);
					filteredFlightList = temp;
				}
		}
	}
    /**
     * 深克隆
     */
	private Object deepCopy(Object src) {
		// Copies by writing the object to a byte stream and reading it back, so the result shares
		// no objects with the source; every element must be Serializable.
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		Object dest = null;
		try {
			ObjectOutputStream out = new ObjectOutputStream(byteOut);
			out.writeObject(src);//把原型写入到输出流

			ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());//把输出流的内容写入到输入流
			ObjectInputStream in =	new ObjectInputStream(byteIn);//将流反序列化成对象
			dest =in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when writing or reading fails, after the stack trace is printed.
		return dest;
	}

	/**
	 * 收起当前组的数据 并展示 选中的那条
	 */
	private void collapseGroup(){
		// Nothing happens until a row has been clicked; the label is built from the unfiltered
		// flightList using the last click position.
		if (group_p != -1 && child_p !=-1) {
			lv_ticket_list.collapseGroup(group_p);
			FlightItemModel fm = flightList.get(group_p).get(child_p);
			// Group 0 and the return group are labelled through separate adapter setters, each
			// with departure-arrival times followed by the selected mark.
			if (group_p==0)
				adapter.setSelect(fm.getDepartureTime()+"-"+fm.getArrivalTime()+"(已选)",group_p);
			else adapter.setSelect2(fm.getDepartureTime()+"-"+fm.getArrivalTime()+"(已选)",group_p);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){

			case R.id.tv_filter:
				if (rl_popupwindow.getVisibility()==View.VISIBLE){
					rl_popupwindow.setVisibility(View.GONE);
				}else {
					rl_popupwindow.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.ll_time_filter:
				sortFlag = false;
				// Any order other than ascending or none switches to ascending; none or ascending
				// switches to descending, so the first tap gives descending.
				if (!"acs".equals(sort_time)&&!"".equals(sort_time)){
					sort_time = "acs";
					iv_time_sort.setImageDrawable(getResources().getDrawable(R.drawable.jiantou_2x_33));
				}else {
					sort_time = "desc";
					iv_time_sort.setImageDrawable(getResources().getDrawable(R.drawable.jiantou_2x_3_08));
				}
				// Each sort change re-queries the server with flag 1 instead of sorting the
				// current rows.
				UtilHttp.sendPost(URL, 1, TicketListRoundActivity.this);
				break;
			case R.id.ll_price_filter:
				sortFlag = true;
				// Price starts ascending, so its first tap asks for descending.
				if ("acs".equals(sort_price)){
					sort_price = "desc";
					iv_price_sort.setImageDrawable(getResources().getDrawable(R.drawable.jiantou_2x_3_08));
				}else {
					sort_price = "acs";
					iv_price_sort.setImageDrawable(getResources().getDrawable(R.drawable.jiantou_2x_33));
				}
				UtilHttp.sendPost(URL, 1, TicketListRoundActivity.this);
				break;
			case R.id.tv_cancel:
				rl_popupwindow.setVisibility(View.GONE);
				break;
			case R.id.tv_clear:
				// Clearing resets the panel widgets only; the filter fields keep their values
				// until OK rebuilds them. clearCheck on rg_condition also fires onCheckedChanged
				// with -1, which hides every panel.
				cb_direct_flight.setChecked(false);
				rg_condition.clearCheck();
				if (launchTimeFragment!=null)
				 ((LaunchTimeFragment) launchTimeFragment).radioGroup.clearCheck();
				if ( airlineFragment!=null)
				 ((AirlineFragment) airlineFragment).radioGroup.clearCheck();
					break;
			case R.id.tv_ok:

				// The direct-only box maps to "N", anything else to "A" for all stop types.
				stoptype = cb_direct_flight.isChecked() ? "N" : "A";


				if (launchTimeFragment!=null) {
					String time = ((LaunchTimeFragment) launchTimeFragment).launchTime;
					if (time != null && time != "") {
						// The launch window is expected as start-end; the part before the dash
						// becomes starttime and the part after it endtime.
						String[] times = time.split("-");
						startTime = times[0];
						endTime = times[1];
					} else {
						startTime = endTime = "";
					}
				}
				if (airlineFragment !=null){
					// Takes whatever airline the panel holds, replacing the previous carrier
					// filter.
					carrier =	((AirlineFragment) airlineFragment).airline;

				}
				UtilHttp.sendPost(URL, 1, TicketListRoundActivity.this);
				rl_popupwindow.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public HttpParams onParams(int paramFlag) {
		// The date sent is always the start date, whichever leg is being chosen.
		HttpParams params = new HttpParams();
		params.put("from", from);
		params.put("arrive", arrive);
		params.put("date",start_date);
		params.put("carrier", carrier);
		params.put("starttime", startTime);
		params.put("endtime", endTime);
		params.put("stoptype", stoptype);
		params.put("airport", airport);
		params.put("models", models);
		params.put("coach", coach);
		params.put("cmdshare", cmdshare);
		params.put("page", page);
		// Only one sort key goes out per request, chosen by sortFlag from the header tapped last.
		if (sortFlag) {
			params.put("sort_price", sort_price);
		} else {
			if (sort_time !="") {
				params.put("sort_time", sort_time);
			}
		}
		return params;
	}

	@Override
	public void onStart(int paramFlag) {

	}

	@Override
	public void onSuccess(String t, int paraFlag) {
		Log.i("AIITEC", t);
		boolean notNull = UtilString.isNotNull(t);
		try {
			if (notNull) {
				// The list is emptied before parsing, so a response whose status is not "1" leaves
				// no flights in flightList.
				flightList.clear();
				JSONObject jsonObject = new JSONObject(t);
				String status = jsonObject.getString("status");
				if ("1".equals(status)) {
					// The "flights" field is itself parsed as JSON text by Gson into the flight
					// model.
					model  = gson.fromJson(jsonObject.getString("flights"), FlightModel.class);
					flightList.add(model.getList());
					// A new adapter over the unfiltered flightList replaces any narrowed data set
					// up by an earlier pick.
					adapter = new TicketExpandListAdapter(this,flightList,formatDate(start_date),formatDate(end_date),from,arrive);
					lv_ticket_list.setAdapter(adapter);
					// Every group is expanded so all rows are visible after each load.
					for (int i = 0; i < adapter.getGroupCount(); i++) {
						lv_ticket_list.expandGroup(i);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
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

	/**
	 * 将日期格式形如2016-12-15转化成12月15日
	 */
	private String formatDate(String date) {

		//截取日期 月日 2016-12-15;
		String result = date.substring(5, date.length()).replace("-", "月");
		// The year and first dash are cut off at index 5, the remaining dash becomes the month
		// mark, and the day mark is appended; the input must be non-null with at least five
		// characters.
		result += "日";
		return result;
	}



	/**
	 * 切换fragment 筛选条件
	 */
	@Override
	public void onCheckedChanged(RadioGroup group,
								 int checkedId) {
		// Every panel is hidden first, so at most one is visible after the switch; an id of -1
		// from clearCheck ends here via the default case.
		hideFragment();

		switch (checkedId) {

			case R.id.rb_launch_time:
				// 切换fragment的状态 --> 显示
				if (launchTimeFragment == null) {
					launchTimeFragment = new LaunchTimeFragment();
					getFragmentManager().beginTransaction().add(R.id.fl_container, launchTimeFragment).commit();
					fragmentList.add(launchTimeFragment);
				}else {
					FragmentManager fm = getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.show(launchTimeFragment).commit();
				}
				break;
			case R.id.rb_airport:
				// 切换fragment的状态 --> 显示

				if (spareFragment == null) {
					spareFragment = new SpareFragment();
					getFragmentManager().beginTransaction().add(R.id.fl_container, spareFragment).commit();
					fragmentList.add(spareFragment);
				}else {
					FragmentManager fm = getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.show(spareFragment).commit();
				}

				break;

			case R.id.rb_air_type:
				// 切换fragment的状态 --> 显示

				if (spareFragment == null) {
					spareFragment = new SpareFragment();
					getFragmentManager().beginTransaction().add(R.id.fl_container, spareFragment).commit();
					fragmentList.add(spareFragment);
				}else {
					FragmentManager fm2 = getFragmentManager();
					FragmentTransaction ft2 = fm2.beginTransaction();
					ft2.show(spareFragment).commit();
				}
				break;

			case R.id.rb_berth:
				// 切换fragment的状态 --> 显示

				if (spareFragment == null) {
					spareFragment = new SpareFragment();
					getFragmentManager().beginTransaction().add(R.id.fl_container, spareFragment).commit();
					fragmentList.add(spareFragment);
				}else {
					FragmentManager fm23= getFragmentManager();
					FragmentTransaction ft23 = fm23.beginTransaction();
					ft23.show(spareFragment).commit();
				}
				break;
			case R.id.rb_airline:
				// 切换fragment的状态 --> 显示
				if (airlineFragment == null) {
					airlineFragment = new AirlineFragment();
					// The airline panel receives the launching intent's extras as its arguments.
					airlineFragment.setArguments(getIntent().getExtras());
					getFragmentManager().beginTransaction().add(R.id.fl_container, airlineFragment).commit();
					fragmentList.add(airlineFragment);
				}else {
					FragmentManager fm3 = getFragmentManager();
					FragmentTransaction ft3 = fm3.beginTransaction();
					ft3.show(airlineFragment).commit();
				}
				break;
			default:
				break;
		}
	}
	/**
	 * 隐藏所有的fragment
	 */
	private void hideFragment() {

		// Each panel is hidden in its own transaction, and only if it has been created.
		if (launchTimeFragment != null) {
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.hide(launchTimeFragment).commit();
		}
		if (spareFragment != null) {
			FragmentManager fm1 = getFragmentManager();
			FragmentTransaction ft1 = fm1.beginTransaction();
			ft1.hide(spareFragment).commit();
		}

		if (airlineFragment != null) {
			FragmentManager fm2 = getFragmentManager();
			FragmentTransaction ft2 = fm2.beginTransaction();
			ft2.hide(airlineFragment).commit();
		}
	}


}
