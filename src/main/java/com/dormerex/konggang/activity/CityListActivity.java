/*
 * Fetches the weather city list once when the screen opens and shows the names. Tapping a name
 * stores it through SharedpfTools and returns it to the caller as the city extra with RESULT_OK.
 * The response must be a top-level JSON array of objects carrying city_name.
 */
package com.dormerex.konggang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.app.UrlConnector;
import com.dormerex.konggang.utils.SharedpfTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * 选择城市，返回 city
 */
public class CityListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@BindView(id = R.id.lv_city_list)
	private ListView listView;
	private List<String> cityList = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_city_list);
	}

	@Override
	public void initData() {
		super.initData();
		getAbTitleBar().setTitleText("选择城市");
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cityList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		new KJHttp().post(UrlConnector.WEATHER_CITY, new HttpParams(), false, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Toast.makeText(CityListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONArray array = new JSONArray(t);
					for (int i = 0; i < array.length(); i++) {
						// A malformed entry stops the loop, but names added before it stay and are
						// still shown by the notify below.
						cityList.add(array.getJSONObject(i).getString("city_name"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String city = cityList.get(position);
		// The city is stored as well as returned, so the stored value changes even if the caller
		// ignores the result.
		SharedpfTools.getInstance(this).setCity(city);
		Intent intent = new Intent();
		intent.putExtra("city", city);
		setResult(RESULT_OK, intent);
		finish();
	}
}
