/*
 * Shows the user's point history. initData sets up the list, adapter and HTTP client, then calls
 * sendPost, which posts the user id and page number. On success the reply is parsed into MingXiAll
 * with Gson, the total goes into tvPoint, and the entries are appended to the list the adapter
 * shares before a redraw. A failed request only logs and shows a toast.
 */
package com.dormerex.konggang.personal.jifen;

import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.titlebar.AbTitleBar;
import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.utils.SharedpfTools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class JiFenMingXiActivity extends BaseActivity {
	/**
	 * 标题栏
	 */
	private AbTitleBar bar;
	/**
	 * listView列表显示
	 */
	@BindView(id = R.id.lv_jifen_mingxi)
	private ListView listView;
	/**
	 * 显示当前的积分
	 */
	@BindView(id = R.id.tv_point)
	private TextView tvPoint;
	private int page = 1;
	private MingXiAdapter adapter;
	/**
	 * 数据源
	 */
	private List<MingXiItem> list;
	private KJHttp kjHttp;
	private Gson gson;
	private MingXiAll all;

	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_jifen_mingxi);
	}

	@Override
	public void initWidget() {
		super.initWidget();
	}

	@Override
	public void initData() {
		super.initData();
		kjHttp = new KJHttp();
		gson = new Gson();
		bar = getAbTitleBar();
		bar.setTitleText("积分明细");
		list = new ArrayList<MingXiItem>();
		adapter = new MingXiAdapter(this, list);
		listView.setAdapter(adapter);
		sendPost();
	}

	private void sendPost() {
		HttpParams params = new HttpParams();
		params.put("uid", SharedpfTools.getInstance(this).getUserID());
		params.put("page", page);
		kjHttp.post("http://203.0.113.12:8835/api/user/integral_detail", params, false,
				new HttpCallBack() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						// Any exception from parsing or updating is printed and swallowed,
						// including a reply with no integral_list, which makes addAll throw on
						// null; the raw reply is still logged below.
						try {
							all = gson.fromJson(t, MingXiAll.class);
							// Appending an empty string turns the int into text, because passing
							// the int alone would be read as a string resource id.
							tvPoint.setText(all.getIntegral() + "");
							list.addAll(all.getIntegral_list());
							adapter.notifyDataSetChanged();

						} catch (Exception e) {
							e.printStackTrace();
						}

						Log.i("shuchu", t);

					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						Log.i("shuchu", strMsg);
						Toast.makeText(JiFenMingXiActivity.this, "请求失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

}
