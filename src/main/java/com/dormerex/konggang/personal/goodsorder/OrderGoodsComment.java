/*
 * Lets the user rate one goods item from 1 to 5 stars with written text and submits it to
 * add_goods_comment. initData reads the goods id, image, name, type and order number from the
 * intent, shows the image and name, and routes star and submit clicks to onClick. Star taps change
 * the rating and the icons; submit rejects empty text and otherwise calls sendPost. On a reply
 * with status 1 the screen shows the server message, opens the order list chosen by type and
 * finishes.
 */
package com.dormerex.konggang.personal.goodsorder;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.titlebar.AbTitleBar;
import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.personal.serveorder.ServeGoodsOrderActivity;
import com.dormerex.konggang.personal.tourorder.TourGoodsOrderActivity;
import com.dormerex.konggang.utils.SharedpfTools;
import com.lidroid.xutils.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class OrderGoodsComment extends BaseActivity implements View.OnClickListener {
	@BindView(id = R.id.image_iv_order_goods_comment)
	ImageView imgIv;
	@BindView(id = R.id.name_tv_order_goods_comment)
	TextView nameTv;
	@BindView(id = R.id.rate_star1_imgbtn_order_goods_comment)
	ImageButton star1Ibtn;
	@BindView(id = R.id.rate_star2_imgbtn_order_goods_comment)
	ImageButton star2Ibtn;
	@BindView(id = R.id.rate_star3_imgbtn_order_goods_comment)
	ImageButton star3Ibtn;
	@BindView(id = R.id.rate_star4_imgbtn_order_goods_comment)
	ImageButton star4Ibtn;
	@BindView(id = R.id.rate_star5_imgbtn_order_goods_comment)
	ImageButton star5Ibtn;
	@BindView(id = R.id.comment_et_order_goods_comment)
	EditText commentEt;
	@BindView(id = R.id.commit_btn_order_goods_comment)
	Button commitBtn;
	private AbTitleBar bar;
	private BitmapUtils bitmapUtils;
	private KJHttp kjHttp;
	/**
	 * order_sn comes from the intent and is later sent under the key order_id.
	 */
	private String img, name,order_sn;
	/**
	 * Chooses where to go after a successful post: 0 opens the goods orders, 2 the serve orders
	 * and 3 the tour orders.
	 */
	private int type;
	/**
	 * The rating stays 5 if the user never taps a star. goods_id is 0 when the extra is missing.
	 */
	private int star = 5, goods_id;
	private String comment = "";
	private int position;

	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_order_goods_comment);

	}

	@Override
	public void initData() {
		super.initData();
		bar = getAbTitleBar();
		bar.setTitleText(R.string.comment_goods_order_title);
		bitmapUtils = new BitmapUtils(this);
		kjHttp = new KJHttp();
		Intent intent = getIntent();
		// A missing goods_id, type or position extra reads as 0, and a missing string extra as
		// null.
		goods_id = intent.getIntExtra("goods_id", 0);
		img = intent.getStringExtra("img");
		name = intent.getStringExtra("name");
		type = getIntent().getIntExtra("type",0);
		position = intent.getIntExtra("position", 0);
		order_sn = intent.getStringExtra("order_sn");
		// Loads the picture from the img string passed in the intent.
		bitmapUtils.display(imgIv, img);
		nameTv.setText(name);
		
		star1Ibtn.setOnClickListener(this);
		star2Ibtn.setOnClickListener(this);
		star3Ibtn.setOnClickListener(this);
		star4Ibtn.setOnClickListener(this);
		star5Ibtn.setOnClickListener(this);
		commitBtn.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rate_star1_imgbtn_order_goods_comment:
			// Each star case sets the rating to its own number, fills stars 1 to n and empties the
			// rest. Tapping star 3, for example, gives star=3 with stars 1–3 full and 4–5 empty.
			star = 1;	
			star1Ibtn.setImageResource(R.drawable.star_full_2x);
			star2Ibtn.setImageResource(R.drawable.star_null_2x);
			star3Ibtn.setImageResource(R.drawable.star_null_2x);
			star4Ibtn.setImageResource(R.drawable.star_null_2x);
			star5Ibtn.setImageResource(R.drawable.star_null_2x);
			break;
		case R.id.rate_star2_imgbtn_order_goods_comment:
			star = 2;	
			star1Ibtn.setImageResource(R.drawable.star_full_2x);
			star2Ibtn.setImageResource(R.drawable.star_full_2x);
			star3Ibtn.setImageResource(R.drawable.star_null_2x);
			star4Ibtn.setImageResource(R.drawable.star_null_2x);
			star5Ibtn.setImageResource(R.drawable.star_null_2x);
			break;
		case R.id.rate_star3_imgbtn_order_goods_comment:
			star = 3;	
			star1Ibtn.setImageResource(R.drawable.star_full_2x);
			star2Ibtn.setImageResource(R.drawable.star_full_2x);
			star3Ibtn.setImageResource(R.drawable.star_full_2x);
			star4Ibtn.setImageResource(R.drawable.star_null_2x);
			star5Ibtn.setImageResource(R.drawable.star_null_2x);
			break;
		case R.id.rate_star4_imgbtn_order_goods_comment:
			star = 4;	
			star1Ibtn.setImageResource(R.drawable.star_full_2x);
			star2Ibtn.setImageResource(R.drawable.star_full_2x);
			star3Ibtn.setImageResource(R.drawable.star_full_2x);
			star4Ibtn.setImageResource(R.drawable.star_full_2x);
			star5Ibtn.setImageResource(R.drawable.star_null_2x);
			break;
		case R.id.rate_star5_imgbtn_order_goods_comment:
			star = 5;	
			star1Ibtn.setImageResource(R.drawable.star_full_2x);
			star2Ibtn.setImageResource(R.drawable.star_full_2x);
			star3Ibtn.setImageResource(R.drawable.star_full_2x);
			star4Ibtn.setImageResource(R.drawable.star_full_2x);
			star5Ibtn.setImageResource(R.drawable.star_full_2x);
			break;
		case R.id.commit_btn_order_goods_comment:
			comment = commentEt.getText().toString();
			// Only an exactly empty text is refused; text made of spaces is sent.
			if(comment.equals("")){
				Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
			}else{
				sendPost();
			}
			break;
		default:
			break;
		}

	}
    private void sendPost() {
    	HttpParams params = new HttpParams();
    	params.put("goods_id", goods_id);
    	// The user id is read from SharedpfTools at send time rather than taken from the intent.
    	params.put("uid", SharedpfTools.getInstance(this).getUserID());
    	params.put("star", star);
    	params.put("comment", comment);
    	params.put("order_id", order_sn);
    	// Prints the encoded parameters to standard output before posting.
    	System.out.println("params:" + params.getUrlParams());
		kjHttp.post("http://203.0.113.10:8835/api/goods/add_goods_comment", params, false, new HttpCallBack(){
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Toast.makeText(OrderGoodsComment.this, "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject json = new JSONObject(response);
					// Only a status of 1 shows the message and leaves the screen. Other values do
					// nothing, and a reply without status or msg throws JSONException, which is
					// only printed.
					if(json.getInt("status") == 1){
						Toast.makeText(OrderGoodsComment.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						// Only types 0, 2 and 3 set a target class on the intent before
						// startActivity.
						if (type==0) {
							intent.setClass(OrderGoodsComment.this,
									GoodsOrderActivity.class);
						}
						else if(type == 2){
							intent.setClass(OrderGoodsComment.this, ServeGoodsOrderActivity.class);
						}
						else if(type == 3){
							intent.setClass(OrderGoodsComment.this, TourGoodsOrderActivity.class);
						}
						startActivity(intent);
						// Closes the comment screen after starting the order list, so Back does
						// not return to the submitted form.
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
