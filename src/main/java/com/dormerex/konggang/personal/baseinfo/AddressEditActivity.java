/*
 * Loads one saved address, lets the user change it, and saves the change by creating a new record
 * and then deleting the old one. initData reads the "address_id" extra and calls getData, which
 * posts it to address_info and copies the Gson-parsed fields into the form and into the province,
 * city and area fields. Choosing a city opens SelectAddressActivity with request 103, and its
 * result overwrites the city text and the three region ids. Saving checks name and phone, then
 * sendPost posts the form to create_address. Only a reply with status 1 starts deleteAddress,
 * which returns result 111 to the caller and closes the screen.
 */
package com.dormerex.konggang.personal.baseinfo;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.titlebar.AbTitleBar;
import com.dormerex.address.select.SelectAddressActivity;
import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.utils.SharedpfTools;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class AddressEditActivity extends BaseActivity {

	private EditText mEditName;
	private EditText mEditPhone;
	private EditText mEditEmail;
	private TextView mCitysel;
	private EditText mEditAddr;

	private AbTitleBar bar;
	private String addressId;
	@BindView(id = R.id.tv_city_select)
	private TextView cityTv;

	@BindView(id = R.id.ll_city_select, click = true)
	private LinearLayout cityLl;
	/**
	 * Region ids sent by sendPost. They are set either by getData from the server record or by the
	 * picker result, where a missing extra gives 0.
	 */
	private int province;
	private int city;
	private int area;

	private TextView rbar;
	private List<AddressItem> list;
	private SharedpfTools sharedpfTools;
	/**
	 * Neither best_time nor is_default is changed anywhere in this class, so every save sends ""
	 * and 0.
	 */
	private String best_time = "";
	private int is_default = 0;
	private String name;
	private String phone;
	private String addr;
	private AddressInfoEdit addressInfoEdit;
	private KJHttp kjHttp;
	private Gson gson;

	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_add_address);
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		super.initData();
		initcontrol();
		kjHttp = new KJHttp();
		sharedpfTools = SharedpfTools.getInstance(this);

		// The same id is used by getData to load the record and by deleteAddress to remove it, so
		// both requests target one record.
		addressId = getIntent().getStringExtra("address_id");
		bar = getAbTitleBar();
		bar.setTitleText("常用地址编辑");
		getData();

	}

	private void initcontrol() {
		mEditName = (EditText) findViewById(R.id.et_adda_name);
		mEditPhone = (EditText) findViewById(R.id.et_adda_phone);
		mEditEmail = (EditText) findViewById(R.id.et_adda_email);
		mCitysel = (TextView) findViewById(R.id.tv_city_select);
		mEditAddr = (EditText) findViewById(R.id.et_adda_addr);

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// 点击选择常驻地点
		Intent intent = new Intent(AddressEditActivity.this, SelectAddressActivity.class);
		// Request code 103 must match the check in onActivityResult.
		startActivityForResult(intent, 103);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 103. Any other result, such as RESULT_CANCELED (0), leaves the city
		// text and region ids unchanged.
		if (requestCode == 103 && resultCode == 103) {
			cityTv.setText(data.getStringExtra("text"));
			province = data.getIntExtra("sheng", 0);
			city = data.getIntExtra("shi", 0);
			area = data.getIntExtra("qu", 0);
		}
	}

	private void getData() {
		HttpParams params = new HttpParams();
		params.put("address_id", addressId);
		kjHttp.post("http://203.0.113.10:8835/api/user_address/address_info", params, false, new HttpCallBack() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Toast.makeText(AddressEditActivity.this, "数据获取失败，请检查联网并重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				gson = new Gson();
				addressInfoEdit = gson.fromJson(t, AddressInfoEdit.class);
				mEditName.setText(addressInfoEdit.getName());
				mEditPhone.setText(addressInfoEdit.getPhone());
				mEditEmail.setText("" + addressInfoEdit.getProvince_id() + addressInfoEdit.getCity_id() + addressInfoEdit.getArea_id());
				// The ids arrive as strings, and Integer.parseInt turns "12" into 12. A null or
				// non-numeric id throws NumberFormatException inside this callback.
				province = Integer.parseInt(addressInfoEdit.getProvince_id());
				city = Integer.parseInt(addressInfoEdit.getCity_id());
				area = Integer.parseInt(addressInfoEdit.getArea_id());
				mCitysel.setText(addressInfoEdit.getAddress());
				mEditAddr.setText(addressInfoEdit.getAddr());
				Log.i("shuchu", t);
			}

		});
	}

	@Override
	public void initWidget() {
		super.initWidget();
		rbar = getRightTextView();
		rbar.setText("保存");
		// A new client and parser are created here as well as in initData and getData; each
		// request uses whichever instance the field holds when it is sent.
		kjHttp = new KJHttp();
		gson = new Gson();

		rbar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				name = mEditName.getText().toString();
				phone = mEditPhone.getText().toString();
				addr = mEditAddr.getText().toString();

				// Name is checked first, so only the first missing field is reported. The address
				// text may be empty and is still sent.
				if (name.isEmpty()) {
					Toast.makeText(AddressEditActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
				} else if (phone.isEmpty()) {
					Toast.makeText(AddressEditActivity.this, "请输入电话", Toast.LENGTH_SHORT).show();
				} else {
					sendPost();
				}

			}
		});
	}

	private void deleteAddress() {
		HttpParams params = new HttpParams();
		params.put("address_id", addressId);
		Log.e("delete", (addressId));
		kjHttp.post("http://203.0.113.10:8835/api/user_address/del_address", params, false, new HttpCallBack() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Log.i("shuchu", strMsg);
				Toast.makeText(AddressEditActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Toast.makeText(AddressEditActivity.this, "地址删除成功", Toast.LENGTH_SHORT).show();
				// Result code 111 goes back to AddrssListActivity, which reloads page 1 for
				// request 111.
				Intent intent = new Intent(AddressEditActivity.this, AddrssListActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				setResult(111, intent);
				finish();
			}

		});
	}

	private void sendPost() {

		HashMap<String, Object> par = new HashMap<String, Object>();
		HttpParams params = new HttpParams();
		par.put("uid", sharedpfTools.getUserID());
		par.put("name", name);
		par.put("phone", phone);
		par.put("province", province);
		par.put("city", city);
		par.put("area", area);
		par.put("addr", addr);
		par.put("best_time", best_time);
		par.put("is_default", is_default);

		// uid comes from shared preferences. The region ids are whatever getData or the picker
		// last stored, and they stay as loaded if the user never picks a city.
		params.put("uid", sharedpfTools.getUserID());
		params.put("name", name);
		params.put("phone", phone);
		params.put("province", province);
		params.put("city", city);
		params.put("area", area);
		params.put("addr", addr);
		params.put("best_time", best_time);
		params.put("is_default", is_default);
		// The endpoint creates a new record rather than updating the loaded one. The original is
		// removed afterwards by deleteAddress.
		kjHttp.post("http://203.0.113.10:8835/api/user_address/create_address", params, false, new HttpCallBack() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Log.i("shuchu", strMsg);
				Toast.makeText(AddressEditActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jb = new JSONObject(t);
					// The server's msg is shown whatever the status. If msg or status is missing,
					// JSONException is caught and printed, and no delete happens.
					Toast.makeText(AddressEditActivity.this, jb.getString("msg"), Toast.LENGTH_SHORT).show();
					if (1 == jb.getInt("status")) {
						// The old address goes only once its edited copy exists.
						deleteAddress();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("shuchu", t);
			}

		});

	}
}
