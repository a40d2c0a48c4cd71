package com.dormerex.konggang.personal.collect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dormerex.konggang.R;

import java.util.List;

/**
 * 收藏列表。ShangPinItem has no member to show yet, so the row has nothing to fill.
 */
public class ShangPinAdapter extends BaseAdapter {
	private Context context;
	private List<ShangPinItem> list;

	public ShangPinAdapter(Context context, List<ShangPinItem> list) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_collect_shangpin, null);
		}
		return convertView;
	}
}
