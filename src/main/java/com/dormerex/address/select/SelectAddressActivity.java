/*
 * Walks the user through three levels of areas, fetching each level from the server by the id of
 * the area picked one level up, starting from parent id 0. Each tap stores the chosen id in picked
 * and appends its name to text. back() then returns text and the three ids with result code 103,
 * either after the third pick or when a lower level comes back empty. names and ids are parallel
 * lists refilled by every response, so one list position indexes both.
 */
package com.dormerex.address.select;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.app.UrlConnector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * 选择省、市、区，结果码 103 返回 text、sheng、shi、qu
 */
public class SelectAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@BindView(id = R.id.lv_select_address)
	private ListView listView;
	private List<String> names = new ArrayList<String>();
	private List<Integer> ids = new ArrayList<Integer>();
	private ArrayAdapter<String> adapter;
	/**
	 * Chosen id per level. Entries past the last pick stay 0 when back() runs early, so a
	 * two-level area returns qu as 0.
	 */
	private int[] picked = new int[3];
	/**
	 * Index of the level now shown, 0 to 2, which is also the number of picks made so far.
	 */
	private int level = 0;
	private String text = "";

	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_select_address);
	}

	@Override
	public void initData() {
		super.initData();
		getAbTitleBar().setTitleText("选择地区");
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loadArea(0);
	}

	private void loadArea(int parentId) {
		HttpParams params = new HttpParams();
		params.put("parent_id", parentId);
		new KJHttp().post(UrlConnector.EDIT_ADDRESS, params, false, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Toast.makeText(SelectAddressActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				names.clear();
				ids.clear();
				try {
					JSONArray array = new JSONObject(t).getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						JSONObject area = array.getJSONObject(i);
						ids.add(area.getInt("id"));
						names.add(area.getString("name"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
				// The level > 0 guard keeps an empty top-level answer from closing the screen. A
				// parse error also leaves the lists empty, so below the top level it ends here
				// too.
				if (names.isEmpty() && level > 0) {
					// 没有下一级地区
					back();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: picking an area with id 5 at level 0 sets picked[0] = 5 and level to 1, then
		// loads the areas whose parent_id is 5. The third pick makes level 3 and returns instead.
		picked[level] = ids.get(position);
		text += names.get(position);
		level++;
		if (level == picked.length) {
			back();
		} else {
			loadArea(picked[level - 1]);
		}
	}

	private void back() {
		Intent intent = new Intent();
		intent.putExtra("text", text);
		intent.putExtra("sheng", picked[0]);
		intent.putExtra("shi", picked[1]);
		intent.putExtra("qu", picked[2]);
		setResult(103, intent);
		finish();
	}
}
