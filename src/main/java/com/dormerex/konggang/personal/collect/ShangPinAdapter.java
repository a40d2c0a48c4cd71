/*
 * Renders favourite goods, one row per ShangPinItem with picture, name and price. One KJBitmap
 * made in the constructor serves every row; getView reuses rows through the Holder in the view tag
 * and asks it to display each item's pic in the row image.
 */
package com.dormerex.konggang.personal.collect;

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

/**
 * 收藏列表：图片、名称、价格。
 */
public class ShangPinAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ShangPinItem> list;
	private KJBitmap kjBitmap;

	public ShangPinAdapter(Context context, List<ShangPinItem> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		kjBitmap = new KJBitmap();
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
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_collect_shangpin, null);
			holder = new Holder();
			AnnotateUtil.initBindView(holder, view);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		ShangPinItem item = list.get(position);
		// Called on each bind so that a reused row's image is replaced with this item's picture.
		kjBitmap.display(holder.head, item.getPic());
		holder.name.setText(item.getName());
		// The price is text and is shown as is after the yuan sign, e.g. "25.00" becomes "¥25.00".
		holder.price.setText("¥" + item.getPrice());
		return view;
	}

	class Holder {
		@BindView(id = R.id.iv_sc_head)
		ImageView head;
		@BindView(id = R.id.tv_sc_name)
		TextView name;
		@BindView(id = R.id.tv_sc_price)
		TextView price;
	}
}
