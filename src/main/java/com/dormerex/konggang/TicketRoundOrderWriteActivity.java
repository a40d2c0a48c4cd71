/*
 * Collects a round-trip flight booking. initData reads two flight models and their chosen cabin
 * positions from the launching intent, then shows both legs and the fare breakdown. The user then
 * picks passengers, an address and extra options, and the checkbox listeners keep the is_* flags
 * and the shown total in step. onActivityResult merges contacts picked on another screen into the
 * passenger list. Submitting either opens the login screen or posts the booking; onParams then
 * builds the request from model, model2, the flags, the list and intent extras, and onSuccess
 * opens the payment screen when the reply's status is 1.
 */
package com.dormerex.konggang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbLogUtil;
import com.dormerex.konggang.adapter.PassengersAdapter;
import com.dormerex.konggang.http.AimHttpCallBack;
import com.dormerex.konggang.http.UtilHttp;
import com.dormerex.konggang.model.FlightModel.FlightItemModel;
import com.dormerex.konggang.model.SuccessInfoModel;
import com.dormerex.konggang.personal.baseinfo.AddrssListActivity;
import com.dormerex.konggang.personal.baseinfo.ContactItem;
import com.dormerex.konggang.personal.baseinfo.ContactListActivity;
import com.dormerex.konggang.personal_tailor.WxModel;
import com.dormerex.konggang.utils.SharedpfTools;
import com.dormerex.konggang.view.ScrollListView;
import com.google.gson.Gson;
import com.lorrivik.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class TicketRoundOrderWriteActivity extends BaseActivity2 implements
		AimHttpCallBack {
	/**
	 * Flags sent as request fields. is_baoxiao, is_lvxingdan and is_baoxian hold 0 or 1, while
	 * is_insuranceInfo is 1 while cbAccident is checked and 2 otherwise, starting at 2.
	 */
	private int is_baoxiao = 0, is_lvxingdan = 0, is_baoxian = 0,
			is_insuranceInfo = 2;
	@BindView(id = R.id.btn_submit)
	Button btn_submit;
	@BindView(id = R.id.et_name)
	EditText et_name;
	@BindView(id = R.id.et_phone)
	EditText et_phone;

	@BindView(id = R.id.lv_persons)
	private ScrollListView lvPersons;
	@BindView(id = R.id.cb_switch)
	private CheckBox cbSwitch;
	@BindView(id = R.id.ll_certificate)
	private LinearLayout llCertificate;
	@BindView(id = R.id.tv_accident)
	private TextView tvAccident;
	@BindView(id = R.id.tv_total_price)
	private TextView tvTotalPrice;
	@BindView(id = R.id.cb_strip)
	private CheckBox cbStrip;

	@BindView(id = R.id.tv_address)
	private TextView tvAddress;

	@BindView(click = true, id = R.id.rl_address)
	private RelativeLayout rlAddress;
	@BindView(click = true, id = R.id.rl_add_contact)
	private RelativeLayout rlAddContact;

	@BindView(id = R.id.tv_flight_info_from)
	TextView tv_flight_info_from;
	@BindView(id = R.id.tv_flight_info_to)
	TextView tv_flight_info_to;
	@BindView(id = R.id.tv_price)
	TextView tvPrice;
	@BindView(id = R.id.tv_appendage)
	TextView tv_appendage;
	/**
	 * Bound to the same view id as tvTotalPrice, so both fields point at one TextView; initData
	 * writes through this one and the listeners through the other.
	 */
	@BindView(id = R.id.tv_total_price)
	TextView tv_total_price;
	/**
	 * Passengers chosen from the contact list, shared with the adapter, so adding here and then
	 * calling notifyDataSetChanged refreshes the rows. Its size sets the per-passenger insurance
	 * charge and yiwai_count.
	 */
	private List<ContactItem> list;
	private PassengersAdapter adapter;

	/**
	 * model comes from the "fm" and "position" extras and model2 from "fm2" and "position2"; the
	 * is_first extra decides which one is the outbound leg.
	 */
	FlightItemModel model, model2;
	@BindView(id = R.id.cb_accident)
	private CheckBox cbAccident;
	@BindView(id = R.id.cb_invoice)
	private CheckBox cbInvoice;
	/**
	 * Text form of p, the fares plus taxes of both legs, shown in the total.
	 */
	private String price;
	private Gson gson;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_ticket_round_order_write);
	}

	/**
	 * The adapter gets is_baoxiao by value, 0 at this point, so later changes to the field do not
	 * reach it through this argument.
	 */
	@Override
	public void initWidget() {
		super.initWidget();
		gson = new Gson();
		// Registers this activity as the submit button's click listener; the R.id.btn_submit case
		// in widgetClick handles the press.
		btn_submit.setOnClickListener(this);
		list = new ArrayList<ContactItem>();
		adapter = new PassengersAdapter(this, list, tvAccident, tvTotalPrice,
				is_baoxiao);
		lvPersons.setAdapter(adapter);
		cbSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The total is the tvPrice amount plus 20 for is_baoxiao plus 30 per passenger
				// while cbAccident is checked. With ￥1700 and 2 insured passengers, checking gives
				// 1700+20+60 = 1780, and unchecking gives 1760.
				if (isChecked) {
					tvTotalPrice.setText("￥"
							+ (Double.parseDouble(tvPrice.getText().toString()
									.replace("￥", "")) + 20 + (cbAccident.isChecked() ? 30 * list.size() : 0)));
					is_baoxiao = 1;
					llCertificate.setVisibility(View.VISIBLE);
					// Turning reimbursement on also checks cbStrip and cbInvoice, whose own
					// listeners set is_lvxingdan and is_baoxian to 1; the assignments below give
					// the same values.
					cbStrip.setChecked(true);
					cbInvoice.setChecked(true);
					is_lvxingdan = 1;
					is_baoxian = 1;
				} else {
					tvTotalPrice.setText("￥"
							+ (Double.parseDouble(tvPrice.getText().toString()
									.replace("￥", "")) + (cbAccident.isChecked() ? 30 * list.size() : 0)));
					// Unchecking only clears is_baoxiao and hides the certificate block; cbStrip,
					// cbInvoice and their flags keep their last values.
					is_baoxiao = 0;
					llCertificate.setVisibility(View.GONE);
				}
			}
		});

		cbStrip.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Mirrors the checkbox into the 0/1 value sent as is_lvxingdan.
				is_lvxingdan = isChecked ? 1 : 0;
			}
		});

		cbInvoice.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Mirrors the checkbox into the 0/1 value sent as is_baoxian.
				is_baoxian = isChecked ? 1 : 0;
			}
		});

		cbAccident.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Uses the same formula as the cbSwitch listener, with is_baoxiao deciding the 20
				// charge. With ￥1700, 3 passengers and is_baoxiao at 1, checking gives 1700+90+20
				// = 1810 and unchecking gives 1720.
				if (isChecked) {

					tvTotalPrice.setText("￥"
							+ (Double.parseDouble(tvPrice.getText().toString()
									.replace("￥", ""))
									+ 30
									* list.size() + 20
									* (is_baoxiao == 1 ? 1 : 0)));
					is_insuranceInfo = 1;
				} else {
					tvTotalPrice.setText("￥"
							+ (Double.parseDouble(tvPrice.getText().toString()
									.replace("￥", "")) + 20
									* (is_baoxiao == 1 ? 1 : 0)));
					is_insuranceInfo = 2;
				}
			}
		});
	}

	/**
	 * jijian is the summed airport and fuel tax of both legs and ctotal the summed cabin fares.
	 * total is their sum, and p reaches the same sum step by step.
	 */
	private float jijian, p, total, ctotal;

	@Override
	public void initData() {
		super.initData();
		model = (FlightItemModel) getIntent().getSerializableExtra("fm");
		int position = getIntent().getIntExtra("position", 0);
		model2 = (FlightItemModel) getIntent().getSerializableExtra("fm2");
		int position2 = getIntent().getIntExtra("position2", 0);
		boolean is_first = getIntent().getBooleanExtra("is_first", false);
		String from = getIntent().getStringExtra("from");
		String arrive = getIntent().getStringExtra("arrive");
		// Fares are the getF value of each leg's chosen cabin. With fares 800 and 700 and 50+10
		// tax per leg, ctotal is 1500, jijian is 120, and total and p are both 1620.
		float price2 = Float.valueOf(model.getCoach_list().get(position).getF());
		float price1 = Float.valueOf(model2.getCoach_list().get(position2)
				.getF());
		p = price1 + price2;
		ctotal = p;
		jijian = Float.valueOf(model.getAirportTax())
				+ Float.valueOf(model.getFuelSurTax())
				+ Float.valueOf(model2.getAirportTax())
				+ Float.valueOf(model2.getFuelSurTax());
		total = p + jijian;
		p += Float.valueOf(model.getAirportTax())
				+ Float.valueOf(model.getFuelSurTax());
		p += Float.valueOf(model2.getAirportTax())
				+ Float.valueOf(model2.getFuelSurTax());
		// When is_first is true, model2 is the outbound (去) leg and model the return (返). The
		// from/arrive route text stays the same in both branches; only the dates and times swap.
		if (is_first) {
			tv_flight_info_from.setText("(去)" + model2.getDepartureDate() + " "
					+ model2.getDepartureTime() + " " + from + "-" + arrive);
			tv_flight_info_to.setText("(返)" + model.getDepartureDate() + " "
					+ model.getDepartureTime() + " " + arrive + "-" + from);
		} else {
			tv_flight_info_from.setText("(去)" + model.getDepartureDate() + " "
					+ model.getDepartureTime() + " " + from + "-" + arrive);
			tv_flight_info_to.setText("(返)" + model2.getDepartureDate() + " "
					+ model2.getDepartureTime() + " " + arrive + "-" + from);
		}

		price = String.valueOf(p);

		tv_total_price.setText("￥" + price);
		tv_appendage.setText("票价￥" + ctotal + " 机/油￥" + jijian);
		// tvPrice holds the base that the listeners and onActivityResult parse after stripping ￥.
		// Float text such as 1620.0 parses with Double.parseDouble, so this label must stay a bare
		// number after the prefix.
		tvPrice.setText("￥" + total);
	}

	/**
	 * Request code 10 returns an address and 111 returns contacts, and onActivityResult handles
	 * both. Code 1 opens the login screen when the stored login status is false.
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_address:
			intent.setClass(this, AddrssListActivity.class);
			intent.putExtra("isChoice", true);
			startActivityForResult(intent, 10);
			break;
		case R.id.btn_submit:
			if (!SharedpfTools.getInstance(this).getLoginStatus()) {
				intent.setClass(this, LoginActivity.class);
				startActivityForResult(intent, 1);
			} else {
				// This activity is passed as the AimHttpCallBack, so its onParams supplies the
				// form fields for flag 1 and onSuccess receives the reply.
				UtilHttp.sendPost("http://203.0.113.12:8835/api/ticket/booking2", 1, this);
			}
			break;
		case R.id.rl_add_contact:
			intent.setClass(this, ContactListActivity.class);
			intent.putExtra("flag", true);
			startActivityForResult(intent, 111);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 102 carries an ArrayList of ContactItem under "list". A contact whose id already
		// appears in list is skipped, so picking the same person again does not add a second
		// passenger.
		if (requestCode == 111 && resultCode == 102) {
			for (ContactItem contact : (ArrayList<ContactItem>) data
					.getSerializableExtra("list")) {
			boolean flag = false;
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getContacts_id() == contact.getContacts_id()) {
					flag = true;
				}
			}
			if (!flag) {
				list.add(contact);
			}
			}

			// This recomputes the total from tvPrice for the current list. It adds 30 per
			// passenger while cbAccident is checked, plus 20 when is_baoxiao is 1.
			tvTotalPrice.setText("￥"
					+ (Double.parseDouble(tvPrice.getText().toString()
							.replace("￥", ""))
							+ (cbAccident.isChecked() ? 30 * list.size() : 0) + (is_baoxiao == 1 ? 20 : 0)));
			// Shows the accident cover count, for example "￥30x2份" for two passengers, and an
			// empty string when no passenger is chosen.
			tvAccident.setText(list.size() == 0 ? "" : "￥30x" + list.size()
					+ "份");
			adapter.notifyDataSetChanged();
		} else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
			// The address picked on AddrssListActivity comes back under "addr". onParams sends it
			// only while is_baoxiao is 1.
			tvAddress.setText(data.getStringExtra("addr"));
		}
	}

	/**
	 * Builds one flight segment object for the booking. position indexes getCoach_list to pick the
	 * cabin code, fare, refund and endorsement values. For the return leg the caller passes the
	 * city codes swapped. Any exception is printed and the partly filled object is returned.
	 */
	private JSONObject putJson(FlightItemModel flight, int position,
			String fromcity, String arrivecity) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("psgtype", "ADT");
			obj.put("carrier", flight.getCarrier());
			obj.put("flightno", flight.getFlightNo());
			obj.put("fromcity", fromcity);
			obj.put("arrivecity", arrivecity);
			obj.put("aircraftname", flight.getAircraftName());
			obj.put("mileage", flight.getMileage());

			obj.put("code", flight.getCoach_list().get(position).getCode());
			obj.put("yprice", flight.getYPrice());
			obj.put("classprice", flight.getCoach_list().get(position).getF());
			obj.put("fuelsurtax", flight.getFuelSurTax());
			obj.put("airporttax", flight.getAirportTax());
			obj.put("departuredate", flight.getDepartureDate());
			obj.put("departuretime", flight.getDepartureTime());
			obj.put("arrivaldate", flight.getArrivalDate());
			obj.put("arrivaltime", flight.getArrivalTime());
			obj.put("aircraft", flight.getAircraft());
			obj.put("boardpoint", flight.getBoardPoint());
			obj.put("boardpointname", flight.getBoardPointName());
			obj.put("offointnt", flight.getOffPoint());
			obj.put("offointname", flight.getOffPointName());
			obj.put("refund", flight.getCoach_list().get(position).getRefund());
			obj.put("endorsement",
					flight.getCoach_list().get(position).getEndorsement());
			obj.put("f", flight.getCoach_list().get(position).getF());
			obj.put("x", flight.getCoach_list().get(position).getX());
			obj.put("rebate", flight.getCoach_list().get(position).getR());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Any exception in the try block is printed, and the params added up to that point are still
	 * returned.
	 */
	@Override
	public HttpParams onParams(int paramFlag) {
		HttpParams params = new HttpParams();
		params.put("uid", SharedpfTools.getInstance(this).getUserID());
		try {
			JSONObject OrderInfo;
			JSONObject passengers;
			JSONObject linkerInfo;
			boolean is_first = getIntent().getBooleanExtra("is_first", false);// 是否先去后回
			String item = "[";
			// Parses the outbound leg's departure date as yyyy-MM-dd to derive SendTime. That is
			// one day after model2's date when is_first is true, and one day before model's date
			// when it is false.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date date = null;
			if (is_first) {// 先去后回
				// flights is JSON array text made by joining two segment objects, outbound first,
				// as "[" + outbound + "," + return + "]".
				item += putJson(
						model2,
						getIntent().getIntExtra("position2", 0),
						getIntent().getStringExtra("from_code"),
						getIntent().getStringExtra("arrive_code")) + ",";
				item += putJson(
						model,
						getIntent().getIntExtra("position", 0),
						getIntent().getStringExtra("arrive_code"),
						getIntent().getStringExtra("from_code"))
						+ "]";

				OrderInfo = new JSONObject();
				OrderInfo.put("isdomc", "D");
				OrderInfo.put("linker", et_name.getText().toString());
				OrderInfo.put("TicketLimitDate", model2.getDepartureDate());
				OrderInfo.put("TicketLimitTime", model2.getDepartureTime());

				params.put("OrderInfo", OrderInfo.toString());

				try {
					Date date2 = format.parse(model2.getDepartureDate());
					// 24*60*60*1000 is 86,400,000 ms, one day, which still fits in an int.
					date = new Date(date2.getTime() + 24 * 60 * 60 * 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {

				item += putJson(
						model,
						getIntent().getIntExtra("position", 0),
						getIntent().getStringExtra("from_code"),
						getIntent().getStringExtra("arrive_code")) + ",";
				item += putJson(
						model2,
						getIntent().getIntExtra("position2", 0),
						getIntent().getStringExtra("arrive_code"),
						getIntent().getStringExtra("from_code"))
						+ "]";
				OrderInfo = new JSONObject();
				OrderInfo.put("isdomc", "D");
				OrderInfo.put("linker", et_name.getText().toString());
				OrderInfo.put("TicketLimitDate", model.getDepartureDate());
				OrderInfo.put("TicketLimitTime", model.getDepartureTime());

				params.put("OrderInfo", OrderInfo.toString());
				try {
					Date date2 = format.parse(model.getDepartureDate());
					date = new Date(date2.getTime() - 24 * 60 * 60 * 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			params.put("flights", item);

			passengers = new JSONObject();
			passengers.put("psgtype", "ADT");
			passengers.put("name", et_name.getText().toString());
			passengers.put("cardtype", "NI");
			passengers.put("phone", et_phone.getText().toString());
			// insuesum comes from the launching intent and defaults to 0.
			passengers.put("insuesum", getIntent().getIntExtra("insuesum", 0));
			params.put("passengers", passengers.toString());

			linkerInfo = new JSONObject();

			linkerInfo.put("IseTiket", "Y");
			linkerInfo.put("PayType", "WZ");

			linkerInfo.put("LinkerName", et_name.getText().toString());
			linkerInfo.put("Zip", "100000");
			linkerInfo.put("telphone", et_phone.getText().toString());
			linkerInfo.put("MobilePhone", getIntent()
					.getStringExtra("et_phone"));
			linkerInfo.put("NeedInvoices", "Y");
			linkerInfo.put("InvoicesSendType", "A");
			linkerInfo.put("SendTktsTypeCode", "ZQ");
			linkerInfo.put("SendTime", format.format(date));

			params.put("linkerInfo", linkerInfo.toString());

			params.put("is_insuranceInfo", is_insuranceInfo);
			// Joins the passenger ids with commas and drops the trailing one, so ids 3 and 7 give
			// "3,7" and an empty list gives "".
			String contact_ids_str = "";
			for (ContactItem element : list) {
				contact_ids_str += element.getContacts_id() + ",";
			}
			params.put("contact_ids_str",
					contact_ids_str.length() > 0 ? contact_ids_str.substring(0,
							contact_ids_str.length() - 1) : "");
			params.put("yiwai_count", list.size());// 意外保险份数
			params.put("is_baoxiao", is_baoxiao);
			params.put("is_lvxingdan", is_lvxingdan);
			params.put("is_baoxian", is_baoxian);
			params.put("address",
					is_baoxiao == 1 ? tvAddress.getText().toString() : "");
			System.out.println("params:" + params.getUrlParams().toString());
			Log.i("AIITEC", item);
			Log.i("AIITEC", OrderInfo.toString());
			Log.i("AIITEC", passengers.toString());
			Log.i("AIITEC", linkerInfo.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * These AimHttpCallBack methods, along with onLoading, onFailure and onFinish, have no body.
	 */
	@Override
	public void onStart(int paramFlag) {

	}

	@Override
	public void onLoading(long count, long current, int paraFlag) {

	}

	/**
	 * Status 0 shows the server's msg in a toast. Status 1 parses info and weixin_config with
	 * Gson, passes both to PayWayActivity, and finishes this screen so Back does not return to it.
	 * Other statuses do nothing, and JSON errors are only printed.
	 */
	@Override
	public void onSuccess(String t, int paraFlag) {
		AbLogUtil.i("onSuccess", t);
		try {
			JSONObject object = new JSONObject(t);
			int status = object.getInt("status");
			if (status == 0) {
				Toast.makeText(this, object.getString("msg"), Toast.LENGTH_SHORT) .show();
			} else if (status == 1) {
				AbLogUtil.i("status=1", object.getString("info"));
				SuccessInfoModel model = gson.fromJson(object.getString("info"),
						SuccessInfoModel.class);
				WxModel wxModel = gson.fromJson(
						object.getString("weixin_config"), WxModel.class);
				Intent intent = new Intent(this, PayWayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("model", model);
				bundle.putSerializable("wxModel", wxModel);
				intent.putExtras(bundle);
				startActivity(intent);
				this.finish();
				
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
}
