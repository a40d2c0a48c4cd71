/*
 * Provides the same paged news list as a fragment inside a host activity that can switch pages;
 * the action bar's left button asks the host to show page index 0. onAttach casts the host to
 * NavigationCallBack, so the host must implement it. Paging follows the same rules: pull-up
 * advances the page string, pull-down resets it to "1" and clears the shared list, and a failed
 * fetch steps it back. Here a parse error does not return early. The null checks on the model and
 * its list make empty or malformed replies add nothing.
 */
package com.dormerex.konggang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.dormerex.konggang.NavigationCallBack;
import com.dormerex.konggang.R;
import com.dormerex.konggang.adapter.ZiXunAdapter;
import com.dormerex.konggang.model.ZiXunModel;
import com.dormerex.konggang.view.AimActionBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.KJFragment;

/**
 * 新闻资讯列表
 * 
 *
 */
public class ZiXunFragment extends KJFragment implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
	
	private AbPullToRefreshView mAbPullToRefreshView = null ;
	private ListView mListView = null;
	private ZiXunAdapter ziXunAdapter = null ;
	private List<ZiXunModel.ZiXunList> zixunList= null ;
	private String page = "1" ;
	/**
	 * Set from the host activity in onAttach; the left action-bar button uses it.
	 */
	private NavigationCallBack callBack;
	@Override
	public void initWidget(View parentView) {
		super.initWidget(parentView);
		AimActionBar abActionBar = (AimActionBar) parentView.findViewById(R.id.tieshi_abActionBar);
		abActionBar.setTitleText("新闻资讯");
		abActionBar.setOnActionBarClickListerner(new AimActionBar.OnActionBarClickListerner() {
			@Override
			public boolean onActionBarClickListener(int function) {
				switch (function) {
					case AimActionBar.FUNCTION_LEFT:
						// Only the left button is handled; it asks the host to switch to page
						// index 0.
						callBack.changePage(0);
						break;
				}
				return false;
			}
		});
        mListView = (ListView) parentView.findViewById(R.id.mListView);
        // Created before the pull listeners are attached, so any load they start has a list to
        // append to.
        zixunList = new ArrayList<ZiXunModel.ZiXunList>();
        mAbPullToRefreshView = (AbPullToRefreshView) parentView.findViewById(R.id.mPullRefreshView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        //设置下拉刷新进度条的样式
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        //设置加载更多进度条的样式
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
	
        //点击列表项进入详情
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Intent intent = new Intent(getActivity(),ZiXunDetailActivity.class);
				// Passes the tapped row's id as the "id" extra read by ZiXunDetailActivity.
				intent.putExtra("id", String.valueOf(zixunList.get(pos).getId()));
				startActivity(intent);
			}
		});
	}
	@Override
	public void initData() {
		super.initData();
		loadData();
		
	}
	public void loadData(){

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", page);
        http.send(HttpRequest.HttpMethod.POST,
        		"http://203.0.113.12:8835/api/news/news_list",
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException msg, String arg1) {
                    	// Both indicators are stopped because either gesture may have started this
                    	// load.
                    	mAbPullToRefreshView.onFooterLoadFinish();
                    	mAbPullToRefreshView.onHeaderRefreshFinish();
                    	// Undoes the pull-up increment, e.g. a failed page 5 sets page back to
                    	// "4"; page "1" stays.
                    	if(!"1".equals(page)){
                    		page = String.valueOf((Integer.parseInt(page)-1));
                    	}
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> msg) {
                    	mAbPullToRefreshView.onFooterLoadFinish();
                    	mAbPullToRefreshView.onHeaderRefreshFinish();
                			// 返回结果集
                			ZiXunModel ziXunModel = new ZiXunModel();
                			Gson gson = new Gson();
                			try {
                				// On malformed JSON the exception is logged and ziXunModel keeps
                				// the empty instance made above; for an empty body Gson returns
                				// null.
                				ziXunModel = gson.fromJson(msg.result,ZiXunModel.class);
                			} catch (JsonSyntaxException e) {
                				e.printStackTrace();
                			}
                			// Skips a null model or a missing list, so empty or unparsable replies
                			// leave the list unchanged.
                			if(ziXunModel!=null && ziXunModel.getList()!=null){
		                		for (int i = 0; i < ziXunModel.getList().size(); i++) {
		                			zixunList.add(ziXunModel.getList().get(i));
		                		}
		                		// Created once and bound to the same list, so later pages only
		                		// need a notify.
		                		if(ziXunAdapter==null){
		                			ziXunAdapter = new ZiXunAdapter(getActivity(),zixunList);
		                			mListView.setAdapter(ziXunAdapter);
		                		}
		                		ziXunAdapter.notifyDataSetChanged();
                			}
                    }

                });
	}
	@Override
	public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
		// Advance first, e.g. "1" becomes "2", then fetch page 2.
		page = String.valueOf((Integer.parseInt(page)+1));
		loadData();
	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
		page = "1";
		// Emptying and notifying at once clears the rows while page 1 reloads.
		zixunList.clear();
		if(ziXunAdapter!=null){
			ziXunAdapter.notifyDataSetChanged();
		}
			
		loadData();
	}
	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
			Bundle arg2) {
		// Inflated with no parent, so no container layout params are applied to the root view.
		return arg0.inflate(R.layout.yinxiangshanxi, null);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host does not implement NavigationCallBack.
		callBack =(NavigationCallBack) activity;
	}
}
