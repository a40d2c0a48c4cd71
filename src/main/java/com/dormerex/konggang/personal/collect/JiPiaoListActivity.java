/*
 * Shows the air ticket favorites screen: a titled list backed by ShangPinAdapter and a request for
 * the first page once the data is set up. The request posts the user id, page 1 and type 6 to the
 * favorites endpoint. On success only the "msg" field of the JSON reply is read and shown as a
 * toast, and the raw reply is logged.
 */
package com.dormerex.konggang.personal.collect;

import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.view.titlebar.AbTitleBar;
import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.utils.SharedpfTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * 收藏机票页面
 */
public class JiPiaoListActivity extends BaseActivity {
	@BindView(id = R.id.lv_collect_jipiao)
	private ListView listView;

	private AbTitleBar bar;
	private List<ShangPinItem> list;
	private ShangPinAdapter adapter;
	private KJHttp kjHttp;
	private int page = 1;
	private SharedpfTools sharedpfTools;

	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_collect_jipiao);
	}

	@Override
	public void initWidget() {
		super.initWidget();
	}

	@Override
	public void initData() {
		super.initData();
		kjHttp = new KJHttp();
		bar = getAbTitleBar();
		bar.setTitleText("机票收藏");
		list = new ArrayList<ShangPinItem>();
		sharedpfTools = SharedpfTools.getInstance(this);
		adapter = new ShangPinAdapter(this, list);
		// Repeats the call two lines above; sendPost needs sharedpfTools set to read the user id.
		sharedpfTools = SharedpfTools.getInstance(this);
		listView.setAdapter(adapter);

		// Called last in initData because it uses kjHttp and sharedpfTools created above.
		sendPost();

	}

	private void sendPost() {
		HttpParams params = new HttpParams();
		params.put("uid", sharedpfTools.getUserID());
		params.put("page", page);
		// Type 6 picks this category on the shared favorites endpoint; ShangPinListActivity sends
		// 0, 7 or 8 there.
		params.put("type", 6);
		kjHttp.post("http://203.0.113.12:8835/api/favorite/myfavorite", params,false, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Log.i("shuchu", strMsg);
				Toast.makeText(JiPiaoListActivity.this, "请求失败",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String str) {
				super.onSuccess(str);
				try {
					// If the reply is not a JSON object or has no "msg" field, the exception is
					// only printed, and the reply is still logged below.
					JSONObject jb = new JSONObject(str);
					Toast.makeText(getApplicationContext(), jb.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("shuchu", str);
			}

		});
	}

}
