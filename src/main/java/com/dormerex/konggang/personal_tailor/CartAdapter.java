/*
 * Binds cart goods to list rows, each showing picture, name, spec, price, quantity and paid
 * amount, with a check mark that follows the ListView's checked state for its position. In edit
 * mode the minus and plus buttons are shown. A click writes the new quantity into the item in
 * tempList and broadcasts the cart ID and new number under CartFragment.UPDATE_NUM. setList points
 * both list and tempList at the given list, and getList returns that list, so quantity edits show
 * in what getList returns.
 */
package com.dormerex.konggang.personal_tailor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormerex.konggang.R;
import com.dormerex.konggang.utils.SharedpfTools;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJHttp;

/**
 * 购物车列表适配器！
 * 
 */
public class CartAdapter extends BaseAdapter {
	private boolean isEditing = false;

	private com.lidroid.xutils.BitmapUtils bitmapUtils;
	private Context context;
	private SharedpfTools sharedpfTools;
	private KJHttp http;
	private LayoutInflater inflater;
	/**
	 * Starts empty and is filled only by setList, since the constructor sets only list. The
	 * quantity buttons write into items through tempList by position.
	 */
	private List<CartModel.GoodsListModel> tempList = new ArrayList<CartModel.GoodsListModel>();
	private List<CartModel.GoodsListModel> list = new ArrayList<CartModel.GoodsListModel>();

	public CartAdapter(Context context,
			List<CartModel.GoodsListModel> list) {
		this.list = list;
		this.bitmapUtils = new com.lidroid.xutils.BitmapUtils(context);
		this.context = context;
		http = new KJHttp();
		sharedpfTools = SharedpfTools.getInstance(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}
	
	public void setEditing(boolean editing){
		isEditing = editing;
	}
	
	public void setList(List<CartModel.GoodsListModel> list){
		this.list = list;
		this.tempList = list;
	}
	
	public List<CartModel.GoodsListModel> getList(){
		return tempList;
	}

	/**
	 * 自定义布局类 用来存放控件
	 * 
	 * 
	 */
	final class ViewHolder {
		@ViewInject(R.id.ctv_goods)
		private CheckedTextView goodsCtv;
		@ViewInject(R.id.iv_pic)
		private ImageView picIv;
		@ViewInject(R.id.tv_title)
		private TextView titleTv;
		@ViewInject(R.id.tv_attribute)
		private TextView attributeTv;
		@ViewInject(R.id.tv_price)
		private TextView priceTv;
		@ViewInject(R.id.tv_goods_num)
		private TextView goodsNum;
		@ViewInject(R.id.tv_minus)
		private TextView minusTv;
		@ViewInject(R.id.tv_num)
		private TextView numberTv;
		@ViewInject(R.id.tv_plus)
		private TextView plusTv;
		@ViewInject(R.id.tv_tag_num)
		private TextView tagNumTv;
		@ViewInject(R.id.tv_pay)
		private TextView payTv;
		@ViewInject(R.id.tv_total)
		private TextView totalTv;
	}

	/**
	 * 重写的方法，用来定制布局
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// 为第一次出现时的时候，才调用
		if (convertView == null) {
			// 获取设计布局
			convertView = inflater.inflate(R.layout.list_item_cart, null);
			holder = new ViewHolder();
			// xUtils fills each @ViewInject field of the holder from the inflated row by its id.
			ViewUtils.inject(holder,convertView);
			
			// 将所有的组件放在容器里
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The parent is cast to ListView, so this adapter works only under a ListView. The check
		// mark is read from the list's choice state, not from the item.
		boolean checked = ((ListView)parent).isItemChecked(position);
		holder.goodsCtv.setChecked(checked);
		final TextView numberTv = (TextView) convertView.findViewById(R.id.tv_num);

		// 给相应的组件填充数据
		holder.titleTv.setText(list.get(position).getName());
		// The editable count comes from goods_number, while the read-only "X n" label below uses
		// num.
		numberTv.setText(list.get(position).getGoods_number()+"");
		bitmapUtils.display(holder.picIv, list.get(position).getPic());

		// Editing shows the stepper and hides the "X n" label. The flag set through setEditing
		// takes effect on the next getView.
		if (isEditing) {
			holder.minusTv.setVisibility(View.VISIBLE);
			holder.plusTv.setVisibility(View.VISIBLE);
			holder.tagNumTv.setVisibility(View.VISIBLE);
			numberTv.setVisibility(View.VISIBLE);
			holder.goodsNum.setVisibility(View.GONE);
			
		} else {
			holder.minusTv.setVisibility(View.GONE);
			holder.plusTv.setVisibility(View.GONE);
			holder.tagNumTv.setVisibility(View.GONE);
			numberTv.setVisibility(View.GONE);
			holder.goodsNum.setVisibility(View.VISIBLE);
		}

		holder.priceTv.setText("¥ "
				+ list.get(position).getSalesprice());
		holder.goodsNum.setText("X  " + list.get(position).getNum());
		holder.payTv.setText("实际支付：¥"
				+ list.get(position).getFinal_price());
		holder.totalTv.setText("经销价：¥" + list.get(position).getSalesprice());

		holder.minusTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The new count is max(num - 1, 1): 3 becomes 2; from 2 the test 1 > 1 fails and
				// the else sets 1; and 1 stays 1.
				int num = Integer.parseInt(numberTv.getText().toString());
				if ((num - 1) > 1) {
					numberTv.setText(String.valueOf(num - 1));
					tempList.get(position).setGoods_number(num-1);
				} else {
					numberTv.setText(String.valueOf(1));
					tempList.get(position).setGoods_number(1);
				}
				// The broadcast number is read back from the TextView just set, so it always
				// matches what the row now shows.
				Intent intent = new Intent(CartFragment.UPDATE_NUM);
				intent.putExtra("cart_id", list.get(position).getCart_id());
				intent.putExtra("number", Integer.parseInt(numberTv.getText()
						.toString()));
				context.sendBroadcast(intent);
			}
		});
		holder.plusTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int num = Integer.parseInt(numberTv.getText().toString());
				// Plus has no upper bound: 5 becomes 6 and is broadcast the same way as minus.
				numberTv.setText(String.valueOf(num + 1));
				tempList.get(position).setGoods_number(num+1);
				Intent intent = new Intent(CartFragment.UPDATE_NUM);
				intent.putExtra("cart_id", list.get(position).getCart_id());
				intent.putExtra("number", Integer.parseInt(numberTv.getText()
						.toString()));
				context.sendBroadcast(intent);
			}
		});
		StringBuilder attribute = new StringBuilder();
		if(list.get(position).getSpec_name() != null)
		attribute.append(list.get(position).getSpec_name());
		// The spec text is set only when getSpec_name returned a non-empty string; otherwise the
		// row's attribute view is left as it was.
		if (!"".equals(attribute.toString()) && attribute.toString() != null) {
			holder.attributeTv.setText(attribute.toString());
		}

		return convertView;
	}

}
