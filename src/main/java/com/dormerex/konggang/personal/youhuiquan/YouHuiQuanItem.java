/*
 * Serializable coupon record whose string fields are read-only through getters. YouHuiQuanAdapter
 * prints the price and minimum amount as they are and shows the two times as a range.
 */
package com.dormerex.konggang.personal.youhuiquan;

import java.io.Serializable;

public class YouHuiQuanItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String coupon_name;
	private String coupon_price;
	private String min_amount;
	private String start_time;
	private String end_time;

	public String getCoupon_name() {
		return coupon_name;
	}

	public String getCoupon_price() {
		return coupon_price;
	}

	public String getMin_amount() {
		return min_amount;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}
}
