package com.dormerex.konggang.personal.jifen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dormerex.konggang.R;

import java.util.List;

/**
 * 积分明细列表。MingXiItem has no member to show yet, so the row has nothing to fill.
 */
public class MingXiAdapter extends BaseAdapter {
	private Context context;
	private List<MingXiItem> list;

	public MingXiAdapter(Context context, List<MingXiItem> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_jifen_mingxi, null);
		}
		return convertView;
	}
}
