/*
 * Gson target for the cart response. It holds top-level totals, a discount string and notice text,
 * plus goods_list rows with per-item ids, quantities, picture and prices. Gson maps JSON keys onto
 * these field names, so renaming a field breaks parsing. CartFragment reads only goods_list and
 * dis_count at the top level, and only cart_id and final_price from each row.
 */
package com.dormerex.konggang.personal_tailor;

import java.io.Serializable;
import java.util.List;

public class CartModel implements Serializable {
	private List<GoodsListModel> goods_list;
	private float total_price;
	private float total_nprice;
	/**
	 * Kept as a string; CartFragment parses it with Float.parseFloat and BigDecimal, so when it is
	 * non-empty it must hold a decimal number.
	 */
	private String dis_count;
	private String news_text;

	public List<GoodsListModel> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(List<GoodsListModel> goods_list) {
		this.goods_list = goods_list;
	}

	public float getTotal_price() {
		return total_price;
	}

	public void setTotal_price(float total_price) {
		this.total_price = total_price;
	}

	public String getDis_count() {
		return dis_count;
	}

	public void setDis_count(String dis_count) {
		this.dis_count = dis_count;
	}

	public float getTotal_nprice() {
		return total_nprice;
	}

	public void setTotal_nprice(float total_nprice) {
		this.total_nprice = total_nprice;
	}

	public String getNews_text() {
		return news_text;
	}

	public void setNews_text(String news_text) {
		this.news_text = news_text;
	}

	/**
	 * One cart row. As a non-static inner class, each instance carries a hidden reference to an
	 * enclosing CartModel.
	 */
	public class GoodsListModel implements Serializable {
		private int num;
		private int cart_id;
		private String name;
		private String spec_name;
		private String pic;
		/**
		 * The per-row amount that the checkout total sums for each selected row.
		 */
		private float final_price;
		private int goods_id;
		private int goods_number;
		private int is_favorite;
		private float goods_price;
		private float mktprice;
		private float sales_price;

		public float getSales_price() {
			return sales_price;
		}

		public void setSales_price(float sales_price) {
			this.sales_price = sales_price;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public int getCart_id() {
			return cart_id;
		}

		public void setCart_id(int cart_id) {
			this.cart_id = cart_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getSpec_name() {
			return spec_name;
		}

		public void setSpec_name(String spec_name) {
			this.spec_name = spec_name;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public float getFinal_price() {
			return final_price;
		}

		public void setFinal_price(float final_price) {
			this.final_price = final_price;
		}

		public float getGoods_price() {
			return goods_price;
		}

		public void setGoods_price(float goods_price) {
			this.goods_price = goods_price;
		}

		public int getGoods_number() {
			return goods_number;
		}

		public void setGoods_number(int goods_number) {
			this.goods_number = goods_number;
		}

		public int getGoods_id() {
			return goods_id;
		}

		public void setGoods_id(int goods_id) {
			this.goods_id = goods_id;
		}

		public float getMktprice() {
			return mktprice;
		}
		/**
		 * A second getter for sales_price alongside getSales_price; both return the same field.
		 */
		public float getSalesprice() {
			return sales_price;
		}
		public void setMktprice(float mktprice) {
			this.mktprice = mktprice;
		}

		public int getIs_favorite() {
			return is_favorite;
		}

		public void setIs_favorite(int is_favorite) {
			this.is_favorite = is_favorite;
		}
	}
}
