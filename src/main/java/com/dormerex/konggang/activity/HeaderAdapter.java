package com.dormerex.konggang.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dormerex.konggang.R;

import java.util.List;

/**
 * 机场头条列表，rows in the news-row layout. Rslist only carries the id that the row click opens,
 * so the row has nothing to fill.
 */
public class HeaderAdapter extends BaseAdapter {
	private Context mContext;
	private List<Rslist> mList;

	public HeaderAdapter(Context context, List<Rslist> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.zixun_adapter, null);
		}
		return convertView;
	}
}
