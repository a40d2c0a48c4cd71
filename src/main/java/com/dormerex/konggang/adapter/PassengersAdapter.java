/*
 * Lists passengers by name and ID card number, each row with a delete button. Besides the list,
 * the adapter holds two text views owned by the screen, one for the insurance count and one for
 * the total price. Deleting a row removes the passenger from the shared list, rewrites both views
 * from the new size, and invalidates the data set so the list redraws.
 */
package com.dormerex.konggang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dormerex.konggang.R;
import com.dormerex.konggang.personal.baseinfo.ContactItem;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class PassengersAdapter extends BaseAdapter {

	Context context;
	/**
	 * Shared with the caller, so removals made here change the caller's list too.
	 */
	List<ContactItem> list;
	TextView tvAccident;
	TextView tvTotalPrice;
	int is_baoxiao;

	public PassengersAdapter(Context context, List<ContactItem> list,
			TextView tvAccident, TextView tvTotalPrice, int is_baoxiao) {
		this.context = context;
		this.list = list;
		this.tvAccident = tvAccident;
		this.tvTotalPrice = tvTotalPrice;
		this.is_baoxiao = is_baoxiao;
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
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_passengers, null);
			// xUtils injection fills the holder's @ViewInject fields from the row.
			ViewUtils.inject(vHolder, convertView);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		vHolder.tvCard.setText("身份证号 " + list.get(position).getCardno());
		vHolder.tvName.setText(list.get(position).getName());
		// A new listener is set on every bind, so a recycled button acts on the position it was
		// most recently bound to.
		vHolder.btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				list.remove(position);
				// With two passengers left this becomes ￥30x2份, and with none the text is cleared.
				tvAccident.setText(list.size() == 0 ? "" : "￥30x"+ list.size() + "份");
				// The total is parsed back from the displayed text after the yuan sign is
				// stripped, so that view must hold a plain number after the sign.
				tvTotalPrice.setText("￥"
						+ (Double.parseDouble(tvTotalPrice.getText().toString()
								.replace("￥", "")) - 30 * (list.size() == 0 ? 1
								: list
										.size()) + (is_baoxiao == 1 ? 20 : 0)));
				notifyDataSetInvalidated();
			}
		});

		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.tv_name)
		TextView tvName;
		@ViewInject(R.id.tv_card)
		TextView tvCard;

		@ViewInject(R.id.btn_delete)
		Button btnDelete;
	}
}
