/*
 * Shows a two-tab flight booking screen where tapping the one-way or round-trip label swaps the
 * matching fragment into the frame layout. Each fragment is created on first use and the same
 * instance is reused afterwards. currentFragment records the selected tab, and switchFragment
 * restyles both labels and the tab strip from it.
 */
package com.dormerex.konggang;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormerex.konggang.fragment.OneWayFragment;
import com.dormerex.konggang.fragment.RoundTripFragment;

import org.kymjs.kjframe.ui.BindView;

public class TicketBookingActivity extends BaseActivity2 implements
		View.OnClickListener {
	
	@BindView(id = R.id.ll_ticket_type)
	LinearLayout ll_ticket_type;
	
	@BindView(id = R.id.tv_one_way)
	TextView tv_one_way;
	
	@BindView(id = R.id.tv_round_trip)
	TextView tv_round_trip;
	
	@BindView(id = R.id.fl_flight_type)
	FrameLayout fl_flight_type;
	
	Fragment oneWayFragment, roundTripFragment, internationalFragment;
	
	private final int ONE_WAY_FRAGMENT = 1;//单程fragment
	
	private final int ROUND_TRIP_FRAGMENT = 2;//往返fragment
	
	private final int INTERNATIONAL_FRAGMENT = 3;//国际、地区fragment
	
	/**
	 * Holds one of the int constants above; switchFragment reads it, so it must be set before each
	 * call.
	 */
	private int currentFragment = ONE_WAY_FRAGMENT;//当前选中的fragment对应的变量

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_ticket_booking);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// Only the two labels get click handling; the tab strip around them has none.
		tv_one_way.setOnClickListener(this);
		tv_round_trip.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		initDefaultFragment();
	}
	
	/**
	 * Shows the one-way tab at start with the same steps as tapping tv_one_way, so the screen
	 * opens with that fragment and its label highlighted.
	 */
	private void initDefaultFragment(){
		if(oneWayFragment==null){
			oneWayFragment = new OneWayFragment();
		}
		
		getFragmentManager()
		.beginTransaction()
		.replace(R.id.fl_flight_type, oneWayFragment)
		.commit();
		// Set before switchFragment, which reads it to choose the highlighted tab.
		currentFragment = ONE_WAY_FRAGMENT;
		switchFragment();
	}

	/**
	 * Views other than the two labels reach the default branch and change nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_one_way:
			if(oneWayFragment==null){
				oneWayFragment = new OneWayFragment();
			}
			
			getFragmentManager()
			.beginTransaction()
			.replace(R.id.fl_flight_type, oneWayFragment)
			.commit();
			currentFragment = ONE_WAY_FRAGMENT;
			switchFragment();
			break;
		case R.id.tv_round_trip:
			if(roundTripFragment==null){
				roundTripFragment = new RoundTripFragment();
			}
			
			getFragmentManager()
			.beginTransaction()
			.replace(R.id.fl_flight_type, roundTripFragment)
			.commit();
			currentFragment = ROUND_TRIP_FRAGMENT;
			switchFragment();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 选中单程和往返的界面切换
	 */
	@SuppressLint("NewApi")
	private void switchFragment(){
		// Both labels are reset to the action-bar colour first so that only the selected one ends
		// up white; a currentFragment value with no case leaves both reset and the strip
		// background unchanged.
		tv_one_way.setTextColor(getResources().getColor(R.color.action_bar_bg));
		tv_round_trip.setTextColor(getResources().getColor(R.color.action_bar_bg));
		switch (currentFragment) {
		case ONE_WAY_FRAGMENT:
			ll_ticket_type.setBackground(getResources().getDrawable(R.drawable.tab_change_left));
			tv_one_way.setTextColor(getResources().getColor(R.color.white));
			break;
		case ROUND_TRIP_FRAGMENT:
			ll_ticket_type.setBackground(getResources().getDrawable(R.drawable.tab_change_right));
			tv_round_trip.setTextColor(getResources().getColor(R.color.white));
			break;
		}
	}

}
