/*
 * Binds each TourOrderItem to an order row showing the order number, a status label, a nested
 * goods list, the goods count, the total, a delete button and an action button. The action
 * button's visibility, label and click behaviour depend on the tab-wide state and on the item's
 * own status. The pay action opens a payment chooser and broadcasts a tour_pay intent limited to
 * this app's package, carrying Alipay or WeChat data. The review action starts
 * OrderGoodsCommentAll. Delete asks for confirmation, posts del_order, and on success removes the
 * row from the list it shares with the fragment.
 */
package com.dormerex.konggang.personal.tourorder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbLogUtil;
import com.dormerex.konggang.R;
import com.dormerex.konggang.personal.goodsorder.OrderDialog;
import com.dormerex.konggang.personal.goodsorder.OrderGoodsCommentAll;
import com.dormerex.konggang.utils.SharedpfTools;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class TourOrderAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Same List reference the fragment fills and clears, so removals here also shrink the
	 * fragment's data.
	 */
	private List<TourOrderItem> list;
	private LayoutInflater inflater;
	private TourOrderGoodsAdapter adapter;
	private BitmapUtils bitmapUtils;
	/**
	 * State 0 makes the action button follow each item's status, while states 1, 2 and 3 set the
	 * button the same way for every row.
	 */
	private int state;
	public TourOrderAdapter(Context context, List<TourOrderItem> list, int state) {
		this.state = state;
		this.list = list;
		this.context = context;
		bitmapUtils = new BitmapUtils(context);
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// Inflates and injects a new row only when no recycled view is given. Otherwise it reuses
		// the Holder stored as the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_order_item, null);
			holder = new Holder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		final TourOrderItem item = list.get(position);
		holder.order.setText("订单号:" + item.getOrder_sn());
		// A goods adapter is attached only when the item has at least one goods entry.
		if (!(item.getItem() == null || item.getItem().size() == 0)) {
			adapter = new TourOrderGoodsAdapter(context, item.getItem());
			holder.odLv.setAdapter(adapter);
		}
		// Status codes are 1 success, 2 awaiting payment (button shown) and 3 awaiting review. Any
		// other code sets no label here.
		switch (item.getStatus()) {
		case 1:
			holder.status.setText("交易成功");
			break;
		case 2:
			holder.status.setText("待付款");
			holder.tv_od_jiesuan.setVisibility(View.VISIBLE);
			break;
		case 3:
			holder.status.setText("待评价");
			break;
		}
		
		holder.number.setText("共" + item.getGoods_count() + "件商品");
		holder.all.setText("￥" + item.getTotal_price());
		
		AbLogUtil.e("state", state + "");
		
		// With state 0 and item status 3 the button shows "去评价". With state 2 it shows "去支付"
		// whatever the item's status is.
		switch (state) {
		case 0:
			AbLogUtil.e("status", list.get(position).getStatus() + "");
			if (list.get(position).getStatus() == 1) {
				holder.tv_od_jiesuan.setVisibility(View.GONE);
			}
			else if (list.get(position).getStatus() == 2) {
				holder.tv_od_jiesuan.setVisibility(View.VISIBLE);
				holder.tv_od_jiesuan.setText("去支付");
			}else if (list.get(position).getStatus() == 3) {
				holder.tv_od_jiesuan.setVisibility(View.VISIBLE);
				holder.tv_od_jiesuan.setText("去评价");
			}
			break;
		case 1:
			holder.tv_od_jiesuan.setVisibility(View.GONE);
			break;
		case 2:
			holder.tv_od_jiesuan.setVisibility(View.VISIBLE);
			holder.tv_od_jiesuan.setText("去支付");
			break;
		case 3:
			holder.tv_od_jiesuan.setVisibility(View.VISIBLE);
			holder.tv_od_jiesuan.setText("去评价");
			break;
		}
		
		// Captured as final so the click listener can test the item's status when it is clicked.
		final int itemStatus = list.get(position).getStatus();
		
		holder.tv_od_jiesuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Pay is checked before review, so state 2 with item status 3 still opens the pay
				// dialog. State 0 with item status 2 also reaches this branch.
				if (state == 2 || itemStatus == 2){
					final View view = inflater.inflate(R.layout.pay_type, null);
					final RadioButton alipayRb = (RadioButton)view.findViewById(R.id.rb_alipay);
					RadioGroup group = (RadioGroup)view.findViewById(R.id.rg_pay);
					final RadioButton wechatRb = (RadioButton) view.findViewById(R.id.rb_wechat);
					AbDialogUtil.showAlertDialog(null, view, new AbAlertDialogFragment.AbDialogOnClickListener() {
						
						@Override
						public void onPositiveClick() {
							// Only the checked radio button picks the payment path. If neither is
							// checked, confirming sends nothing.
							if (alipayRb.isChecked()) {
								Intent intent = new Intent("com.dormerex.konggang.tour_pay");
								intent.putExtra("order_sn", item.getOrder_sn());
								// Falls back to the order number as goods_name when the item has
								// no goods. goods_desc carries the goods count.
								intent.putExtra("goods_name",item.getItem() == null || item.getItem().isEmpty() ? item.getOrder_sn() : item.getItem().get(0).getName() );
								intent.putExtra("goods_desc", item.getGoods_count());
								intent.putExtra("goods_price", item.getTotal_price());
								System.out.println("goods_price:" + item.getTotal_price());
								intent.putExtra("isAlipay", true);
								// Setting the package confines the broadcast to receivers inside
								// this app.
								intent.setPackage(context.getPackageName());
								context.sendBroadcast(intent);
							} else if (wechatRb.isChecked()) {
								Intent intent = new Intent("com.dormerex.konggang.tour_pay");
								intent.putExtra("order_sn", item.getOrder_sn());
								intent.putExtra("isAlipay", false);
								intent.putExtra("wechat", item.getWeixin_config());
								intent.setPackage(context.getPackageName());
								context.sendBroadcast(intent);
							}
						}
						
						@Override
						public void onNegativeClick() {
						}
					});
				}
				else if (state == 3 || itemStatus == 3 ) {
					// Review branch, reached when state or item status is 3. It passes order_id,
					// order_sn and a fixed type of 3.
					Intent intent = new Intent(context, OrderGoodsCommentAll.class);
					intent.putExtra("order_id", list.get(position).getOrder_id());
					intent.putExtra("order_sn", list.get(position).getOrder_sn());
					intent.putExtra("type", 3);
					context.startActivity(intent);
				}
				
			}
		});

		// A new bordered background is built on every bind, so recycled rows do not share one
		// drawable instance.
		GradientDrawable d = new GradientDrawable();
		d.setShape(GradientDrawable.RECTANGLE);
		// 设置外边框线宽及颜色
		d.setStroke(1, Color.GRAY);
		// 单位px
		d.setCornerRadius(8);
		// 设置控件的背景
		holder.del.setBackgroundDrawable(d);
		holder.del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderDialog.Builder builder = new OrderDialog.Builder(
						inflater.getContext());
				builder.setMessage("确定要删除吗？");
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.dismiss();
								HttpUtils httpUtils = new HttpUtils();
								RequestParams params = new RequestParams();
								// Sends the stored user id and the order id of the item captured
								// when this row was bound.
								params.addBodyParameter("uid", SharedpfTools.getInstance(context).getUserID()+"");
								params.addBodyParameter("order_id", String.valueOf(item.getOrder_id()));
								httpUtils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8835/api/order/del_order", params, new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException arg0,
											String arg1) {
										Toast.makeText(context, "删除失败", 1500).show();
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> arg0) {
										Toast.makeText(context, "删除订单成功", 1500).show();
										// Removes by the position captured at bind time, then
										// notifies so the list redraws without that row.
										list.remove(position);
										notifyDataSetChanged();
									}
								});
							}
						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});
		return convertView;
	}

	class Holder {
		@ViewInject(R.id.tv_od_order)
		TextView order;
		@ViewInject(R.id.tv_od_status)
		TextView status;
		@ViewInject(R.id.lv_od_goods)
		ListView odLv;
		@ViewInject(R.id.tv_od_num)
		TextView number;
		@ViewInject(R.id.tv_od_all)
		TextView all;
		@ViewInject(R.id.tv_od_del)
		TextView del;
		@ViewInject(R.id.tv_od_jiesuan)
		TextView tv_od_jiesuan;
	}
}
