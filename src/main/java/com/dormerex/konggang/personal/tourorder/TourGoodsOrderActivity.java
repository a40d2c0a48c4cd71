/*
 * Specializes GoodsOrderActivity by overriding four hooks: the pay broadcast action, order type 3,
 * the title text and the page fragment, which is TourOkOrderFragment.
 */
package com.dormerex.konggang.personal.tourorder;

import android.support.v4.app.Fragment;

import com.dormerex.konggang.personal.goodsorder.GoodsOrderActivity;

/**
 * 旅游订单：页面与支付流程同商品订单
 */
public class TourGoodsOrderActivity extends GoodsOrderActivity {
	public static final String TOUR_PAY_RECEIVER = "com.dormerex.konggang.tour_pay";

	@Override
	protected String payAction() {
		return TOUR_PAY_RECEIVER;
	}

	@Override
	protected int orderType() {
		return 3;
	}

	@Override
	protected String titleText() {
		return "旅游订单";
	}

	@Override
	protected Fragment newPage() {
		return new TourOkOrderFragment();
	}
}
