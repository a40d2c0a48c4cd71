/*
 * Shows the signed-in user's unused coupons (coupon_type 1) in a grid with pull-to-refresh and
 * load-more. onCreateView reads the user ID, wires the pull view to this fragment and requests
 * page 1. onFooterLoad advances the page, while onHeaderRefresh resets it to 1 and empties the
 * list, and both then call getCoupons. Each successful response appends its parsed items to
 * youHuiQuanItems, the list kept across pages, and rebinds the grid to it.
 */
package com.dormerex.konggang.personal.youhuiquan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.dormerex.konggang.R;
import com.dormerex.konggang.utils.SharedpfTools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 我的优惠券 -->未使用的优惠券
 *
 */
public class NoUseFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
	//my_coupon
	private KJHttp kjHttp;
	//接口参数
	//用户ID
	private int uid=12312326;
	//优惠券类型  1：可使用优惠券   2：已使用
	private int coupon_type=1;
	//页码
	private int page=1;
		
	/**
	 * Grows across pages: each successful response appends to it, and only onHeaderRefresh clears
	 * it.
	 */
	private List<YouHuiQuanItem> youHuiQuanItems;
	private GridView gridView;
	private YouHuiQuanAdapter youHuiQuanAdapter;
	private SharedpfTools sharedpfTools;
	private AbPullToRefreshView mAbPullToRefreshView = null;//刷新
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		kjHttp=new KJHttp();
		// The stored user ID replaces the field's initial uid before the first request is built.
		uid=SharedpfTools.getInstance(getActivity()).getUserID();
		
		View contentView = inflater.inflate(R.layout.fragment_yes_use_quan, container,false);
		gridView = (GridView) contentView.findViewById(R.id.gv_yespay_quan);
		
		
		youHuiQuanItems=new ArrayList<YouHuiQuanItem>();
		// onCreateView runs again whenever the view is recreated, and the list above is new each
		// time, so loading restarts from page 1.
		page=1;
		
		mAbPullToRefreshView = (AbPullToRefreshView) contentView.findViewById(R.id.mPullRefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(NoUseFragment.this);
		mAbPullToRefreshView.setOnFooterLoadListener(NoUseFragment.this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
			
			
		
		getCoupons();
		return contentView;
		}

	
	
	
	/**
	 * 获取数据
	 */
	private void getCoupons()
		{
			// 创建请求参数
			HttpParams params=new HttpParams();
			params.put("uid", uid);
			params.put("coupon_type", coupon_type);
			params.put("page", page);
			kjHttp.post("http://203.0.113.10:8835/api/coupon/my_coupon",params,false, new HttpCallBack()
			{
				
				
				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					// Both finish calls run no matter which gesture started the request, so
					// neither spinner keeps running after an error.
					mAbPullToRefreshView.onFooterLoadFinish();//footer
					mAbPullToRefreshView.onHeaderRefreshFinish();//header				
					Log.i("shuchu", strMsg);
					if (getActivity() != null) Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onSuccess(String t)
				{
					super.onSuccess(t);
					mAbPullToRefreshView.onFooterLoadFinish();//footer
					mAbPullToRefreshView.onHeaderRefreshFinish();//header
					Gson gson = new Gson();
					
					try {
						// A body that is not a JSON array throws here; the exception is printed
						// and the list keeps its earlier items.
						JSONArray jsonArray = new JSONArray(t);
						for(int i = 0; i < jsonArray.length(); i ++){
							YouHuiQuanItem youhuiquanItem = gson.fromJson(jsonArray.get(i).toString(), YouHuiQuanItem.class);
							youHuiQuanItems.add(youhuiquanItem);
						}
						
						// A new adapter is built over the whole accumulated list on every success,
						// so pages that return 3 and then 2 items leave 5 rows in the grid.
						youHuiQuanAdapter = new YouHuiQuanAdapter(gridView.getContext(), youHuiQuanItems);
						gridView.setAdapter(youHuiQuanAdapter);
						youHuiQuanAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					Log.i("shuchu", t);
				}
			});
	}
	
	
	
	
	public void onFooterLoad(AbPullToRefreshView view) {
		// The page is advanced before the request, so the first load-more asks for page 2.
		page++;
		
		getCoupons();
		
	}



	public void onHeaderRefresh(AbPullToRefreshView view) {
		page=1;
		youHuiQuanItems.clear();
		// The adapter stays null until the first successful response, hence the check.
		if (youHuiQuanAdapter != null) youHuiQuanAdapter.notifyDataSetChanged();
		getCoupons();
	}



}
