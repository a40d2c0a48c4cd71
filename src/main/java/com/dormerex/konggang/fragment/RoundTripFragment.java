/*
 * Lets the user pick departure and arrival cities and outbound and return dates for a round trip,
 * then opens the round-trip ticket list with those choices. initWidget wires every clickable view
 * to onClick and seeds both dates with today. onClick either opens a city list or calendar for a
 * result, swaps the two cities, or starts the search. onActivityResult writes the picked values
 * back. Each city code lives in its TextView's tag and the dates live in start_date and end_date,
 * so the search sends whatever earlier callbacks left there.
 */
package com.dormerex.konggang.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormerex.calendar.ui.CalendarView;
import com.dormerex.calendar.util.NumberHelper;
import com.dormerex.konggang.R;
import com.dormerex.konggang.TicketBookingCityList;
import com.dormerex.konggang.TicketListRoundActivity;
import com.dormerex.konggang.utils.LocationCity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;

/**
 * 往返机票预订
 *
 */
public class RoundTripFragment extends KJFragment implements View.OnClickListener {
	@BindView(id = R.id.rl_exchange)
	RelativeLayout rl_exchange;
	@BindView(id = R.id.round_trip_tv_from)
	TextView fromTv;
	@BindView(id = R.id.round_trip_tv_to)
	TextView toTv;
	@BindView(id = R.id.round_trip_tv_from_time)
	TextView fromTimeTv;
	@BindView(id = R.id.round_trip_tv_return_time)
	TextView returnTimeTv;
	@BindView(id = R.id.round_trip_ll_from)
	LinearLayout fromLl;
	@BindView(id = R.id.round_trip_ll_to)
	LinearLayout toLl;
	@BindView(id = R.id.round_trip_ll_from_time)
	LinearLayout fromTimeLl;
	@BindView(id = R.id.round_trip_ll_return_time)
	LinearLayout returnTimeLl;
	@BindView(id = R.id.btn_search)
	Button btnSearch;
	
	/**
	 * Seeded as yyyy-MM-dd in initWidget and later replaced by the calendar's "data" extra; these
	 * fields, not the month/day labels, are what the search sends.
	 */
	String start_date; // 出行时间
	String end_date; // 返程时间
	
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; each of the four must
	 * stay distinct or one result would fill the wrong field.
	 */
	public final int ROUND_TRIP_FRAGMENT_FROM = 3311;
	public final int ROUND_TRIP_FRAGMENT_TO = 3313;
	public final int ROUND_TRIP_FRAGMENT_FROM_TIME = 33113;
	public final int ROUND_TRIP_FRAGMENT_RETURN_TIME = 33133;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the layout root's XML layout params are not resolved
		// against the container.
		return inflater.inflate(R.layout.fragment_round_trip, null);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		btnSearch.setOnClickListener(this);
		fromLl.setOnClickListener(this);
		toLl.setOnClickListener(this);
		fromTimeLl.setOnClickListener(this);
		returnTimeLl.setOnClickListener(this);
		rl_exchange.setOnClickListener(this);
		
		//获取月、日、星期几
		Calendar c = Calendar.getInstance();// 获得当前日历对象
		// Calendar months are zero-based, so one is added before formatting; for example, March
		// comes back as 2 and is shown as month 3.
		String month = new NumberHelper().SetDayDoubleDigit(c.get(Calendar.MONTH) + 1);
		int week = c.get(Calendar.DAY_OF_WEEK);
		String weekStr = String.valueOf(week);
		String day = new NumberHelper().SetDayDoubleDigit(c.get(Calendar.DAY_OF_MONTH));
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Both dates start as today, so searching without opening either calendar sends the same
		// day as outbound and return.
		start_date = sdf.format(new Date());
		end_date = sdf.format(new Date());
		
		fromTimeTv.setText(month + "月" + day +  "日" );
		returnTimeTv.setText(month + "月" + day +  "日"  );
		
		//定位
		new LocationCity(getActivity(), fromTv);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_search:
			intent = new Intent(getActivity(), TicketListRoundActivity.class);
			intent.putExtra("from", fromTv.getText().toString());
			intent.putExtra("arrive", toTv.getText().toString());
			// A null tag means no city was picked from the list, so the fixed codes PEK and HGH
			// are sent whatever the text shows.
			intent.putExtra("from_code", fromTv.getTag() == null?"PEK":fromTv.getTag().toString());
			intent.putExtra("arrive_code", toTv.getTag() == null?"HGH":toTv.getTag().toString());
			intent.putExtra("start_date", start_date);
			intent.putExtra("end_date", end_date);
			
			startActivity(intent);
			break;
		case R.id.rl_exchange:
			String temp = fromTv.getText().toString(); // 交换地址
			fromTv.setText(toTv.getText());
			toTv.setText(temp);
			// 城市代码随城市一起交换
			Object tempTag = fromTv.getTag();
			// Without this, a search after swapping would pair the swapped city names with the old
			// codes.
			fromTv.setTag(toTv.getTag());
			toTv.setTag(tempTag);
			break;
		case R.id.round_trip_ll_from:
			intent = new Intent(getActivity(), TicketBookingCityList.class);
			// Both ends open the same city list, so only the request code tells onActivityResult
			// which field to fill.
			startActivityForResult(intent, ROUND_TRIP_FRAGMENT_FROM);
			break;
		case R.id.round_trip_ll_to:
			intent = new Intent(getActivity(), TicketBookingCityList.class);
			startActivityForResult(intent, ROUND_TRIP_FRAGMENT_TO);
			break;
		case R.id.round_trip_ll_from_time:
			intent = new Intent(getActivity(), CalendarView.class);
			startActivityForResult(intent, ROUND_TRIP_FRAGMENT_FROM_TIME);
			break;
		case R.id.round_trip_ll_return_time:
			intent = new Intent(getActivity(), CalendarView.class);
			startActivityForResult(intent, ROUND_TRIP_FRAGMENT_RETURN_TIME);
			break;
		}
	}
	/**
	 * 城市、时间选择回调
	 */
	@Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
		// Any other result code, such as a cancel, leaves the cities and dates as they were.
		if(resultCode == Activity.RESULT_OK){ 
			switch (requestCode) {
			case ROUND_TRIP_FRAGMENT_FROM:
				fromTv.setText(data.getStringExtra("city"));
				// The code is stored as the tag so that both the search and the swap carry it with
				// the city name.
				fromTv.setTag(data.getStringExtra("code"));
				break;
			case ROUND_TRIP_FRAGMENT_TO:
				toTv.setText(data.getStringExtra("city"));
				toTv.setTag(data.getStringExtra("code"));
				break;
			case ROUND_TRIP_FRAGMENT_FROM_TIME:
				String monthFrom = new NumberHelper().SetDayDoubleDigit(data.getStringExtra("month"));
				String dayFrom = new NumberHelper().SetDayDoubleDigit(data.getStringExtra("day"));
				// The label is built from the month and day extras, while the sent date is taken
				// verbatim from "data"; nothing here checks that they agree.
				start_date = data.getStringExtra("data");
				fromTimeTv.setText(monthFrom + "月" + dayFrom +  "日"  );
				break;
			case ROUND_TRIP_FRAGMENT_RETURN_TIME:
				String monthReturn = new NumberHelper().SetDayDoubleDigit(data.getStringExtra("month"));
				String dayReturn = new NumberHelper().SetDayDoubleDigit(data.getStringExtra("day"));
				end_date = data.getStringExtra("data");
				returnTimeTv.setText(monthReturn + "月" + dayReturn +  "日"  );
				break;
			}
		} 
	}
	
}
