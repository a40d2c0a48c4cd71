/*
 * Shows orders of one type in four pager tabs and completes payment for an order. Each tab gets a
 * page from newPage() with type from orderType() and status equal to its tab index. A broadcast on
 * payAction() carries the order to pay; the receiver remembers its order_sn and starts an Alipay
 * or WeChat Pay call. An Alipay result of 200 posts the new state through updateOrderState, and on
 * server status 1 the screen reopens itself. Subclasses can change the action, type, title and
 * page through the four protected hooks.
 */
package com.dormerex.konggang.personal.goodsorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.dormerex.konggang.R;
import com.dormerex.konggang.alipay.OnAlipayPay;
import com.dormerex.konggang.alipay.OnAlipayPayInterface;
import com.dormerex.konggang.app.KonggangApp;
import com.dormerex.konggang.app.UrlConnector;
import com.dormerex.konggang.personal_tailor.WxModel;
import com.dormerex.konggang.utils.SharedpfTools;
import com.dormerex.konggang.wx.WXPayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 商品订单（旅游订单见 TourGoodsOrderActivity）
 */
public class GoodsOrderActivity extends FragmentActivity implements OnAlipayPayInterface {
	/**
	 * The broadcast action the receiver listens on, unless payAction() is overridden.
	 */
	public static final String GOODS_PAY_RECEIVER = "com.dormerex.konggang.goods_pay";
	private static final int[] TABS = { R.id.tv_guid1, R.id.tv_guid2, R.id.tv_guid3, R.id.tv_guid4 };
	private ViewPager mPager;
	/**
	 * Set only by the receiver; updateOrderState needs it, so a pay result that arrives before any
	 * broadcast ends in the missing-number toast.
	 */
	private String order_sn;
	private OnAlipayPay onAlipayPay;
	private WXPayUtil wxPayUtil;

	protected String payAction() {
		return GOODS_PAY_RECEIVER;
	}

	protected int orderType() {
		return 1;
	}

	protected String titleText() {
		return "商品订单";
	}

	protected Fragment newPage() {
		return new OkOrderFragment();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_goods);
		onAlipayPay = new OnAlipayPay(this);
		onAlipayPay.setOnAlipayPayInterface(this);
		wxPayUtil = new WXPayUtil(this);
		// Registered for the whole life of the activity and paired with unregisterReceiver in
		// onDestroy.
		registerReceiver(receiver, new IntentFilter(payAction()));
		((TextView) findViewById(R.id.title)).setText(titleText());
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mPager = (ViewPager) findViewById(R.id.viewpager);
		final ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		for (int i = 0; i < TABS.length; i++) {
			final int index = i;
			findViewById(TABS[i]).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(index);
				}
			});
			// Each page learns the order type and its own tab index as status, e.g. the third tab
			// gets status 2.
			Bundle bundle = new Bundle();
			bundle.putInt("type", orderType());
			bundle.putInt("status", i);
			// newPage() is called once per tab, so every tab holds its own fragment instance.
			Fragment page = newPage();
			page.setArguments(bundle);
			fragmentList.add(page);
		}
		mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragmentList.get(position);
			}

			@Override
			public int getCount() {
				return fragmentList.size();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onAlipayPay(int payresult) {
		// Results 101 and 102 reopen the screen through getClass(), so a subclass reopens as
		// itself; result 200 reports payment; any other result does nothing.
		switch (payresult) {
		case 101:
		case 102:
			startActivity(new Intent(this, getClass()));
			finish();
			break;
		case 200:
			updateOrderState();
			break;
		}
	}

	private void updateOrderState() {
		if (order_sn == null) {
			AbToastUtil.showToast(this, "订单号缺失");
			return;
		}
		HttpParams httpParams = new HttpParams();
		httpParams.put("order_sn", order_sn);
		httpParams.put("uid", SharedpfTools.getInstance(this).getUserID());
		httpParams.put("status", 1);
		new KJHttp().post(UrlConnector.UPDATE_ORDER_STATE, httpParams, false, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				AbToastUtil.showToast(GoodsOrderActivity.this, strMsg);
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject object = new JSONObject(response);
					// getString throws if msg is missing, which skips the reload and only prints
					// the stack trace.
					AbToastUtil.showToast(GoodsOrderActivity.this, object.getString("msg"));
					// Only server status 1 restarts the screen with fresh pages; otherwise the
					// toast is all the user sees.
					if (object.getInt("status") == 1) {
						startActivity(new Intent(GoodsOrderActivity.this, GoodsOrderActivity.this.getClass()));
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			order_sn = intent.getStringExtra("order_sn");
			// Without an isAlipay extra, the Alipay path is taken.
			if (intent.getBooleanExtra("isAlipay", true)) {
				// 数量、金额在各订单模型里类型不同，按原样转成文字
				onAlipayPay.pay(intent.getStringExtra("goods_name"), intent.getExtras().get("goods_desc") + "",
						intent.getExtras().get("goods_price") + "");
			} else {
				WxModel model = (WxModel) intent.getSerializableExtra("wechat");
				// The WXPayUtil static fields are set from the WxModel before onWXPay() is called;
				// the timestamp is the current time in milliseconds as text.
				WXPayUtil.nonceStr = model.getNonce_str();
				WXPayUtil.prepay_id = model.getPrepay_id();
				WXPayUtil.sign = model.getSign();
				WXPayUtil.timestamp = System.currentTimeMillis() + "";
				wxPayUtil.onWXPay();
				// The order number and this screen's order type are handed to KonggangApp after
				// the WeChat call starts.
				Map<String, String> map = new HashMap<String, String>();
				map.put("order_sn", order_sn);
				map.put("type", String.valueOf(orderType()));
				KonggangApp.setOrderSn(map);
			}
		}
	};
}
