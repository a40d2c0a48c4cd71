/*
 * Shows one gift's details and leads to its order form. initData reads gift_id, defaulting to 0,
 * and sendPost posts it. The reply is parsed into item, and setData fills the image, name, price
 * and shipping and renders gift_describe as HTML in the WebView. The OK button opens
 * DingDanTianXieActivity with the same gift_id.
 */
package com.dormerex.konggang.personal.jifen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.titlebar.AbTitleBar;
import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * 兑换详情页面
 */
public class DuiHuanDetailsActivity extends BaseActivity{
	
	@BindView(id = R.id.iv_jd_head)
	private ImageView headIv;
	@BindView(id = R.id.tv_jd_name)
	private TextView nameTv;
	@BindView(id = R.id.tv_jd_price)
	private TextView priceTv;
	@BindView(id = R.id.tv_jd_peisong)
	private TextView peisongTv;
	@BindView(id = R.id.wv_jd_details)
	private WebView  wvDetails;
	@BindView(id = R.id.tv_jd_ok,click = true)
	private TextView 	okTv;
	private AbTitleBar bar;
	private Gson gson;
	private BitmapUtils bitmapUtils;
	private KJHttp kjHttp;
	private int gift_id;
	private DuanHuanItem item;
	
	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_duihuan_details);
	}

	@Override
	public void initData() {
		super.initData();

		bitmapUtils = new BitmapUtils(getApplicationContext());
		kjHttp = new KJHttp();
		gson = new Gson();

		bar = getAbTitleBar();
		bar.setTitleText("兑换详情");

		gift_id = getIntent().getIntExtra("gift_id", 0);
		
		sendPost();
	}


	@Override
	public void initWidget() {
		super.initWidget();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tv_jd_ok:
			// Only gift_id is passed, so this works even before item loads; the order form fetches
			// the gift itself.
			Intent intent = new Intent(this, DingDanTianXieActivity.class);
			intent.putExtra("gift_id", gift_id);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	
	private void sendPost() {
		HttpParams params = new HttpParams();
		params.put("gift_id", gift_id);
		kjHttp.post("http://203.0.113.10:8835/api/user/integral_goods_detail", params, false,
				new HttpCallBack() {
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						Log.i("shuchu", strMsg);
						Toast.makeText(DuiHuanDetailsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					}

					public void onSuccess(String t) {
						super.onSuccess(t);
						// item is set only here, and setData reads it, so setData must follow this
						// assignment.
						item = gson.fromJson(t, DuanHuanItem.class);
						Log.i("shuchu", t);
						setData();
					}
				});
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void setData(){
		//load image
		bitmapUtils.display(headIv,item.getGift_imge());
		//load name,price,peisong
		nameTv.setText(item.getGift_name());
		priceTv.setText(item.getGift_price());
		peisongTv.setText(item.getGift_shipping());
		//load webview
		WebSettings webSettings = wvDetails.getSettings();
		// Lets any script within gift_describe run in the page.
		webSettings.setJavaScriptEnabled ( true );
		webSettings.setDefaultTextEncodingName("utf-8");
		// The viewport meta fits the page to the device width with zoom disabled. The img rule
		// shrinks wide images to the screen, and auto height keeps their aspect ratio.
		String headString = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no"+ "\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
		// The description markup goes unchanged into the body, wrapped with the head built above.
		wvDetails.loadDataWithBaseURL(null, "<html>"+headString+"<body>"+item.getGift_describe()+"</body></html>", "text/html", "utf-8", null);
	}
}
