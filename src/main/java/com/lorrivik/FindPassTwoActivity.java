/*
 * Runs the second step of password recovery. initData reads the phone number passed by
 * FindPassOneActivity and creates the HTTP client. A click first passes checkPassword, which needs
 * both fields filled and equal after trimming. sendPost then posts the phone number and the new
 * password. When the reply has status 1, it opens LoginActivity and finishes, so the user goes
 * back to logging in.
 */
package com.lorrivik;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ab.util.AbToastUtil;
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
 * 找回密码第二步
 *
 */

public class FindPassTwoActivity extends BaseActivity{
	
	
	private KJHttp kjHttp;
	private SharedpfTools sharedpfTools;
	private AbTitleBar bar;
	private String password1,password2,phone;
	
	@BindView(id =R.id.et_set_password1)
	private EditText mPassword1;
    @BindView(id =R.id.et_set_password2)
	private EditText mPassword2;
	@BindView(click=true,id=R.id.btn_setpassword_OK)	
	private Button mOkBtn;
		
	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_find_pass_word1);
		
		
	}
	@Override
	public void initData() {
		super.initData();
		bar = getAbTitleBar();
		bar.setTitleText("重置密码");
		// getStringExtra returns null if the activity was started without this extra. In that case
		// the request is sent with a null phone number.
		phone = getIntent().getStringExtra("phone");
		kjHttp = new KJHttp();
		sharedpfTools = SharedpfTools.getInstance(FindPassTwoActivity.this);
		Log.e("initdata", "ok");
		
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		
		// The click's id is not checked, so every click that reaches widgetClick runs the
		// validation. Among the bindings here, only mOkBtn is marked for clicks.
		if(checkPassword()){
			Log.e("checkpassword", "123");
			sendPost();
		}
		
	}
	
	
	@Override
	public void initWidget() {
		super.initWidget();
	
	}

	private void sendPost(){
		  
		HttpParams params = new HttpParams();  
		//用户输入的信息
		password1=mPassword1.getText().toString().trim();

		   
		params.put("phone", phone);
		// Only the first field is sent. checkPassword has already made sure it matches the second
		// field after trimming.
		params.put("password", password1);
		
	
		String url = "http://203.0.113.10:8835/api/user/forget_password";
		kjHttp.post(url,params,false,new HttpCallBack() {

			@Override
			public void onFailure(int errorNo,  String strMsg) {
				super.onFailure(errorNo, strMsg);
				Log.i("shuchu", strMsg);
				
				Toast.makeText(FindPassTwoActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				JSONObject jb;
				try {
					// If the body is not JSON, or has no "msg", the code jumps to the catch. Then
					// no message is shown and the screen does not change.
					jb = new JSONObject(t);
				    //显示服务器返回的数据
					Toast.makeText(FindPassTwoActivity.this, jb.getString("msg"), Toast.LENGTH_SHORT).show();
					if(jb.getInt("status")==1){
						//重置成功转向登录界面
						Log.e("register", "ok");
						 startActivity(new Intent(FindPassTwoActivity.this,LoginActivity.class));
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
     * Returns true only when both fields are non-empty after trimming and their trimmed texts are
     * equal. For example, "abc " and "abc" pass. An empty field shows a prompt and returns false.
     * Texts that differ show the mismatch toast and return false.
     */
    private boolean checkPassword(){
    	boolean valid = false;
    	if(TextUtils.isEmpty(mPassword1.getText().toString().trim()) || TextUtils.isEmpty(mPassword2.getText().toString().trim())){
    		Toast.makeText(FindPassTwoActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
 	    }else{
 		   if(!mPassword1.getText().toString().trim().equals(mPassword2.getText().toString().trim())){
		  	    	AbToastUtil.showToast(FindPassTwoActivity.this, "确认密码错误");
		 	    }else{
		 	    	valid =true;
		 	    }

 	    }
    	return valid;
    }
}
