/*
 * Shows one guide's profile and that guide's routes. initData reads the guide id from the intent,
 * and initWidget attaches the route adapter and calls applyData, which posts the id to
 * guide_details. On status 1, loadData fills the text views, renders the HTML description in a
 * WebView and replaces the route rows. Tapping a route opens TripProductActivity with its
 * goods_id, and the more-routes text opens GuiderRouteActivity with the same guide id.
 */
package com.dormerex.konggang.personal_tailor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.GuiderRouteActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.personal_tailor.PersonalTailorModel.ItemTailorParent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * 导游详情
 */
public class GuiderDetailActivity extends BaseActivity implements OnItemClickListener {
	@BindView(id = R.id.iv_pic)
	private ImageView picIv;
	@BindView(id = R.id.tv_name)
	private TextView nameTv;
	@BindView(id = R.id.tv_sex)
	private TextView sexTv;
	@BindView(id = R.id.tv_level)
	private TextView levelTv;
	@BindView(id = R.id.tv_age)
	private TextView ageTv;
	@BindView(id = R.id.tv_worktime)
	private TextView workTimeTv;
	@BindView(id = R.id.tv_id)
	private TextView idTv;
	@BindView(id = R.id.tv_intro)
	private TextView introTv;
	@BindView(id = R.id.wv_desc)
	private WebView descWv;
	@BindView(id = R.id.listview)
	private ListView listView;
	@BindView(id = R.id.tv_more_route, click = true)
	private TextView moreRouteTv;

	private List<ItemTailorParent> list = new ArrayList<PersonalTailorModel.ItemTailorParent>();
	private FancyRouteAdapter adapter;

	private KJHttp http;
	/**
	 * Guide id sent to the server. It falls back to 1 when the starting intent has no "id" extra.
	 */
	private int guider_id = 1;
	/**
	 * 异步图片加载
	 */
	private KJBitmap bitmap;

	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_guider_detail);
	}

	@Override
	public void initData() {
		super.initData();
		http = new KJHttp();
		bitmap = new KJBitmap();
		guider_id = getIntent().getIntExtra("id", 1);
	}

	@Override
	public void initWidget() {
		super.initWidget();

		getAbTitleBar().setTitleText("导游详情");
		adapter = new FancyRouteAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		applyData();
	}

	private void applyData() {
		HttpParams params = new HttpParams();
		params.put("id", guider_id);
		http.post("http://203.0.113.10:8835/api/guide/guide_details", params,
				false, new HttpCallBack() {

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						AbToastUtil.showToast(GuiderDetailActivity.this,
								strMsg);
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						AbLogUtil.i(GuiderDetailActivity.this, t);
						GuiderDetailModel model = new Gson().fromJson(t,
								GuiderDetailModel.class);
						// The server message is shown whatever the status. Only status 1 fills the
						// screen; other statuses leave the views as laid out.
						AbToastUtil.showToast(GuiderDetailActivity.this,
								model.getMsg());
						if (model.getStatus() == 1) {
							loadData(model);
						}
					}

				});
	}

	protected void loadData(GuiderDetailModel model) {
		// Each line here reads guide_details, so a status-1 response is expected to carry that
		// object.
		bitmap.display(picIv, model.getGuide_details().getAvatar());
		nameTv.setText(model.getGuide_details().getName());
		ageTv.setText("年龄： " + model.getGuide_details().getAge());
		sexTv.setText("性别： " + model.getGuide_details().getSex());
		levelTv.setText("导游资质： " + model.getGuide_details().getAptitude());
		workTimeTv.setText("从业时间： " + model.getGuide_details().getWorking_time()
				+ "年");
		idTv.setText("导游证号： " + model.getGuide_details().getGuide_id_card());
		initWebView(model.getGuide_details().getDescription());
		// Old routes are always cleared; the adapter is told of the change only when new routes
		// arrived.
		list.clear();
		if (model.getGuide_goods().size() > 0) {
			list.addAll(model.getGuide_goods());
			adapter.notifyDataSetChanged();

		}

	}

	// 初始化WebView
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(String intro) {
		WebSettings webSettings = descWv.getSettings();
		// Scripts inside the description HTML do not run, even though the lint warning is
		// suppressed for this method.
		webSettings.setJavaScriptEnabled(false);
		// 设置支持缩放
		webSettings.setSupportZoom(true);
		// 页面缩放至屏幕宽度
		webSettings.setLoadWithOverviewMode(true);
		// 设置文本编码
		webSettings.setDefaultTextEncodingName("utf-8");
		// 布局方式
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		descWv.requestFocus();
		// The viewport meta fits the page to the device width, and the img rule caps images at the
		// view width, so wide pictures don't force sideways scrolling.
		String head = "<head>"
				// 为了适配网页
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
				// 图片适应
				+ "<style>img{max-width: 100%; width:auto; height:auto;}</style>"
				+ "</head>";
		// The description is placed into the body as raw HTML, with a null base URL and a null
		// history URL.
		descWv.loadDataWithBaseURL(null, "<html>" + head + "<body>" + intro
				+ "</body></html>", "text/html", "utf-8", null);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Clicks reach here because tv_more_route is bound with click = true.
		switch (v.getId()) {
		case R.id.tv_more_route:
			startActivity(new Intent(this, GuiderRouteActivity.class).putExtra(
					"id", guider_id));
			break;

		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.
	 * widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes list directly, and the route's id goes out under goods_id as it does in
		// FancyRouteActivity.
		startActivity(
				new Intent(this, TripProductActivity.class).putExtra("goods_id",
						list.get(position).getId()));
	}
}
