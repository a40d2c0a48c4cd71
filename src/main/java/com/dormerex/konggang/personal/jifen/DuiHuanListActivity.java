/*
 * Shows the catalogue of gifts that points can be exchanged for, together with the user's current
 * point total. initData builds the shared list and adapter, then calls sendPost, whose success
 * callback parses the reply with Gson, sets the total and swaps in the new list contents.
 * initWidget makes each row tap open DuiHuanDetailsActivity with the tapped gift's id.
 */
package com.dormerex.konggang.personal.jifen;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

public class DuiHuanListActivity extends BaseActivity {
	/**
	 * 标题栏
	 */
	private AbTitleBar bar;
	/**
	 * 展示列表
	 */
	@BindView(id = R.id.lv_duihuan_list)
	private ListView listView;
	/**
	 * 显示当前的积分数量
	 */
	@BindView(id = R.id.tv_point)
	private TextView tvPoint;
	/**
	 * Request parameters sent with each call; nothing in this class changes them from 1 and 0, so
	 * every request asks for the same page and category.
	 */
	private int page=1;
	private int giftcat_id=0;
	private DuiHuanAdapter adapter;
	/**
	 * This is the same instance the adapter was built on, so it has to be changed in place, not
	 * reassigned, for the ListView to see new rows.
	 */
	private List<DuanHuanItem> list;
	private KJHttp kjHttp;
	private Gson gson;
	private DuiHuanAll all;
	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_duihuan_list);
	
	}
	@Override
	public void initWidget() {
		super.initWidget();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(DuiHuanListActivity.this, DuiHuanDetailsActivity.class);
				// position indexes straight into list because the adapter draws its rows from that
				// list in order; the details screen receives the id under the key gift_id.
				intent.putExtra("gift_id", list.get(position).getGift_id());
				startActivity(intent);
			}
		});
	}
	@Override
	public void initData() {
		super.initData();
		kjHttp=new KJHttp();
		gson=new Gson();
		bar=getAbTitleBar();
		bar.setTitleText("积分兑换");
		list=new ArrayList<DuanHuanItem>();
		adapter=new DuiHuanAdapter(this, list);
		listView.setAdapter(adapter);
		sendPost();
	}
	private void sendPost(){
		 HttpParams params=new HttpParams();
		 params.put("uid", SharedpfTools.getInstance(this).getUserID());
		 params.put("page", page);
		 params.put("giftcat_id", giftcat_id);
		 Log.i("SOWHAT", params.getUrlParams().toString());
		 kjHttp.post("http://203.0.113.12:8835/api/user/integral_goods_list", params,false, new HttpCallBack() {
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				all=gson.fromJson(t, DuiHuanAll.class);	
				tvPoint.setText("当前积分："+all.getIntegral());
				List<DuanHuanItem> list_new=all.getGift_list();
				// Clearing before addAll replaces the rows instead of appending, so a repeated
				// request does not duplicate them; notifyDataSetChanged then redraws from the
				// updated shared list.
				list.clear();
				list.addAll(list_new);
				adapter.notifyDataSetChanged();
				
				Log.i("shuchu",t);
			
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Log.i("shuchu",strMsg );
				Toast.makeText(DuiHuanListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
