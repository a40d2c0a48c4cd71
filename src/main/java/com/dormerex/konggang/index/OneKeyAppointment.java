/*
 * Books an appointment from a name and a mobile number. A second button offers to open the phone
 * dialer for customer service. widgetClick routes taps on the two click-bound buttons: call builds
 * a confirmation dialog and confirm runs commit. commit checks the trimmed fields and posts them,
 * shows the server's msg, and closes the screen only when status is 1. It relies on kjHttp, which
 * initData creates.
 */
package com.dormerex.konggang.index;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.personal.goodsorder.OrderDialog;
import com.dormerex.konggang.view.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class OneKeyAppointment extends BaseActivity {
	@BindView(id = R.id.confirm, click = true)
	private Button confirm;
	@BindView(id = R.id.call, click = true)
	private Button btnCall;
	@BindView(id = R.id.name)
	private ClearEditText name;
	@BindView(id = R.id.mobile)
	private ClearEditText mobile;
	private KJHttp kjHttp;
	private String nameTxt;
	private String mobileTxt;

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.call:
			OrderDialog.Builder builderCall = new OrderDialog.Builder(this);
			builderCall.setMessage("拨打客服电话电话：0000-0000000");
			builderCall.setTitle("拨打客服电话");
			builderCall.setPositiveButton("拨打电话",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// ACTION_DIAL only fills the number into the dialer, and the user
							// still places the call.
							Intent intent = new Intent(Intent.ACTION_DIAL,
									Uri.parse("tel:0000-0000000"));
							startActivity(intent);
						}
					});
			builderCall.setNegativeButton(
					getResources().getString(R.string.cancel),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}

					});
			builderCall.create().show();
			break;
		case R.id.confirm:
			commit();
			break;
		}

	}

	private void commit() {
		/**
		 * name:预约人姓名
		 * mobile:预约手机号码
		 */
		nameTxt = name.getText().toString().trim();
		mobileTxt = mobile.getText().toString().trim();
		// Trimming first means input made only of spaces counts as empty. If either field is
		// empty, a prompt is shown and nothing is sent.
		if (nameTxt.isEmpty() || mobileTxt.isEmpty()) {
			Toast.makeText(this, "请输入姓名手机号", Toast.LENGTH_SHORT).show();
		}else {
			HttpParams params = new HttpParams();
			params.put("name", nameTxt);
			params.put("mobile", mobileTxt);
			kjHttp.post("http://203.0.113.12:8835/api/user/make_appointment",
					params, false, new HttpCallBack() {

						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							Toast.makeText(OneKeyAppointment.this, "请求失败",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							try {
								JSONObject jb = new JSONObject(t);
								Toast.makeText(OneKeyAppointment.this, jb.getString("msg"), Toast.LENGTH_SHORT).show();
								// Any status other than 1 leaves the screen open after the message
								// toast. A reply that lacks msg or status ends in the catch and is
								// only logged.
								if (jb.getInt("status") == 1) {
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					});
		}
	}

	@Override
	public void setRootView() {
		setAbContentView(R.layout.one_key_appointment);
	}

	@Override
	public void initData() {
		super.initData();
		kjHttp = new KJHttp();
		getTitleBar().setTitleText("一键预约");

	}

	@Override
	public void initWidget() {
		super.initWidget();
	}

}
