/*
 * Runs the first step of password recovery. The send button posts the phone number to request a
 * code. When the reply has status 1, it starts a CountDown thread that rewrites the send button's
 * label every second. The next button posts the phone number and the typed code. When that check
 * returns status 1, it opens FindPassTwoActivity with the phone number as an extra and finishes
 * this screen. The kjHttp client is created in setRootView, so the layout step must run before any
 * click. The CountDown thread and the click handler share timeNumber and timeInfo.
 */
package com.lorrivik;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ab.view.titlebar.AbTitleBar;
import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * 找回密码第一步
 *
 */
public class FindPassOneActivity extends BaseActivity{
	private KJHttp kjHttp;
	private Gson gson;
	private AbTitleBar bar;
	/**
	 * Length of the first countdown in seconds. CountDown resets it to 60 when it finishes, so the
	 * first run lasts 10 seconds and each later run lasts 60.
	 */
	private int timeNumber =  10;
	private Handler mHandler = new Handler();
	/**
	 * Seconds left in the running countdown, written by the CountDown thread. It is 0 before any
	 * countdown starts and again once a countdown reaches zero.
	 */
	private int timeInfo=0;
	
	
	@BindView(id =R.id.et_find_pass_phone)
	private EditText phoneEt;
	@BindView(id =R.id.et_find_pass_code)
	private EditText codeEt;
	@BindView(click=true,id=R.id.btn_find_pass_next)
	private Button nextBn;
	@BindView(click=true,id=R.id.btn_find_pass_send)
	private Button sendBn;
	


	
	private String code,phone;
	
	
	@Override
	public void setRootView() {
		
		setAbContentView(R.layout.activity_find_pass_word);
		kjHttp = new KJHttp();
	

	}
	@Override
	public void initData() {
		super.initData();
		bar = getAbTitleBar();
		bar.setTitleText("找回密码");
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_find_pass_send:
					  // A code is requested only when no countdown is running. For example, during
					  // a run timeInfo moves 9, 8, … 1, and those clicks are ignored. It reaches 0
					  // on the last pass, and clicks work again.
					  if(timeInfo<1){
						  getCodeSend();
						  Log.e("send","send");
					  }
					  
					  
					
			break;
		case R.id.btn_find_pass_next:
				checkCodeSend();
			
			break;
		default:
			break;

		}
	}
	private void	getCodeSend(){
		  
		  phone = phoneEt.getText().toString().trim();

		
		HttpParams params = new HttpParams();  
		params.put("phone", phone);
		// The phone number and a fixed type value of 2 are sent together. The server decides what
		// the type means.
		params.put("type",2);
		
		Log.e("shuchu1", "phone:" + phone);
		String url = "http://203.0.113.10:8835/api/user/code";
		kjHttp.post(url,params,false,new HttpCallBack() {

			@Override
			public void onFailure(int errorNo,  String strMsg) {
				super.onFailure(errorNo, strMsg);
				Log.e("shuchu2", strMsg);
				Toast.makeText(FindPassOneActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					
					// The reply must be JSON with "msg" and "status". A non-JSON body or a missing
					// "msg" throws and lands in the catch. In that case the status is never
					// checked and no countdown starts.
					JSONObject jb = new JSONObject(t);
					
					Toast.makeText(FindPassOneActivity.this, jb.getString("msg"), Toast.LENGTH_SHORT).show();
					
					if(jb.getInt("status") == 1){
						
						// The countdown sleeps on its own thread so the UI thread is not blocked.
						// mHandler was created as a field while the activity was built, and the
						// thread reaches the button through it.
						new Thread(new CountDown()).start();

					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
	
				Log.e("shuchu3", t);
			}
			
		});
		
	}
	
	private void checkCodeSend(){
		  
		  phone = phoneEt.getText().toString().trim();

		  
		// The phone number is read again here rather than reused, so the number typed now is sent,
		// even if it was edited after the code was requested.
		code = codeEt.getText().toString().trim();
		
		HttpParams params = new HttpParams();  
		params.put("phone", phone);
		params.put("code", code);

		Log.e("shuchu1", "phone:" + phone);
		String url = "http://203.0.113.10:8835/api/user/check_code";
		kjHttp.post(url,params,false,new HttpCallBack() {

			@Override
			public void onFailure(int errorNo,  String strMsg) {
				super.onFailure(errorNo, strMsg);
				Log.e("shuchu2", strMsg);
				Toast.makeText(FindPassOneActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					
					JSONObject jb = new JSONObject(t);
					
					Toast.makeText(FindPassOneActivity.this, jb.getString("msg"), Toast.LENGTH_SHORT).show();
					
					if(jb.getInt("status") == 1){
						// 转向下一步
					Intent i = new Intent(FindPassOneActivity.this,FindPassTwoActivity.class);
					// The next step has no other way to know the account. It reads this "phone"
					// extra and sends it with the new password.
					i.putExtra("phone", phone);
					startActivity(i);
					finish();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
	
				Log.e("shuchu3", t);
			}
			
		});
		
	}
	  //倒计时线程
    class CountDown implements Runnable{
        @Override
        public void run() {
            // Each pass takes off one second, records it in timeInfo, updates the label and then
            // sleeps about one second. A start value of 10 gives ten passes, ending at 0.
            while(timeNumber > 0){
                timeNumber--;
                timeInfo = timeNumber;
                // Views may only be changed on the UI thread, so each label change is posted to
                // mHandler instead of being set from this worker thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    	sendBn.setText(timeNumber+"秒后重新获取");
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                	sendBn.setText("获取验证码");
                	Toast.makeText(FindPassOneActivity.this, "倒计时完成", Toast.LENGTH_LONG).show();
                }
            });
            // The reset runs after the final label is posted. The next countdown started from a
            // later successful send therefore counts from 60.
            timeNumber = 60;
        }
    }	
}
