/*
 * Binds service-order rows for a ListView and handles each row's pay, comment and delete actions.
 * getView fills a reused Holder and nests a ServeOrderGoodsAdapter for the order's goods. It sets
 * the action button's text and visibility first from the item's status, then from the state given
 * at construction, so the state switch overrides the status switch. The action button either opens
 * a payment-type dialog that broadcasts the choice or starts the comment screen. The delete button
 * asks for confirmation, posts the deletion and, on success, removes the row from the shared list.
 */
package com.dormerex.konggang.personal.serveorder;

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

public class ServeOrderAdapter extends BaseAdapter {

	/**
	 * Same list instance the owning fragment fills; the adapter itself only removes entries from
	 * it, after a successful deletion.
	 */
	private List<ServeOrderItem> list;
	private Context context;
	private BitmapUtils bitmapUtils;
	private LayoutInflater inflater;
	/**
	 * Reassigned for every row that has goods, so it refers to the adapter of the most recently
	 * bound such row.
	 */
	private ServeOrderGoodsAdapter adapter;

	/**
	 * Selects the row button's behaviour: 0 follows each item's status, 1 hides the button, 2
	 * offers payment, and 3 offers commenting and hides delete.
	 */
	private int state;

	public ServeOrderAdapter(Context context, List<ServeOrderItem> list,
			int state) {
		super();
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
		// The position doubles as the item ID.
		return position;
	}

	class Holder {
		@ViewInject(R.id.tv_od_order)
		TextView order;
		@ViewInject(R.id.lv_od_goods)
		ListView odLv;
		@ViewInject(R.id.tv_od_status)
		TextView status;
		@ViewInject(R.id.tv_od_del)
		TextView del;
		@ViewInject(R.id.tv_od_jiesuan)
		TextView tv_od_jiesuan;
		@ViewInject(R.id.tv_od_num)
		TextView number;
		@ViewInject(R.id.tv_od_all)
		TextView all;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// New rows are inflated and injected once; recycled rows reuse the Holder stored in their
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_order_item, null);
			holder = new Holder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ServeOrderItem item = list.get(position);
		holder.order.setText("订单号:" + item.getOrder_sn());
		// Orders with no goods skip the nested list.
		if (item.getItem() != null && item.getItem().size() != 0) {
			adapter = new ServeOrderGoodsAdapter(context, item.getItem());
			holder.odLv.setAdapter(adapter);
		}
		// Status 1 means completed, 2 awaiting payment (button shown), 3 awaiting comment; any
		// other value leaves the label untouched.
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

