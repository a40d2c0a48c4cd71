/*
 * Renders the exchange history, one row per JiLuItem with gift picture, name, points, quantity and
 * exchange time. One KJBitmap built in the constructor loads all pictures. Rows are reused through
 * the Holder in the view tag, and all five views are refilled on each bind so nothing carries over
 * from a row's former position.
 */
package com.dormerex.konggang.personal.jifen;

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
 * 兑换记录列表：图片、名称、积分、数量、兑换时间。
 */
public class JiLuAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<JiLuItem> list;
	private KJBitmap kjBitmap;

	public JiLuAdapter(Context context, List<JiLuItem> list) {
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
		// The position is the id, so ids follow list order.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_duihuan_jilu, null);
			holder = new Holder();
			AnnotateUtil.initBindView(holder, view);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		JiLuItem item = list.get(position);
		kjBitmap.display(holder.head, item.getGift_imge());
		holder.name.setText(item.getGift_name());
		// Points and quantity gain fixed text, e.g. points 50 and quantity 2 show "50积分" and
		// "数量:2".
		holder.fen.setText(item.getGift_integral() + "积分");
		holder.number.setText("数量:" + item.getGift_num());
		holder.time.setText(item.getAdd_time());
		return view;
	}

	class Holder {
		@BindView(id = R.id.iv_jilu_head)
		ImageView head;
		@BindView(id = R.id.tv_jilu_name)
		TextView name;
		@BindView(id = R.id.tv_jilu_fen)
		TextView fen;
		@BindView(id = R.id.tv_jilu_number)
		TextView number;
		@BindView(id = R.id.tv_jilu_time)
		TextView time;
	}
}
