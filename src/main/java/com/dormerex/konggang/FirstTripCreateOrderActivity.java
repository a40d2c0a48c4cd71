/*
 * Collects a traveller's details, creates an order on the server, then pays for it by Alipay or
 * WeChat Pay. The intent extras goods_id and type are read in initData. type 1 means a tour order,
 * which hides and skips the flight number. After the form passes its checks, a POST tagged FLAG is
 * sent, and onParams supplies its fields. onSuccess keeps the reply in model and offers a choice
 * of payment. Alipay results come back through onAlipayPay. A success there triggers
 * updateOrderState, which marks the order paid and opens the matching order list.
 */
package com.dormerex.konggang;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.dormerex.konggang.alipay.OnAlipayPay;
import com.dormerex.konggang.alipay.OnAlipayPayInterface;
import com.dormerex.konggang.app.KonggangApp;
import com.dormerex.konggang.http.AimHttpCallBack;
import com.dormerex.konggang.http.UtilHttp;
import com.dormerex.konggang.model.TripOrderModel;
import com.dormerex.konggang.personal.serveorder.ServeGoodsOrderActivity;
import com.dormerex.konggang.personal.tourorder.TourGoodsOrderActivity;
import com.dormerex.konggang.utils.SharedpfTools;
import com.dormerex.konggang.utils.UtilString;
import com.dormerex.konggang.utils.UtilToast;
import com.dormerex.konggang.view.AimActionBar;
import com.dormerex.konggang.wx.Constants;
import com.dormerex.konggang.wx.WXPayUtil;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * 出行订购下单界面
 */
