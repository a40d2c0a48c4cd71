/*
 * Shows a paged, pull-to-refresh list of service orders fetched from the order-list endpoint and
 * filtered by the "type" and "status" values in the fragment's arguments. onCreateView creates the
 * shared list and calls initData. initData reads the arguments and the stored user id, binds the
 * adapter to that list and sends the first request. Each sendPost posts member id, page, status
 * and type, and its callback appends the parsed items to the same list. A header refresh resets to
 * page 1 and empties the list first, while a footer load asks for the next page and appends it.
 */
package com.dormerex.konggang.personal.serveorder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.util.AbLogUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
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

public class ServeAllOrderFragment extends Fragment implements OnHeaderRefreshListener , OnFooterLoadListener{

	private AbTitleBar bar;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView listView;
	private List<ServeOrderItem> list;
	private ServeOrderAdapter adapter;
	/**
	 * Starts at 4 but is always replaced in initData by the "type" argument, which falls back to 0
	 * when the key is absent.
	 */
	private int type=4;
	private int status=0;
	private KJHttp kjHttp;
	private int member_id=2;
	private Gson gson;
	private int page=1;

	public ServeAllOrderFragment() {
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(
				R.layout.fragment_order_all, container, false);
		
		listView=(ListView) rootView.findViewById(R.id.lv_orer_all);
		// Must be created before initData, because the adapter wraps this exact list instance and
		// later appends reach the screen through it.
		list=new ArrayList<>();
		
		initData();
		
		mAbPullToRefreshView = (AbPullToRefreshView)rootView. findViewById(R.id.mPullRefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		return rootView;
	}
	private void initData() {
		// Requires arguments set through setArguments; getArguments() would otherwise return null
		// and this call would throw.
		type=getArguments().getInt("type", 0);
		status=getArguments().getInt("status", 0);
		kjHttp=new KJHttp();
		gson = new Gson();
		member_id = SharedpfTools.getInstance(getActivity())
				.getUserID();
		// The adapter receives the same status value that the request filters on.
		adapter=new ServeOrderAdapter(getActivity(), list, status);
		listView.setAdapter(adapter);
		sendPost();
		
		
	}
	private void sendPost() {
		HttpParams params=new HttpParams();
		params.put("member_id", member_id);
		params.put("page", page);
		params.put("status", status);
		params.put("type", type);
		AbLogUtil.e("params", params.getUrlParams().toString());
		kjHttp.post("http://203.0.113.1:8835/api/order/order_list", params, false, new HttpCallBack() {
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Both finish calls run whichever gesture started the request, so the header or
				// footer spinner stops in either case.
				mAbPullToRefreshView.onFooterLoadFinish();
				mAbPullToRefreshView.onHeaderRefreshFinish();
				Log.i("shuchu", strMsg);
				// The fragment may be detached by the time the callback runs, in which case
				// getActivity() is null and no toast is shown.
				if (getActivity() != null) Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				Log.i("shuchu", response);
				mAbPullToRefreshView.onFooterLoadFinish();
				mAbPullToRefreshView.onHeaderRefreshFinish();
				List<ServeOrderItem> list2;
				try {
					// The body must be a bare JSON array of ServeOrderItem; anything else throws
					// JsonSyntaxException and the list is left unchanged, while an empty body
					// makes Gson return null.
					list2=gson.fromJson(response, new TypeToken<ArrayList<ServeOrderItem>>() {
					}.getType());
				} catch (JsonSyntaxException e) {
					if (getActivity() != null) Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
					if (list2 != null) {
						// Appends rather than replaces: if page 1 returns 10 items and a footer
						// load of page 2 returns 10 more, the list holds 20.
						list.addAll(list2);
					}
					adapter.notifyDataSetChanged();
			}
			
		});
	}
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The page advances before the request and stays advanced whatever the outcome.
		page++;
		sendPost();
		
	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page=1;
		// Clearing and notifying before the request empties the visible rows at once, so old rows
		// don't stay on screen while page 1 loads.
		list.clear();
		adapter.notifyDataSetChanged();
		sendPost();
		
	}

}
