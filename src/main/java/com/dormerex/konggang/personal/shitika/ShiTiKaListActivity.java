/*
 * Lists the user's physical cards and supports adding cards and deleting several at once. initData
 * builds an empty list, hands it to the adapter and fetches page 1. Later fetches clear and refill
 * that same list object. Selection state lives on each ShiTiKaItem, so select-all, changeSel and
 * delete all read and write the shared list. The title bar's right text toggles the static
 * editMode and shows or hides the select-all row. Adding opens AddCarActivity for a result, and
 * returning re-runs initData, which rebuilds everything and fetches again.
 */
package com.dormerex.konggang.personal.shitika;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.titlebar.AbTitleBar;
import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.utils.SharedpfTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class ShiTiKaListActivity extends BaseActivity {
	@BindView(click = true, id = R.id.tv_ka_add)
	private TextView addTv;
	@BindView(click = true, id = R.id.tv_ka_del)
	private TextView delTv;
	@BindView(id = R.id.lv_shitika_list)
	private ListView listView;
	@BindView(click = true, id = R.id.ll_ka_sel)
	private LinearLayout selLl;
	@BindView(click = true, id = R.id.iv_ka_sel)
	private ImageView selIv;
	private Gson gson;
	private ShiTiKaAdapter adapter;
	private List<ShiTiKaItem> list;
	private AbTitleBar bar;
	private KJHttp kjHttp;
	private TextView rightTv, rbar;
	/*所有选中*/
	public boolean allSelected = false;
	private SharedpfTools sharedpfTools;
	private String userName;
	/*上传参数*/
	private int uid = 12312326;
	private int page = 1;
	/**
	 * Static, so its value is shared by every instance of this class. initData resets it to false
	 * on each run.
	 */
	public static boolean editMode = false;
	private String entity_id = "";
	private final int ADD = 111;

	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_shitika_list);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tv_ka_add:
			Intent intent = new Intent(this, AddCarActivity.class);
			startActivityForResult(intent, ADD);
			break;
		case R.id.iv_ka_sel:
			// 所有选中
			allSelected = !allSelected;
			if (allSelected) {
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setSel(true);
				}
			} else {
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setSel(false);
				}
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.tv_ka_del:
			StringBuilder sbBuilder = new StringBuilder();
			// Joins the ids of selected items in list order. For example, with items 3, 5 and 7
			// and 3 and 7 selected, i=0 gives "3," and i=2 gives "7" with no comma, which makes
			// "3,7".
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).isSel()) {
					sbBuilder.append(list.get(i).getEntity_id());
					if(i<list.size()-1){
						sbBuilder.append(",");
					}
				}
			}
			entity_id = sbBuilder.toString();
			// Nothing selected gives an empty string, so the user gets a toast and no request is
			// sent.
			if(entity_id.isEmpty()){
				Toast.makeText(getApplicationContext(), "请选择要删除的实体卡", Toast.LENGTH_SHORT).show();
				break;
			}
			Log.i("aaaa", entity_id);
			delSend();
			// 批量删除

			break;

		default:
			break;
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When both codes are 108, this fetch runs in addition to the one started by initData
		// below.
		if (requestCode == 108 && resultCode == 108) {
			/* 刷新 */
			sendPost();
		}
		// Runs after every returning activity, whatever the codes. It resets edit mode, replaces
		// the list and adapter, and fetches the cards again.
		initData();
	}

	@Override
	public void initData() {
		super.initData();
		uid = SharedpfTools.getInstance(this).getUserID();
		editMode = false;
		rightTv = getRightTextView();
		kjHttp = new KJHttp();
		gson = new Gson();
		bar = getAbTitleBar();
		bar.setTitleText("我的实体卡");
		list = new ArrayList<ShiTiKaItem>();
		rightTv.setText("编辑");

		adapter = new ShiTiKaAdapter(this, list);
		listView.setAdapter(adapter);
		sendPost();
		rightTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				editMode = !editMode;
				if (editMode) {
					selLl.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				} else {
					selLl.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				}

			}
		});
	}

	private void sendPost() {
		HttpParams params = new HttpParams();
		params.put("uid", uid);
		// page stays 1 in this class, so only the first page is requested.
		params.put("page", page);
		Log.i("实体卡", uid + ">>>>>" + page);
		kjHttp.post("http://203.0.113.10:8835/api/user/entity_card_list", params, false, new HttpCallBack() {

			@Override
			public void onFailure(int errorNo, String strMsg) {

				super.onFailure(errorNo, strMsg);
				Log.i("shuchu", strMsg);
				Toast.makeText(ShiTiKaListActivity.this, "请求失败",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.i("实体卡", t);
				// The body is parsed directly as a JSON array of items. The list is cleared and
				// refilled in place, because the adapter was given this same list object.
				List<ShiTiKaItem> list2 = gson.fromJson(t,
						new TypeToken<ArrayList<ShiTiKaItem>>() {
						}.getType());
				list.clear();
				list.addAll(list2);
				adapter.notifyDataSetChanged();

				Log.i("shuchu", t);
			}

		});
	}

	private void delSend() {
		HttpParams params = new HttpParams();
		params.put("entity_id", entity_id);
		Log.i("shuchu", entity_id + "11");
		kjHttp.post("http://203.0.113.10:8835/api/user/del_entity_card", params, false, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Log.i("shuchu", strMsg);
				Toast.makeText(ShiTiKaListActivity.this, "请求失败",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Cleared on any successful response, before the body is parsed. A failed request
				// keeps the previous id string.
				entity_id = "";
				try {
					JSONObject jb = new JSONObject(t);
					Toast.makeText(ShiTiKaListActivity.this,
							jb.getString("msg"), Toast.LENGTH_SHORT).show();
					// Only status 1 triggers a reload, so deleted cards disappear only after the
					// server confirms.
					if (jb.getInt("status") == 1) {
						/* 刷新 */
						sendPost();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("shuchu", t);
			}

		});
	}

	/**
	 * Flips the selection of the item at position, which must be a valid index into the current
	 * list, then redraws the rows.
	 */
	public void changeSel(int position) {
		/*切换是否选中*/
		list.get(position).setSel(!list.get(position).isSel());
		adapter.notifyDataSetChanged();

	}
}
