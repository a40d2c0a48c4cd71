/*
 * Shows one row per ZiXunList entry with its title, summary and update time, plus an image that
 * KJBitmap loads from the entry's image value. Row views are recycled, and their child views are
 * found once and kept in a tagged holder.
 */
package com.dormerex.konggang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormerex.konggang.R;
import com.dormerex.konggang.model.ZiXunModel;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class ZiXunAdapter extends BaseAdapter {
	private Context mContext;
	private List<ZiXunModel.ZiXunList> mList;
	private KJBitmap bitmap;

	public ZiXunAdapter(Context context, List<ZiXunModel.ZiXunList> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.zixun_adapter, null);
			holder = new ViewHolder();
			holder.zixun_title = (TextView) convertView.findViewById(R.id.zixun_title);
			holder.zixun_summary = (TextView) convertView.findViewById(R.id.zixun_summary);
			holder.zixun_time = (TextView) convertView.findViewById(R.id.zixun_time);
			holder.zixun_image = (ImageView) convertView.findViewById(R.id.zixun_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// toString is called on the title, the summary and the image value, so each must be
		// non-null. The update time goes through String.valueOf instead.
		holder.zixun_title.setText(mList.get(position).getTitle().toString());
		holder.zixun_summary.setText(mList.get(position).getSummary().toString());
		holder.zixun_time.setText(String.valueOf(mList.get(position).getUpdate_time()));
		bitmap.display(holder.zixun_image, mList.get(position).getImg().toString());
		return convertView;
	}

	class ViewHolder {
		TextView zixun_title;
		TextView zixun_summary;
		TextView zixun_time;
		ImageView zixun_image;
	}
}
