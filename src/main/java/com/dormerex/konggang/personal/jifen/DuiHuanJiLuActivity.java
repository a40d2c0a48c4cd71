/*
 * Lists the user's exchange records. initData creates an empty list, wraps it in a JiLuAdapter on
 * the ListView, and calls sendPost with uid and page. The JSON array reply is parsed into JiLuItem
 * objects, appended to that same list, and shown by notifyDataSetChanged.
 */
package com.dormerex.konggang.personal.jifen;

import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.view.titlebar.AbTitleBar;
import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.utils.SharedpfTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * 兑换记录页面
 */
public class DuiHuanJiLuActivity extends BaseActivity{

	@BindView(id = R.id.lv_duihuan_jilu)
	private ListView listView;
	private AbTitleBar bar;
	private KJHttp kjHttp;
	private Gson gson;
	private List<JiLuItem> list ;
	private JiLuAdapter adapter;
	private SharedpfTools sharedpfTools;
	private int uid;
	/**
	 * Starts at 1 and is not changed anywhere in this class, so each request asks for the first
	 * page.
	 */
	private int page = 1;
	
	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_duihuan_jilu);
	}

	@Override
	public void initWidget() {
		super.initWidget();
	}
	
	@Override
	public void initData() {
		super.initData();
		Log.i("页面切换提示", "兑换记录");
		kjHttp = new KJHttp();
		gson = new Gson();
		
		sharedpfTools = SharedpfTools.getInstance(this);
		uid = sharedpfTools.getUserID();
		bar = getAbTitleBar();
		bar.setTitleText("兑换记录");
		list = new ArrayList<JiLuItem>();
		// The adapter holds this list object, so appending to it and notifying is enough to show
		// new rows.
		adapter = new JiLuAdapter(this, list);
		listView.setAdapter(adapter);
		sendPost();
	}
	
	private void sendPost() {
		HttpParams params = new HttpParams();
		params.put("uid", uid);
		params.put("page", page);
		Log.i("SOWHAT", "//uid"+uid+"//page"+page);
		Log.i("SOWHAT", "http://203.0.113.10:8835/api/user/exchange_list");
		kjHttp.post("http://203.0.113.10:8835/api/user/exchange_list", params, false,
				new HttpCallBack() {
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						Log.i("shuchu", strMsg);
						// On failure the list stays as it was.
						Toast.makeText(DuiHuanJiLuActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					}

					public void onSuccess(String t) {
						super.onSuccess(t);
						// The TypeToken keeps the element type so that Gson builds JiLuItem
						// objects rather than generic maps.
						List<JiLuItem> list2 = gson.fromJson(t, new TypeToken<ArrayList<JiLuItem>>(){}.getType());
						// Appends to the existing rows instead of replacing them.
						list.addAll(list2);
						adapter.notifyDataSetChanged(); 
						Log.i("shuchu", t);
					}
				});
	}
}
