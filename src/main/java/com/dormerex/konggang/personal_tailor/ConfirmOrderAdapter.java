/*
 * Binds each ordered goods item to one row: name, sales price, quantity, picture and an amount
 * paid. The amount paid depends on ConfirmOrderActivity's static discount, which is read again on
 * every bind, so that value should be set before the list is shown or refreshed.
 */
package com.dormerex.konggang.personal_tailor;

import android.content.Context;
import android.widget.AbsListView;

import com.dormerex.konggang.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/** 订单商品的列表适配器 */
public class ConfirmOrderAdapter extends KJAdapter<ConfirmOrderModel.ItemGoodsList> {
	/**
	 * Replaced in the constructor by the list handed to the superclass, so getCount counts the
	 * same rows the adapter binds.
	 */
	private List<ConfirmOrderModel.ItemGoodsList> list = new ArrayList<ConfirmOrderModel.ItemGoodsList>();
	private Context context;
	private KJBitmap bitmap;

	public ConfirmOrderAdapter(AbsListView view, List<ConfirmOrderModel.ItemGoodsList> list, int itemLayoutId) {
		super(view, list, itemLayoutId);
		this.list = list;
		bitmap = new KJBitmap();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public void convert(AdapterHolder holder, ConfirmOrderModel.ItemGoodsList item, boolean isScrolling) {
		holder.setText(R.id.tv_title, item.getName());
		holder.setText(R.id.tv_price, "¥" + item.getSales_price());
		holder.setText(R.id.tv_number, "X " + item.getNum());
		holder.setText(R.id.tv_attribute, "");
		bitmap.display(holder.getView(R.id.iv_pic), item.getPic());

		holder.setText(R.id.tv_total, "经销价：" + item.getSales_price());
		// 实际支付：有折扣时按 价格 × 折扣 × 0.1 计算
		if (ConfirmOrderActivity.discount != null && !"".equals(ConfirmOrderActivity.discount)) {
			// Example: final_price 100 and discount "8" give 100 × 8 × 0.1 = 80.0. Both values
			// pass through their string form so BigDecimal can parse them. A discount that is not
			// a number makes this constructor throw NumberFormatException.
			BigDecimal b1 = new BigDecimal(new StringBuilder().append(item.getFinal_price()).toString());
			BigDecimal b2 = new BigDecimal(new StringBuilder().append(ConfirmOrderActivity.discount).toString());
			BigDecimal b3 = new BigDecimal("0.1");
			holder.setText(R.id.tv_pay, "实际支付：¥" + b1.multiply(b2).multiply(b3).floatValue());
		} else {
			holder.setText(R.id.tv_pay, "实际支付：¥" + item.getFinal_price());
		}

	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
