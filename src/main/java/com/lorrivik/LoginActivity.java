/*
 * Handles login: it checks that both fields are filled, then posts the trimmed username and
 * password to the login endpoint. On status 1 it stores the login flag, mobile, user ID and name
 * through SharedpfTools and returns RESULT_OK to the screen that started it. The find-password and
 * register links only open other screens. login relies on the HTTP client and preferences helper
 * created in initData.
 */
package com.lorrivik;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.app.UrlConnector;
import com.dormerex.konggang.utils.SharedpfTools;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {
	@BindView(id = R.id.edt_username)
	private EditText userEt;
	@BindView(id = R.id.edt_pass)
	private EditText passEt;
	/**
	 * BindView with click set routes taps on these views to widgetClick.
	 */
	@BindView(id = R.id.btn_login_tang, click = true)
	private Button loginBn;
	@BindView(id = R.id.tv_find_pass, click = true)
	private TextView findPassTv;
	@BindView(id = R.id.tv_register, click = true)
	private TextView registerTv;
	private KJHttp kjHttp;
	private SharedpfTools sharedpfTools;

	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_login);
	}

	@Override
	public void initData() {
		super.initData();
		getAbTitleBar().setTitleText("登录");
		sharedpfTools = SharedpfTools.getInstance(this);
		kjHttp = new KJHttp();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_login_tang:
			String name = userEt.getText().toString().trim();
			String pass = passEt.getText().toString().trim();
			// Trimming first means whitespace-only input counts as empty and gets the prompt
			// without a request.
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pass)) {
				Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
			} else {
				login(name, pass);
			}
			break;
		case R.id.tv_find_pass:
			startActivity(new Intent(this, FindPassOneActivity.class));
			break;
		case R.id.tv_register:
			startActivity(new Intent(this, RegistPhoneOneActivity.class));
			break;
		default:
			break;
		}
	}

	private void login(String name, String pass) {
		HttpParams params = new HttpParams();
		params.put("username", name);
		params.put("password", pass);
		kjHttp.post(UrlConnector.LOGIN, params, false, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Toast.makeText(LoginActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.i("shuchu", t);
				try {
					JSONObject jb = new JSONObject(t);
					// The server's msg is shown for every parsed reply, whether it succeeded or
					// not. Only status 1 logs the user in.
					Toast.makeText(LoginActivity.this, jb.getString("msg"), Toast.LENGTH_SHORT).show();
					if (jb.getInt("status") == 1) {
						sharedpfTools.setLoginStatus(true);
						sharedpfTools.setMobile(jb.getString("mobile"));
						// uid arrives as a string and is parsed to the int that the preferences
						// hold.
						sharedpfTools.setUserID(Integer.parseInt(jb.getString("uid")));
						sharedpfTools.setUserName(jb.getString("uname"));
						// RESULT_OK tells a caller that started this screen for a result that the
						// login took effect.
						setResult(RESULT_OK);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
