/*
 * Lists the user's favorites of one category, chosen by the "type" intent extra, in a
 * pull-to-refresh list backed by ShangPinAdapter. initData reads the type, sets the title for
 * types 0, 7 and 8, and loads page 1. A header pull reloads page 1, and a footer pull asks for the
 * next page. Each reply is mapped by Gson into ShangPinAll, and only status 1 changes the list:
 * page 1 replaces it and later pages append to it.
 */
package com.dormerex.konggang.personal.collect;

import android.util.Log;
import android.widget.ListView;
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

/**
 * 商品收藏页面
 */
public class ShangPinListActivity extends BaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	@BindView(id = R.id.lv_collect_shangpin)
	private ListView listView;
	private AbTitleBar bar;
	private List<ShangPinItem> list;
	private ShangPinAdapter adapter;
	private KJHttp kjHttp;
	private Gson gson;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private int page = 1;
	private SharedpfTools sharedpfTools;
	/**
	 * Category code sent with every request; it is 0 when the extra is missing, and any value
	 * other than 0, 7 or 8 still sends the request but sets no title text.
	 */
	private int type;

	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_collect_shangpin);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);

		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
	}

	@Override
	public void initData() {
		super.initData();
		sharedpfTools = SharedpfTools.getInstance(this);
		// 这里type的值是通过上一个页面传送过来的
		type = getIntent().getIntExtra("type", 0);
		kjHttp = new KJHttp();
		gson = new Gson();
		bar = getAbTitleBar();
		sharedpfTools = SharedpfTools.getInstance(this);
		if (type == 0) {
			bar.setTitleText("商品收藏");// 当type==0时是商品收藏
		} else if (type == 7) {
			bar.setTitleText("服务收藏");// 当type==7时是服务收藏
		} else if (type == 8) {
			bar.setTitleText("旅游收藏");// 当type==8时是旅游收藏
		}
		list = new ArrayList<ShangPinItem>();
		adapter = new ShangPinAdapter(this, list);
		listView.setAdapter(adapter);
		// The field is reset and 1 is also passed on, since sendPost takes the page as an argument
		// rather than reading the field.
		page=1;
		sendPost(1);
	}

	/**
	 * The parameter hides the field, so the callback's page test uses the page this request asked
	 * for even if the field changes before the reply arrives.
	 */
	private void sendPost(final int page) {
		HttpParams params = new HttpParams();
		params.put("uid", sharedpfTools.getUserID());
		params.put("page", page);
		params.put("type", type);
		kjHttp.post("http://203.0.113.12:8835/api/favorite/myfavorite", params,false, new HttpCallBack() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				mAbPullToRefreshView.onFooterLoadFinish();
				mAbPullToRefreshView.onHeaderRefreshFinish();
				Log.i("shuchu", strMsg);
				Toast.makeText(ShangPinListActivity.this, "请求失败",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String str) {
				super.onSuccess(str);
				mAbPullToRefreshView.onFooterLoadFinish();
				mAbPullToRefreshView.onHeaderRefreshFinish();

				ShangPinAll all = gson.fromJson(str, ShangPinAll.class);
				// Any other status leaves both the list and the page field unchanged.
				if (all.getStatus() == 1) {
					if (page == 1) {
						list.clear();
					}
					list.addAll(all.getList());
					adapter.notifyDataSetChanged();
				}
				Log.i("shuchu", str);
			}

		});
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Pre-increment raises the field before it is passed, so from page 1 this requests page 2,
		// and a failed request still leaves the field at 2.
		sendPost(++page);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		// Resetting the field makes the next footer pull continue from page 2.
		sendPost(1);// 请求的值都是1
	}
}
