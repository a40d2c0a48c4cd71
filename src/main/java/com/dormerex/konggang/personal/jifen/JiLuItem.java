/*
 * Serializable holder for one gift-exchange record: the gift's id, name, image, type, the points
 * it needs, how many were exchanged and when. Each field has a getter and a setter.
 */
package com.dormerex.konggang.personal.jifen;

import java.io.Serializable;

/**
 * 兑换记录的数据类型
 */
public class JiLuItem implements Serializable{
	/**
	 * Setting this explicitly means Java serialization does not derive the version id from the
	 * shape of the class.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Field names mirror the snake_case JSON keys, so a name-based mapper such as Gson fills them
	 * directly, and renaming a field breaks that mapping.
	 */
	private int gift_id;// gift_id（礼品id）,
	private String gift_name;// gift_name（礼品名称）,
	private String gift_imge;// gift_imge（礼物图片）,
	private String gift_type;// gift_type（礼品类型）
	private int gift_integral;// gift_integral（所需积分）,
	private int gift_num;// gift_num（兑换数量）,
	/**
	 * Kept as the server's text rather than parsed into a date.
	 */
	private String add_time;// add_time（兑换时间）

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

	public String getGift_type() {
		return gift_type;
	}

	public void setGift_type(String gift_type) {
		this.gift_type = gift_type;
	}

	public int getGift_integral() {
		return gift_integral;
	}

	public void setGift_integral(int gift_integral) {
		this.gift_integral = gift_integral;
	}

	public int getGift_num() {
		return gift_num;
	}

	public void setGift_num(int gift_num) {
		this.gift_num = gift_num;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	/**
	 * Prints every field, for logging.
	 */
	@Override
	public String toString() {
		return "JiLuItem [gift_id=" + gift_id + ", gift_name=" + gift_name
				+ ", gift_imge=" + gift_imge + ", gift_type=" + gift_type
				+ ", gift_integral=" + gift_integral + ", gift_num=" + gift_num
				+ ", add_time=" + add_time + "]";
	}

}
