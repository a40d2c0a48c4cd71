/*
 * Shows one ProductModel.CommentsItem per list row. Rows are recycled through a ViewHolder stored
 * as the view's tag, and AnnotateUtil fills its fields from the BindView ids only on first
 * inflation. Every later bind just resets the four texts. The list is held by reference, so a
 * caller that changes it has to call notifyDataSetChanged.
 */
package com.dormerex.konggang.personal_tailor;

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

/** 商品评价列表：评价人、星级、内容、时间。 */
public class CommentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ProductModel.CommentsItem> list;

	public CommentAdapter(Context context, List<ProductModel.CommentsItem> list) {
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
		// Row ids equal the positions and are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the row's root layout parameters from XML are not
			// resolved against the list.
			convertView = inflater.inflate(R.layout.list_item_commeent, null);
			holder = new ViewHolder();
			AnnotateUtil.initBindView(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductModel.CommentsItem item = list.get(position);
		holder.tvPerson.setText(item.getUser());
		// star is a string and is shown as given, so "4" becomes 4星 with no numeric check.
		holder.tvNum.setText(item.getStar() + "星");
		holder.tvComment.setText(item.getContent());
		holder.tvTime.setText(item.getAdd_time());
		return convertView;
	}

	private class ViewHolder {
		@BindView(id = R.id.tv_person)
		TextView tvPerson;
		@BindView(id = R.id.tv_comment_num)
		TextView tvNum;
		@BindView(id = R.id.tv_comment)
		TextView tvComment;
		@BindView(id = R.id.tv_comment_time)
		TextView tvTime;
	}
}
