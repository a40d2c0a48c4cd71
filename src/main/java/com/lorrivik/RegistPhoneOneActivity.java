/*
 * Collects a phone number and name for registration, asks the server to send a verification code,
 * and checks the typed code before passing phone and name on to the password screen. Clicks go
 * through widgetClick. The get-code button calls getCodeSend, and a successful send starts a
 * CountDown thread that posts a message each second to mHandler, which lowers the shared
 * timeNumber on the main thread. The next button calls checkCodeSend, which opens SetPassActivity
 * when the server returns status 1.
 */
package com.lorrivik;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.titlebar.AbTitleBar;
import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * 注册页面
 */
public class RegistPhoneOneActivity extends BaseActivity{
	
	private AbTitleBar bar;
	@BindView(id = R.id.et_register_one_phone)
	private EditText phoneEt;
	@BindView(id = R.id.et_register_one_code)
	private EditText codeEt;
	@BindView(id = R.id.et_register_one_name)
	private EditText nameEt;
	@BindView(id = R.id.btn_register_one_getcheckcode,click = true)
	private Button getCodeBn;
	@BindView(id = R.id.btn_register_one_next,click = true)
	private Button nextBn;
	@BindView(id = R.id.tv_phone_to_email,click = true)
	private TextView toEmailTv;
	@BindView(id = R.id.register_agreement_tv,click = true)
	private Button agreementBn;
	private KJHttp kjHttp;
	/**
	 * Seconds left before another code may be requested. The value 60 means no countdown is
	 * running: widgetClick uses it as its gate, and CountDown puts it back when its loop ends.
	 */
	private int timeNumber =60;
	
	/**
	 * These fields are filled from the inputs on click and read later by the asynchronous
	 * callbacks.
	 */
	private String phone,code,name;

	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_register_one);
	}

	@Override
	public void initData() {
		super.initData();
		bar = getAbTitleBar();
		bar.setTitleText("注册");
		kjHttp =new KJHttp();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_register_one_getcheckcode:
			// During a countdown the button does nothing. Once the first tick has dropped
			// timeNumber below 60, a new request is possible only after CountDown restores 60.
			if(timeNumber == 60){
				phone = phoneEt.getText().toString().trim();
				if(!TextUtils.isEmpty(phone)){
					getCodeSend();
				}else{
					Toast.makeText(RegistPhoneOneActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.register_agreement_tv:
			//跳转到协议页
			 startActivity(new Intent(RegistPhoneOneActivity.this,AgreementActivity.class));
			break;
		case R.id.btn_register_one_next:
			//到下一步
			code =codeEt.getText().toString().trim();
			name = nameEt.getText().toString().trim();
			if(name==null||name.equals("")){
				Toast.makeText(RegistPhoneOneActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
			}else{
				//向服务器校验验证码
				checkCodeSend();
			}
			break;
		case R.id.tv_phone_to_email:
			 // Switching to email registration closes this screen, so going back does not return
			 // to it.
			 Intent intent = new Intent(RegistPhoneOneActivity.this, RegistEmailActivity.class);
			 startActivity(intent);
			 finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 验证验证码
	 */
	private void checkCodeSend(){
		HttpParams params = new HttpParams();
		params.put("phone", phone);
		params.put("code", code);
		Log.e("phone", phone+","+code);
		kjHttp.post("http://203.0.113.12:8835/api/user/check_code", params, false, new HttpCallBack() {
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Toast.makeText(RegistPhoneOneActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jb = new JSONObject(t);
					Toast.makeText(RegistPhoneOneActivity.this, jb.getString("msg"),Toast.LENGTH_SHORT).show();
					Log.e("phone2", phone+","+jb.getInt("status")+","+code);
					// Status 1 means the code was accepted; any other status only shows the
					// server's msg. If "msg" or "status" is missing, the JSONException skips the
					// rest of the block.
					if(jb.getInt("status") ==1){
						Log.e("phone3", phone+","+code);
						Intent intent = new Intent(RegistPhoneOneActivity.this, SetPassActivity.class);
						intent.putExtra("phone", phone);
						intent.putExtra("name", name);
						// The request code 32 is the same value that SetPassActivity passes to
						// setResult on success.
						startActivityForResult(intent, 32);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("shuchu", t);
			}
		});
	}
	/**
	 * 获取验证码
	 */
	
	private void getCodeSend(){
		HttpParams params = new HttpParams();
		params.put("phone", phone);
		params.put("type", 1);
		Log.i("shuchu", "phone:"+phone);
		kjHttp.post("http://203.0.113.12:8835/api/user/code", params, false, new HttpCallBack() {
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Log.i("shuchu", strMsg);
				Toast.makeText(RegistPhoneOneActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jb = new JSONObject(t);
					Toast.makeText(RegistPhoneOneActivity.this, jb.getString("msg"),Toast.LENGTH_SHORT).show();
					// For any status other than 1, timeNumber stays at 60, so the user can ask
					// again at once.
					if(jb.getInt("status") ==1){
						//发送成功，开始倒计时
						new Thread(new CountDown()).start();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("shuchu", t);
			}
		});
	}
	
	
	/**
	 * Runs off the main thread and only posts messages. The decrement happens in mHandler, so the
	 * loop ends after about 60 ticks one second apart, and then timeNumber is reset to 60.
	 */
	class CountDown implements Runnable{

		@Override
		public void run() {
			while(timeNumber>0){
				try {
					mHandler.sendEmptyMessage(1);
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			timeNumber = 60;
		}
		
	}
	/**
	 * Created on the main thread with the activity, so handleMessage runs where button text may be
	 * changed.
	 */
	private Handler mHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what ==1){
				// For example, the first tick turns 60 into 59 and shows "59秒后重新获取". The tick that
				// reaches 0 leaves the text unchanged.
				timeNumber--;
				//倒计时结束前显示剩余秒数
				if(timeNumber>0)
					getCodeBn.setText(timeNumber+"秒后重新获取");
			}
		};
	};
}
