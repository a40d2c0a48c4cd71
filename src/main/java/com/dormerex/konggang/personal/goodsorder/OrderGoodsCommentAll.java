/*
 * Shows the goods of one order as a list so the user can pick an item to comment on. initData
 * reads order_id, order_sn and type from the launching Intent and the user id from SharedpfTools,
 * then getData posts order_id and uid. The reply is parsed into a CommentOrderItem, and its item
 * list becomes both the list field and the data of a new GoodsCommentAdapter. Tapping a row sends
 * that row's goods id, picture, name and position, plus order_sn and type, to OrderGoodsComment
 * and closes this screen.
 */
package com.dormerex.konggang.personal.goodsorder;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.titlebar.AbTitleBar;
import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.utils.SharedpfTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * 物品口碑评论界面
 *
 */
public class OrderGoodsCommentAll extends BaseActivity implements OnItemClickListener {

	@BindView(id = R.id.goods_comment_all_lv)
	ListView goodsCommentLv;
	private GoodsCommentAdapter goodsCommentAdapter;
	/**
	 * Replaced by the parsed reply in onSuccess, so the adapter and onItemClick index the same
	 * list object.
	 */
	private List<CommentGoodsItem> list;
	private AbTitleBar bar;
	/**
	 * Sent to the server as-is, including the 0 used when the Intent lacks the extra.
	 */
	private int order_id;
	private String order_sn;
	private KJHttp kjHttp;
	/**
	 * Not used here beyond being forwarded unchanged to OrderGoodsComment.
	 */
	private int type;
	private int member_id;
	private Gson gson;
	@BindView(id = R.id.image_iv_order_goods_comment)
	ImageView imageIv;
	@BindView(id = R.id.name_tv_order_goods_comment)
	TextView nameTv;
	@BindView(id = R.id.comment_et_order_goods_comment)
	EditText commentEt;
	@BindView(id = R.id.rate_star1_imgbtn_order_goods_comment)
	ImageButton star1;
	@BindView(id = R.id.rate_star2_imgbtn_order_goods_comment)
	ImageButton star2;
	@BindView(id = R.id.rate_star3_imgbtn_order_goods_comment)
	ImageButton star3;
	@BindView(id = R.id.rate_star4_imgbtn_order_goods_comment)
	ImageButton star4;
	@BindView(id = R.id.rate_star5_imgbtn_order_goods_comment)
	ImageButton star5;
	@BindView(id = R.id.commit_btn_order_goods_comment)
	Button commitBtn;
	private static final int COMMENT = 1;

	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_order_goods_comment_all);
	}
	
	@Override
	public void initData() {
		super.initData();
		bar = getAbTitleBar();
		bar.setTitleText(getResources().getString(
				R.string.comment_show_goods_order_title));
		// Missing extras fall back to 0 for order_id and type and to null for order_sn.
		order_id = getIntent().getIntExtra("order_id", 0);
		order_sn = getIntent().getStringExtra("order_sn");
		type = getIntent().getIntExtra("type", 0);
		member_id = SharedpfTools.getInstance(this).getUserID();
		kjHttp = new KJHttp();
		// Empty until the reply arrives; the ListView has no adapter before then, so no row can be
		// tapped.
		list = new ArrayList();
		// The request is asynchronous, so the listener below is attached before any data is
		// present.
		getData();
		goodsCommentLv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(OrderGoodsCommentAll.this,
				OrderGoodsComment.class);
		// position indexes list directly, which matches the rows because the adapter was built on
		// this same list.
		intent.putExtra("goods_id", list.get(position).getGoods_id());
		intent.putExtra("order_sn", order_sn);
		intent.putExtra("img", list.get(position).getPic());
		intent.putExtra("name", list.get(position).getName());
		intent.putExtra("position", position);
		intent.putExtra("type", type);
		startActivity(intent);
		// Finishing removes this screen from the back stack, so leaving OrderGoodsComment does not
		// return here.
		finish();
	}

	private void getData() {
		HttpParams params = new HttpParams();
		params.put("order_id", order_id);
		params.put("uid", member_id);
		kjHttp.post("http://203.0.113.10:8835/api/order/order_info", params, false,
				new HttpCallBack() {
					// On failure only a toast is shown and the list stays empty.
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						Toast.makeText(OrderGoodsCommentAll.this, "请求失败",
								Toast.LENGTH_SHORT).show();
					}

					public void onSuccess(String t) {
						super.onSuccess(t);
						
						Log.i("fff000", t);
						gson = new Gson();
						CommentOrderItem commentOrderItem = new CommentOrderItem();
						commentOrderItem = gson.fromJson(t,
								new TypeToken<CommentOrderItem>() {
								}.getType());
						// clear empties the previous list object before the field is pointed at
						// the reply's list.
						list.clear();
						list = commentOrderItem.getItem();
						// A new adapter is built because list now refers to a different object
						// than any earlier adapter held.
						goodsCommentAdapter = new GoodsCommentAdapter(
								OrderGoodsCommentAll.this, list);
						goodsCommentLv.setAdapter(goodsCommentAdapter);
						goodsCommentAdapter.notifyDataSetChanged();
						Log.e("shuchu3", t);

					}
				});
	}
}
