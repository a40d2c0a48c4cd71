/*
 * Shows a paged list of plane-ticket orders fetched with order_status "1", with pull-down refresh,
 * pull-up paging and a tap that opens the order's detail screen. onCreateView creates the list,
 * then initData builds the adapter and sends the first request; the refresh listeners change page
 * and call sendPost again. A successful reply replaces the list when page is 1 and appends to it
 * otherwise. Returning from the detail screen runs initData again, which rebuilds the adapter and
 * reloads page 1.
 */
package com.dormerex.konggang.personal.planeticketorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.titlebar.AbTitleBar;
import com.dormerex.konggang.R;
import com.dormerex.konggang.utils.SharedpfTools;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class OkOrderFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener, AdapterView.OnItemClickListener {
	private static final int UNSUBSCRIBE = 4;
	private AbTitleBar bar;
	private KJHttp kjHttp;
	private ListView listView;
	private OrderPlaneAdapter adapter;
	private List<PlanOrderItem> list;
	private Gson gson;
	private int page = 1;
	/**
	 * Sent as order_status; passing "1" to the adapter also makes each row show its status text,
	 * and the pay button when pay_status is 1.
	 */
	private String status = "1";
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private SharedpfTools sharedpfTools;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.fragment_order_all, container,
				false);
		System.out.println("onCreateView");
		listView = (ListView) inflate.findViewById(R.id.lv_orer_all);
		list = new ArrayList<>();
		sharedpfTools = SharedpfTools.getInstance(getActivity());
		initData();
		mAbPullToRefreshView = (AbPullToRefreshView) inflate
				.findViewById(R.id.mPullRefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);

		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		// 设置加载更多的样式
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		return inflate;
	}

	private void initData() {
		kjHttp = new KJHttp();
		gson = new Gson();
		Log.e("status2", status + "");
		adapter = new OrderPlaneAdapter(getActivity(), list, status);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		sendPost();
	}

	private void sendPost() {
		HttpParams params = new HttpParams();
		// The user ID is read from SharedpfTools on every request, so each call uses the value
		// stored at that moment.
		params.put("uid", sharedpfTools.getUserID());
		params.put("page", page);
		params.put("order_status", status);
		kjHttp.post("http://203.0.113.10:8835/api/ticket/myorder", params, false,
				new HttpCallBack() {

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						mAbPullToRefreshView.onFooterLoadFinish(); // 加载完成之后务必去掉label
						mAbPullToRefreshView.onHeaderRefreshFinish();
						Log.e("shuchu1", strMsg);
						if (getActivity() != null) Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						mAbPullToRefreshView.onFooterLoadFinish(); // 加载完成之后务必去掉label
						mAbPullToRefreshView.onHeaderRefreshFinish();

						List<PlanOrderItem> list2;
						try {
							list2 = gson
									.fromJson(
											t,
											new TypeToken<ArrayList<PlanOrderItem>>() {
											}.getType());
						} catch (JsonSyntaxException e) {
							if (getActivity() != null) Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
							return;
						}
						// Page 1 replaces the list only after the reply has parsed, so a pull-down
						// refresh keeps the old rows visible until new ones arrive.
						if(page == 1){
							list.clear();
						}
						// A null or empty page, such as a footer load past the last page, shows a
						// "no more data" toast; the adapter is still notified.
						if((list2 == null || list2.size() == 0) && getActivity() != null){
							Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_SHORT).show();
						}
						if (list2 != null) {
							list.addAll(list2);
						}
						adapter.notifyDataSetChanged();
						Log.e("shuchu3", t);
					}
				});
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView arg0) {
		page++;
		sendPost();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView arg0) {
		// Unlike BadOrderFragment, the list is not cleared here; the page == 1 branch in onSuccess
		// does that once the reply parses.
		page = 1;
		sendPost();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(getActivity(),TicketOrderInfo.class);
		// getStatus() converts codes 1 to 3 into display text, so for those orders the detail
		// screen receives the text, not the number.
		it.putExtra("order_id", list.get(position).getOrder_id());
		it.putExtra("status", list.get(position).getStatus());
		// onActivityResult looks for this request code 1 to reload the list after the detail
		// screen closes.
		startActivityForResult(it, 1);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("requestCode:"+requestCode);
		if (requestCode == 1) {
			page = 1;
			// The result code is not checked, so any return from the detail screen reloads.
			// initData makes a new KJHttp, Gson and adapter and asks for page 1, and the page == 1
			// branch clears the old rows before adding the new ones.
			initData();
		}
	}
}
