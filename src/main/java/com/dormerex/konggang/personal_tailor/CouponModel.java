/*
 * Coupon as listed in the coupon dialog: an int id, a name and a float price, all read-only
 * through getters.
 */
package com.dormerex.konggang.personal_tailor;

public class CouponModel {
	private int coupon_id;
	private String coupon_name;
	private float coupon_price;

	public int getCoupon_id() {
		return coupon_id;
	}

	public String getCoupon_name() {
		return coupon_name;
	}

	public float getCoupon_price() {
		return coupon_price;
	}
}
