/*
 * Shows a screen with two grids of tailored trip items, a recommendation link and a guide image,
 * all filled from one GET request. initData creates the HTTP client, Gson, image loader and
 * progress dialog. initWidget uses those objects, so it has to run after initData: it wires each
 * grid to its adapter and list, shows the dialog and starts applyData. A successful reply is
 * parsed into PersonalTailorModel, and loadData appends its two lists and loads the guide image. A
 * grid tap opens TripProductActivity with the tapped item's id, and the other two views open their
 * own screens.
 */
package com.dormerex.konggang.personal_tailor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.view.MyGridView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * 定制行程页面
 */
public class PersonalTailorActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	@BindView(id = R.id.gv_recommend)
	private MyGridView recommendGv;
	@BindView(id = R.id.gv_properly)
	private MyGridView properlyGv;
	/**
	 * click = true routes taps on these two views to widgetClick below.
	 */
	@BindView(click = true, id = R.id.iv_guider)
	private ImageView guiderIv;
	@BindView(click = true, id = R.id.tv_recommand)
	private TextView recommandTv;

	/**
	 * The adapters are built over the two list objects below, and loadData appends into those same
	 * lists in place before notifying, so the lists are never reassigned.
	 */
	private PersonalTailorAdapter recommendAdapter;
	private PersonalTailorAdapter properlyAdapter;
	private List<PersonalTailorModel.ItemTailorParent> properlyList = new ArrayList<PersonalTailorModel.ItemTailorParent>();
	private List<PersonalTailorModel.ItemTailorParent> recommendList = new ArrayList<PersonalTailorModel.ItemTailorParent>();
	private KJHttp http;
	private Gson gson;
	private ProgressDialog progressDialog;
	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_personal_tailor);		
	}
	@Override
	public void initData() {
		super.initData();
		http = new KJHttp();
		gson = new Gson();
		// The image loader is assigned here, although its field is declared just after this
		// method.
		bitmap = new KJBitmap();
		progressDialog  = new ProgressDialog(this);
	}
	private KJBitmap bitmap;
	@Override
	public void initWidget() {
		super.initWidget();
		getAbTitleBar().setTitleText(R.string.visit);
		recommendAdapter =  new PersonalTailorAdapter(this,recommendList);
		recommendGv.setAdapter(recommendAdapter);
		properlyAdapter = new PersonalTailorAdapter(this, properlyList);
		properlyGv.setAdapter(properlyAdapter);
		
		recommendGv.setOnItemClickListener(this);
		properlyGv.setOnItemClickListener(this);
		// The dialog is shown before the request starts and is dismissed in both the failure and
		// the success callback.
		progressDialog.show();
		applyData();
	}
	
	private void applyData(){
		http.get("http://203.0.113.12:8835/api/guide/index", new HttpCallBack() {
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				progressDialog.dismiss();
				AbToastUtil.showToast(PersonalTailorActivity.this, strMsg);
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				progressDialog.dismiss();
				AbLogUtil.i(PersonalTailorActivity.this, t);
				// The body is mapped onto PersonalTailorModel, and a null parse result skips
				// loadData.
				PersonalTailorModel model = gson.fromJson(t, PersonalTailorModel.class);
				if (model !=null) {
					loadData(model);
				}
			}
		});
	}
	/**
	 * 显示数据
	 */
	protected void loadData(PersonalTailorModel model) {
		// Each list is appended only when the reply carries it, so a missing recommend_list or
		// fit_list leaves that grid unchanged; calling this again would add the items a second
		// time.
		if (model.getRecommend_list() != null) {
			recommendList.addAll(model.getRecommend_list());
			recommendAdapter.notifyDataSetChanged();
		}
		if (model.getFit_list() != null) {
			properlyList.addAll(model.getFit_list());
			properlyAdapter.notifyDataSetChanged();
		}
		bitmap.display(guiderIv, "http://203.0.113.12:8835/api/static/daoyou_02.png");
	
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The tapped grid is told apart by comparing adapter identity, and position indexes the
		// matching list: position 2 in the fit grid sends properlyList.get(2).getId() as goods_id.
		if(parent.getAdapter()==recommendAdapter){
			intent.setClass(PersonalTailorActivity.this, TripProductActivity.class);
			intent.putExtra("goods_id", recommendList.get(position).getId());
			startActivity(intent);
		}else{
			intent.setClass(PersonalTailorActivity.this, TripProductActivity.class);
			intent.putExtra("goods_id", properlyList.get(position).getId());
			startActivity(intent);
		}
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_recommand:
			intent.setClass(this, FancyRouteActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_guider:
			intent.setClass(this	, GuiderActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
