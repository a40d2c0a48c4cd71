/*
 * Serializable favourite goods entry: an int goods id, plus name, picture and price all as text,
 * so ShangPinAdapter shows the price unchanged.
 */
package com.dormerex.konggang.personal.collect;

import java.io.Serializable;

public class ShangPinItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private int goods_id;
	private String name;
	private String pic;
	private String price;

	public int getGoods_id() {
		return goods_id;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getPrice() {
		return price;
	}
}
