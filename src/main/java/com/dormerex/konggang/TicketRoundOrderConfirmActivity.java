/*
 * Shows a confirmation screen for a round-trip flight order and, when the pay button is pressed,
 * posts the booking to the ticket booking endpoint. initData reads the passenger fields, the two
 * FlightItemModel legs with their selected cabin indexes, and the price strings from the Intent,
 * and fills the views. onClick either starts LoginActivity when no user ID is stored or calls
 * UtilHttp.sendPost with this activity as the AimHttpCallBack. onParams builds the form fields,
 * using putJson for each leg, and onSuccess and onFailure report the outcome. The is_first extra
 * decides which model is the outbound leg, both on screen and in the request.
 */
package com.dormerex.konggang;

import android.content.Intent;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.konggang.http.AimHttpCallBack;
import com.dormerex.konggang.http.UtilHttp;
import com.dormerex.konggang.model.FlightModel.FlightItemModel;
import com.dormerex.konggang.utils.SharedpfTools;
import com.lorrivik.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class TicketRoundOrderConfirmActivity extends BaseActivity2 implements AimHttpCallBack {
	@BindView(id=R.id.btn_pay) Button btn_pay;
	@BindView(id=R.id.tv_flight_info) EditText tv_flight_info;
	@BindView(id=R.id.tv_flight_info_from) TextView tv_flight_info_from;
	@BindView(id=R.id.tv_flight_info_to) TextView tv_flight_info_to;
	@BindView(id=R.id.tv_appendage) TextView tv_appendage;
	@BindView(id=R.id.tv_price) TextView tv_price;
	@BindView(id=R.id.tv_total_price) TextView tv_total_price;
	@BindView(id=R.id.tv_name) TextView tv_name;
	@BindView(id=R.id.tv_card) TextView tv_card;
	@BindView(id=R.id.tv_phone) TextView tv_phone;
	
	/**
	 * The two legs of the trip, read once in initData. Which one is outbound depends on the
	 * is_first extra.
	 */
	FlightItemModel model;
	FlightItemModel model2;
	/**
	 * Index into the matching model's coach list that selects the cabin whose code, prices and
	 * rules are sent. It defaults to 0 when the extra is absent.
	 */
	private int position;
	private int position2;
	/**
	 * Assigned in initData and read in onClick and onParams, so both rely on initData having run
	 * first.
	 */
	private SharedpfTools sharedpfTools;
	
	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_ticket_round_order_confirm);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		// Clicks on this button go to the overridden onClick below.
		btn_pay.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if(v.getId() == R.id.btn_pay){
			// A stored user ID of 0 counts as not logged in. In that case login is started with
			// request code 1 and no booking is sent.
			if(sharedpfTools.getUserID() == 0){
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivityForResult(intent, 1);
			}else{
				// Flag 1 is handed to the callback methods as paramFlag, and none of them branch
				// on it.
				UtilHttp.sendPost("http://203.0.113.10:8835/api/ticket/booking2", 1, this);
			}
		}
	}

	@Override
	public void initData() {
		super.initData();
		
		sharedpfTools = SharedpfTools.getInstance(getApplicationContext());
		
		// Passenger details are shown exactly as passed by the previous screen, and onParams
		// reuses the same extras.
		tv_name.setText(getIntent().getStringExtra("et_name"));
		tv_card.setText(getIntent().getStringExtra("et_card"));
		tv_phone.setText(getIntent().getStringExtra("et_phone"));
		
		model = (FlightItemModel) getIntent().getSerializableExtra("fm");
		position = getIntent().getIntExtra("position", 0);
		model2 = (FlightItemModel) getIntent().getSerializableExtra("fm2");
		position2 = getIntent().getIntExtra("position2", 0);
		
		boolean is_first = getIntent().getBooleanExtra("is_first", false);
		String from = getIntent().getStringExtra("from");
		String arrive = getIntent().getStringExtra("arrive");
		// When is_first is true, model2 is the outbound flight and model the return. The city
		// names are swapped on the return line, so from A and arrive B give A-B, then B-A.
		if(is_first){
			tv_flight_info_from.setText("(去)" + model2.getDepartureDate() + " " + model2.getDepartureTime() + " " + from + "-" + arrive);
			tv_flight_info_to.setText("(返)" + model.getDepartureDate() + " " + model.getDepartureTime() + " " + arrive + "-" + from);
		}else{
			tv_flight_info_from.setText("(去)" + model.getDepartureDate() + " " + model.getDepartureTime() + " " + from + "-" + arrive);
			tv_flight_info_to.setText("(返)" + model2.getDepartureDate() + " " + model2.getDepartureTime() + " " + arrive + "-" + from);
		}
		
		// Prices arrive as ready-made strings, and only labels and the currency sign are added.
		// The extra named price fills the total view, and the extra named total fills the price
		// view.
		String price = getIntent().getStringExtra("price");
		tv_total_price.setText("￥" + price);
		tv_appendage.setText("票价￥" + getIntent().getStringExtra("ctotal") + " 机/油￥" + getIntent().getStringExtra("jijian"));
		tv_price.setText("￥" + getIntent().getStringExtra("total"));
	}
	
	/**
	 * Builds one flight segment from a leg and the cabin at index px in its coach list. The caller
	 * passes the cities so it can swap them for the return leg. The cabin's F value is written
	 * both as classprice and as f. If a lookup or put throws, the exception is printed and the
	 * partly filled object is returned.
	 */
	private JSONObject putJson(FlightItemModel item, int px, String fromcity, String arrivecity){
		JSONObject param = new JSONObject();
		try {
			param.put("psgtype", "ADT");
			param.put("carrier", item.getCarrier());
			param.put("flightno", item.getFlightNo());
			param.put("fromcity", fromcity);
			param.put("arrivecity", arrivecity);
			param.put("aircraftname", item.getAircraftName());
			param.put("mileage", item.getMileage());
			param.put("code", item.getCoach_list().get(px).getCode());
			param.put("yprice", item.getYPrice());
			param.put("classprice", item.getCoach_list().get(px).getF());
			param.put("fuelsurtax", item.getFuelSurTax());
			param.put("airporttax", item.getAirportTax());
			param.put("departuredate", item.getDepartureDate());
			param.put("departuretime", item.getDepartureTime());
			param.put("arrivaldate", item.getArrivalDate());
			param.put("arrivaltime", item.getArrivalTime());
			param.put("aircraft", item.getAircraft());
			param.put("boardpoint", item.getBoardPoint());
			param.put("boardpointname", item.getBoardPointName());
			param.put("offointnt", item.getOffPoint());
			param.put("offointname", item.getOffPointName());
			param.put("refund", item.getCoach_list().get(px).getRefund());
			param.put("endorsement", item.getCoach_list().get(px).getEndorsement());
			
			param.put("f", item.getCoach_list().get(px).getF());
			param.put("x", item.getCoach_list().get(px).getX());			
			param.put("rebate", item.getCoach_list().get(px).getR());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return param;
	}

	@Override
	public HttpParams onParams(int paramFlag) {
		// uid is added before the try block, so it is sent even if building the other fields
		// fails.
		HttpParams params = new HttpParams();
		params.put("uid", sharedpfTools.getUserID());
		
		try {
			// The flights value is written by hand as JSON array text: outbound segment, a comma,
			// return segment, then the closing bracket, giving [{...},{...}].
			String flights = "[";
			JSONObject OrderInfo ;
			Date ticketDate = null;
			boolean is_first = getIntent().getBooleanExtra("is_first", false);
			// Segments follow the same is_first order as in initData, but use the city codes
			// instead of the display names.
			if(is_first){
				flights +=  putJson(model2, position2, getIntent().getStringExtra("from_code"), getIntent().getStringExtra("arrive_code")).toString() + ",";
				flights += putJson(model, position, getIntent().getStringExtra("arrive_code"), getIntent().getStringExtra("from_code")).toString() + "]";
				
				OrderInfo = new JSONObject();
				OrderInfo.put("isdomc", "D");
				OrderInfo.put("linker", getIntent().getStringExtra("et_name"));
				// Ticket limit date and time come from the outbound leg, model2 in this branch.
				OrderInfo.put("TicketLimitDate", model2.getDepartureDate());
				OrderInfo.put("TicketLimitTime", model2.getDepartureTime());
				params.put("OrderInfo", OrderInfo.toString());
				
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");   
				try {
					  Date d2 = sdf.parse(model2.getDepartureDate());
					  // one day after the departure date
					  ticketDate = new Date(d2.getTime() + DateUtils.DAY_IN_MILLIS);
				  } catch (Exception e) {
					  e.printStackTrace();
				  }
				
			}else{
				flights +=  putJson(model, position, getIntent().getStringExtra("from_code"), getIntent().getStringExtra("arrive_code")).toString() + ",";
				flights += putJson(model2, position2, getIntent().getStringExtra("arrive_code"), getIntent().getStringExtra("from_code")).toString() + "]";
				
				OrderInfo = new JSONObject();
				OrderInfo.put("isdomc", "D");
				OrderInfo.put("linker", getIntent().getStringExtra("et_name"));
				// In this branch the outbound leg is model, so its date and time set the ticket
				// limit.
				OrderInfo.put("TicketLimitDate", model.getDepartureDate());
				OrderInfo.put("TicketLimitTime", model.getDepartureTime());
				params.put("OrderInfo", OrderInfo.toString());
				
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");   
				try {
					  Date d2 = sdf.parse(model.getDepartureDate());
					  // one day before the departure date
					  ticketDate = new Date(d2.getTime() - DateUtils.DAY_IN_MILLIS);
				  } catch (Exception e) {
					  e.printStackTrace();
				  }
			}
			
			params.put("flights", flights);
			
			// A single passenger object, not an array, is sent. insuesum is 0 when the extra is
			// missing.
			JSONObject passengers = new JSONObject();
			passengers.put("psgtype", "ADT");
			passengers.put("name", getIntent().getStringExtra("et_name"));
			passengers.put("cardtype", "NI");
			passengers.put("cardno", getIntent().getStringExtra("et_card"));
			passengers.put("phone", getIntent().getStringExtra("et_phone"));
			passengers.put("insuesum", getIntent().getIntExtra("insuesum", 0));
			
			params.put("passengers", passengers.toString());
			
			JSONObject linkerInfo = new JSONObject();
			linkerInfo.put("IseTiket", "Y");
			linkerInfo.put("PayType", "WZ");
			linkerInfo.put("LinkerName", getIntent().getStringExtra("et_name"));
			linkerInfo.put("Zip", "100000");
			linkerInfo.put("telphone", getIntent().getStringExtra("et_phone"));
			linkerInfo.put("MobilePhone", getIntent().getStringExtra("et_phone"));
			linkerInfo.put("NeedInvoices", "Y");
			linkerInfo.put("InvoicesSendType", "A");
			linkerInfo.put("SendTktsTypeCode", "ZQ");
			
			// SendTime formats ticketDate, the outbound date shifted by DateUtils.DAY_IN_MILLIS
			// (86,400,000 ms) in the branch above, using the same yyyy-MM-dd pattern it was parsed
			// with.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");    
			linkerInfo.put("SendTime", sdf.format(ticketDate));
			
			params.put("linkerInfo", linkerInfo.toString());
			
			Log.i("AIITEC", flights);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// If anything in the try block throws, params keeps only the fields put before that point.
		return params;
	}

	/**
	 * Request start, progress and finish need no handling here.
	 */
	@Override
	public void onStart(int paramFlag) {
		
	}
	
	@Override
	public void onSuccess(String t, int paraFlag) {
		JSONObject result;
		try {
			// The response must be a JSON object with an integer status. A status of 1 means the
			// booking was accepted.
			Log.i("AIITEC", t);
			result = new JSONObject(t);
			int res = result.getInt("status");
			if(res == 1){
				Toast.makeText(this, "提交成功！", Toast.LENGTH_SHORT).show();
				
				Intent intent = new Intent();
				// The payment-method screen opens, and this screen is finished so that going back
				// skips the confirmation.
				intent.setClass(this, PayWayActivity.class);
				startActivity(intent);
				finish();
			}else{
				// Any other status shows the server's msg text. A body that is not JSON, or one
				// missing these keys, throws, and the exception is only printed.
				Toast.makeText(this, result.getString("msg"), Toast.LENGTH_SHORT).show();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(int errorNo, String strMsg, int paraFlag) {
		// The failure message is both logged and shown to the user as given.
		Log.i("AIITEC", strMsg);
		Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLoading(long count, long current, int paraFlag) {
		
	}

	@Override
	public void onFinish(int paraFlag) {
		
	}

}