public class FirstTripCreateOrderActivity extends BaseActivity2 implements AimHttpCallBack,OnAlipayPayInterface{
	@BindView(id = R.id.bar_trip)
	private AimActionBar barTrip;
	@BindView(id = R.id.et_trip_people)
	private EditText et_trip_people;//出行人
	@BindView(id = R.id.et_id_num)
	private EditText et_id_num;//证件号
	@BindView(id = R.id.et_trip_date)
	private EditText et_trip_date;//出行日期
	@BindView(id = R.id.et_flight_num)
	private EditText et_flight_num;//航班号
	@BindView(id = R.id.et_phone_num)
	private EditText et_phone_num;//手机号
	@BindView(id = R.id.btn_submit)
	private Button btn_submit;//提交订单
	private Context context;
	/**
	 * Tags the create-order request, so onSuccess handles only replies that carry this flag.
	 */
	private static final int FLAG = 273;
	private Gson gson;
	/**
	 * Holds the last create-order reply and stays null until one arrives. The payment dialog and
	 * updateOrderState both read the order number from it.
	 */
	private TripOrderModel model;
	private DatePickerDialog dialog;
	private Calendar calendar;
	/**
	 * Today's date, used as the starting value of the date picker; month is 0-based, as Calendar
	 * and DatePickerDialog both use it.
	 */
	private int year;
	private int month;
	private int day;
	private int goods_id;//商品id
	/**
	 * Any value other than 0 or 1 skips the flight check, and onParams then sends neither
	 * flight_number nor type.
	 */
	private int type;//0: 需填航班号, 1: 旅游订购
	private OnAlipayPay onAlipayPay;
	private IWXAPI iwxapi;
	private WXPayUtil wxPayUtil;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_first_trip_create_order);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		if (type == 1){
			barTrip.setTitleText("旅游订购");
			et_flight_num.setVisibility(View.GONE);
		}
		onAlipayPay = new OnAlipayPay(FirstTripCreateOrderActivity.this);
		onAlipayPay.setOnAlipayPayInterface(FirstTripCreateOrderActivity.this);
		iwxapi = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		wxPayUtil = new WXPayUtil(FirstTripCreateOrderActivity.this);
		// The focus listener covers the first tap, which only gives the field focus; the click
		// listener below covers later taps while it is already focused.
		et_trip_date.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// monthOfYear is 0-based, so 1 is added; there is no zero padding, so
							// month index 2 and day 5 give "…-3-5".
							et_trip_date.setText(new StringBuilder().append(year).append("-")
									.append((monthOfYear + 1)).append("-")
									.append(dayOfMonth));
						}
					}, year, month, day);
					dialog.show();
				}
			}
		});
		et_trip_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
										  int monthOfYear, int dayOfMonth) {
						et_trip_date.setText(new StringBuilder().append(year).append("-")
								.append((monthOfYear + 1)).append("-")
								.append(dayOfMonth));
					}
				}, year, month, day);
				dialog.show();
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first empty field, so only one toast shows
				// per tap.
				if (UtilString.isNull(et_trip_people.getText().toString())){
					UtilToast.makeText(context, "出行人不能为空");
				}else if (UtilString.isNull(et_id_num.getText().toString())){
					UtilToast.makeText(context, "证件号不能为空");
				}else if (UtilString.isNull(et_trip_date.getText().toString())){
					UtilToast.makeText(context, "出行日期不能为空");
				}else if (UtilString.isNull(et_flight_num.getText().toString()) && type == 0){
					UtilToast.makeText(context, "航班号不能为空");
				}else if (UtilString.isNull(et_phone_num.getText().toString())){
					UtilToast.makeText(context, "手机号不能为空");
				}else {
					UtilHttp.sendPost("http://203.0.113.12:8835/api/order/create_order", FLAG, FirstTripCreateOrderActivity.this);
				}
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		goods_id = getIntent().getIntExtra("goods_id",0);
		type = getIntent().getIntExtra("type",0);
		context = this;
		gson = new Gson();
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	public HttpParams onParams(int paramFlag) {
		// paramFlag is ignored, so every request made through this callback gets these same
		// fields.
		HttpParams params = new HttpParams();
		params.put("goods_id", goods_id);
		params.put("uid", SharedpfTools.getInstance(FirstTripCreateOrderActivity.this).getUserID());
		params.put("name",et_trip_people.getText().toString());
		params.put("code",et_id_num.getText().toString());
		params.put("travel_date",et_trip_date.getText().toString());
		if (type == 0){
			params.put("flight_number",et_flight_num.getText().toString());
		}else if (type == 1){
			// Tour orders send type 3 in place of a flight number.
			params.put("type",3);
		}
		params.put("phone",et_phone_num.getText().toString());
		return params;
	}

	@Override
	public void onStart(int paramFlag) {

	}

	@Override
	public void onSuccess(String t, int paraFlag) {
		AbLogUtil.i("FirstTripCreateOrderActivity", "result=" + t + "----flag" + paraFlag);
		// Empty replies and replies for other flags are dropped without feedback.
		if (paraFlag == FLAG && UtilString.isNotNull(t)){
			model = gson.fromJson(t, TripOrderModel.class);
			UtilToast.makeText(this, model.getMessage());
			// The dialog opens only when status is 1, an order number is present and a WeChat
			// prepay id is present, even if Alipay is then chosen. A missing order number or
			// prepay id gives a toast instead.
			if (model.getStatus() == 1){
				if (model.getOrder_sn() != null){
					if (model.getWeixin_config().getPrepay_id() != null){
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						View view = inflater.inflate(R.layout.pay_type, null);
						final RadioButton alipayRb = (RadioButton) view.findViewById(R.id.rb_alipay);
						RadioGroup group = (RadioGroup)view.findViewById(R.id.rg_pay);
						final RadioButton wechatRb = (RadioButton) view.findViewById(R.id.rb_wechat);
						builder.setView(view);
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(alipayRb.isChecked()){
									// The product name and description come from the intent
									// extras; if an extra is missing, concatenating with "" turns
									// null into the text "null".
									onAlipayPay.pay(getIntent().getStringExtra("name")+"", getIntent().getStringExtra("desc")+"", model.getPay_amount());
								}else if (wechatRb.isChecked()){
									// The WeChat parameters go into static fields on WXPayUtil and
									// must be set before onWXPay reads them. The timestamp is in
									// milliseconds.
									WXPayUtil.nonceStr = model.getWeixin_config().getNonce_str();
									WXPayUtil.prepay_id = model.getWeixin_config().getPrepay_id();
									WXPayUtil.sign = model.getWeixin_config().getSign();
									WXPayUtil.timestamp = System.currentTimeMillis()+"";
									AbLogUtil.i(FirstTripCreateOrderActivity.this, "WXPayUtil.timestamp=" + WXPayUtil.timestamp);
									wxPayUtil.onWXPay();
									Map<String, String> map =new HashMap<String, String>();
									// Records the order number and a type code for the WeChat
									// payment: 3 for tours, matching onParams, and 4 for all other
									// orders.
									if (type ==1){
										map.put("type",""+3);
									}else {
										map.put("type",""+4);
									}
									map.put("order_sn", model.getOrder_sn());
									KonggangApp.setOrderSn(map);
								}
								dialog.dismiss();
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.show();
					}else {
						AbToastUtil.showToast(FirstTripCreateOrderActivity.this, "获取微信参数错误");
					}
				}else {
					AbToastUtil.showToast(this, "订单号缺失");
				}
			}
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

	@Override
	public void onAlipayPay(int payresult) {
		// 101 has no break and falls through, so it is handled the same way as 102: the activity
		// opens the matching order list and closes.
		switch (payresult) {
			case 101:

			case 102:
				if (type == 1){
					startActivity(new Intent(FirstTripCreateOrderActivity.this,TourGoodsOrderActivity.class));
				}else {
					startActivity(new Intent(FirstTripCreateOrderActivity.this,ServeGoodsOrderActivity.class));
				}
				finish();
				break;
			// "200"标记支付结果成功
			case 200:
				updateOrderState();
				break;
			default:
				break;
		}
	}

	private void updateOrderState() {
		// The guard repeats the check from onSuccess because this path is entered from the Alipay
		// callback.
		if (model.getOrder_sn() == null){
			AbToastUtil.showToast(this, "订单号缺失");
		}else {
			HttpParams params = new HttpParams();
			params.put("order_sn", model.getOrder_sn());
			params.put("uid", SharedpfTools.getInstance(FirstTripCreateOrderActivity.this).getUserID());
			// status 1 asks the server to mark the order paid.
			params.put("status", 1);
			KJHttp http = new KJHttp();
			http.post("http://203.0.113.12:8835/api/order/upate_pay", params, false, new HttpCallBack() {
				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					AbToastUtil.showToast(FirstTripCreateOrderActivity.this, strMsg);
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						JSONObject object = new JSONObject(t);
						AbToastUtil.showToast(FirstTripCreateOrderActivity.this, object.getString("msg"));
						// The server's msg is shown in every case. The activity opens the tour or
						// service order list and closes only when status is 1. A reply that cannot
						// be parsed is only logged.
						if (object.getInt("status") == 1) {
							startActivity(new Intent(FirstTripCreateOrderActivity.this, type == 1 ? TourGoodsOrderActivity.class : ServeGoodsOrderActivity.class));
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
}
