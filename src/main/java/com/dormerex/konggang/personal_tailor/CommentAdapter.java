package com.dormerex.konggang.personal_tailor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dormerex.konggang.R;

import java.util.List;

/**
 * 商品评价列表。CommentsItem has no member to show yet, so the row has nothing to fill.
 */
public class CommentAdapter extends BaseAdapter {
	private Context context;
	private List<ProductModel.CommentsItem> list;

	public CommentAdapter(Context context, List<ProductModel.CommentsItem> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_commeent, null);
		}
		return convertView;
	}
}
