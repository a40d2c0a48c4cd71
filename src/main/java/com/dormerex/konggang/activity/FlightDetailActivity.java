/*
 * Shows the details of one flight received in the starting Intent as a serializable extra under
 * "flightdetail". initWidget only binds the text views, while onCreate reads the model after
 * super.onCreate returns and fills them, so the views must already be bound by then. The departure
 * and arrival sides each show an airport, a plan time with a fixed label, a ready time, an actual
 * time and a terminal value. An empty time string falls back to a dash or, for actual times, to a
 * fixed status text.
 */
package com.dormerex.konggang.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dormerex.konggang.BaseActivity2;
import com.dormerex.konggang.R;
import com.dormerex.konggang.model.FlightSerachModel;

public class FlightDetailActivity extends BaseActivity2 {
	/**
	 * Set once in onCreate from the Intent extra and then only read to fill the views.
	 */
	private FlightSerachModel.FlightSerachListModel flightSerachListModel;
	private TextView textView1, textView2, textView3, flight_detail_qifei_name,
			flight_detail_qifei_time, flight_detail_qifei_jihuaqifei,
			flight_detail_qifei_shijiqifei, flight_detail_qifei_dengjikou,
			flight_detail_jiangluo_name, flight_detail_jiangluo_time,
			flight_detail_jiangluo_jihuadaoda, flight_detail_jiangluo_shijidaoda,
			flight_detail_jiangluo_xinglipan;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_flight_detail);
	}

	@Override
	public void initWidget() {
		textView3 = (TextView) findViewById(R.id.textView3);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView1 = (TextView) findViewById(R.id.textView1);
		flight_detail_qifei_name = (TextView) findViewById(R.id.flight_detail_qifei_name);
		flight_detail_qifei_time = (TextView) findViewById(R.id.flight_detail_qifei_time);
		flight_detail_qifei_jihuaqifei = (TextView) findViewById(R.id.flight_detail_qifei_jihuaqifei);
		flight_detail_qifei_shijiqifei = (TextView) findViewById(R.id.flight_detail_qifei_shijiqifei);
		flight_detail_qifei_dengjikou = (TextView) findViewById(R.id.flight_detail_qifei_dengjikou);
		flight_detail_jiangluo_name = (TextView) findViewById(R.id.flight_detail_jiangluo_name);
		flight_detail_jiangluo_time = (TextView) findViewById(R.id.flight_detail_jiangluo_time);
		flight_detail_jiangluo_jihuadaoda = (TextView) findViewById(R.id.flight_detail_jiangluo_jihuadaoda);
		flight_detail_jiangluo_shijidaoda = (TextView) findViewById(R.id.flight_detail_jiangluo_shijidaoda);
		flight_detail_jiangluo_xinglipan = (TextView) findViewById(R.id.flight_detail_jiangluo_xinglipan);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be present and of this nested model type, or the cast or the first getter
		// call fails before any view is filled.
		flightSerachListModel = (FlightSerachModel.FlightSerachListModel) getIntent()
				.getSerializableExtra("flightdetail");
		textView3.setText(flightSerachListModel.getFlightDep());
		textView2.setText(flightSerachListModel.getFlightArr());
		textView1.setText(flightSerachListModel.getFlightState());
		flight_detail_qifei_name.setText(flightSerachListModel
				.getFlightDepAirport());
		// An empty plan date keeps the label and shows a dash, so the row never appears blank.
		if (flightSerachListModel.getFlightDeptimePlanDate().length() > 0) {
			flight_detail_qifei_time.setText("计划起飞  "
					+ flightSerachListModel.getFlightDeptimePlanDate());
		} else {
			flight_detail_qifei_time.setText("计划起飞 -");
		}
		if (flightSerachListModel.getFlightDeptimeReadyDate().length() > 0) {
			flight_detail_qifei_jihuaqifei.setText(flightSerachListModel
					.getFlightDeptimeReadyDate());
		} else {
			flight_detail_qifei_jihuaqifei.setText("-");
		}
		// An empty actual departure shows a fixed not-departed text rather than a dash, unlike the
		// ready time above, so the user can tell it has not happened yet.
		if (flightSerachListModel.getFlightDeptimeDate().length() > 0) {
			flight_detail_qifei_shijiqifei.setText(flightSerachListModel
					.getFlightDeptimeDate());
		} else {
			flight_detail_qifei_shijiqifei.setText("未起飞");
		}
		// getFlightHTerminal fills the departure side and getFlightTerminal the arrival side
		// below; both are shown as given, with no empty-string fallback.
		flight_detail_qifei_dengjikou.setText(flightSerachListModel
				.getFlightHTerminal());
		flight_detail_jiangluo_name.setText(flightSerachListModel
				.getFlightArrAirport());
		// The arrival side repeats the departure pattern: the plan time gets a label with a dash
		// fallback, and the ready time a bare dash.
		if (flightSerachListModel.getFlightArrtimePlanDate().length() > 0) {
			flight_detail_jiangluo_time.setText("计划到达  "
					+ flightSerachListModel.getFlightArrtimePlanDate());
		} else {
			flight_detail_jiangluo_time.setText("计划到达  -");
		}
		if (flightSerachListModel.getFlightArrtimeReadyDate().length() > 0) {
			flight_detail_jiangluo_jihuadaoda.setText(flightSerachListModel
					.getFlightArrtimeReadyDate());
		} else {
			flight_detail_jiangluo_jihuadaoda.setText("-");
		}
		// An empty actual arrival shows a fixed not-arrived text instead of a dash.
		if (flightSerachListModel.getFlightArrtimeDate().length() > 0) {
			flight_detail_jiangluo_shijidaoda.setText(flightSerachListModel
					.getFlightArrtimeDate());
		} else {
			flight_detail_jiangluo_shijidaoda.setText("未到达");
		}
		flight_detail_jiangluo_xinglipan.setText(flightSerachListModel
				.getFlightTerminal());

	}

}
