/*
 * Lists article headers for one category inside a fragment. The category id comes from the
 * fragment arguments, and one POST to the header-list endpoint is sent while the view is created.
 * The Gson-parsed rows are appended to headerList, the same list the adapter reads. Tapping a row
 * opens Jichangtoutiao with that row's id, so list positions must stay aligned with headerList.
 * Pull-to-refresh and load-more are both turned off, so the request runs once per view creation.
 */
package com.dormerex.konggang.index;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.dormerex.konggang.R;
import com.dormerex.konggang.activity.HeaderAdapter;
import com.dormerex.konggang.activity.HeaderModel;
import com.dormerex.konggang.activity.Rslist;
import com.dormerex.konggang.view.AimActionBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class NewsFragment extends Fragment {
	/**
	 * Sent to the server as cat_id. It is read from the "id" argument and defaults to 0.
	 */
	private int cat_id;
	private KJHttp kjHttp;
	private Gson gson;

	/** 下拉刷新 */
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;

	/** 列表 */
	private HeaderAdapter headerAdapter = null;
	private List<Rslist> headerList = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.yinxiangshanxi, container, false);
		mListView = (ListView) view.findViewById(R.id.mListView);

		((AimActionBar) view.findViewById(R.id.titlebar))
				.setVisibility(View.GONE);// 隐藏标题栏

		headerList = new ArrayList<Rslist>();
		// Runs after mListView is found, because initData attaches the adapter to it.
		// getArguments() must be non-null at this point.
		initData();
		/** 下拉刷新 */
		mAbPullToRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.mPullRefreshView);

		/** 设置刷新 */
		mAbPullToRefreshView.setPullRefreshEnable(false);
		// Both gestures are disabled, so the finish calls in the callbacks only reset the
		// indicators.
		mAbPullToRefreshView.setLoadMoreEnable(false);
		mAbPullToRefreshView.getHeaderView()
				.setHeaderProgressBarDrawable(
						getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView()
				.setFooterProgressBarDrawable(
						getResources().getDrawable(R.drawable.progress_circular));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long itemId) {
				Intent intent = new Intent(getActivity(), Jichangtoutiao.class);
				// The clicked position indexes headerList directly, because the adapter was built
				// on that same list. The id is passed under the "id" extra that Jichangtoutiao
				// reads.
				intent.putExtra("id", headerList.get(position).getId());
				startActivity(intent);
			}
		});
		return view;
	}

	private void initData() {
		cat_id = getArguments().getInt("id", 0);
		kjHttp = new KJHttp();
		gson = new Gson();
		headerAdapter = new HeaderAdapter(getActivity(), headerList);
		mListView.setAdapter(headerAdapter);
		sendPost();
	}

	private void sendPost() {
		HttpParams params = new HttpParams();
		params.put("cat_id", cat_id);
		kjHttp.post("http://203.0.113.12:8835/api/article/header_list",
				params, false, new HttpCallBack() {

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						mAbPullToRefreshView.onFooterLoadFinish();
						mAbPullToRefreshView.onHeaderRefreshFinish();
						Log.e("shuchu1", strMsg);
						Toast.makeText(getActivity(),"请求失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						Log.i("SOWHAT", t);
						mAbPullToRefreshView.onFooterLoadFinish();
						mAbPullToRefreshView.onHeaderRefreshFinish();
						HeaderModel headerModel = new HeaderModel();
						// An empty body skips parsing and leaves the fresh HeaderModel. A syntax
						// error shows a toast and also keeps that model, and its rows are still
						// appended below.
						if (t.length() != 0) {
							try {
								headerModel = gson.fromJson(t, HeaderModel.class);
							} catch (JsonSyntaxException e) {
								Toast.makeText(getActivity(),"请求失败", Toast.LENGTH_SHORT).show();
							}
						}
						// Rows are added to the existing list rather than replacing it, then the
						// adapter is told to redraw.
						headerList.addAll(headerModel.getRslist());

						headerAdapter.notifyDataSetChanged();
						Log.e("shuchu3", t);
					}

				});

	}

}
