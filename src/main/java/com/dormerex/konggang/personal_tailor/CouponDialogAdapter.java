/*
 * Binds CouponModel rows for a single-choice ListView. Each row's check is read from the
 * ListView's own checked state, not from the model, so the ListView owns the selection and changes
 * it on taps. getView casts its parent to ListView, so this adapter must be attached to a
 * ListView.
 */
package com.dormerex.konggang.personal_tailor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormerex.konggang.R;

import java.util.List;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

/**
 * 选择优惠券对话框的列表 (single-choice ListView): each row shows whether it is the checked one.
 */
public class CouponDialogAdapter extends BaseAdapter {
	private Context context;
	private List<CouponModel> list;

	public CouponDialogAdapter(Context context, List<CouponModel> list) {
		this.context = context;
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The inflater is looked up from the context on every new row instead of being cached.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_dialog, null);
			holder = new ViewHolder();
			AnnotateUtil.initBindView(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CouponModel item = list.get(position);
		holder.ctvSelect.setText(item.getCoupon_name());
		// Reading isItemChecked on every bind keeps a recycled CheckedTextView from showing the
		// previous row's check. For example, with position 2 checked, only the view currently
		// bound to position 2 shows checked.
		holder.ctvSelect.setChecked(((ListView) parent).isItemChecked(position));
		// coupon_price is a float, so a price of 5 shows as ¥5.0 through Java's float-to-string
		// conversion.
		holder.tvPrice.setText("¥" + item.getCoupon_price());
		return convertView;
	}

	private class ViewHolder {
		@BindView(id = R.id.ctv_select)
		CheckedTextView ctvSelect;
		@BindView(id = R.id.tv_price)
		TextView tvPrice;
	}
}
