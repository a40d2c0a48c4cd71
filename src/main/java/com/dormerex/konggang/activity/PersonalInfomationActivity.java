/*
 * Loads the stored user's profile by uid into editable name, sex and birthday fields, plus a
 * read-only phone text and a photo. When the save view is tapped, it sends the edited fields back.
 * uid is read once in initData and reused by the save request, and both requests share kjHttp. The
 * screen closes only when the save response reports status 1; its msg is shown either way.
 */
package com.dormerex.konggang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.app.UrlConnector;
import com.dormerex.konggang.utils.SharedpfTools;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * 个人资料：查看并修改
 */
public class PersonalInfomationActivity extends BaseActivity {
	@BindView(id = R.id.civ_per_info_user_photo)
	private ImageView photoIv;
	@BindView(id = R.id.tv_per_info_user_name)
	private EditText nameEt;
	@BindView(id = R.id.tv_per_info_user_sex)
	private EditText sexEt;
	@BindView(id = R.id.tv_per_info_user_birth)
	private EditText birthEt;
	@BindView(id = R.id.tv_per_info_tel)
	private TextView telTv;
	@BindView(id = R.id.tv_per_info_store, click = true)
	private TextView saveTv;
	private KJHttp kjHttp;
	private int uid;

	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_person_content);
	}

	@Override
	public void initData() {
		super.initData();
		getAbTitleBar().setTitleText("个人资料");
		kjHttp = new KJHttp();
		uid = SharedpfTools.getInstance(this).getUserID();
		HttpParams params = new HttpParams();
		params.put("uid", uid);
		kjHttp.post(UrlConnector.MY_USERINFO, params, false, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Toast.makeText(PersonalInfomationActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jb = new JSONObject(t);
					// optString gives empty text for a missing key, so an absent field shows
					// blank. Only an unparsable body reaches the catch.
					nameEt.setText(jb.optString("name"));
					sexEt.setText(jb.optString("sex"));
					birthEt.setText(jb.optString("birthday"));
					telTv.setText(jb.optString("mobile"));
					new KJBitmap().display(photoIv, jb.optString("touxiang"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		// saveTv is the only view this class binds with click, so each click here is a save.
		super.widgetClick(v);
		HttpParams params = new HttpParams();
		params.put("uid", uid);
		// Values are trimmed before sending. Mobile and photo are not sent, so this screen cannot
		// change them.
		params.put("name", nameEt.getText().toString().trim());
		params.put("sex", sexEt.getText().toString().trim());
		params.put("birthday", birthEt.getText().toString().trim());
		kjHttp.post(UrlConnector.MY_USERINFO_SAVE, params, false, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Toast.makeText(PersonalInfomationActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jb = new JSONObject(t);
					// msg is read before status. If msg is missing, the JSONException skips both
					// the toast and finish().
					Toast.makeText(PersonalInfomationActivity.this, jb.getString("msg"), Toast.LENGTH_SHORT).show();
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
