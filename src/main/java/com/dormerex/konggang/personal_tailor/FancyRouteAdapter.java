/*
 * Renders each PersonalTailorModel.ItemTailorParent into a list row and reuses rows through a
 * ViewHolder that AnnotateUtil binds. One KJBitmap per adapter loads each row's img into the row's
 * ImageView. The name, brief and price go straight into TextViews. The list is held by reference,
 * so refresh with notifyDataSetChanged after changing it.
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

/** 线路列表：图片、名称、简介、价格。 */
public class FancyRouteAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<PersonalTailorModel.ItemTailorParent> list;
	/**
	 * Created once in the constructor and shared by every row, so all of this list's image loads
	 * go through one loader.
	 */
	private KJBitmap bitmap;

	public FancyRouteAdapter(Context context, List<PersonalTailorModel.ItemTailorParent> list) {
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
		// Row ids equal the positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_item_route, null);
			holder = new ViewHolder();
			AnnotateUtil.initBindView(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PersonalTailorModel.ItemTailorParent item = list.get(position);
		// The image is requested on every bind, recycled rows included, so a reused ImageView is
		// given the new item's img.
		bitmap.display(holder.ivPic, item.getImg());
		holder.tvName.setText(item.getName());
		holder.tvSummary.setText(item.getBrief());
		// price is a string with ¥ put in front as given: "299" shows as ¥299.
		holder.tvPrice.setText("¥" + item.getPrice());
		return convertView;
	}

	private class ViewHolder {
		@BindView(id = R.id.iv_pic)
		ImageView ivPic;
		@BindView(id = R.id.tv_name)
		TextView tvName;
		@BindView(id = R.id.tv_summary)
		TextView tvSummary;
		@BindView(id = R.id.tv_price)
		TextView tvPrice;
	}
}
