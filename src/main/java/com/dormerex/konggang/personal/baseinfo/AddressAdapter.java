/*
 * Renders a list of saved addresses, one row per AddressItem with name, phone and address text.
 * Rows are inflated once and reused: getView binds the Holder views through @BindView, stores the
 * Holder in the view's tag, then refills all three texts for each position.
 */
package com.dormerex.konggang.personal.baseinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormerex.konggang.R;

import java.util.List;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

/**
 * 常用地址列表：收货人、电话、地址。
 */
public class AddressAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The caller's list is kept, not copied, so changes the caller makes show up after
	 * notifyDataSetChanged.
	 */
	private List<AddressItem> list;

	public AddressAdapter(Context context, List<AddressItem> list) {
		this.list = list;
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
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_address, null);
			holder = new Holder();
			AnnotateUtil.initBindView(holder, view);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		AddressItem item = list.get(position);
		holder.name.setText(item.getName());
		holder.phone.setText(item.getPhone());
		holder.address.setText(item.getAddr());
		return view;
	}

	class Holder {
		@BindView(id = R.id.tv_addr_name)
		TextView name;
		@BindView(id = R.id.tv_addr_phone)
		TextView phone;
		@BindView(id = R.id.tv_addr_address)
		TextView address;
	}
}
