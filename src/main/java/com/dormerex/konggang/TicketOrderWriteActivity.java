/*
 * Fills in a one-way ticket order. It reads the chosen flight, the flight search model and a cabin
 * index from the launching intent, shows the fare, and keeps a running total as passengers and
 * extras change. The fare label tvPrice is the base for every total: the reimbursement switch adds
 * a flat 20, and accident insurance adds 30 per passenger. Each listener recomputes the total from
 * tvPrice rather than from the previous total, so the surcharges never stack twice. Passengers and
 * the mailing address come back through onActivityResult. Submitting checks login and agreement
 * before posting; onParams assembles the form from the flight models, the passenger list and the
 * is_* flags, and onSuccess opens the payment screen.
 */
package com.dormerex.konggang;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbLogUtil;
import com.dormerex.konggang.adapter.PassengersAdapter;
import com.dormerex.konggang.http.AimHttpCallBack;
import com.dormerex.konggang.http.UtilHttp;
import com.dormerex.konggang.index.Jichangtoutiao;
import com.dormerex.konggang.model.FlightModel;
import com.dormerex.konggang.model.SuccessInfoModel;
import com.dormerex.konggang.personal.baseinfo.AddrssListActivity;
import com.dormerex.konggang.personal.baseinfo.ContactItem;
import com.dormerex.konggang.personal.baseinfo.ContactListActivity;
import com.dormerex.konggang.personal_tailor.WxModel;
import com.dormerex.konggang.utils.SharedpfTools;
import com.dormerex.konggang.utils.UtilDailog;
import com.dormerex.konggang.view.AimActionBar;
import com.dormerex.konggang.view.ScrollListView;
import com.google.gson.Gson;
import com.lorrivik.LoginActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class TicketOrderWriteActivity extends BaseActivity2 implements
		AimHttpCallBack {
	// 机票预定标题栏
	@BindView(id = R.id.bar)
	private AimActionBar bar;
	// 行程单按钮
	@BindView(id = R.id.ib_question, click = true)
	private ImageButton ibQuestionButton;
	// 航班具体信息
	@BindView(id = R.id.tv_flight_info)
	private TextView tvFlightInfo;
	// 航空信息
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	// 机票价格
	@BindView(id = R.id.tv_price)
	private TextView tvPrice;
	// 附加费
	@BindView(id = R.id.tv_appendage)
	private TextView tvAppendage;
	// 布局文件_添加联系人
	@BindView(id = R.id.rl_add_contact, click = true)
	private RelativeLayout rlAddContact;
	// 布局文件_乘机人信息
	@BindView(id = R.id.lv_persons)
	private ScrollListView lvPersons;
	// 设置自动报销旅行单
	@BindView(id = R.id.cb_switch)
	private CheckBox cbSwitch;
	// 布局文件_报销旅行单
	@BindView(id = R.id.ll_certificate)
	private LinearLayout llCertificate;
	// 旅行单邮寄地址
	@BindView(id = R.id.rl_address, click = true)
	private RelativeLayout rlAddress;
	// 邮寄地址
	@BindView(id = R.id.tv_address)
	private TextView tvAddress;
	// 是否收取发票
	@BindView(id = R.id.cb_invoice)
	private CheckBox cbInvoice;

	/**
	 * Its listener copies its checked state into is_lvxingdan; the reimbursement switch checks it
	 * when turned on.
	 */
	@BindView(id = R.id.cb_strip)
	private CheckBox cbStrip;
	// 购买航意险
	@BindView(id = R.id.cb_accident)
	private CheckBox cbAccident;
	// 意外保险
	@BindView(id = R.id.tv_accident)
	private TextView tvAccident;
	// 意外保险
	@BindView(id = R.id.tv_attribute)
	private TextView tvAttribute;
	// 合计
	@BindView(id = R.id.tv_total_price)
	private TextView tvTotalPrice;
	// 联系人姓名
	@BindView(id = R.id.et_name)
	private EditText etName;
	// 联系人电话
	@BindView(id = R.id.et_phone)
	private EditText etPhone;
	// 认识电池
	@BindView(click = true, id = R.id.tv_battery)
	private TextView tvBattery;
	/**
	 * Clicking opens Jichangtoutiao with id 147.
	 */
	@BindView(click = true, id = R.id.tv_article)
	private TextView tvArticle;
	// 身份证号
	@BindView(id = R.id.et_card)
	private EditText etCard;
	// 同意按钮
	@BindView(id = R.id.cb_agree)
	private CheckBox cbAgree;
	// 提交按钮
	@BindView(id = R.id.btn_submit)
	Button btn_submit;
	// 乘客列表适配器
	private PassengersAdapter adapter;
	/**
	 * Passengers returned by the contact picker; the adapter holds this same instance, so it must
	 * be refilled in place, never reassigned.
	 */
	private List<ContactItem> list;
	private FlightModel.FlightItemModel itemModel;// 航班信息
	private FlightModel.FlightItemModel.FlightPositionModel flightPositionModel;// 选定的仓位模型
	private FlightModel flightModel;
	/**
	 * Index into itemModel's coach list that selects the cabin; defaults to 0 when the intent has
	 * no value.
	 */
	private int position;
	private String week;

	private SharedpfTools sharedTools;
	/**
	 * 1 while accident insurance is checked, 2 while it is not; starts at 2 to match the unchecked
	 * box and is sent unchanged as is_insuranceInfo.
	 */
	private int is_insuranceInfo = 2;
	/**
	 * 1 while the reimbursement switch is on, else 0; adds 20 to every recomputed total and
	 * decides whether the mailing address is sent.
	 */
	private int is_baoxiao = 0;
	/**
	 * Mirrors cbStrip and cbInvoice (0 or 1); both are forced to 1 when the switch turns on and
	 * are sent with the order.
	 */
	private int is_lvxingdan = 0;
	private int is_baoxian = 0;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_ticket_order_write);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// The list is created before the adapter because the adapter keeps this reference for the
		// passenger rows.
		list = new ArrayList<ContactItem>();
		adapter = new PassengersAdapter(this, list, tvAccident, tvTotalPrice,
				is_baoxiao);
		lvPersons.setAdapter(adapter);
		btn_submit.setOnClickListener(this);
		// setValue reads itemModel, week and position, which only initData assigns, so initData
		// must already have run.
		setValue(week, itemModel);
		cbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// With tvPrice "￥1050.0", two passengers and insurance checked, the total
					// becomes 1050.0 + 20 + 60 = "￥1130.0".
					tvTotalPrice.setText("￥"
							+ (Double.parseDouble(tvPrice.getText().toString()
									.replace("￥", ""))
									+ 20 + (cbAccident.isChecked() ? list.size() * 30 : 0)));
					is_baoxiao = 1;
					llCertificate.setVisibility(View.VISIBLE);
					// Checking the two boxes turns on slip and invoice by default; their own
					// listeners set the same flags when the state actually changes.
					cbStrip.setChecked(true);
					cbInvoice.setChecked(true);

					is_lvxingdan = 1;
					is_baoxian = 1;

				} else {
					// Drops the 20 surcharge but keeps the insurance amount if that box is
					// checked.
					tvTotalPrice.setText("￥"
							+ (Double.parseDouble(tvPrice.getText().toString()
									.replace("￥", "")) + (cbAccident.isChecked() ? list.size() * 30 : 0)));
					is_baoxiao = 0;
					llCertificate.setVisibility(View.GONE);
				}
			}
		});
		cbStrip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					is_lvxingdan = 1;
				} else {
					is_lvxingdan = 0;
				}

			}

		});
		cbInvoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					is_baoxian = 1;
				} else {
					is_baoxian = 0;
				}

			}

		});
		cbAccident.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Insurance is 30 per passenger already in the list, e.g. three passengers add
					// 90; the reimbursement 20 is kept when is_baoxiao is 1.
					tvTotalPrice.setText("￥"
							+ (Double.parseDouble(tvPrice
									.getText()
									.toString()
									.replace("￥", "")) + (list.size() * 30)
									+ (is_baoxiao == 1 ? 20 : 0)));
					is_insuranceInfo = 1;
				} else {
					tvTotalPrice.setText("￥"
							+ (Double.parseDouble(tvPrice.getText().toString()
									.replace("￥", "")) + (is_baoxiao == 1 ? 20
									: 0)));
					is_insuranceInfo = 2;
				}

			}

		});
		bar.setOnActionBarClickListerner(new AimActionBar.OnActionBarClickListerner() {

			@Override
			public boolean onActionBarClickListener(int function) {
				if (function == AimActionBar.FUNCTION_LEFT) {
					// Only the positive button has a listener; the null negative listener just
					// closes the dialog and keeps the order page.
					UtilDailog.showConfirmDialog(
							TicketOrderWriteActivity.this, "确定", "提示",
							"确认取消订单吗？",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Confirming returns to TicketBookingActivity and finishes
									// this screen, discarding the entered data.
									Intent intent = new Intent(
											TicketOrderWriteActivity.this,
											TicketBookingActivity.class);
									startActivity(intent);
									finish();
								}
							}, null);
				}
				return false;
			}
		});

	}

	@Override
	public void initData() {
		super.initData();
		position = this.getIntent().getIntExtra("position", 0);
		week = this.getIntent().getStringExtra("week");
		itemModel = (FlightModel.FlightItemModel) this.getIntent().getSerializableExtra(
				"itemModel");
		flightModel = (FlightModel) this.getIntent().getSerializableExtra(
				"flightModel");
		// Fails if itemModel is absent or position is past the end of its coach list.
		flightPositionModel = itemModel.getCoach_list().get(this.position);
		sharedTools = SharedpfTools.getInstance(this);
		// Used by onSuccess to turn the response's info and weixin_config strings into models.
		gson = new Gson();
	}

	/**
	 * 为控件设置详细的数据
	 * 
	 * @param week
	 *            星期
	 * @param itemModel
	 *            选中的航线
	 */
	private void setValue(String week, FlightModel.FlightItemModel itemModel) {
		// substring(5) drops the "yyyy-" prefix of the departure date, leaving "MM-dd".
		tvFlightInfo.setText(itemModel.getDepartureDate().substring(5) + " "
				+ week + " " + itemModel.getDepartureTime() + " "
				+ itemModel.getBoardPointName() + "-"
				+ itemModel.getOffPointName());
		tvTitle.setText(itemModel.getCarrierName());
		FlightModel.FlightItemModel.FlightPositionModel model = itemModel.getCoach_list().get(position);
		// The airline surcharge shown is fuel tax plus airport tax, e.g. "0" and "50" give
		// "机/油￥50.0".
		tvAppendage.setText("票价￥" + model.getF() + " 机/油￥"
				+ (Double.parseDouble(itemModel.getFuelSurTax()) + Double
						.parseDouble(itemModel.getAirportTax())));
		// Price is cabin fare F plus both taxes, e.g. F "1000" gives "￥1050.0"; every later total
		// is parsed back from this text.
		tvPrice.setText("￥"
				+ (Double.parseDouble(model.getF()) + (Double
						.parseDouble(itemModel.getFuelSurTax()) + Double
						.parseDouble(itemModel.getAirportTax()))));
		// The total starts equal to the price because no passenger or extra has been chosen yet.
		tvTotalPrice.setText("￥"
				+ tvPrice.getText().toString().replace("￥", ""));
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_address:
			intent.setClass(TicketOrderWriteActivity.this,
					AddrssListActivity.class);
			intent.putExtra("isChoice", true);
			TicketOrderWriteActivity.this
					.startActivityForResult(intent, 10);
			break;
		case R.id.btn_submit:
			// Login is checked first; onActivityResult has no branch for request code 1, so the
			// user submits again after logging in.
			if (!sharedTools.getLoginStatus()) {
				intent.setClass(this, LoginActivity.class);
				startActivityForResult(intent, 1);

			} else if (!cbAgree.isChecked()) {
				Toast.makeText(
						this,
						"请阅读同意锂电池规定及禁止危险品乘机说明",
						Toast.LENGTH_SHORT).show();
			} else {
				// Flag 1 is passed back to the callbacks; the response arrives in onSuccess or
				// onFailure.
				UtilHttp.sendPost("http://203.0.113.12:8835/api/ticket1/booking_news", 1, this);
			}
			break;
		case R.id.ib_question:
			intent.setClass(this, Jichangtoutiao.class);
			// Each info link opens Jichangtoutiao with a fixed id (145, 146 or 147).
			intent.putExtra("id", 145);
			startActivity(intent);
			break;
		case R.id.rl_add_contact:
			intent.setClass(TicketOrderWriteActivity.this,
					ContactListActivity.class);
			intent.putExtra("flag", true);
			// Request code 111 pairs with result code 102 in onActivityResult.
			startActivityForResult(intent, 111);
			break;
		case R.id.tv_battery:// 认识电池
			intent.setClass(this, Jichangtoutiao.class);
			intent.putExtra("id", 146);
			startActivity(intent);
			break;
		case R.id.tv_article:// 认识物品
			intent.setClass(this, Jichangtoutiao.class);
			intent.putExtra("id", 147);
			startActivity(intent);
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 111 && resultCode == 102) {
			// Clearing and refilling keeps the adapter's list instance; a duplicate picked twice
			// would appear twice.
			list.clear();
			@SuppressWarnings("unchecked")
			ArrayList<ContactItem> checkedList = (ArrayList<ContactItem>) data
					.getSerializableExtra("list");
			list.addAll(checkedList);
			// Recomputed from tvPrice with both surcharges, since the passenger count changes the
			// insurance part.
			tvTotalPrice
					.setText("￥"
							+ (Double.parseDouble(tvPrice.getText().toString()
									.replace("￥", "")) + (cbAccident.isChecked() ? list.size() * 30 : 0)
									+ (is_baoxiao == 1 ? 20 : 0)));
			// Shows the count even while insurance is unchecked; an empty selection clears the
			// text.
			tvAccident.setText(list.size() == 0 ? "" : "￥30x" + list.size()
					+ "份");
			adapter.notifyDataSetChanged();
		} else if (requestCode == 10 && resultCode == RESULT_OK) {
			// Only a RESULT_OK from the address picker updates the mailing address.
			tvAddress.setText(data.getStringExtra("addr"));
		}
	}

	private Gson gson;

	@Override
	public void onStart(int paramFlag) {

	}

	@Override
	public void onSuccess(String t, int paraFlag) {
		AbLogUtil.i("onSuccess", t);
		try {
			JSONObject object = new JSONObject(t);
			int status = object.getInt("status");
			// Status 0 shows the server message; any status other than 0 or 1 is ignored.
			if (status == 0) {
				Toast.makeText(TicketOrderWriteActivity.this,
						object.getString("msg"), Toast.LENGTH_SHORT).show();
			} else if (status == 1) {
				AbLogUtil.i("status=1", object.getString("info"));
				// info and weixin_config are JSON strings inside the response and are parsed
				// separately with Gson.
				SuccessInfoModel model = gson.fromJson(object
						.getString("info"), SuccessInfoModel.class);
				WxModel wxModel = gson.fromJson(object
						.getString("weixin_config"), WxModel.class);
				Intent intent = new Intent(this, PayWayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("model", model);
				bundle.putSerializable("wxModel", wxModel);
				intent.putExtras(bundle);
				startActivity(intent);
				// Finishing keeps Back from returning to an order that has already been placed.
				finish();
			}

		} catch (JSONException e) {
			// A malformed response is only logged, so the user sees nothing.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int errorNo, String strMsg, int paraFlag) {
		// The error number and message are joined with no separator.
		Toast.makeText(
				TicketOrderWriteActivity.this,
				errorNo + strMsg,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFinish(int paraFlag) {

	}

	@Override
	public void onLoading(long count, long current, int paraFlag) {

	}

	@Override
	public HttpParams onParams(int paramFlag) {
		// The contact name and phone are reused for the passenger, linker and phone fields below.
		String name = etName.getText().toString();
		String phone = etPhone.getText().toString();

		HttpParams params = new HttpParams();
		params.put("uid", sharedTools.getUserID());
		params.put("carrier", itemModel.getCarrier());
		params.put("flightno", itemModel.getFlightNo());
		params.put("carriername", itemModel.getCarrierName());
		params.put("boardpoint", itemModel.getBoardPoint());
		params.put("offoint", itemModel.getOffPoint());
		params.put("aircraftname", itemModel.getAircraftName());
		params.put("fromcity", flightModel.getFrom());
		params.put("arrivecity", flightModel.getArrive());
		params.put("mileage", itemModel.getMileage());
		params.put("code", flightPositionModel.getCode());
		params.put("yprice", itemModel.getYPrice());
		params.put("classprice", flightPositionModel.getF());
		params.put("fuelsurtax", itemModel.getFuelSurTax());
		params.put("psgtype", "ADT");
		params.put("airporttax", itemModel.getAirportTax());
		params.put("departuredate", itemModel.getDepartureDate());
		params.put("departuretime", itemModel.getDepartureTime());
		params.put("arrivaldate", itemModel.getArrivalDate());
		params.put("arrivaltime", itemModel.getArrivalTime());
		params.put("aircraft", itemModel.getAircraft());
		params.put("f", flightPositionModel.getF());
		params.put("x", flightPositionModel.getX());
		params.put("rebate", flightPositionModel.getR());
		params.put("name", name);
		params.put("phone", phone);
		params.put("cardtype", "NI");
		params.put("linker", name);
		params.put("telephone", phone);
		params.put("isdomc", "D");
		params.put("TicketLimitDate", itemModel.getDepartureDate());
		params.put("TicketLimitTime", itemModel.getDepartureTime());
		params.put("IsETiket", "Y");
		params.put("PayType", "WZ");
		params.put("InfoAddress", "");
		params.put("LinkerName", name);
		params.put("Zip", "100000");
		params.put("telphone", phone);
		params.put("MobilePhone", phone);
		// SendTime is the departure date minus one day, or "" if the date cannot be parsed.
		params.put("SendTime", subtractDate(itemModel.getDepartureDate()));
		params.put("from", flightModel.getFromName());
		params.put("arrive", flightModel.getArriveName());
		params.put("boardpointname", itemModel.getBoardPointName());
		params.put("offointname", itemModel.getOffPointName());
		params.put("code_name", flightPositionModel.getCode_name());
		params.put("meal", "");
		params.put("refund", flightPositionModel.getRefund());
		params.put("endorsement", flightPositionModel.getEndorsement());
		params.put("remark", "");
		params.put("is_insuranceInfo", is_insuranceInfo);
		String contact_ids_str = "";
		// Ids 3 and 7 build "3,7,", and the trailing comma is cut below to give "3,7".
		for (ContactItem item : list) {
			contact_ids_str += item.getContacts_id() + ",";
		}
		// 去掉末尾的逗号
		params.put("contact_ids_str", contact_ids_str.isEmpty() ? ""
				: contact_ids_str.substring(0, contact_ids_str.length() - 1));
		// The passenger count is sent whether or not insurance is checked; is_insuranceInfo
		// carries the checkbox state.
		params.put("yiwai_count", list.size());
		params.put("is_baoxiao", is_baoxiao);
		params.put("is_lvxingdan", is_lvxingdan);
		params.put("is_baoxian", is_baoxian);
		// The address is sent only when the reimbursement switch is on.
		params.put("address", is_baoxiao == 1 ? tvAddress.getText().toString()
				: "");
		System.out.println("params:" + params.getUrlParams().toString());
		return params;
	}

	/**
	 * 将传进来的日期减去一天
	 */
	private String subtractDate(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d;
		String tempString = "";
		try {
			d = sdf.parse(date);
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			// Calendar rolls across month and year ends, so the first day of a month becomes the
			// last day of the previous month.
			c.add(Calendar.DAY_OF_MONTH, -1);
			tempString = sdf.format(c.getTime());
		} catch (ParseException e1) {
			// On a parse failure tempString stays "", and that empty string is returned.
			e1.printStackTrace();
		}
		return tempString;
	}
}
