/*
 * Holds one order: id, number, status, goods count, total, WeChat Pay settings as a WxModel, and
 * its goods lines. There are no setters, so values get in only through deserialization or
 * reflection.
 */
package com.dormerex.konggang.personal.goodsorder;

import com.dormerex.konggang.personal_tailor.WxModel;
import java.io.Serializable;
import java.util.List;

public class OrderItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private int order_id;
	private String order_sn;
	private int status;
	private String goods_count;
	private double total_price;
	private WxModel weixin_config;
	private List<GoodsLine> item;

	public int getOrder_id() {
		return order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public int getStatus() {
		return status;
	}

	public String getGoods_count() {
		return goods_count;
	}

	public double getTotal_price() {
		return total_price;
	}

	public WxModel getWeixin_config() {
		return weixin_config;
	}

	public List<GoodsLine> getItem() {
		return item;
	}

	/**
	 * Name, price and quantity all stay text; OrderGoodsAdapter shows them with fixed prefixes.
	 */
	public static class GoodsLine implements Serializable {
		private static final long serialVersionUID = 1L;
		private String name;
		private String price;
		private String num;

		public String getName() {
			return name;
		}

		public String getPrice() {
			return price;
		}

		public String getNum() {
			return num;
		}
	}
}
