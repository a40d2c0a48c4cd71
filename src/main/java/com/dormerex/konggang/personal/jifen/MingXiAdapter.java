/*
 * Renders the points ledger, one row per MingXiItem with description, points change and time. Rows
 * are reused through the Holder stored in the view tag, and all three texts are refilled on each
 * bind.
 */
package com.dormerex.konggang.personal.jifen;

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
 * 积分明细列表：说明、积分变动、时间。
 */
public class MingXiAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The caller's list, used without copying.
	 */
	private List<MingXiItem> list;

	public MingXiAdapter(Context context, List<MingXiItem> list) {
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
			view = inflater.inflate(R.layout.list_item_jifen_mingxi, null);
			holder = new Holder();
			AnnotateUtil.initBindView(holder, view);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		MingXiItem item = list.get(position);
		holder.name.setText(item.getContent());
		// integral is a String, so this calls the CharSequence setText; an int here would be taken
		// as a resource id.
		holder.jifen.setText(item.getIntegral());
		holder.time.setText(item.getAdd_time());
		return view;
	}

	class Holder {
		@BindView(id = R.id.tv_mx_name)
		TextView name;
		@BindView(id = R.id.tv_mx_jifen)
		TextView jifen;
		@BindView(id = R.id.tv_mx_time)
		TextView time;
	}
}
