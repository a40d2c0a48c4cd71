/*
 * Fills guide list rows from GuiderModel.ItemGuider entries and recycles them through a ViewHolder
 * that is set as the tag and bound by AnnotateUtil on first inflation. A single KJBitmap owned by
 * the adapter loads each avatar into the row's photo view, and the other fields are set as plain
 * text. The list is kept by reference.
 */
package com.dormerex.konggang.personal_tailor;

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
import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

/** 导游列表：头像、姓名、资质、从业时间。 */
public class GuiderAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<GuiderModel.ItemGuider> list;
	/**
	 * One loader instance for the whole list, created in the constructor.
	 */
	private KJBitmap bitmap;

	public GuiderAdapter(Context context, List<GuiderModel.ItemGuider> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		bitmap = new KJBitmap();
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
		// Row ids equal the positions, not the guide's own id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_item_guider, null);
			holder = new ViewHolder();
			AnnotateUtil.initBindView(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GuiderModel.ItemGuider item = list.get(position);
		// The avatar is requested on every bind so a recycled photo view gets the current guide's
		// picture.
		bitmap.display(holder.ivPhoto, item.getAvatar());
		holder.tvGuider.setText(item.getName());
		holder.tvGoodat.setText(item.getAptitude());
		// working_time is a string with 年 appended, so "5" shows as 5年.
		holder.tvWorkTime.setText(item.getWorking_time() + "年");
		return convertView;
	}

	private class ViewHolder {
		@BindView(id = R.id.iv_photo)
		ImageView ivPhoto;
		@BindView(id = R.id.tv_guaider)
		TextView tvGuider;
		@BindView(id = R.id.tv_goodat)
		TextView tvGoodat;
		@BindView(id = R.id.tv_work_time)
		TextView tvWorkTime;
	}
}
