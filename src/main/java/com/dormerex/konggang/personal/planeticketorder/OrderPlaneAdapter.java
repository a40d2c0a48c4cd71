/*
 * Adapter that draws plane-ticket order rows from a list shared with the hosting fragment and runs
 * the row actions: delete and pay. Deleting asks for confirmation, then posts the order ID and
 * removes the row on success. Paying opens a choice dialog; the Alipay choice stores the row in
 * index and starts payment. The result returns through onAlipayPay, and a success code lets
 * updateOrderState report the order to the server and restart the order screen. The WeChat choice
 * only records the row.
 */
package com.dormerex.konggang.personal.planeticketorder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.dormerex.konggang.R;
import com.dormerex.konggang.alipay.OnAlipayPay;
import com.dormerex.konggang.alipay.OnAlipayPayInterface;
import com.dormerex.konggang.personal.goodsorder.OrderDialog;
import com.dormerex.konggang.wx.Constants;
import com.dormerex.konggang.wx.WXPayUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class OrderPlaneAdapter extends BaseAdapter implements
		OnAlipayPayInterface, IWXAPIEventHandler {
	private List<PlanOrderItem> list;
	private Context context;
	private LayoutInflater inflater;
	private KJHttp kjHttp;
	private String mStatus;
	private IWXAPI iwxapi;
	private WXPayUtil wxPayUtil;
	private OnAlipayPay onAlipayPay;
	/**
	 * Row whose pay button was last confirmed. The Alipay result carries only a code, so
	 * updateOrderState uses this to find the order. A second confirm before the result arrives
	 * overwrites it.
	 */
	private int index;
	public OrderPlaneAdapter(Context context, List<PlanOrderItem> list,
			String status) {
		// The fragment's own list object: rows deleted here also vanish from the fragment's list,
		// and rows the fragment adds appear here after notifyDataSetChanged.
		this.list = list;
		this.context = context;
		this.mStatus = status;
		inflater = LayoutInflater.from(context);
		kjHttp = new KJHttp();
		onAlipayPay = new OnAlipayPay(context);
		onAlipayPay.setOnAlipayPayInterface(this);
		iwxapi = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
		// context is cast to Activity here and in the payment callbacks, so the adapter must be
		// created with an Activity. handleIntent hands the activity's intent to this class's onReq
		// and onResp, which do nothing.
		iwxapi.handleIntent(((Activity) context).getIntent(), this);
		wxPayUtil = new WXPayUtil(context);
	}

	class Holder {
		@ViewInject(R.id.iv_gs_head)
		private ImageView head;

		@ViewInject(R.id.plane_name)
		TextView plane_name;

		@ViewInject(R.id.plane_time)
		TextView plane_time;

		@ViewInject(R.id.plane_price)
		TextView plane_price;

		@ViewInject(R.id.plane_hangbanming)
		TextView plane_hangbanming;

		@ViewInject(R.id.plane_jijiangjichang)
		TextView plane_jijiangjichang;

		@ViewInject(R.id.plane_delete)
		ImageView plane_delete;

		@ViewInject(R.id.tv_od_pay)
		TextView tvPay;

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
		// The row position is used as the ID, so every row below a deleted one gets a new ID.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A recycled convertView already carries its Holder in the tag, so only new rows are
		// inflated and injected.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.list_item_collect_jipiao, null);
			holder = new Holder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.plane_name.setText(list.get(position).getFromairport() + "-"
				+ list.get(position).getArriveairport());
		// For status "1" the price view shows the order's status text and delete is hidden;
		// otherwise it shows balance_money and delete is visible.
		if (mStatus.equals("1")) {
			holder.plane_price.setText(list.get(position).getStatus());
			holder.plane_delete.setVisibility(View.GONE);
			if(list.get(position).getPay_status() == 1){
				holder.tvPay.setVisibility(View.VISIBLE);
			}else{
				holder.tvPay.setVisibility(View.GONE);
			}
		} else {
			holder.plane_price.setText(list.get(position).getBalance_money());
			holder.plane_delete.setVisibility(View.VISIBLE);
		}

		holder.plane_time.setText(list.get(position).getF_time());
		holder.plane_jijiangjichang.setText(list.get(position).getFromairport()
				+ "-" + list.get(position).getArriveairport());
		holder.plane_hangbanming.setText(list.get(position).getFlights());
		holder.tvPay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//封装了弹出对话框dialogView
				final View dialogView = inflater.inflate(R.layout.pay_type, null);
				final RadioButton alipayRb = (RadioButton) dialogView.findViewById(R.id.rb_alipay);
				final RadioButton wechatRb = (RadioButton) dialogView.findViewById(R.id.rb_wechat);
				AbDialogUtil.showAlertDialog(null, dialogView, new AbAlertDialogFragment.AbDialogOnClickListener() {

					@Override
					public void onPositiveClick() {
						// With Alipay checked, the row is remembered and pay gets the route text
						// "from-to", "1" and the balance as its three arguments. With WeChat
						// checked, only the row is remembered. With neither checked, nothing
						// happens.
						if (alipayRb.isChecked()) {
							index = position;
							onAlipayPay.pay(list.get(position).getFromairport()+"-"+list.get(position).getArriveairport(), "1",
									list.get(position).getBalance_money()+"");
						} else if (wechatRb.isChecked()) {
							index = position;
						}
					}

					@Override
					public void onNegativeClick() {

					}
				});
			}
		});
		holder.plane_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				OrderDialog.Builder builder = new OrderDialog.Builder(
						inflater.getContext());
				builder.setMessage("确定要删除吗？");
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								HttpParams params = new HttpParams();
								params.put("order_id", list.get(position)
										.getOrder_id());
								kjHttp.post("http://203.0.113.10:8835/api/ticket/del_ticket_order", params,
										false, new HttpCallBack() {

											@Override
											public void onFailure(int errorNo,
													String strMsg) {
												super.onFailure(errorNo, strMsg);
												Log.e("shuchu1", strMsg);
												Toast.makeText(context, "请求失败",
														Toast.LENGTH_SHORT).show();
											}

											@Override
											public void onSuccess(String t) {
												super.onSuccess(t);
												Toast.makeText(context, "删除成功",
														Toast.LENGTH_SHORT).show();
												// position is the value captured when this row was
												// bound.
												list.remove(position);
												notifyDataSetChanged();
												Log.e("shuchu3", t);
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
		});
		return convertView;
	}

	@Override
	public void onReq(BaseReq arg0) {

	}

	@Override
	public void onResp(BaseResp arg0) {

	}

	@Override
	public void onAlipayPay(int payresult) {
		// 200 goes on to record the payment with the server. 102 and 101 both reopen
		// PlaneTicketOrderActivity and finish the current activity, 101 after a payment-failed
		// toast. Other codes are ignored.
		switch (payresult) {
		case 200:
			updateOrderState();
			break;

		case 102:
			((Activity) context).startActivity(new Intent(context,
					PlaneTicketOrderActivity.class));
			((Activity) context).finish();
			break;

		case 101:
			AbToastUtil.showToast(context, "支付失败！");
			((Activity) context).startActivity(new Intent(context,
					PlaneTicketOrderActivity.class));
			((Activity) context).finish();
			break;

		default:
			break;
		}
	}
	private void updateOrderState() {
		// A null order_id only shows an "order number missing" toast, and no request is sent.
		if (list.get(index).getOrder_id() == null) {
			AbToastUtil.showToast(context, "订单号缺失");
		} else {
			HttpParams params = new HttpParams();
			params.put("order_id", list.get(index).getOrder_id());
			params.put("status", 2);
			kjHttp.post("http://203.0.113.10:8835/api/ticket/ticket_pay", params, false,
					new HttpCallBack() {
						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							AbToastUtil.showToast(context, strMsg);
						}

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							try {
								// The msg toast comes first, so a reply without msg throws
								// JSONException before status is read, and the exception is only
								// printed. Only status 1 restarts the order screen.
								JSONObject object = new JSONObject(t);
								AbToastUtil.showToast(context,
										object.getString("msg"));
								if (object.getInt("status") == 1) {
									((Activity) context)
											.startActivity(new Intent(
													context,
													PlaneTicketOrderActivity.class));
									((Activity) context).finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}
}
