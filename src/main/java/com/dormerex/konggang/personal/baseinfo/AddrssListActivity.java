package com.dormerex.konggang.personal.baseinfo;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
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

public class AddrssListActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	@BindView(id = R.id.lv_baseinfo_address)
	private ListView listView;
	private TextView rbar;
	private AddressAdapter adapter;
	private List<AddressItem> list;
	private SharedpfTools sharedpfTools;
	/**
	 * Page numbers start at 1. The counter is shared by sendPost and both refresh handlers and
	 * decides whether a reply replaces or extends the list.
	 */
	private int page = 1;
	private boolean isChoice = false;
	private KJHttp kjHttp;
	private Gson gson;
	private AbTitleBar bar;
	private int addressId;

	@Override
	public void setRootView() {

		setAbContentView(R.layout.activity_baseinfo_address);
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
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (isChoice) {
					setResult(RESULT_OK, new Intent()
					.putExtra("addr_id", list.get(position).getAddress_id())
					.putExtra("phone", list.get(position).getPhone())
					.putExtra("addr", list.get(position).getAddr())
					.putExtra("name", list.get(position).getName()));
					finish();
				} else {
					Intent intent = new Intent(AddrssListActivity.this, AddressEditActivity.class);
					// The id is converted to a string because AddressEditActivity reads it with
					// getStringExtra.
					intent.putExtra("address_id", String.valueOf(list.get(position).getAddress_id()));
					startActivityForResult(intent, 111);
					addressInfo();
				}
			}

		});

		rbar.setText("添加");
		rbar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddrssListActivity.this, AddAddressActivity.class);
				startActivityForResult(intent, 108);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Any return from the edit screen reloads page 1, whatever its result code, including when
		// the user backs out without saving.
		case 111:
			page = 1;
			sendPost();
			break;
		case 108:
			// Only a return with result code 108 from the add screen triggers a reload.
			if (requestCode == 108 && resultCode == 108) {
				page = 1;
				sendPost();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		super.initData();
		kjHttp = new KJHttp();
		gson = new Gson();
		bar = getAbTitleBar();
		bar.setTitleText("常用地址");
		// The adapter holds this same list instance, so sendPost changes it in place and then
		// calls notifyDataSetChanged.
		list = new ArrayList<>();
		sharedpfTools = SharedpfTools.getInstance(this);
		isChoice = getIntent().getBooleanExtra("isChoice", false);
		adapter = new AddressAdapter(this, list);
		listView.setAdapter(adapter);
		sendPost();
	}

	private void addressInfo() {

		HttpParams params = new HttpParams();
		params.put("address_id", addressId);
		kjHttp.post("http://203.0.113.10:8835/api/user_address/address_info", params, false, new HttpCallBack() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Log.i("shuchu", strMsg);
				Toast.makeText(AddrssListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.e("addressinfo", t);
			}

		});
	}

	private void sendPost() {

		HttpParams params = new HttpParams();
		params.put("uid", sharedpfTools.getUserID());
		params.put("page", page);

		kjHttp.post("http://203.0.113.10:8835/api/user_address/address_list", params, false, new HttpCallBack() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Both spinners are stopped on every reply because either pull gesture may have
				// started the request.
				mAbPullToRefreshView.onFooterLoadFinish();
				mAbPullToRefreshView.onHeaderRefreshFinish();
				Log.i("shuchu", strMsg);
				Toast.makeText(AddrssListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				mAbPullToRefreshView.onFooterLoadFinish();
				mAbPullToRefreshView.onHeaderRefreshFinish();
				AddressAll all = gson.fromJson(t, AddressAll.class);
				// Only status 1 changes the list. Any other status keeps the rows already shown.
				if (all.getStatus() == 1) {
					// For example, a header pull sets page to 1, so the list is cleared and
					// refilled. A footer pull then sets page to 2, and those rows are appended.
					if (page == 1) {
						list.clear();
					}
					list.addAll(all.getList());
					adapter.notifyDataSetChanged();
				}
				Log.i("shuchu", t);
			}

		});
	}

	/**
	 * 刷新监听器
	 */

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Advances from the last requested page. A reply with no rows leaves the list unchanged.
		page++;
		sendPost();
	}

	/**
	 * Assigned in initWidget and used by the sendPost callbacks to stop the refresh animations.
	 */
	private AbPullToRefreshView mAbPullToRefreshView = null;

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		sendPost();
	}
}
