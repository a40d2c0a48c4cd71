/*
 * Lists items as a title and an image, one row per element of the given list. Rows are recycled: a
 * holder with both views is stored in the row's tag on first inflation and read back afterwards.
 * Images load through one KJBitmap instance owned by the adapter.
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
import com.dormerex.konggang.model.ShanXiModel;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;

/**
 * 大美陕西列表：图片和标题。
 */
public class ShanXiAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Kept by reference; size and order follow the caller's list.
	 */
	private List<ShanXiModel.ShanXiList> mList;
	private KJBitmap bitmap;

	public ShanXiAdapter(Context context, List<ShanXiModel.ShanXiList> list) {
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
		// Ids are positions, so they change whenever items shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Only new rows are inflated and searched for their views; recycled rows reuse the
			// holder from the tag.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.shanxi_adapter, null);
			holder = new ViewHolder();
			holder.shanxi_content = (TextView) convertView.findViewById(R.id.shanxi_content);
			holder.shanxi_image = (ImageView) convertView.findViewById(R.id.shanxi_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Title and image are reset on every call, so a recycled row never keeps the previous
		// item's content.
		holder.shanxi_content.setText(mList.get(position).getTitle());
		bitmap.display(holder.shanxi_image, mList.get(position).getImg());
		return convertView;
	}

	class ViewHolder {
		TextView shanxi_content;
		ImageView shanxi_image;
	}
}
