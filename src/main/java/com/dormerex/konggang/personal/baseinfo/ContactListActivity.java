/*
 * Lists the user's contacts page by page. When the "flag" extra is true, the screen also works as
 * a multi-select picker. sendPost posts uid and page to contacts_list and parses the reply as a
 * bare JSON array of contacts. Page 1 replaces the list, and later pages append to it. onResume
 * reloads page 1, so coming back from AddContactActivity (started without a result) shows new
 * entries. In picker mode the accept button is visible and row taps are tracked in checkedHashMap.
 * Pressing accept returns the checked contacts as "list" with result 102.
 */
package com.dormerex.konggang.personal.baseinfo;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.titlebar.AbTitleBar;
import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.utils.SharedpfTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class ContactListActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	@BindView(id = R.id.lv_baseinfo_contact)
	private ListView listView;
	private TextView rbar;
	private ContactAdapter adapter;
	private List<ContactItem> list;
	private KJHttp kjHttp;
	private Gson gson;
	private int page = 1;
	private AbTitleBar bar;
	@BindView(id = R.id.btn_accept, click = true)
	private Button btnAccept;
	/**
	 * Keys are list positions at the time of the tap. Only row clicks in picker mode change the
	 * map; reloads do not.
	 */
	Map<Integer, ContactItem> checkedHashMap = new HashMap<Integer, ContactItem>();

	@Override
	public void setRootView() {

		setAbContentView(R.layout.activity_baseinfo_contact);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

		rbar = getRightTextView();
		rbar.setText("添加");
		rbar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ContactListActivity.this, AddContactActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		kjHttp = new KJHttp();
		gson = new Gson();
		bar = getAbTitleBar();
		bar.setTitleText("常用联系人");
		// The flag is declared final so the click listener below can read it. It is also passed to
		// the adapter, so rows can be drawn in picker style.
		final boolean flag = getIntent().getBooleanExtra("flag", false);
		if (flag) {
			btnAccept.setVisibility(View.VISIBLE);
		} else {
			btnAccept.setVisibility(View.GONE);
		}
		list = new ArrayList<ContactItem>();
		adapter = new ContactAdapter(this, list, flag);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (flag) {
					// isItemChecked reads the ListView's own checked state for the tapped row. A
					// checked row stores its contact under its position, overwriting any earlier
					// entry, and an unchecked row removes it.
					adapter.notifyDataSetChanged();
					boolean checked = ((ListView) parent).isItemChecked(position);
					if (checked) {
						checkedHashMap.put(position, list.get(position));
					} else if (checkedHashMap.containsKey(position)) {
						checkedHashMap.remove(position);
					}
				}
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_accept:
			// The checked contacts come out in HashMap iteration order, not list order.
			ArrayList<ContactItem> checkedList = new ArrayList<ContactItem>();
			for (ContactItem element : checkedHashMap.values()) {
				checkedList.add(element);
			}
			setResult(102, new Intent().putExtra("list", checkedList));
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to this screen restarts from page 1, so the list is rebuilt rather than
		// extended.
		page = 1;
		sendPost();
	}

	private void sendPost() {
		HttpParams params = new HttpParams();
		params.put("uid", SharedpfTools.getInstance(this).getUserID());
		params.put("page", page);
		kjHttp.post("http://203.0.113.10:8835/api/user/contacts_list", params, false, new HttpCallBack() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				mAbPullToRefreshView.onFooterLoadFinish();
				mAbPullToRefreshView.onHeaderRefreshFinish();
				Log.i("shuchu", strMsg);
				Toast.makeText(ContactListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// A TypeToken is needed because the generic list type is erased at runtime. The
				// reply must be a top-level array, not an object.
				List<ContactItem> list2 = gson.fromJson(t, new TypeToken<ArrayList<ContactItem>>() {
				}.getType());
				// Page 1 clears the shared list before appending; later pages add to it. For
				// example, page 2 adds its contacts after the first page's rows.
				if (page == 1) {
					list.clear();
				}
				list.addAll(list2);
				adapter.notifyDataSetChanged();
				mAbPullToRefreshView.onFooterLoadFinish();
				mAbPullToRefreshView.onHeaderRefreshFinish();
				Log.i("shuchu", t);

			}

		});
	}

	/**
	 * 刷新监听器
	 */

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// A footer pull asks for the next page. Its rows are appended because page is no longer 1.
		page++;
		sendPost();
	}

	private AbPullToRefreshView mAbPullToRefreshView = null;

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// A header pull restarts at page 1, so the list is replaced.
		page = 1;
		sendPost();
	}
}
