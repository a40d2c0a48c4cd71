/*
 * Shows one news article: it reads the article id from the launching intent, POSTs it to the info
 * endpoint and fills in the title, update time, HTML body and header image from the JSON reply.
 * initData reads the id and creates the image loader before it calls loadData. The success
 * callback then uses both, along with the views found in initWidget. A failed request or an empty
 * body leaves the views unchanged.
 */
package com.dormerex.konggang.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormerex.konggang.BaseActivity2;
import com.dormerex.konggang.R;
import com.dormerex.konggang.view.AimActionBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;

/**
 * 新闻资讯详情
 * 
 *
 */
public class ZiXunDetailActivity extends BaseActivity2 {
	
	private ImageView tieshi_imag  ; //图片
	private WebView tieshi_detail ;//内容
	/**
	 * Taken from the "id" extra and sent unchanged as the request's body parameter.
	 */
	public String id = "" ;
	private TextView zixun_detail_time ;
	private TextView zixun_detail_title ;
	/**
	 * Created in initData before loading starts; the reply callback uses it to load the "img" URL
	 * into the image view.
	 */
	private KJBitmap bitmap ;
	private  AimActionBar abActionBar ;
	@Override
	public void setRootView() {
		setContentView(R.layout.zixundetail_activity);
		
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		tieshi_imag = (ImageView) findViewById(R.id.tieshi_imag);
		tieshi_detail = (WebView) findViewById(R.id.tieshi_detail);
		zixun_detail_time = (TextView) findViewById(R.id.zixun_detail_time);
		zixun_detail_title = (TextView) findViewById(R.id.zixun_detail_title);
	}
	@Override
	public void initData() {
		super.initData();
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		intent.getStringExtra("title");
		abActionBar = (AimActionBar) findViewById(R.id.abActionBar);
		abActionBar.setTitleText("新闻资讯");
		bitmap = new KJBitmap() ;
		loadData();
	}
	
	public void loadData(){
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        http.send(HttpRequest.HttpMethod.POST,
        		"http://203.0.113.12:8835/api/news/news_info",
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException msg, String arg1) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> msg) {
                		// An empty body is ignored.
                		if(!"".equals(msg.result)){
                			JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(msg.result);
								// get throws JSONException for a missing key, and the catch then
								// skips the remaining fields, e.g. a missing "content" leaves
								// title and time filled but no body or image.
								zixun_detail_title.setText(jsonObject.get("title").toString());
								zixun_detail_time.setText(jsonObject.get("update_time").toString());
								// Appending "" turns the JSON value into text; it is rendered as
								// UTF-8 HTML with a null base URL.
								tieshi_detail.loadDataWithBaseURL(null, jsonObject.get("content")+"", "text/html", "UTF-8", null);
								bitmap.display(tieshi_imag, jsonObject.get("img")+"");
							} catch (JSONException e) {
								e.printStackTrace();
							}
                		}
                    }

                });
	}
}
