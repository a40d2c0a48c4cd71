/*
 * Binds each OrderItem to a row showing its order number, nested goods list, status text, goods
 * count and total. The state given at construction and each item's own status together decide
 * which action button shows and what it does. The action button either opens a pay-type dialog
 * that broadcasts a pay intent, or opens the comment screen. The delete button asks for
 * confirmation, posts to del_order, and on success removes the row from the list it shares with
 * its owner.
 */
package com.dormerex.konggang.personal.goodsorder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbDialogUtil;
import com.dormerex.konggang.R;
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

public class OrderAdapter extends BaseAdapter{
	private List<OrderItem> list;
	private Context context;
	private BitmapUtils bitmapUtils;
	private LayoutInflater inflater;
	/**
	 * Overwritten on every bind that has goods, so it holds only the nested adapter made for the
	 * most recently bound row.
	 */
	private OrderGoodsAdapter adapter;
	/**
	 * Compared against 0–3 in getView. Under 0 the buttons follow each item's status; under 1, 2
	 * and 3 they follow the state alone.
	 */
	private int state;
	public OrderAdapter(Context context,List<OrderItem> list,int state){
		this.state=state;
		// The list is kept by reference, so rows added or removed by the owner show after
		// notifyDataSetChanged.
		this.list=list;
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
		// The position doubles as the id, so ids shift after a row is deleted.
		return position;
	}

	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.list_item_order_item, null);
			holder=new Holder();
			// Fills the Holder fields from the row view by their @ViewInject ids.
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
			// Only fresh views are touched here. Neither this nor the switch below sets deal or
			// tv_od_jiesuan back to hidden, so a recycled row keeps whatever visibility an earlier
			// row gave it.
			if (state == 1) {
				holder.deal.setVisibility(View.VISIBLE);
			}
		}else{
			holder=(Holder)convertView.getTag();
		}
		//获取相关数据
		final OrderItem item = list.get(position);
		Log.e("aaaaaa", item.getStatus()+"");
		holder.order.setText("订单号:" + item.getOrder_sn());
		// With a null or empty goods list the nested ListView keeps the adapter it had from its
		// last bind.
		if (item.getItem() != null && item.getItem().size() != 0) {
			adapter = new OrderGoodsAdapter(context, item.getItem());
			holder.odLv.setAdapter(adapter);
		}
		
		// The item's status picks the label: 1 also shows deal, 2 also shows the action button,
		// and 3 sets the text but hides the label. Other values leave the views as they were.
		switch (item.getStatus()) {
		case 1:
			holder.status.setText("交易成功");
			holder.deal.setVisibility(View.VISIBLE);
			break;
		case 2:
			holder.status.setText("待付款");	
			holder.tv_od_jiesuan.setVisibility(View.VISIBLE);
			break;	
		case 3:
			holder.status.setVisibility(View.GONE);
			holder.status.setText("待评价");
			break;
		default:
			break;
		}
		holder.number.setText(item.getGoods_count() + "");
		holder.all.setText(item.getTotal_price() + "");
	    // Runs after the item switch, so its choices win. For example, with state 1 and status 2
	    // the first switch shows the button and this one hides it again.
	    switch (state) {
		case 0:
			if(list.get(position).getStatus()==1){
				holder.tv_od_jiesuan.setVisibility(View.GONE);
			}else if(list.get(position).getStatus()==2){
				holder.tv_od_jiesuan.setText("去支付");
			}else if(list.get(position).getStatus()==3){
				holder.tv_od_jiesuan.setText("去评价");
			}
			break;
		case 1:
			holder.tv_od_jiesuan.setVisibility(View.GONE);
			break;
		case 2:
			holder.tv_od_jiesuan.setText("去支付");
			break;
		case 3:
			holder.tv_od_jiesuan.setText("去评价");
			holder.tv_od_jiesuan.setVisibility(View.VISIBLE);
			holder.del.setVisibility(View.GONE);
			break;	
		default:
			break; 
		}
	    // Captured at bind time for the click listener, together with position and item.
	    final int itemStatus = list.get(position).getStatus();
		holder.tv_od_jiesuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Either a state of 2 or an item status of 2 opens the pay dialog, so with state 0
				// and status 2 a tap still pays.
				if (state == 2 || itemStatus == 2) {
					View view = inflater.inflate(R.layout.pay_type, null);
					final RadioButton alipayRb = (RadioButton) view
							.findViewById(R.id.rb_alipay);
					RadioGroup group = (RadioGroup) view
							.findViewById(R.id.rg_pay);
					final RadioButton wechatRb = (RadioButton) view
							.findViewById(R.id.rb_wechat);
					AbDialogUtil.showAlertDialog(null, view,
							new AbAlertDialogFragment.AbDialogOnClickListener() {

								@Override
								public void onPositiveClick() {
									// The Alipay intent carries order_sn, the first goods name (or
									// order_sn when there are no goods), the count as goods_desc,
									// and the total. The WeChat intent carries only order_sn and
									// the weixin config. With neither option checked nothing is
									// sent.
									if (alipayRb.isChecked()) {
										Intent intent = new Intent(
												"com.dormerex.konggang.goods_pay");
										intent.putExtra("order_sn", list.get(position)
												.getOrder_sn());
										intent.putExtra("goods_name", item.getItem() == null || item.getItem().isEmpty() ? item.getOrder_sn()
												: item.getItem().get(0).getName());
										intent.putExtra("goods_desc", list.get(
												position).getGoods_count());
										intent.putExtra("goods_price", list.get(
												position).getTotal_price());
										intent.putExtra("isAlipay", true);
										// No payment happens here; the intent goes to any receiver
										// registered for this action.
										context.sendBroadcast(intent);
									} else if (wechatRb.isChecked()) {
										Intent intent = new Intent(
												"com.dormerex.konggang.goods_pay");
										intent.putExtra("order_sn", list.get(position)
												.getOrder_sn());
										intent.putExtra("isAlipay", false);
										intent.putExtra("wechat",
												list.get(position)
														.getWeixin_config());
										context.sendBroadcast(intent);
									}
								}

								@Override
								public void onNegativeClick() {

								}
							});
				} else if(state == 3 || itemStatus == 3) {
					// Reached for state 3 or item status 3. Any other combination makes the tap do
					// nothing.
					Intent i = new Intent(context, OrderGoodsCommentAll.class);
					i.putExtra("order_id", list.get(position).getOrder_id());
					i.putExtra("order_sn", list.get(position).getOrder_sn());
					context.startActivity(i);
				}
			}
		});
		
		// A gray 1-pixel rounded border is rebuilt on every bind and set as the delete button's
		// background.
		GradientDrawable gDrawable = new GradientDrawable(); 
		gDrawable.setShape(GradientDrawable.RECTANGLE);
		gDrawable.setStroke(1, Color.GRAY); 		
		gDrawable.setCornerRadius(8); 
		holder.del.setBackgroundDrawable(gDrawable);
		holder.del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In state 3 the delete button is hidden, and a tap here does nothing.
				if (state == 0 || state == 2 || state == 1) {
					OrderDialog.Builder builder = new OrderDialog.Builder(
							inflater.getContext());
					builder.setMessage("确定要删除吗？");
					builder.setTitle("提示");
					builder.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									HttpUtils httpUtils = new HttpUtils();
									RequestParams requestParams = new RequestParams();
									// The uid is read from SharedpfTools when the user confirms
									// and is sent as a string, like order_id.
									requestParams.addBodyParameter(
											"uid",
											SharedpfTools
													.getInstance(context)
													.getUserID()
													+ "");
									requestParams.addBodyParameter("order_id",
											item.getOrder_id() + "");
									httpUtils
											.send(HttpRequest.HttpMethod.POST,
													"http://203.0.113.10:8835/api/order/del_order",
													requestParams,
													new RequestCallBack<String>() {
														@Override
														public void onFailure(
																HttpException error,
																String msg) {
															Toast.makeText(
																	context,
																	"删除失败",
																	1500).show();
														}

														@Override
														public void onSuccess(
																ResponseInfo<String> responseInfo) {
															Toast.makeText(
																	context,
																	"删除订单成功",
																	1500).show();
															// Removes the index captured when this row was
															// bound, then redraws the list.
															list.remove(position);
															notifyDataSetChanged();
														}
													});

								}
							});

					builder.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}	
			}
		});
		return convertView;
	}
	
	/**
	 * Holds one row's views so recycled rows skip the lookups.
	 */
	class Holder{
		@ViewInject(R.id.lv_order_deal)
		LinearLayout deal;
		@ViewInject(R.id.tv_od_order)
		TextView order;
		@ViewInject(R.id.lv_od_goods)
		ListView odLv;
		@ViewInject(R.id.tv_od_status)
		TextView status;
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
