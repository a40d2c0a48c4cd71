/*
 * Renders the goods lines of an order, one row per OrderItem.GoodsLine with name, quantity and
 * price. The caller's list is used directly; getView reuses rows through the Holder stored in the
 * view tag and refills all three texts for each position.
 */
package com.dormerex.konggang.personal.goodsorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormerex.konggang.R;

import java.util.List;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

/**
 * 订单里的商品行：名称、数量、价格。Service and tour orders share these rows through subclasses.
 */
public class OrderGoodsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Subclasses pass their lines through the constructor; the adapter only reads this list.
	 */
	private List<OrderItem.GoodsLine> list;

	public OrderGoodsAdapter(Context context, List<OrderItem.GoodsLine> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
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
			view = inflater.inflate(R.layout.list_item_order_goods_item, null);
			holder = new Holder();
			AnnotateUtil.initBindView(holder, view);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		OrderItem.GoodsLine line = list.get(position);
		holder.name.setText(line.getName());
		// num and price are text and are prefixed unchanged, e.g. num "3" shows "x3" and price
		// "18.5" shows "¥18.5".
		holder.num.setText("x" + line.getNum());
		holder.price.setText("¥" + line.getPrice());
		return view;
	}

	class Holder {
		@BindView(id = R.id.tv_gs_name)
		TextView name;
		@BindView(id = R.id.tv_gs_num)
		TextView num;
		@BindView(id = R.id.tv_gs_price)
		TextView price;
	}
}
