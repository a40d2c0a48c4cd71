/*
 * Shows a paged list of plane-ticket orders fetched with order_status "2". Pulling down reloads
 * the list and pulling up adds the next page. onCreateView builds the list, then initData creates
 * the adapter over it and sends the first request. onHeaderRefresh and onFooterLoad change the
 * shared page counter and call sendPost again. Every response either appends parsed orders or
 * shows a failure toast, and both outcomes stop the pull view's spinners.
 */
package com.dormerex.konggang.personal.planeticketorder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class BadOrderFragment extends Fragment implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	private AbTitleBar bar;
	private KJHttp kjHttp;
	private ListView listView;
	private OrderPlaneAdapter adapter;
	private List<PlanOrderItem> list;
	private Gson gson;
	/**
	 * Page number sent with each request; it starts at 1, a header refresh sets it back to 1 and
	 * each footer load raises it by one.
	 */
	private int page = 1;
	private int uid;
	/**
	 * Sent as order_status and also given to the adapter, where any value other than "1" shows the
	 * balance and the delete button on each row.
	 */
	private String status = "2";
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private SharedpfTools sharedpfTools;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.fragment_order_all, container,
				false);
		listView = (ListView) inflate.findViewById(R.id.lv_orer_all);
		// Created before initData so the adapter wraps this same list object; rows added later
		// appear after notifyDataSetChanged, with no new adapter.
		list = new ArrayList<>();
		sharedpfTools = SharedpfTools.getInstance(getActivity());
		uid = sharedpfTools.getUserID();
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
		uid = SharedpfTools.getInstance(getActivity()).getUserID();
		Log.e("status2", status + "");
		adapter = new OrderPlaneAdapter(getActivity(), list, status);
		listView.setAdapter(adapter);
		sendPost();
	}

	private void sendPost() {
		HttpParams params = new HttpParams();
		params.put("uid", uid);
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
						// getActivity() is null once the fragment is detached, so the toast is
						// skipped rather than built without a context.
						if (getActivity() != null) Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						mAbPullToRefreshView.onFooterLoadFinish(); // 加载完成之后务必去掉label
						mAbPullToRefreshView.onHeaderRefreshFinish();

						List<PlanOrderItem> list2;
						// The body must be a JSON array of orders; anything else raises
						// JsonSyntaxException, shows a toast and leaves the list unchanged.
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
						if (list2 != null) {
							// Rows are only appended here; a header refresh empties the list
							// before asking for page 1, so that page never duplicates old rows.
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
		// The list is emptied and redrawn before the request goes out, so the screen clears at
		// once whatever the reply is.
		page = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		sendPost();
	}
}