		default:
			break;
		}
		holder.number.setText("共" + item.getGoods_count() + "件商品");
		holder.all.setText("合计:￥" + item.getTotal_price());
		// Runs after the status switch, so with state 1 an item of status 2 first has its button
		// shown and then hidden.
		switch (state) {
		case 0:
			// 全部订单
			if (list.get(position).getStatus() == 1) {
				// 交易完成
				holder.tv_od_jiesuan.setVisibility(View.GONE);
			} else if (list.get(position).getStatus() == 2) {
				// 待付款
				holder.tv_od_jiesuan.setText("去支付");
			} else if (list.get(position).getStatus() == 3) {
				// 待评价
				holder.tv_od_jiesuan.setText("去评价");
				holder.tv_od_jiesuan.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			// 交易完成
			holder.tv_od_jiesuan.setVisibility(View.GONE);
			break;
		case 2:
			// 待付款
			holder.tv_od_jiesuan.setText("去支付");
			break;
		case 3:
			// 待评价
			holder.tv_od_jiesuan.setText("去评价");
			holder.tv_od_jiesuan.setVisibility(View.VISIBLE);
			holder.del.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		// Captured so the click handler decides by the status the row had when it was bound.
		final int itemStatus = list.get(position).getStatus();
		holder.tv_od_jiesuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Payment takes precedence when either the adapter state or the item status is 2;
				// commenting is checked only otherwise.
				if (state == 2 || itemStatus == 2) {
					View view = inflater.inflate(R.layout.pay_type, null);
					final RadioButton alipayRb = (RadioButton) view.findViewById(R.id.rb_alipay);
					RadioGroup group = (RadioGroup) view.findViewById(R.id.rg_pay);
					final RadioButton wechatRb = (RadioButton) view.findViewById(R.id.rb_wechat);
					AbDialogUtil.showAlertDialog(null, view,
							new AbAlertDialogFragment.AbDialogOnClickListener() {
								
								@Override
								public void onPositiveClick() {
									// the chosen payment is carried out by the receiver of this broadcast
									if(alipayRb.isChecked()){
										Intent i1 = new Intent("com.dormerex.konggang.server_pay");
										i1.putExtra("order_sn", list.get(position).getOrder_sn());
										// Falls back to the order number as the goods name when
										// the order has no goods.
										i1.putExtra("goods_name", item.getItem() == null || item.getItem().isEmpty() ? item.getOrder_sn() : item.getItem().get(0).getName());
										i1.putExtra("goods_desc", list.get(position).getGoods_count());
										i1.putExtra("goods_price", list.get(position).getTotal_price());
										i1.putExtra("isAlipay", true);
										// Restricts delivery of the broadcast to receivers in this
										// app's package.
										i1.setPackage(context.getPackageName());
										context.sendBroadcast(i1);
									}else if (wechatRb.isChecked()) {
										Intent i1 = new Intent("com.dormerex.konggang.server_pay");
										i1.putExtra("order_sn", list.get(position).getOrder_sn());
										i1.putExtra("isAlipay", false);
										i1.putExtra("wechat", list.get(position).getWeixin_config());
										i1.setPackage(context.getPackageName());
										context.sendBroadcast(i1);
									}
								}
								
								@Override
								public void onNegativeClick() {
									
								}
							});
				} else if (state == 3 || itemStatus == 3) {
					Intent i = new Intent(context, OrderGoodsCommentAll.class);
					i.putExtra("order_id", list.get(position).getOrder_id());
					i.putExtra("order_sn", list.get(position).getOrder_sn());
					// 服务评价
					i.putExtra("type", 2);
					context.startActivity(i);
				}
			}
		});

		// A new 1-pixel gray outline with rounded corners is built on every bind and set as the
		// delete button's background.
		final GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setStroke(1, Color.GRAY);
		drawable.setCornerRadius(8);
		holder.del.setBackgroundDrawable(drawable);
		holder.del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderDialog.Builder builder = new com.dormerex.konggang.personal.goodsorder.OrderDialog.Builder(
						inflater.getContext());
				builder.setMessage("确定要删除吗？");
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The dialog closes before the request starts, so the outcome is
								// reported only by toast.
								dialog.dismiss();
								HttpUtils httpUtils = new HttpUtils();
								RequestParams requestParams = new RequestParams();
								// uid comes from the stored user ID and order_id from the item
								// captured when the row was bound.
								requestParams
										.addBodyParameter(
												"uid",
												SharedpfTools
														.getInstance(context)
														.getUserID() + "");
								requestParams.addBodyParameter("order_id",
										item.getOrder_id() + "");
								httpUtils
										.send(HttpRequest.HttpMethod.POST,
												"http://203.0.113.12:8835/api/order/del_order",
												requestParams,
												new RequestCallBack<String>() {

													@Override
													public void onFailure(
															HttpException arg0,
															String arg1) {
														Toast.makeText(context,
																"删除失败", 1500)
																.show();
													}

													@Override
													public void onSuccess(
															ResponseInfo<String> arg0) {
														Toast.makeText(context,
																"删除订单成功",
																1500).show();
														// Removes by the position captured at bind time;
														// notifyDataSetChanged then rebinds the remaining
														// rows with their new positions.
														list.remove(position);
														notifyDataSetChanged();
													}
												});
							}
						});

				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});
		return convertView;
	}
}
