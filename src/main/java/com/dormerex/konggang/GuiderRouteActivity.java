/*
 * Shows a paged, pull-to-refresh list of routes fetched for one guide id, and opens a product page
 * for a tapped row. initData reads the id and creates the HTTP and JSON helpers. initWidget wires
 * up the list and makes the first request, and each pull changes page before calling applyData
 * again. Responses are parsed into GuiderRouteModel in onSuccess and merged by loadData into the
 * shared list that the adapter reads from.
 */
package com.dormerex.konggang;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.dormerex.konggang.personal_tailor.FancyRouteAdapter;
import com.dormerex.konggang.personal_tailor.PersonalTailorModel;
import com.dormerex.konggang.personal_tailor.TripProductActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class GuiderRouteActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{
	@BindView(id=R.id.plv_route)private PullToRefreshListView routePlv;
	
	private FancyRouteAdapter adapter;
	private KJHttp http;
	private Gson gson;
	/**
	 * The adapter is built on this list, and loadData changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	private List<PersonalTailorModel.ItemTailorParent>list=new ArrayList<>();
	/**
	 * One-based page number sent with each request; when it is 1, loadData replaces the rows
	 * instead of appending to them.
	 */
	private int page=1;
	private int page_size=10;
	private int id;
	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_fancy_route);
	}
	@Override
	public void initData() {
		super.initData();
		http=new KJHttp();
		gson=new Gson();
		// Falls back to 1 when the starting intent carries no "id" extra.
		id=getIntent().getIntExtra("id", 1);
	}
	@Override
	public void initWidget() {
		super.initWidget();
		getAbTitleBar().setTitleText("我的专属路线");
		adapter=new FancyRouteAdapter(this, list);
        routePlv.setAdapter(adapter);
        // BOTH enables pull down, which reloads from page 1, and pull up, which fetches the next
        // page.
        routePlv.setMode(PullToRefreshBase.Mode.BOTH);
        routePlv.setOnItemClickListener(this);
        routePlv.setOnRefreshListener(this);
        routePlv.getRefreshableView().setDividerHeight(1);
        applyData();
	}
	//请求路线数据
	private void applyData() {
		HttpParams params=new HttpParams();
		params.put("id", id);
		params.put("page", page);
		params.put("page_size", page_size);
		http.post("http://203.0.113.10:8835/api/guide/guide_goods_list", params, false, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				AbToastUtil.showToast(GuiderRouteActivity.this, strMsg);
				// Stops the refresh indicator on failure too, so the list can be pulled again.
				routePlv.onRefreshComplete();
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Done before parsing, so the indicator stops whatever the body holds.
				routePlv.onRefreshComplete();
				AbLogUtil.i(GuiderRouteActivity.this, t);
				GuiderRouteModel model=gson.fromJson(t,GuiderRouteModel.class );
				// Only status 1 with a non-null guide_goods changes the list; any other status
				// shows the server's msg.
				if(model.getStatus()==1){
					if(model.getGuide_goods()!=null){
						loadData(model.getGuide_goods());
					}
				}else{
					AbToastUtil.showToast(GuiderRouteActivity.this, model.getMsg());
				}
			}
		});
	}
	protected void loadData(List<PersonalTailorModel.ItemTailorParent> routeList) {
		 // Example: pull down sets page to 1, so the old rows are cleared and replaced by up to
		 // page_size new ones; a pull up to page 2 keeps them and appends the next batch.
		 if (page == 1) {
	            list.clear();
	        }
		 list.addAll(routeList);
	     adapter.notifyDataSetChanged();
	}
	/**
	 * Gson target for the response body: status, msg and the guide_goods array of route items.
	 */
	class GuiderRouteModel{
		private int status;
		private String msg;
		private List<PersonalTailorModel.ItemTailorParent>guide_goods;
		
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public String getMsg() {
			return msg;
		}
		public void setMsg(String msg) {
			this.msg = msg;
		}
		public List<PersonalTailorModel.ItemTailorParent> getGuide_goods() {
			return guide_goods;
		}
		public void setGuide_goods(
				List<PersonalTailorModel.ItemTailorParent> guide_goods) {
			this.guide_goods = guide_goods;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes the tapped row's id as "goods_id" to the product screen; position is used
		// directly as the index into list.
		startActivity(new Intent(this, TripProductActivity.class).putExtra("goods_id", list.get(position).getId()));
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page=1;
		applyData();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Raises the page before the request, so loadData appends rather than clears.
		page++;
		applyData();
	}
}
