/*
 * Fills grid cells from YouHuiQuanItem entries and reuses each cell through a Holder whose
 * TextViews AnnotateUtil binds by their BindView ids. The inflater is created once from the
 * context. The list is held by reference, so the caller must call notifyDataSetChanged after
 * changing it.
 */
package com.dormerex.konggang.personal.youhuiquan;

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
 * 优惠券宫格：名称、面额和使用条件、有效期。
 */
public class YouHuiQuanAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<YouHuiQuanItem> list;

	public YouHuiQuanAdapter(Context context, List<YouHuiQuanItem> list) {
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
		// Cell ids are simply the positions.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.adapter_youhuiquan, null);
			holder = new Holder();
			AnnotateUtil.initBindView(holder, view);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		YouHuiQuanItem item = list.get(position);
		holder.name.setText(item.getCoupon_name());
		// The fields are joined as given: price "20" and min amount "100" show as ¥20 满100可用. A
		// null field prints as "null" through string concatenation.
		holder.contact.setText("¥" + item.getCoupon_price() + " 满" + item.getMin_amount() + "可用");
		// The start and end times are shown unformatted around 至.
		holder.time.setText(item.getStart_time() + "至" + item.getEnd_time());
		return view;
	}

	class Holder {
		@BindView(id = R.id.youhuiquan_name)
		TextView name;
		@BindView(id = R.id.youhuiquan_contact)
		TextView contact;
		@BindView(id = R.id.youhuiquan_time)
		TextView time;
	}
}
