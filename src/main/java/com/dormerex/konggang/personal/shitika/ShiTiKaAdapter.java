/*
 * Binds ShiTiKaItem entries to list rows, reusing each row's views through a Holder set as the
 * view's tag. AnnotateUtil fills the Holder from its BindView ids only when a row is first
 * inflated; later binds just reset the texts and the check box. getView reads the static
 * ShiTiKaListActivity.editMode on every call, so switching modes shows or hides the check boxes
 * only after the list redraws, for example after notifyDataSetChanged.
 */
package com.dormerex.konggang.personal.shitika;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dormerex.konggang.R;

import java.util.List;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

/**
 * 实体卡列表：卡号、添加时间。In edit mode (ShiTiKaListActivity.editMode) each row shows a check box bound to the card's
 * sel flag; tapping it toggles the flag through the activity's changeSel.
 */
public class ShiTiKaAdapter extends BaseAdapter {
	private Context context;
	private List<ShiTiKaItem> list;

	/**
	 * The list is kept by reference, so the caller's changes to it show after the next
	 * notifyDataSetChanged. The context must be a ShiTiKaListActivity because the click listener
	 * casts it.
	 */
	public ShiTiKaAdapter(Context context, List<ShiTiKaItem> list) {
		this.context = context;
		this.list = list;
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
		// Row ids are the positions, so an id points to a different card after an insertion or
		// removal.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_item_shitika_list, null);
			holder = new Holder();
			AnnotateUtil.initBindView(holder, view);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		ShiTiKaItem item = list.get(position);
		holder.number.setText(item.getCard_id());
		holder.time.setText(item.getAdd_time());
		holder.check.setVisibility(ShiTiKaListActivity.editMode ? View.VISIBLE : View.GONE);
		// The checked state comes from the item's sel flag on every bind, so a recycled row does
		// not keep the previous card's check.
		holder.check.setChecked(item.isSel());
		// A new listener is set on every bind so that a reused check box reports the position it
		// shows now, not the one it was inflated for.
		holder.check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ShiTiKaListActivity) context).changeSel(position);
			}
		});
		return view;
	}

	class Holder {
		@BindView(id = R.id.tv_st_number)
		TextView number;
		@BindView(id = R.id.tv_st_time)
		TextView time;
		@BindView(id = R.id.check)
		CheckBox check;
	}
}
