/*
 * Shows the user's used coupons (coupon_type 2) in a grid with pull-to-refresh and load-more.
 * onCreateView reads the user ID, binds one adapter to youHuiQuanItems before any data arrives,
 * and requests page 1. Each successful getCoupons response appends its items to that list and
 * notifies the adapter. onFooterLoad advances the page, and onHeaderRefresh clears the list and
 * restarts from page 1.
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
 * 我的优惠券 -->已使用的优惠券
 */
public class YesUseFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
	
	//my_coupon
	private KJHttp kjHttp;
	//接口参数
	//用户ID
	private int uid=12312326;
	//优惠券类型  1：可使用优惠券   2：已使用
	private int coupon_type=2;
	//页码
	private int page=1;
	
	private List<YouHuiQuanItem> youHuiQuanItems;
	private GridView gridView;
	private YouHuiQuanAdapter youHuiQuanAdapter;
	private SharedpfTools sharedpfTools;
	private AbPullToRefreshView mAbPullToRefreshView = null;//刷新
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		kjHttp=new KJHttp();
		uid=SharedpfTools.getInstance(getActivity()).getUserID();
		
			View contentView = inflater.inflate(R.layout.fragment_yes_use_quan, container,false);
			gridView = (GridView) contentView.findViewById(R.id.gv_yespay_quan);
			
			
			youHuiQuanItems=new ArrayList<YouHuiQuanItem>();
			page=1;
			
			// The adapter is created once here, before any data arrives, so onSuccess and
			// onHeaderRefresh call it without a null check.
			youHuiQuanAdapter = new YouHuiQuanAdapter(getActivity(), youHuiQuanItems);
			gridView.setAdapter(youHuiQuanAdapter);
			mAbPullToRefreshView = (AbPullToRefreshView) contentView.findViewById(R.id.mPullRefreshView);
			mAbPullToRefreshView.setOnHeaderRefreshListener(YesUseFragment.this);
			mAbPullToRefreshView.setOnFooterLoadListener(YesUseFragment.this);
			mAbPullToRefreshView.setPullRefreshEnable(true);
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
						
						// Both spinners stop on failure whichever gesture started the request. The
						// list and the page stay as they are, so after a failed load-more the page
						// number is still the advanced one.
						mAbPullToRefreshView.onFooterLoadFinish();//footer
						mAbPullToRefreshView.onHeaderRefreshFinish();//header		
						
						Log.i("shuchu", strMsg);
						// getActivity returns null once the fragment is detached, and the toast is
						// skipped then.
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
							// Gson reparses each array element into a coupon item, which is then
							// appended. A body that is not an array throws, the exception is
							// printed and nothing is added.
							JSONArray jsonArray = new JSONArray(t);
							for(int i = 0; i < jsonArray.length(); i ++){
								YouHuiQuanItem youhuiquanItem = gson.fromJson(jsonArray.get(i).toString(), YouHuiQuanItem.class);
								youHuiQuanItems.add(youhuiquanItem);
							}
							youHuiQuanAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						Log.i("shuchu", t);
					}
				});
		}

		

		
		
		public void onFooterLoad(AbPullToRefreshView view) {
			// The page is advanced before the request: with page at 1, the first load-more
			// requests page 2 and appends it below page 1.
			page++;
			
			getCoupons();
		}



		public void onHeaderRefresh(AbPullToRefreshView view) {
			page=1;
			// Clearing and notifying before the request empties the grid at once, so the refreshed
			// page 1 is not appended after the old rows.
			youHuiQuanItems.clear();
			youHuiQuanAdapter.notifyDataSetChanged();
			getCoupons();
		}
}
