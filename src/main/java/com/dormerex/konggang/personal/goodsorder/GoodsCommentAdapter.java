/*
 * Renders goods awaiting review as rows of picture and name, one per CommentGoodsItem. A single
 * KJBitmap from the constructor loads every picture, and rows are reused through the Holder kept
 * in the view tag.
 */
package com.dormerex.konggang.personal.goodsorder;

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
 * 待评价订单的商品列表：图片和名称。
 */
public class GoodsCommentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The caller's list, not a copy.
	 */
	private List<CommentGoodsItem> list;
	private KJBitmap kjBitmap;

	public GoodsCommentAdapter(Context context, List<CommentGoodsItem> list) {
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
		// Ids are positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.activity_order_goods_comment_all_list_item, null);
			holder = new Holder();
			AnnotateUtil.initBindView(holder, view);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		CommentGoodsItem item = list.get(position);
		// Done on every bind, so a reused row's image is replaced with the new item's pic rather
		// than left over from its old position.
		kjBitmap.display(holder.image, item.getPic());
		holder.name.setText(item.getName());
		return view;
	}

	class Holder {
		@BindView(id = R.id.image_order_goods_comment_lv_item_iv)
		ImageView image;
		@BindView(id = R.id.name_order_goods_comment_lv_item_tv)
		TextView name;
	}
}
