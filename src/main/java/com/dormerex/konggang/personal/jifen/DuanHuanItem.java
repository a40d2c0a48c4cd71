/*
 * Gson data holder for one gift together with the user's points balance and address list. It is
 * filled from JSON whose keys match the field names. DingDanTianXieActivity and
 * DuiHuanDetailsActivity read it, and DuiHuanAll holds a list of them. It is Serializable with a
 * fixed serialVersionUID.
 */
package com.dormerex.konggang.personal.jifen;

import java.io.Serializable;
import java.util.List;

public class DuanHuanItem implements Serializable{

	private static final long serialVersionUID = 1L;

	private int gift_id;
	
	private String gift_name;
	
	/**
	 * Passed to BitmapUtils.display as the image source in both activities.
	 */
	private String gift_imge;
	
	/**
	 * Points cost per unit, as an int; used to compute the balance left after ordering.
	 */
	private int gift_integral;
	
	private String gift_intro;
	
	/**
	 * HTML that DuiHuanDetailsActivity places inside the body of the page loaded in its WebView.
	 */
	private String gift_describe;
	
	private int gift_weight;
	
	private int gift_storage;
	
	/**
	 * Kept as a String and parsed with Float.parseFloat where used, so a non-numeric value throws
	 * at that point.
	 */
	private String gift_price;
	
	private int gift_limit_num;
	
	private String gift_start_time;
	
	private String gift_end_time;
	
	/**
	 * Shown as text, unchanged, on the details screen.
	 */
	private String gift_shipping;
	
	private String gift_add_time;

	/**
	 * The user's addresses; DingDanTianXieActivity takes the first as the default and calls
	 * isEmpty on it.
	 */
	private List<AddressItem> address;
	
	/**
	 * The user's points balance, compared against the order cost before submitting.
	 */
	private int integral;
	
	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public List<AddressItem> getAddress() {
		return address;
	}

	public void setAddress(List<AddressItem> address) {
		this.address = address;
	}

	/**
	 * Leaves out address and integral.
	 */
	@Override
	public String toString() {
		return "DuanHuanItem [gift_id=" + gift_id + ", gift_name=" + gift_name
				+ ", gift_imge=" + gift_imge + ", gift_integral="
				+ gift_integral + ", gift_intro=" + gift_intro
				+ ", gift_describe=" + gift_describe + ", gift_weight="
				+ gift_weight + ", gift_storage=" + gift_storage
				+ ", gift_price=" + gift_price + ", gift_limit_num="
				+ gift_limit_num + ", gift_start_time=" + gift_start_time
				+ ", gift_end_time=" + gift_end_time + ", gift_shipping="
				+ gift_shipping + ", gift_add_time=" + gift_add_time + "]";
	}

	public int getGift_id() {
		return gift_id;
	}

	public void setGift_id(int gift_id) {
		this.gift_id = gift_id;
	}

	public String getGift_name() {
		return gift_name;
	}

	public void setGift_name(String gift_name) {
		this.gift_name = gift_name;
	}

	public String getGift_imge() {
		return gift_imge;
	}

	public void setGift_imge(String gift_imge) {
		this.gift_imge = gift_imge;
	}

	public int getGift_integral() {
		return gift_integral;
	}

	public void setGift_integral(int gift_integral) {
		this.gift_integral = gift_integral;
	}

	public String getGift_intro() {
		return gift_intro;
	}

	public void setGift_intro(String gift_intro) {
		this.gift_intro = gift_intro;
	}

	public String getGift_describe() {
		return gift_describe;
	}

	public void setGift_describe(String gift_describe) {
		this.gift_describe = gift_describe;
	}

	public int getGift_weight() {
		return gift_weight;
	}

	public void setGift_weight(int gift_weight) {
		this.gift_weight = gift_weight;
	}

	public int getGift_storage() {
		return gift_storage;
	}

	public void setGift_storage(int gift_storage) {
		this.gift_storage = gift_storage;
	}

	public String getGift_price() {
		return gift_price;
	}

	public void setGift_price(String gift_price) {
		this.gift_price = gift_price;
	}

	public int getGift_limit_num() {
		return gift_limit_num;
	}

	public void setGift_limit_num(int gift_limit_num) {
		this.gift_limit_num = gift_limit_num;
	}

	public String getGift_start_time() {
		return gift_start_time;
	}

	public void setGift_start_time(String gift_start_time) {
		this.gift_start_time = gift_start_time;
	}

	public String getGift_end_time() {
		return gift_end_time;
	}

	public void setGift_end_time(String gift_end_time) {
		this.gift_end_time = gift_end_time;
	}

	public String getGift_shipping() {
		return gift_shipping;
	}

	public void setGift_shipping(String gift_shipping) {
		this.gift_shipping = gift_shipping;
	}

	public String getGift_add_time() {
		return gift_add_time;
	}

	public void setGift_add_time(String gift_add_time) {
		this.gift_add_time = gift_add_time;
	}

	
}
