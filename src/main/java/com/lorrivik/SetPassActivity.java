/*
 * Last registration step: it takes the phone and name passed in by RegistPhoneOneActivity, asks
 * for the password twice, and posts phone, password and name to the register endpoint. On status 1
 * it stores the name through SharedpfTools, sets result code 32 and closes.
 */
package com.lorrivik;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ab.view.titlebar.AbTitleBar;
import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.utils.SharedpfTools;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * 设置密码页
 */
public class SetPassActivity extends BaseActivity{

	@BindView(id = R.id.et_setpass_pass1)
	private EditText passEt1;
	@BindView(id = R.id.et_setpass_pass2)
	private EditText passEt2;
	@BindView(id = R.id.btn_setpass_ok, click = true)
	private Button okBn;
	private AbTitleBar bar;
	/**
	 * phone and name come from intent extras; the two passwords are read again on every click.
	 */
	private String phone,name,password,password1;
	private KJHttp kjHttp;
	private String nickname ="";
	
	private SharedpfTools sharedpfTools;
	
	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_regist_setpass);
		// These are read in setRootView, before any click can call register.
		phone = getIntent().getStringExtra("phone");
		name = getIntent().getStringExtra("name");
	}

	@Override
	public void initData() {
		super.initData();
		bar = getAbTitleBar();
		bar.setTitleText("设置密码");
		sharedpfTools = SharedpfTools.getInstance(this);
		kjHttp = new KJHttp();
	}

	@Override
	public void widgetClick(View v) {
		// Every bound click reaches this check, but okBn is the only view here bound with click =
		// true.
		super.widgetClick(v);
		password = passEt1.getText().toString().trim();
		password1 = passEt2.getText().toString().trim();
		// The first field must not be empty after trimming, and the second must equal it. For
		// example, "abc " and "abc" match, because both trim to "abc".
		if(password!=null&&!password.equals("")){
			if(password.equals(password1)){
				register();
			}else{
				Log.e("password", "mismatch");
				Toast.makeText(SetPassActivity.this, "确认码错误", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(SetPassActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void register(){
		HttpParams params = new HttpParams();
		params.put("phone", phone);
		params.put("pwd", password);
		params.put("name", name);
		kjHttp.post("http://203.0.113.12:8835/api/user/register", params, false, new HttpCallBack() {
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Log.i("shuchu", strMsg);
				Toast.makeText(SetPassActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jb = new JSONObject(t);
					Toast.makeText(SetPassActivity.this, jb.getString("msg"),Toast.LENGTH_SHORT).show();
					// For any other status only the server's msg is shown, and the user stays here
					// to try again.
					if(jb.getInt("status") ==1){
						sharedpfTools.setUserName(name);
						//注册成功，返回上一页
						setResult(32);
						Log.e("register", "ok");
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("shuchu", t);
			}
		});
	}
}
