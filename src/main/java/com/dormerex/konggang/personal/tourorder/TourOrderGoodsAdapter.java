/*
 * Reuses OrderGoodsAdapter's rows unchanged for TourOrderItem.GoodsLine entries and only passes
 * the context and the list to the superclass.
 */
package com.dormerex.konggang.personal.tourorder;

import android.content.Context;

import com.dormerex.konggang.personal.goodsorder.OrderGoodsAdapter;

import java.util.List;

/** 旅游订单里的商品行，same rows as OrderGoodsAdapter. */
public class TourOrderGoodsAdapter extends OrderGoodsAdapter {

	public TourOrderGoodsAdapter(Context context, List<TourOrderItem.GoodsLine> list) {
		super(context, list);
	}
}
