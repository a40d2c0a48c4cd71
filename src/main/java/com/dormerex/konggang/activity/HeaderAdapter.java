/*
 * Shows a list of Rslist items in zixun_adapter rows, reusing recycled rows through a ViewHolder
 * kept in the view's tag. Each row shows title, summary and update time as text. The img address
 * goes to a single KJBitmap instance shared by all rows.
 */
package com.dormerex.konggang.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormerex.konggang.R;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;

/**
 * 机场头条列表，in the same row layout as the news list: title, summary, time and picture.
 */
public class HeaderAdapter extends BaseAdapter {
	private Context mContext;
	private List<Rslist> mList;
	private KJBitmap bitmap;

	public HeaderAdapter(Context context, List<Rslist> list) {
		mContext = context;
		mList = list;
		bitmap = new KJBitmap();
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
		// The position doubles as the row id, since items carry no stable id here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.zixun_adapter, null);
			holder = new ViewHolder();
			holder.zixun_title = (TextView) convertView.findViewById(R.id.zixun_title);
			holder.zixun_summary = (TextView) convertView.findViewById(R.id.zixun_summary);
			holder.zixun_time = (TextView) convertView.findViewById(R.id.zixun_time);
			holder.zixun_image = (ImageView) convertView.findViewById(R.id.zixun_image);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so the findViewById calls run once per
			// inflated row.
			holder = (ViewHolder) convertView.getTag();
		}
		Rslist item = mList.get(position);
		holder.zixun_title.setText(item.getTitle());
		holder.zixun_summary.setText(item.getSummary());
		holder.zixun_time.setText(item.getUpdate_time());
		// Runs on every bind, recycled rows included, so the image view is pointed at the current
		// item's picture each time.
		bitmap.display(holder.zixun_image, item.getImg());
		return convertView;
	}

	class ViewHolder {
		TextView zixun_title;
		TextView zixun_summary;
		TextView zixun_time;
		ImageView zixun_image;
	}
}
