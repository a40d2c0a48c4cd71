package com.dormerex.konggang.personal.youhuiquan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dormerex.konggang.R;

import java.util.List;

/**
 * 优惠券宫格。YouHuiQuanItem has no member to show yet, so the cell has nothing to fill.
 */
public class YouHuiQuanAdapter extends BaseAdapter {
	private Context context;
	private List<YouHuiQuanItem> list;

	public YouHuiQuanAdapter(Context context, List<YouHuiQuanItem> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_youhuiquan, null);
		}
		return convertView;
	}
}
