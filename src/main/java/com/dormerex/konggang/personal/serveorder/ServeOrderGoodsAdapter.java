/*
 * Passes service-order goods lines to OrderGoodsAdapter, which renders every row; this class adds
 * no behaviour of its own.
 */
package com.dormerex.konggang.personal.serveorder;

import android.content.Context;

import com.dormerex.konggang.personal.goodsorder.OrderGoodsAdapter;

import java.util.List;

/** 服务订单里的商品行，same rows as OrderGoodsAdapter. */
public class ServeOrderGoodsAdapter extends OrderGoodsAdapter {

	public ServeOrderGoodsAdapter(Context context, List<ServeOrderItem.GoodsLine> list) {
		super(context, list);
	}
}
