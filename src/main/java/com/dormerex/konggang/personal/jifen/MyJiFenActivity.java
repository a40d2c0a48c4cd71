/*
 * Point home screen that shows the user's current balance and links to four related screens. Taps
 * on the bound views arrive in widgetClick, which uses the view id to start the gift catalogue,
 * the explanation web page, the point history or the exchange record screen. The balance is
 * fetched by sendPost and written into numTv.
 */
package com.dormerex.konggang.personal.jifen;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.titlebar.AbTitleBar;
import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.WebsitActivity;
import com.dormerex.konggang.utils.SharedpfTools;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

 /**
 *我的积分Activity
 *
 */
public class MyJiFenActivity extends BaseActivity {
	private AbTitleBar bar;
	/**
	 * 我的积分数量,从网络下载数据更新
	 */
	@BindView(id = R.id.tv_jifen_numer)
	private TextView numTv;
	/**
	 * 兑换礼物的image
	 */
	@BindView(id = R.id.iv_dhlv_duihuan, click = true)
	private ImageView duihuanIv;
	/**
	 * 积分说明
	 */
	@BindView(id = R.id.ll_dhlv_shuoming, click = true)
	private ImageView shuomingIv;
	/**
	 * 积分明细
	 */
	@BindView(id = R.id.ll_dhlv_mingxi, click = true)
	private ImageView mingxiIv;
	/**
	 * 兑换记录
	 */
	@BindView(id = R.id.ll_dhlv_jilu, click = true)
	private ImageView jiluIv;
	/**
	 * 网络请求
	 */
	private KJHttp kjHttp;
	

	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_my_jifen);

	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Only views bound with click = true reach this switch; any other id falls through to
		// default and does nothing.
		switch (v.getId()) {
		case R.id.iv_dhlv_duihuan:{
			//所有兑换列表
			Intent intent=new Intent(MyJiFenActivity.this, DuiHuanListActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.ll_dhlv_shuoming:{
			// WebsitActivity receives the page address and the screen title through the url and
			// title extras.
			Intent intent=new Intent(MyJiFenActivity.this, WebsitActivity.class);
			intent.putExtra("url", "http://203.0.113.12:8835/api/about/index/41");
			intent.putExtra("title", "积分说明");
			startActivity(intent);
			break;
		}
		case R.id.ll_dhlv_mingxi:{
			Intent intent = new Intent(MyJiFenActivity.this,
					JiFenMingXiActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.ll_dhlv_jilu:{
			//个人兑换记录
			Intent intent=new Intent(MyJiFenActivity.this, DuiHuanJiLuActivity.class);
			startActivity(intent);
			break;
		}

		default:
			break;
		}
	}
	@Override
	public void initData() {
		super.initData();
		kjHttp=new KJHttp();
		bar = getAbTitleBar();
		bar.setTitleText("我的积分");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// The request starts here rather than in initData, so it depends on initData having
		// already created kjHttp.
		sendPost();
	}
	/**
	 * 请求服务器，加载数据
	 */
	private void sendPost() {
		HttpParams params=new HttpParams();
		params.put("uid", SharedpfTools.getInstance(this).getUserID());
		kjHttp.post("http://203.0.113.12:8835/api/user/my_integral", params,false,new HttpCallBack() {
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jb=new JSONObject(t);
					// getString returns the integral value as text even when the server sends a
					// number; a missing key throws JSONException, which shows the same toast as a
					// network failure.
					numTv.setText(jb.getString("integral"));
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(MyJiFenActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				}
				
				// The raw reply is logged whether or not parsing succeeded.
				Log.i("shuchu",t );
			}
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Log.i("shuchu",strMsg );
				Toast.makeText(MyJiFenActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
