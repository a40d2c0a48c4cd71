/*
 * Shows one product's details for the goods_id passed in the Intent, and lets the user share,
 * favorite, open the cart or buy it. initData reads the id and starts applyData, which posts the
 * id and member id. A reply with a name goes to loadData, which fills the texts, the like icon,
 * the intro WebView and the image carousel. It also stores productModel, title and shareMedia,
 * which onFinish and onCheckedChanged read later. The radio group swaps the container between
 * intro, comments and leaflets once a product has loaded. Cart, like and buy each pass through
 * checkLogin first.
 */
package com.dormerex.konggang.personal_tailor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.FirstTripCreateOrderActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.utils.ShareContent;
import com.dormerex.konggang.utils.SharedpfTools;
import com.dormerex.konggang.view.ScrollListView;
import com.allthelucky.common.view.AutoPlayManager;
import com.allthelucky.common.view.network.NetworkImageIndicatorView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lorrivik.LoginActivity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class TripProductActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	@BindView(id = R.id.rg_detail)
	private RadioGroup detailRg;
	@BindView(id = R.id.tv_title)
	private TextView titleTv;
	@BindView(id = R.id.tv_desc)
	private TextView descTv;
	@BindView(id = R.id.tv_sold_out)
	private TextView soldOutTv;
	@BindView(id = R.id.tv_price)
	private TextView priceTv;
	@BindView(id = R.id.auto_indicate_view)
	private NetworkImageIndicatorView indicatorView;
	@BindView(id = R.id.ll_container)
	private LinearLayout containerLl;

	@BindView(click = true, id = R.id.tv_cart)
	private TextView cartTv;
	@BindView(click = true, id = R.id.tv_like)
	private TextView likeTv;
	@BindView(click = true, id = R.id.btn_buy)
	private Button buyBtn;
	private WebView contentWv;
	private KJHttp http;
	private Gson gson;
	/**
	 * Read from the Intent with a default of 0, and sent with every request this screen makes.
	 */
	private int goods_id;
	private SharedpfTools sharedpfTools;
	private ProductModel productModel;
	private BitmapUtils bitmap;
	private ProgressDialog progressDialog;
	@BindView(click = true, id = R.id.tv_share)
	private TextView shareTv;
	/**
	 * Set only by loadData when is_collect is non-zero; widgetClick uses it to skip a second
	 * favorite request.
	 */
	private boolean isCollected = false;
	/**
	 * shareMedia and title are filled by loadData and read in onFinish to set up sharing.
	 */
	private String shareMedia;
	private String title;

	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_trip_product);
	}

	@Override
	public void initData() {
		super.initData();
		shareContent = new ShareContent();
		http = new KJHttp();
		gson = new Gson();
		bitmap = new BitmapUtils(this);
		sharedpfTools = SharedpfTools.getInstance(this);
		goods_id = getIntent().getIntExtra("goods_id", 0);
		progressDialog = new ProgressDialog(this);
		// Started last because applyData uses http, gson, sharedpfTools, goods_id and
		// progressDialog, all set above.
		applyData();
	}

	private ShareContent shareContent;

	@Override
	public void initWidget() {
		super.initWidget();
		getAbTitleBar().setTitleText("产品详情");
		detailRg.setOnCheckedChangeListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		shareContent.clearLinear();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tv_share:
			shareContent.openShare();
			break;
		case R.id.tv_cart:
			if (checkLogin()) {
				startActivity(new Intent(this, CartActivity.class));
			}
			break;
		case R.id.tv_like:
			if (checkLogin()) {
				if (!isCollected) {
					addCollection();
				}else {
					AbToastUtil.showToast(this, "已经收藏过了");
				}
			}
			break;
		case R.id.btn_buy:
			if (checkLogin()) {
				// An incoming "name" extra selects type 0, otherwise 1; buy passes the type on to
				// the order screen.
				buy(getIntent().hasExtra("name") ? 0 : 1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A user id of 0 counts as logged out: a toast is shown, the login screen is opened and false
	 * is returned, so the calling action is dropped and not retried after login.
	 */
	private boolean checkLogin() {
		boolean isLogined = true;
		if (sharedpfTools.getUserID() == 0) {
			AbToastUtil.showToast(this, "请登录");
			isLogined = false;
			startActivity(new Intent(this, LoginActivity.class));
		}
		return isLogined;
	}

	/**
	 * 网络请求
	 */
	private void applyData() {
		progressDialog.setMessage("正在加载...");
		progressDialog.show();
		HttpParams params = new HttpParams();
		params.put("goods_id", goods_id);
		// The current member id goes with the request, and the reply's is_collect sets the like
		// icon in loadData.
		params.put("member_id", sharedpfTools.getUserID());
		AbLogUtil.i(this, "goods_id=" + goods_id + "member_id="
				+ sharedpfTools.getUserID());
		http.post("http://203.0.113.12:8835/api/goods/goods_info", params, false,
				new HttpCallBack() {
					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						AbToastUtil.showToast(TripProductActivity.this, strMsg);
						progressDialog.dismiss();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						AbLogUtil.i(TripProductActivity.this, "TripProductActivity:"+t);
						ProductModel model = gson.fromJson(t,
								ProductModel.class);
						// A non-null name marks a real product; otherwise the body is read as JSON
						// for its "msg", and a body without it only prints the JSONException.
						if (model.getName() != null) {
							loadData(model);
						} else {
							// An error answer has no product in it.
							progressDialog.dismiss();
							try {
								AbToastUtil.showToast(TripProductActivity.this, new JSONObject(t).getString("msg"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						shareContent.init(
								TripProductActivity.this,
								"优生活，享出行 Duang~终于被你发现了！快来体验吧！",
								title,
								shareMedia,
								"http://203.0.113.12:8835/mobile/goods/details/"
										+ goods_id);
					}
				});
	}

	/**
	 * 显示商品数据
	 */
	protected void loadData(ProductModel model) {
		productModel = model;
		title = model.getName();
		shareMedia = model.getThumbnail_pic();
		titleTv.setText(model.getName());
		soldOutTv.setText("已售：" + model.getBuy_count() + "份");
		descTv.setText(model.getBrief());
		priceTv.setText("¥" + model.getPrice());
		// An is_collect of 0 shows the empty icon, and any other value marks the product as
		// collected.
		if (model.getIs_collect() == 0) {
			likeTv.setBackgroundResource(R.drawable.like_3x);
		} else {
			isCollected = true;
			likeTv.setBackgroundResource(R.drawable.like_yes_3x);
		}
		// 页面内容
		inflateContent(productModel.getIntro());
		// 设置轮播图片
		List<String> urlList = new ArrayList<String>();
		// The carousel takes each picture's big URL, in the order the server lists them.
		for (int i = 0; i < model.getPic().size(); i++) {
			urlList.add(model.getPic().get(i).getBig());
		}
		indicatorView.setIndicateStyle(1);
		indicatorView.setupLayoutByImageUrl(urlList);
		indicatorView.show();
		AutoPlayManager autoBrocastManager = new AutoPlayManager(indicatorView);
		autoBrocastManager.setBroadcastEnable(true);
		// The -1 count keeps the carousel looping, and both interval arguments are 3000 ms.
		autoBrocastManager.setBroadCastTimes(-1);// 循环播放
		autoBrocastManager.setBroadcastTimeIntevel(3000, 3000);
		autoBrocastManager.loop();
		// 数据适配
		inflateContent(productModel.getIntro());
		// The dialog is dismissed only after every view has been filled.
		progressDialog.dismiss();
	}

	/**
	 * 装载商品介绍页面
	 */
	private void inflateContent(String intro) {
		// The container holds one section at a time, so old content is removed before the new view
		// is added.
		containerLl.removeAllViews();
		View view = LayoutInflater.from(this).inflate(R.layout.product_content,
				null);
		contentWv = (WebView) view.findViewById(R.id.wv_group_detial);
		initWebSettings();
		// The charset is given in the MIME type, since the encoding argument is null.
		contentWv.loadData(intro, "text/html; charset=UTF-8", null);
		containerLl.addView(view);
	}

	/**
	 * JavaScript is enabled for the product HTML, and zoom support is turned off.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void initWebSettings() {

		WebSettings webSettings = contentWv.getSettings();

		webSettings.setJavaScriptEnabled(true);// 支持JS交互
		webSettings.setSupportZoom(false);// 不支持缩放
		webSettings.setDefaultTextEncodingName("utf-8");// 默认编码
		webSettings.setBuiltInZoomControls(true);// 显示缩放

		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// 获取焦点
		contentWv.requestFocus();

	}

	/**
	 * 装载商品评论
	 */
	private void inflateComment(List<ProductModel.CommentsItem> commentList) {
		containerLl.removeAllViews();
		View view = LayoutInflater.from(this).inflate(R.layout.product_comment,
				null);
		ScrollListView listView = (ScrollListView) view
				.findViewById(R.id.listview);
		CommentAdapter commentAdapter = new CommentAdapter(TripProductActivity.this,
				commentList);
		listView.setAdapter(commentAdapter);

		containerLl.addView(view);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switches made before the product loads are ignored; after that, rb_content shows the
		// intro and rb_buy_know shows the leaflets in the same WebView layout.
		if (productModel == null) {
			return;
		}
		switch (checkedId) {
		case R.id.rb_content:
			inflateContent(productModel.getIntro());
			break;
		case R.id.rb_comment:
			inflateComment(productModel.getComments());
			break;
		case R.id.rb_buy_know:
			inflateContent(productModel.getLeaflets());
			break;
		default:
			break;
		}
	}

	/**
	 * 购买商品， 跳转到订单创建页面
	 */
	private void buy(int type) {
		Intent intent = new Intent(TripProductActivity.this,
				FirstTripCreateOrderActivity.class);
		// Every incoming extra is copied first, so goods_id here replaces any copied value, and
		// type is added on top.
		intent.putExtras(getIntent());
		intent.putExtra("goods_id", goods_id);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	/**
	 * 添加商品收藏
	 */
	private void addCollection() {
		HttpParams params = new HttpParams();
		// The uid is sent as a string, and the type value 8 is fixed.
		params.put("uid", sharedpfTools.getUserID() + "");
		params.put("goods_id", goods_id);
		params.put("type", 8);
		System.out.println("Goods_id:" + goods_id);
		http.post("http://203.0.113.12:8835/api/favorite/favorited", params, false,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						AbLogUtil.i(TripProductActivity.this, t);
						try {
							JSONObject object = new JSONObject(t);
							AbToastUtil.showToast(TripProductActivity.this,
									object.getString("msg"));
							// The server's msg is toasted in every case, and only status 1 turns
							// the icon to liked.
							if (object.getInt("status") == 1) {
								likeTv.setBackgroundResource(R.drawable.like_yes_3x);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/********************************************* 友盟分享 *************************************************/

	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	/**
	 * Downloads a Drawable from the URL in params[0] on a background thread, returning null on a
	 * malformed URL or an IO error; the connection is always disconnected in finally.
	 */
	public class asyncTaskDrawable extends AsyncTask<String, Void, Drawable> {

		@Override
		protected Drawable doInBackground(String... params) {

			URL url;
			HttpURLConnection urlConnection = null;

			try {
				url = new URL(params[0]);
				urlConnection = (HttpURLConnection) url.openConnection();
				return Drawable.createFromStream(
						urlConnection.getInputStream(), "src");

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
			return null;
		}

	}
}
