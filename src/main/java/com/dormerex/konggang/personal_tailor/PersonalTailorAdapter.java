package com.dormerex.konggang.personal_tailor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dormerex.konggang.R;

import java.util.List;

/**
 * 私人订制宫格。ItemTailorParent only carries the id that the cell click opens, so the cell has nothing to fill.
 */
public class PersonalTailorAdapter extends BaseAdapter {
	private Context context;
	private List<PersonalTailorModel.ItemTailorParent> list;

	public PersonalTailorAdapter(Context context, List<PersonalTailorModel.ItemTailorParent> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item_personal_tailor, null);
		}
		return convertView;
	}
}
