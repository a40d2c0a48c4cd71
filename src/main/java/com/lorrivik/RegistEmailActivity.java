/*
 * Handles email sign-up: it checks that both fields are filled, then posts the trimmed email and
 * password to the email registration endpoint and shows the server's msg. It closes itself when
 * the status is 1. The link to phone sign-up replaces this screen with the phone flow instead of
 * stacking on top of it.
 */
package com.lorrivik;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.app.UrlConnector;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * 邮箱注册页面
 */
public class RegistEmailActivity extends BaseActivity {
	@BindView(id = R.id.et_register_email)
	private EditText emailEt;
	@BindView(id = R.id.et_register_email_pass)
	private EditText passEt;
	@BindView(id = R.id.btn_register_email_ok, click = true)
	private Button okBn;
	@BindView(id = R.id.tv_email_to_phone, click = true)
	private TextView toPhoneTv;
	private KJHttp kjHttp;

	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_regist_email);
	}

	@Override
	public void initData() {
		super.initData();
		getAbTitleBar().setTitleText("邮箱注册");
		kjHttp = new KJHttp();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_register_email_ok:
			String email = emailEt.getText().toString().trim();
			String pass = passEt.getText().toString().trim();
			// Whitespace-only entries count as empty, so no request is sent for them.
			if (TextUtils.isEmpty(email) || TextUtils.isEmpty(pass)) {
				Toast.makeText(this, "请输入邮箱和密码", Toast.LENGTH_SHORT).show();
			} else {
				register(email, pass);
			}
			break;
		case R.id.tv_email_to_phone:
			startActivity(new Intent(this, RegistPhoneOneActivity.class));
			// finish removes this screen, so Back from phone sign-up does not return here.
			finish();
			break;
		default:
			break;
		}
	}

	private void register(String email, String pass) {
		HttpParams params = new HttpParams();
		params.put("email", email);
		params.put("password", pass);
		kjHttp.post(UrlConnector.EMAIL_REGISTER, params, false, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Toast.makeText(RegistEmailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jb = new JSONObject(t);
					// Shown for failures too, so the server's own reason reaches the user.
					Toast.makeText(RegistEmailActivity.this, jb.getString("msg"), Toast.LENGTH_SHORT).show();
					if (jb.getInt("status") == 1) {
						// No result is set and nothing is stored, so a successful sign-up does not
						// log the user in here.
						finish();
					}
				} catch (JSONException e) {
					// A reply that isn't JSON, or lacks msg or status, is only printed and the
					// screen stays open.
					e.printStackTrace();
				}
			}
		});
	}
}
