package com.dormerex.konggang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dormerex.konggang.R;
import com.dormerex.konggang.model.ShanXiModel;

import java.util.List;

/**
 * 大美陕西列表。ShanXiList only carries the id that the row click opens, so the row has nothing
 * to fill.
 */
public class ShanXiAdapter extends BaseAdapter {
	private Context mContext;
	private List<ShanXiModel.ShanXiList> mList;

	public ShanXiAdapter(Context context, List<ShanXiModel.ShanXiList> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.shanxi_adapter, null);
		}
		return convertView;
	}
}
