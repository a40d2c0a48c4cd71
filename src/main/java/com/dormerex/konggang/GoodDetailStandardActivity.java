/*
 * Shows one product's detail screen: initData reads the goods id from the intent and applyData
 * fetches the product, whose parsed model loadData spreads over the name, price, collect star,
 * cart badge, a picture carousel and an HTML intro. loadData stores the model in productModel and
 * the page URLs in picUrls, so tab switches and pager clicks only do anything after a successful
 * load. Once the request ends, the share panel is set up from the title and first picture that
 * loadData recorded. A Timer advances the carousel every four seconds until onDestroy cancels it.
 */
package com.dormerex.konggang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.dormerex.konggang.adapter.ViewPagerAdapter;
import com.dormerex.konggang.personal_tailor.CartActivity;
import com.dormerex.konggang.personal_tailor.CommentAdapter;
import com.dormerex.konggang.personal_tailor.ProductModel;
import com.dormerex.konggang.utils.ShareContent;
import com.dormerex.konggang.utils.SharedpfTools;
import com.dormerex.konggang.view.ScrollListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.BitmapUtils;
import com.lorrivik.LoginActivity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 商品详情页面
 */
public class GoodDetailStandardActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Clicks on the pager go to widgetClick, which opens the current page's picture full size.
	 */
	@BindView(id = R.id.viewpager_gd, click = true)
	private ViewPager mViewPager;
	/**
	 * Holds the row of dot indicators, one per picture, rebuilt by each initViewPager call.
	 */
	@BindView(id = R.id.llt_gd)
	private LinearLayout mContainer;

	/**
	 * Page views given to the pager adapter, kept in the same index order as picUrls and
	 * imageViews.
	 */
	private ArrayList<ImageView> pageImages = new ArrayList<ImageView>();

	@BindView(id = R.id.tv_name_gd)
	private TextView tv_name;

	@BindView(id = R.id.tv_price_gd)
	private TextView tv_price;

	@BindView(click = true, id = R.id.tv_share)
	private TextView shareTv;
	@BindView(click = true, id = R.id.tv_collection)
	private TextView collectionTv;
	@BindView(click = true, id = R.id.btn_addcart_gd)
	private Button addButton;
	@BindView(click = true, id = R.id.tv_cart)
	private TextView cartTv;
	@BindView(id = R.id.tv_num)
	private TextView numTv;
	@BindView(id = R.id.fl_cart_num)
	private FrameLayout cartNumFl;

	@BindView(id = R.id.rg_detail)
	private RadioGroup detailRg;

	/**
	 * Dot indicators by page index; the dot of the shown page uses the blue drawable and all
	 * others the plain one.
	 */
	private ImageView[] imageViews;

	private Timer timer;
	private TimerTask timerTask;
	private ViewPagerAdapter pagerAdapter;
	private BitmapUtils bitmapUtils;
	/**
	 * Large-image URLs by page index, read in widgetClick with the pager's current item as the
	 * index.
	 */
	private String[] picUrls;

	/**
	 * Configures contentWv, so it has to run after inflateContent has looked up the new WebView;
	 * inflateContent calls it for every WebView it creates.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void initWebSettings() {
		WebSettings ws = contentWv.getSettings();
		ws.setJavaScriptEnabled(true); // 支持js
		ws.setSupportZoom(false); // 不支持缩放
		ws.setDefaultTextEncodingName("utf-8"); // 设置编码格式
		ws.setBuiltInZoomControls(true); // 支持缩放按钮
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 自适应屏幕
		contentWv.requestFocus();
	}

	/**
	 * 初始化图片轮播及导航点
	 * 
	 * @param items
	 */
	private void initViewPager(List<ProductModel.PicItem> items) {
		// Clearing the old pages and dots first makes a reload replace the carousel instead of
		// appending to it.
		pageImages.clear();
		mContainer.removeAllViews();// 清除原先的图片

		picUrls = new String[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ImageView view = new ImageView(this);
			picUrls[i] = items.get(i).getBig();
			// 加载图片
			Log.i("fff",picUrls[i]);
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The bitmap loads asynchronously, so the view joins the pager before its image
			// arrives.
			bitmapUtils.display(view, items.get(i).getBig(),
					new RequestBitmapLoadCallBack());
			pageImages.add(view);
		}

		// 显示导航
		imageViews = new ImageView[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ImageView image = new ImageView(this);
			// Each dot is 15 by 15 pixels with 5 pixels of margin on each side.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
			params.leftMargin = 5;
			params.rightMargin = 5;
			image.setLayoutParams(params);
			image.setImageResource(R.drawable.point_2x);
			imageViews[i] = image;
			mContainer.addView(image);
		}
		
		String[] imgPath=new String[items.size()];
		for(int j=0;j<items.size();j++){
			imgPath[j]=items.get(j).getBig();
		}

		// 设置默认导航选项
		imageViews[0].setImageResource(R.drawable.point_blue_2x);

		pagerAdapter = new ViewPagerAdapter(pageImages,this,imgPath);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPagerChangeListener(
				imageViews));
		mViewPager.setOnClickListener(this);

		// The auto-scroll task is built only on the first call; isFirst is cleared at the end of
		// this method.
		if (isFirst) {
			timerTask = new TimerTask() {
				// 轮播时需要执行的任务
				@Override
				public void run() {
					// The Timer runs on its own thread, so the pager and dots are changed on the
					// UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							int item = 0;
							// The carousel wraps around: with 3 pictures, page 2 moves to 0, while
							// page 0 moves to 1.
							if (mViewPager.getCurrentItem() == imageViews.length - 1) {
								item = 0;
							} else {
								item = mViewPager.getCurrentItem() + 1;
							}
							mViewPager.setCurrentItem(item);
							// All dots are reset before the chosen one is lit, so exactly one dot
							// is blue.
							for (int i = 0; i < imageViews.length; i++) {
								imageViews[i]
										.setImageResource(R.drawable.point_2x);
							}
							imageViews[item]
									.setImageResource(R.drawable.point_blue_2x);
						}
					});
				}
			};
		}
		timer = new Timer();
		// The first advance comes 4000 ms after scheduling, then one every 4000 ms.
		timer.scheduleAtFixedRate(timerTask, 4000, 4000); // 设置定时，每隔４秒执行一次
																// 开始轮播
		isFirst = false;
	}

	private KJHttp http;
	private Gson gson;
	private ShareContent shareContent;
	private SharedpfTools sharedpfTools;

	private final int FLAG_GOODS_DETAIL = 0, FLAG_ADD_CART = 1, FLAG_BUY = 2;
	/**
	 * True until initViewPager has run once; it controls whether the carousel task is created.
	 */
	private boolean isFirst = true;
	private ProductModel productModel;
	/**
	 * Replaced by every inflateContent call with the WebView of a freshly inflated layout.
	 */
	private WebView contentWv;

	@BindView(id = R.id.ll_container)
	private LinearLayout containerLl;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_good_detail);
	}

	@Override
	public void initData() {
		http = new KJHttp();
		gson = new Gson();
		shareContent = new ShareContent();
		sharedpfTools = SharedpfTools.getInstance(this);
		detailRg.setOnCheckedChangeListener(this);
		bitmapUtils = new BitmapUtils(this);
		// A missing extra yields goods_id 0, which is still sent in the detail, collect and cart
		// requests.
		goods_id = getIntent().getIntExtra("goods_id", 0);
		AbLogUtil.i("goods_id", goods_id + "----");
		applyData();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// The title comes from the intent extra, not from the loaded product.
		getAbTitleBar().setTitleText(getIntent().getStringExtra("goods_name"));
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.viewpager_gd:
			Intent intent = new Intent(this, GoodDetailImageActivity.class);
			// The pager's current item is the index into picUrls, which initViewPager filled in
			// page order.
			intent.putExtra("imageUrl", picUrls[mViewPager.getCurrentItem()]);
			startActivity(intent);
			break;
		case R.id.tv_share:
			shareContent.openShare();
			break;
		case R.id.tv_collection:
			addCollection();
			break;
		case R.id.btn_addcart_gd:
			// Adding to the cart needs a logged-in user; otherwise the login screen opens and
			// nothing is posted.
			if (sharedpfTools.getLoginStatus()) {
				addCart();
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;

		case R.id.tv_cart:
			startActivity(new Intent(this, CartActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		shareContent.clearLinear();
		if (timer != null) {
			// Cancelling the timer stops the carousel task from posting page changes after the
			// screen is gone.
			timer.cancel();
		}
	}

	/**
	 * Posts the user id and goods id; the server's msg is shown as a toast on any parsed reply,
	 * and only status 1 switches the star icon to full, leaving the label text as it was.
	 */
	private void addCollection() {
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		HttpParams params = new HttpParams();
		params.put("uid", sharedpfTools.getUserID() + "");
		params.put("goods_id", goods_id);
		http.post("http://203.0.113.1:8835/api/favorite/favorited", params,
				false, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						AbLogUtil.i(GoodDetailStandardActivity.this, t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							AbToastUtil.showToast(
									GoodDetailStandardActivity.this,
									jsonObject.getString("msg"));
							if (jsonObject.getInt("status") == 1) {
								collectionTv
										.setCompoundDrawablesWithIntrinsicBounds(
												0, R.drawable.star_full_2x, 0,
												0);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Posts one unit of the product with an empty spec value; on status 1 the cart badge count is
	 * read back from numTv and raised by one.
	 */
	private void addCart() {
		HttpParams params = new HttpParams();
		params.put("uid", sharedpfTools.getUserID() + "");
		params.put("goods_id", goods_id);
		params.put("goods_number", "1");
		params.put("spec_value", "");
		http.post("http://203.0.113.1:8835/api/cart/add_cart", params, false,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						AbLogUtil.i(GoodDetailStandardActivity.this, t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							AbToastUtil.showToast(
									GoodDetailStandardActivity.this,
									jsonObject.getString("msg"));
							if (jsonObject.getInt("status") == 1) {
								// The badge frame is only shown by loadData when the cart count is
								// above zero, so the first add here makes it visible: text "0"
								// shows the frame, then becomes "1".
								if (Integer.parseInt(numTv.getText().toString()
										.trim()) == 0) {
									cartNumFl.setVisibility(View.VISIBLE);
								}
								numTv.setText((Integer.parseInt(numTv.getText()
										.toString().trim()) + 1) + "");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	private boolean fromExperienceStore;

	private int goods_id = 0;

	private String title;
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");// 友盟分享
	/**
	 * URL of the first large picture, set by loadData; stays null when the product has no
	 * pictures.
	 */
	private String shareMedia;
	HashMap<String, Object> requestParams = new HashMap<String, Object>();

	/**
	 * Posts goods_id and member_id, and Gson parses the reply into ProductModel; a model with a
	 * non-null name counts as a product and goes to loadData, anything else is read as plain JSON
	 * so its msg can be shown.
	 */
	private void applyData() {
		HttpParams params = new HttpParams();
		params.put("goods_id", goods_id);
		params.put("member_id", sharedpfTools.getUserID() + "");
		System.out.println("params:" + params.getUrlParams().toString());
		http.post("http://203.0.113.1:8835/api/goods/goods_info", params,
				false, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						KJLoger.debug(t);
						try {
							ProductModel model = gson.fromJson(t,
									ProductModel.class);
							// An error reply can still parse into a ProductModel with empty
							// fields, so the name is the test for a real product.
							if (model != null && model.getName() != null) {
								loadData(model);
							} else {
								try {
									JSONObject jsonObject = new JSONObject(t);
									AbToastUtil
											.showToast(
													GoodDetailStandardActivity.this,
													jsonObject.getString("msg"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						shareContent.init(GoodDetailStandardActivity.this,
								"优生活，享出行 Duang~终于被你发现了！快来体验吧！", title,
								shareMedia,
								"http://203.0.113.1:8835/mobile/goods/details/"
										+ goods_id);
					}
				});
	}

	/**
	 * Keeps the model so tab switches can redraw from it, builds the carousel only when pictures
	 * exist, and shows the intro tab content by default.
	 */
	protected void loadData(ProductModel model) {
		productModel = model;
		tv_name.setText(model.getName());
		tv_price.setText("¥" + model.getPrice());
		title = model.getName();
		if (model.getPic().size() > 0) {
			shareMedia = model.getPic().get(0).getBig();
			initViewPager(model.getPic());
		}
		// Only is_collect values 0 and 1 set the label and star; any other value leaves the
		// layout's defaults.
		if (model.getIs_collect() == 0) {
			collectionTv.setText(R.string.add_collection);
			collectionTv.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.star_null_2x, 0, 0);
		} else if (model.getIs_collect() == 1) {
			collectionTv.setText(R.string.already_collection);
			collectionTv.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.star_full_2x, 0, 0);
		}
		inflateContent(model.getIntro());
		// The badge is made visible and filled only for a positive cart count; for zero it keeps
		// the state the layout gives it.
		if (model.getCart_num() > 0) {
			cartNumFl.setVisibility(View.VISIBLE);
			numTv.setText(model.getCart_num() + "");
		}
	}

	/**
	 * Replaces the container contents with a newly inflated layout each time, so every switch to
	 * this tab creates a new WebView and reloads the intro HTML.
	 */
	private void inflateContent(String intro) {
		containerLl.removeAllViews();
		View view = LayoutInflater.from(this).inflate(R.layout.product_content,
				null);
		contentWv = (WebView) view.findViewById(R.id.wv_group_detial);
		initWebSettings();

		// The charset in the MIME type tells the WebView to read the intro markup as UTF-8.
		contentWv.loadData(intro, "text/html; charset=UTF-8", null);

		containerLl.addView(view);
	}

	/**
	 * Swaps the container over to a list of the product's comments, with a new adapter built on
	 * every switch to this tab.
	 */
	private void inflateComment(List<ProductModel.CommentsItem> commentList) {
		containerLl.removeAllViews();
		View view = LayoutInflater.from(this).inflate(
				R.layout.product_comment, null);
		ScrollListView listView = (ScrollListView) view
				.findViewById(R.id.listview);
		CommentAdapter adapter = new CommentAdapter(this, commentList);
		listView.setAdapter(adapter);
		containerLl.addView(view);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Tab changes before the product has loaded are ignored, since both tabs read
		// productModel.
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
		}
	}
}
