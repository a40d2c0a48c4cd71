/*
 * Loads the signed-in member's tour orders page by page from the order_list endpoint and shows
 * them through TourOrderAdapter. The fragment owns one list instance and hands it to the adapter,
 * so appending to or clearing that list and then calling notifyDataSetChanged is how the rows
 * change. Pulling down resets to page 1 and clears the list before fetching. Pulling up asks for
 * the next page and appends it.
 */
package com.dormerex.konggang.personal.tourorder;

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

public class TourOkOrderFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {

	private AbTitleBar bar;
	private ListView listView;
	private KJHttp kjHttp;
	private Gson gson;
	private List<TourOrderItem> list;
	private TourOrderAdapter adapter;
	/**
	 * One-based page number sent with each request. Footer load increments it and header refresh
	 * resets it to 1.
	 */
	private int page = 1;
	/**
	 * Overwritten in initData from the "status" argument, which defaults to 1 there.
	 */
	private int status = 1;
	/**
	 * Overwritten in initData from the "type" argument, which defaults to 0 there, not 3.
	 */
	private int type = 3;
	/**
	 * Replaced by the stored user id in initData before the first request is sent.
	 */
	private int member_id = 2;
	private AbPullToRefreshView mAbPullToRefreshView = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.fragment_order_ok, container, false);
    	listView = (ListView) view.findViewById(R.id.lv_orer_ok);
    	// Must exist before initData, because the adapter built there keeps this same list.
    	list = new ArrayList<TourOrderItem>();
    	initData();
		mAbPullToRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.mPullRefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		return view;
    }
    
    private void initData() {
    	// getArguments() is dereferenced directly, so the fragment has to be created with an
    	// arguments Bundle.
    	type = getArguments().getInt("type", 0);
    	status = getArguments().getInt("status", 1);
    	kjHttp = new KJHttp();
    	gson = new Gson();
    	member_id = SharedpfTools.getInstance(getActivity()).getUserID();
		// The adapter receives status as its state, which decides the action button on every row.
		adapter = new TourOrderAdapter(getActivity(), list, status);
		listView.setAdapter(adapter);
		sendPost();
    }
    
    private void sendPost() {
    	HttpParams param = new HttpParams();
    	param.put("member_id", member_id);
    	param.put("page", page);
    	param.put("status", status);
    	param.put("type", type);
    	// Sends member_id, page, status and type as POST parameters, and the callback fills the
    	// shared list.
    	kjHttp.post("http://203.0.113.10:8835/api/order/order_list", param, false, new HttpCallBack() {

    		@Override
    		public void onFailure(int errorNo, String strMsg) {
    			super.onFailure(errorNo, strMsg);
    			// Both finish calls run whichever gesture started the request, so the active
    			// spinner always stops.
    			mAbPullToRefreshView.onFooterLoadFinish();
    			mAbPullToRefreshView.onHeaderRefreshFinish();
    			Log.i("shuchu", strMsg);
    			if (getActivity() != null) Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
    		}

    		@Override
    		public void onSuccess(String t) {
    			super.onSuccess(t);
    			mAbPullToRefreshView.onFooterLoadFinish();
    			mAbPullToRefreshView.onHeaderRefreshFinish();

    			List<TourOrderItem> list1;
    			try {
    				// The body is parsed as a bare JSON array of TourOrderItem. Malformed JSON
    				// shows a toast and leaves the list untouched.
    				list1 = gson.fromJson(t,
    						new TypeToken<ArrayList<TourOrderItem>>() {
    						}.getType());
    			} catch (JsonSyntaxException e) {
    				if (getActivity() != null) Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
    				return;
    			}
    			// Results are appended rather than replacing the list, so page 2 lands after page
    			// 1. A null parse result adds nothing.
    			if (list1 != null) {
    				list.addAll(list1);
    			}
    			adapter.notifyDataSetChanged();
    			Log.i("shuchu", t);
    		}

    	});
    }
    
    @Override
	public void onFooterLoad(AbPullToRefreshView view) {
		page ++;
		sendPost();
	}
    
    @Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
    	page = 1;
		//这里需要注意一下，要清空list再发请求加载数据
		list.clear();
		// Notifying before the request shows the cleared list at once, instead of stale rows until
		// the response arrives.
		adapter.notifyDataSetChanged();
		sendPost();
	}
}
