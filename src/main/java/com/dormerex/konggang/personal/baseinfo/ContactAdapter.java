/*
 * Renders saved contacts, one row per ContactItem with name and card number, reusing rows through
 * a Holder kept in the view tag. The adapter keeps no check state of its own: in picker mode the
 * ListView's choice state is the only record, and each drawn row copies it.
 */
package com.dormerex.konggang.personal.baseinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dormerex.konggang.R;

import java.util.List;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

/**
 * 常用联系人列表：姓名、证件号。With flag set the list is the passenger picker: it is put in multiple-choice
 * mode, the caller reads the choice with ListView.isItemChecked, and each row shows its check.
 */
public class ContactAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ContactItem> list;
	/**
	 * Fixed at construction; it decides picker mode for every row.
	 */
	private boolean flag;

	public ContactAdapter(Context context, List<ContactItem> list, boolean flag) {
		this.list = list;
		this.flag = flag;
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
			view = inflater.inflate(R.layout.list_item_baseinfo_contact, null);
			holder = new Holder();
			AnnotateUtil.initBindView(holder, view);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		ContactItem item = list.get(position);
		holder.name.setText(item.getName());
		holder.tvCard.setText(item.getCardno());
		// The phone block and delete icon are hidden in every row, including reused views.
		holder.llPhoneLayout.setVisibility(View.GONE);
		holder.contact_delete_imag.setVisibility(View.GONE);
		if (flag) {
			// When flag is true the parent must be a ListView, or this cast throws
			// ClassCastException.
			ListView listView = (ListView) parent;
			// Only CHOICE_MODE_NONE is replaced, so a mode the caller set beforehand stays.
			if (listView.getChoiceMode() == ListView.CHOICE_MODE_NONE) {
				listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			}
			holder.ctvChecked.setVisibility(View.VISIBLE);
			// Read back on every bind, because a recycled row may still show the check of the
			// position it held before.
			holder.ctvChecked.setChecked(listView.isItemChecked(position));
		} else {
			holder.ctvChecked.setVisibility(View.GONE);
		}
		return view;
	}

	class Holder {
		@BindView(id = R.id.ctv_check)
		CheckedTextView ctvChecked;
		@BindView(id = R.id.tv_contact_name)
		TextView name;
		@BindView(id = R.id.tv_card)
		TextView tvCard;
		@BindView(id = R.id.ll_phone)
		LinearLayout llPhoneLayout;
		@BindView(id = R.id.contact_delete_imag)
		ImageView contact_delete_imag;
	}
}
