/*
 * Shows one filtered list of the member's orders, loaded a page at a time from the order_list
 * endpoint. onCreateView reads the member id. initData then takes type and status from the
 * fragment arguments, attaches an OrderAdapter to the shared list and sends the first request. A
 * successful reply is parsed as a JSON array of OrderItem and appended to that list. Pulling the
 * header starts again from page 1 with an empty list, and pulling the footer asks for the next
 * page.
 */
package com.dormerex.konggang.personal.goodsorder;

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

public class OkOrderFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
	private ListView listView;
	private SharedpfTools sharedpfTools;
	private OrderAdapter adapter;
	private List<OrderItem> list;
	private AbTitleBar bar;
	private KJHttp kjHttp;
	private Gson gson;
	/**
	 * Replaced by the stored user id in onCreateView and again in initData, so this starting value
	 * is not what gets sent.
	 */
	private int member_id=2;
	/**
	 * The 1-based page sent to the server: onFooterLoad raises it and onHeaderRefresh sets it back
	 * to 1.
	 */
	private int page=1;
	private int status=1;
	private int type=1;
	private AbPullToRefreshView mAbPullToRefreshView = null;
 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_ok, container, false);
		listView= (ListView) view.findViewById(R.id.lv_orer_ok);
		// Created before initData because the adapter keeps this same list and sendPost appends
		// into it.
		list=new ArrayList<OrderItem>();
		sharedpfTools=SharedpfTools.getInstance(getActivity());
		member_id=sharedpfTools.getUserID();
		initData();
		mAbPullToRefreshView=(AbPullToRefreshView)view.findViewById(R.id.mPullRefreshView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources()
				.getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources()
				.getDrawable(R.drawable.progress_circular));
		return view;
	}
	//初始化数据
	private void initData() {
		//获取参数
		type=getArguments().getInt("type",0);
		// A missing status argument gives 1 and a missing type gives 0, so the initial value of
		// the type field never reaches the request.
		status=getArguments().getInt("status",1);
		//进行网络部置
		kjHttp=new KJHttp();
		//进行解析
		gson = new Gson();
		//获取会员id
		member_id = SharedpfTools.getInstance(
				getActivity()).getUserID();
		//适配器
		adapter=new OrderAdapter(getActivity(),list,status);
		//listview设置适配器
		listView.setAdapter(adapter);
		//发送请求
		sendPost();
	}

	// 发送请求
	private void sendPost(){
		HttpParams params=new HttpParams();
		params.put("member_id",member_id);
		params.put("page",page);
		params.put("status",status);
		params.put("type",type);
		kjHttp.post("http://203.0.113.10:8835/api/order/order_list",params,false,new HttpCallBack(){
			 @Override  
		     public void onFailure(int errorNo, String strMsg) {  
		            super.onFailure(errorNo, strMsg);  
		            // Both finish calls run whichever gesture started the request, so the spinner
		            // stops in either case.
		            mAbPullToRefreshView.onFooterLoadFinish();
		            mAbPullToRefreshView.onHeaderRefreshFinish();
		            Log.i("shuchu", strMsg);  
		            // The fragment may be detached by the time the reply arrives, so the toast is
		            // skipped when there is no activity.
		            if (getActivity() != null) Toast.makeText(getActivity(), "请求失败",Toast.LENGTH_SHORT).show(); 
		        }  
		        
		          @Override  
		         public void onSuccess(String t) {  
		             super.onSuccess(t);
		             mAbPullToRefreshView.onFooterLoadFinish();
			         mAbPullToRefreshView.onHeaderRefreshFinish();
		             List<OrderItem> list2;
		             try {
		                 // The body must be a bare JSON array, so a body holding two objects gives
		                 // two items. Any other shape throws, shows the toast and leaves the list
		                 // unchanged.
		                 list2=gson.fromJson(t, new TypeToken<ArrayList<OrderItem>>(){}.getType());
		             } catch (JsonSyntaxException e) {
		                 if (getActivity() != null) Toast.makeText(getActivity(), "请求失败",Toast.LENGTH_SHORT).show();
		                 return;
		             }
		             if (list2 != null) {
		                 // Appends rather than replaces, so page 2 rows follow page 1. A parse
		                 // result of null, from a body of null, adds nothing.
		                 list.addAll(list2);
		             }
		             adapter.notifyDataSetChanged();
		             Log.i("shuchu", t);  
		         }  
		});
	}
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The page is raised before the request and not lowered if the request fails, so the next
		// pull asks for the page after it.
		page++;
		sendPost();
	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page=1;
		// Clearing and notifying before the request empties the view at once, so page 1 rows are
		// not added on top of older ones.
		list.clear();
		adapter.notifyDataSetChanged();
		sendPost();
	}
}
