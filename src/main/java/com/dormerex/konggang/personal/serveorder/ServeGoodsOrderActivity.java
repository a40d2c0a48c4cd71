/*
 * Hosts five tabs in a ViewPager, each a ServeAllOrderFragment with type 4 and status 0 through 4,
 * plus a cursor image that slides under the selected tab. It also drives payment for a service
 * order. Payment requests arrive as a broadcast on SERVER_PAY_RECEIVER, and the receiver stores
 * order_sn, then either starts an Alipay payment or fills WXPayUtil's static fields and starts a
 * WeChat payment. Alipay results come back through onAlipayPay; result 200 posts the order update
 * to the server, and on success the activity relaunches itself so every tab refetches. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.dormerex.konggang.personal.serveorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.dormerex.konggang.R;
import com.dormerex.konggang.alipay.OnAlipayPay;
import com.dormerex.konggang.alipay.OnAlipayPayInterface;
import com.dormerex.konggang.app.KonggangApp;
import com.dormerex.konggang.personal_tailor.WxModel;
import com.dormerex.konggang.utils.SharedpfTools;
import com.dormerex.konggang.wx.Constants;
import com.dormerex.konggang.wx.WXPayUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class ServeGoodsOrderActivity extends FragmentActivity implements OnAlipayPayInterface {
	/**
	 * view1 to view5 are the tab headers; their order, index 0 to 4, matches the order of the
	 * pages.
	 */
	private TextView view1, view2, view3,view4,view5,title;
	private ViewPager mPager;
	private ArrayList<Fragment> fragmentList;
	private ImageView image, back;
	/**
	 * Index of the selected page and the start point of the next cursor animation; it is 0 at
	 * first, matching setCurrentItem(0).
	 */
	private int currIndex;
	/**
	 * bmpW is the cursor bitmap's width in pixels, and offset is the margin that centres it within
	 * one fifth of the screen.
	 */
	private int bmpW, offset;
	/**
	 * Set only by the receiver and read by updateOrderState; it stays null until a payment
	 * broadcast arrives.
	 */
	private String order_sn;
	private OnAlipayPay onAlipayPay;
	private String price;
	private String goods_name; // 商品名称
	private String goods_desc; // 商品详情
	private IWXAPI iwxapi;
	private WXPayUtil wxPayUtil;
	/**
	 * A broadcast with this action carries order_sn, isAlipay and either the goods fields or a
	 * "wechat" WxModel.
	 */
	public static final String SERVER_PAY_RECEIVER="com.dormerex.konggang.server_pay";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_order_goods);
		onAlipayPay = new OnAlipayPay(this);
		onAlipayPay.setOnAlipayPayInterface(this);
		iwxapi = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		wxPayUtil = new WXPayUtil(this);
		IntentFilter filter=new IntentFilter();
		filter.addAction(SERVER_PAY_RECEIVER);
		// The receiver field is initialised when the object is constructed, before onCreate runs,
		// so it is non-null here.
		registerReceiver(receiver, filter);
		InitTextView();
		InitImage();
		// InitImage must run first, because the MyOnPageChangeListener created in InitViewPager
		// reads offset and bmpW when it is constructed.
		InitViewPager();
	}

	/**
	 * 初始化头标
	 */
	public void InitTextView() {
		view1 = (TextView) findViewById(R.id.tv_guid1);
		view2 = (TextView) findViewById(R.id.tv_guid2);
		view3 = (TextView) findViewById(R.id.tv_guid3);
		view4 = (TextView) findViewById(R.id.tv_guid4);
		view5 = (TextView) findViewById(R.id.tv_guid5);
		view5.setVisibility(View.VISIBLE);
		title=(TextView) findViewById(R.id.title);
		
		back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
		// Each listener keeps its tab index; selecting that page fires onPageSelected, which moves
		// the cursor.
		view1.setOnClickListener(new txListener(0));
		view2.setOnClickListener(new txListener(1));
		view3.setOnClickListener(new txListener(2));
		view4.setOnClickListener(new txListener(3));
		view5.setOnClickListener(new txListener(4));
		title.setText("服务订单");

	}

	/**
	 * 初始化动画
	 */
	public void InitImage() {
		image = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.lines)
				.getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Integer arithmetic; for example, a 1080-pixel screen with a 120-pixel bitmap gives
		// 1080/5 = 216, then (216 - 120)/2 = 48.
		offset = (screenW / 5 - bmpW) / 2;// 计算偏移量
		Matrix matris = new Matrix();
		matris.postTranslate(offset, 0);
		image.setImageMatrix(matris);// 设置动画初始位置
	}

	/**
	 * 初始化ViewPager
	 */
	public void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.viewpager); // 新建一个list用来当管理页面
		fragmentList = new ArrayList<Fragment>();
		Bundle bundle=new Bundle();
		// All five fragments share type 4, and only status (0, 1, 2, 3, 4) differs between tabs.
		bundle.putInt("type", 4);
		bundle.putInt("status", 0);
		Fragment allOrderFragment = new ServeAllOrderFragment();
		allOrderFragment.setArguments(bundle);
		
		Fragment okOrderFragment = new ServeAllOrderFragment();
		Bundle	bundle1=new Bundle();
		bundle1.putInt("type", 4);
		bundle1.putInt("status", 1);
		okOrderFragment.setArguments(bundle1);
		
		Fragment nopayOrderFragment = new ServeAllOrderFragment();
		Bundle	bundle2=new Bundle();
		bundle2.putInt("type", 4);
		bundle2.putInt("status", 2);
		nopayOrderFragment.setArguments(bundle2);
		
		Fragment nocommentOrderFragment = new ServeAllOrderFragment();
		Bundle	bundle3=new Bundle();
		bundle3.putInt("type", 4);
		bundle3.putInt("status", 3);
		nocommentOrderFragment.setArguments(bundle3);
		
		Fragment noConsume = new ServeAllOrderFragment();
		Bundle	bundle4=new Bundle();
		bundle4.putInt("type", 4);
		bundle4.putInt("status", 4);
		noConsume.setArguments(bundle4);
		
		fragmentList.add(allOrderFragment);
		fragmentList.add(okOrderFragment);
		fragmentList.add(nopayOrderFragment);
		fragmentList.add(nocommentOrderFragment);
		fragmentList.add(noConsume);
		// The list order fixes which fragment sits at each tab index.
		mPager.setAdapter(new ServeMyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 头标点击监听
	 */
	public class txListener implements OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

	/**
	 * 设置页卡切换监听 设置背景切换滑动动画
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {
		/**
		 * The distance between corresponding points of adjacent tabs, e.g. 48*2 + 120 = 216, which
		 * is one fifth of a 1080-pixel screen; it is computed once, when the listener is
		 * constructed.
		 */
		private int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int position) {
			// Both ends are measured from the first tab's position; moving from page 0 to page 2
			// with one = 216 slides from 0 to 432.
			Animation animation = new TranslateAnimation(currIndex * one, one
					* position, 0, 0);
			// Updated only after the animation is built, because the start point needs the old
			// index.
			currIndex = position;
			animation.setFillAfter(true);// true:图片停在动画结束位置
			animation.setDuration(200);
			image.startAnimation(animation);
			int i = currIndex + 1;

		}

		public void onPageScrollStateChanged(int arg0) {

		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(receiver);
	}
	
	@Override
	public void onAlipayPay(int payresult) {
		// Results 101 and 102 both relaunch this activity and finish the current one, 200 posts
		// the order update, and any other value is ignored.
		switch (payresult) {
		case 101:
			startActivity(new Intent(this, ServeGoodsOrderActivity.class));
			finish();
			break;
		case 102:
			startActivity(new Intent(this, ServeGoodsOrderActivity.class));
			finish();
			break;
		case 200:
			updateOrderState();
			break;
		}
	}
	private void updateOrderState() {
		// order_sn is assigned only by the payment receiver, so without a broadcast no request is
		// sent.
		if (order_sn == null) {
			AbToastUtil.showToast(this, "订单号缺失");
		}else {
			HttpParams httpParams=new HttpParams();
			httpParams.put("order_sn", order_sn);
			httpParams.put("uid", SharedpfTools.getInstance(this).getUserID());
			// Posts the order number, the stored user id and status 1.
			httpParams.put("status", 1);
			KJHttp http=new KJHttp();
			http.post("http://203.0.113.1:8835/api/order/upate_pay", httpParams, false, new HttpCallBack() {
				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					AbToastUtil.showToast(ServeGoodsOrderActivity.this, strMsg);
				}
				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
					try {
						JSONObject object = new JSONObject(response);
						// The msg toast is shown before the status check, so the message appears
						// even when status is not 1; a missing key throws JSONException, which is
						// only printed.
						AbToastUtil.showToast(ServeGoodsOrderActivity.this, object.getString("msg"));
						if (object.getInt("status")==1) {
							// Relaunching creates a fresh activity, so each tab fragment is
							// created again and requests its list anew.
							startActivity(new Intent(ServeGoodsOrderActivity.this, ServeGoodsOrderActivity.class));
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	private BroadcastReceiver receiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(SERVER_PAY_RECEIVER)) {
				// 获取订单号
				order_sn = intent.getStringExtra("order_sn");
				// isAlipay defaults to true, so a broadcast without that extra takes the Alipay
				// path.
				if (intent.getBooleanExtra("isAlipay", true)) {
					// Concatenating with "" turns a missing description into the text "null", and
					// a price of 12.5 into "12.5"; a missing price gives "0.0".
					onAlipayPay.pay(intent.getStringExtra("goods_name"),
							intent.getStringExtra("goods_desc") + "",
							intent.getDoubleExtra("goods_price", 0) + "");
				} else {
					// 将获取的二次签名信息赋值给wxUtil
					/**
					 * prepay_id, nonce_str,timestamp, sign;
					 */
					WxModel model = (WxModel) intent
							.getSerializableExtra("wechat");
					// WXPayUtil's fields are static, so these values must be set before onWXPay is
					// called; the timestamp is milliseconds since the epoch, written as a decimal
					// string.
					WXPayUtil.nonceStr = model.getNonce_str();
					WXPayUtil.prepay_id = model.getPrepay_id();
					WXPayUtil.sign = model.getSign();
					WXPayUtil.timestamp = System.currentTimeMillis() + "";
					AbLogUtil.i(ServeGoodsOrderActivity.this, "WXPayUtil.timestamp="
							+ WXPayUtil.timestamp);
					wxPayUtil.onWXPay();

					// The WeChat branch never reaches updateOrderState in this class; instead, the
					// order number and type 4 are handed to KonggangApp.setOrderSn.
					Map<String, String> map = new HashMap<>();
					map.put("order_sn", order_sn); // 将订单号保存在本地,
					map.put("type", String.valueOf(4));
					KonggangApp.setOrderSn(map);

				}
			}
		}
	};

}
