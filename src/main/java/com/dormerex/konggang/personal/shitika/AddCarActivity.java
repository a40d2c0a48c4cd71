/*
 * Screen for adding a physical card. A click on the add text reads the typed card number and posts
 * it together with the stored user id. The server's "msg" is shown as a toast, and the screen
 * closes only when "status" is 1.
 */
package com.dormerex.konggang.personal.shitika;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class AddCarActivity extends BaseActivity {
	@BindView(click = true, id = R.id.tv_aka_add)
	private TextView addTv;
	@BindView(id = R.id.et_aka_num)
	private EditText numEt;
	private KJHttp kjHttp;
	private Gson gson;
	private String card_id;
	/*上传参数*/
	private int uid = 12312326;
	private final int ADD = 111;

	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_add_car);
	}

	@Override
	public void initData() {
		super.initData();
		// Replaces the field's initial value with the stored user ID, so every request sent after
		// initData carries the real ID.
		uid = com.dormerex.konggang.utils.SharedpfTools.getInstance(this).getUserID();
		kjHttp = new KJHttp();
		gson = new Gson();
		getAbTitleBar().setTitleText("添加实体卡");
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		card_id = numEt.getText().toString();
		sendPost();
	}

	@Override
	public void initWidget() {
		super.initWidget();

	}
	
	private void sendPost() {
		
		HttpParams params = new HttpParams();
		params.put("uid", uid);
		params.put("card_id", card_id);
		kjHttp.post("http://203.0.113.10:8835/api/user/create_entity_card", params, false, new HttpCallBack() {

			@Override
			public void onFailure(int errorNo, String strMsg) {

				super.onFailure(errorNo, strMsg);
				Log.i("shuchu",strMsg);
				// On network or HTTP failure the screen stays open and shows a generic failure
				// toast.
				Toast.makeText(AddCarActivity.this, "请求失败", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					// The body must be a JSON object with "msg" and "status". If it is not JSON,
					// or "msg" is missing, the exception is only printed: no toast appears and the
					// screen stays open.
					JSONObject jb = new JSONObject(t);
					Toast.makeText(AddCarActivity.this, jb.getString("msg"), Toast.LENGTH_SHORT).show();
					if(jb.getInt("status")==1) {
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
