/*
 * Binds a list of invoice entries to rows of a reused contact-style list item layout, relabelling
 * its fields to show invoice title and add time and hiding the check box and phone row. Each row's
 * delete icon opens a confirmation dialog. Confirming posts the invoice id to the delete endpoint,
 * and on success the entry is removed from the same list the adapter was built with and the rows
 * are redrawn. Rows are recycled through a Holder whose views are filled by annotation injection
 * and kept as the view's tag.
 */
package com.dormerex.konggang.personal.baseinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.konggang.R;
import com.dormerex.konggang.personal.goodsorder.OrderDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class InvoiceAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Kept by reference, not copied, so the removal in the delete callback also changes the
	 * caller's list, such as the one held by InvoiceListActivity.
	 */
	private List<InvoiceItem> list;
	private Context context;

	public InvoiceAdapter(Context context, List<InvoiceItem> list) {
		super();
		this.list = list;
		this.context = context;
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
		// The position doubles as the id, so after a removal the ids of all later rows shift down
		// by one.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder;
		// Inflation and view injection happen only when no recycled view is offered; otherwise the
		// Holder stored in the tag is reused.
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_baseinfo_contact, null);
			holder = new Holder();
			ViewUtils.inject(holder, view);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// A recycled view keeps its earlier state, so the hidden views and overwritten labels are
		// reapplied on every bind, not only after inflating.
		holder.ctvChecked.setVisibility(View.GONE);
		holder.lvke_name.setText("发票抬头:");
		holder.name.setText(list.get(position).getName());

		holder.tvCardTitle.setText("添加时间:");
		holder.llPhoneLayout.setVisibility(View.GONE);
		holder.tvCard.setText(list.get(position).getAdd_time());
		
		holder.contact_delete_imag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog and its callbacks capture the final position from this bind, so the
				// request and the later removal use the index the row had when it was drawn.
				OrderDialog.Builder builder = new OrderDialog.Builder(inflater.getContext());
				builder.setMessage("确定要删除吗？");
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								HttpUtils httpUtils=new HttpUtils();
								RequestParams requestParams=new RequestParams();
								requestParams.addBodyParameter("invoice_id", String
										.valueOf(list.get(position).getInvoice_id()));
								// The response body is not read; any reply the HTTP library
								// reports as a success counts as a deletion.
								httpUtils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.12:8835/api/user/del_invoice", requestParams, new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException error,
											String msg) {
										Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										Toast.makeText(context, "删除发票成功", Toast.LENGTH_SHORT).show();
										list.remove(position);
										notifyDataSetChanged();
									}
								});
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});
		return view;
	}

	/**
	 * ViewUtils.inject fills each field from the view id in its annotation, once per inflated row.
	 */
	class Holder {
		@ViewInject(R.id.ctv_check)
		CheckedTextView ctvChecked;
		@ViewInject(R.id.tv_contact_name)
		TextView name;
		@ViewInject(R.id.tv_contact_phone)
		TextView phone;
		@ViewInject(R.id.lvke_name)
		TextView lvke_name;
		@ViewInject(R.id.lianxidianhua)
		TextView lianxidianhua;
		@ViewInject(R.id.tv_card)
		TextView tvCard;
		@ViewInject(R.id.tv_card_title)
		TextView tvCardTitle;
		@ViewInject(R.id.ll_phone)
		LinearLayout llPhoneLayout;
		@ViewInject(R.id.contact_delete_imag)
		ImageView contact_delete_imag;// 发票删除按钮

	}
}
