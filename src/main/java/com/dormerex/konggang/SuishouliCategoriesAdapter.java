package com.dormerex.konggang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 随手礼分类列表。SuishouliCategory only carries the id that the row click opens, so the row has
 * nothing to fill.
 */
public class SuishouliCategoriesAdapter extends BaseAdapter {
	private Context context;
	private List<SuishouliCategory> list;

	public SuishouliCategoriesAdapter(Context context, List<SuishouliCategory> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_goods_category, null);
		}
		return convertView;
	}
}
