package com.dormerex.konggang.personal_tailor;

import java.io.Serializable;
import java.util.List;

/** 确认订单实体类 */
public class ConfirmOrderModel implements Serializable {
	/**
	 * 商品总量
	 */
	private int goods_count;
	/**
	 * 当前积分
	 */
	private int member_integral;
	/**
	 * 使用积分量
	 */
	private int use_integral;
	/**
	 * 积分抵扣金额
	 */
	private int use_integral_money;
	/**
	 * 当前剩余余额
	 */
	private int member_money;
	/**
	 * 订单总额
	 */
	private float order_price;
	/**
	 * 商品列表
	 */
	private List<ItemGoodsList> goods_list;
	/**
	 * 默认地址
	 */
	private ItemAddress default_address;
	/**
	 * 经销商整个订单使用
	 */
	private float order_nprice;


	/**
	 * Points, point-deduction money and balance are whole ints and cannot hold fractional amounts.
	 * The order and item prices are floats.
	 */
	public int getGoods_count() {
		return goods_count;
	}

	public void setGoods_count(int goods_count) {
		this.goods_count = goods_count;
	}

	public int getMember_integral() {
		return member_integral;
	}

	public void setMember_integral(int member_integral) {
		this.member_integral = member_integral;
	}

	public int getUse_integral() {
		return use_integral;
	}

	public void setUse_integral(int use_integral) {
		this.use_integral = use_integral;
	}

	public int getUse_integral_money() {
		return use_integral_money;
	}

	public void setUse_integral_money(int use_integral_money) {
		this.use_integral_money = use_integral_money;
	}

	public int getMember_money() {
		return member_money;
	}

	public void setMember_money(int member_money) {
		this.member_money = member_money;
	}

	public float getOrder_price() {
		return order_price;
	}

	public void setOrder_price(float order_price) {
		this.order_price = order_price;
	}

	public List<ItemGoodsList> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(List<ItemGoodsList> goods_list) {
		this.goods_list = goods_list;
	}

	public ItemAddress getDefault_address() {
		return default_address;
	}

	public void setDefault_address(ItemAddress default_address) {
		this.default_address = default_address;
	}

	/**
	 * @return the order_nprice
	 */
	public float getOrder_nprice() {
		// This is the whole-order dealer amount. ItemGoodsList has a per-item field with the same
		// name.
		return order_nprice;
	}

	/**
	 * @param order_nprice the order_nprice to set
	 */
	public void setOrder_nprice(float order_nprice) {
		this.order_nprice = order_nprice;
	}

	/**
	 * This is a non-static inner class, so each instance keeps a reference to an enclosing
	 * ConfirmOrderModel. Code outside the class needs an outer instance to create one. The same
	 * holds for ItemGoodsList.
	 */
	public class ItemAddress implements Serializable {
		/**
		 * 收货人
		 */
		private String name;
		/**
		 * 收货人电话
		 */
		private String phone;
		/**
		 * 详细地址
		 */

		private String address;
		/**
		 * id
		 */

		private int id;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

	}

	/** 商品列表 */
	public class ItemGoodsList implements Serializable {

		/**
		 * 商品名称
		 */
		private String name;
		/**
		 * 超市价格
		 */
		private float final_price;
		/**
		 * 个人购买折扣后的价格
		 */
		private float goods_price;

		/**
		 * 商品图片
		 */

		private String pic;
		/**
		 * 商品数量
		 */
		private int num;
		/**
		 * 商品使用积分量
		 */
		private int goods_integral;
		/**
		 * 商品id
		 */
		private int goods_id;
		/**
		 * 经销商单个商品价格
		 */

		private float order_nprice;
		/**
		 * 市场价mktprice
		 */
		private float mktprice;
		/**
		 * 经销价
		 */
		private float sales_price;

		/**
		 * @return the name
		 */
		public String getName() {
			return name;
		}

		/**
		 * @param name the name to set
		 */
		public void setName(String name) {
			this.name = name;
		}

		/**
		 * @return the final_price
		 */
		public float getFinal_price() {
			// ConfirmOrderAdapter shows this as the amount actually paid, scaled by the discount
			// when one is set.
			return final_price;
		}

		/**
		 * @param final_price the final_price to set
		 */
		public void setFinal_price(float final_price) {
			this.final_price = final_price;
		}

		/**
		 * @return the goods_price
		 */
		public float getGoods_price() {
			return goods_price;
		}

		/**
		 * @param goods_price the goods_price to set
		 */
		public void setGoods_price(float goods_price) {
			this.goods_price = goods_price;
		}

		/**
		 * @return the pic
		 */
		public String getPic() {
			return pic;
		}

		/**
		 * @param pic the pic to set
		 */
		public void setPic(String pic) {
			this.pic = pic;
		}

		/**
		 * @return the num
		 */
		public int getNum() {
			// The adapter shows num after "X " and does not multiply any price by it.
			return num;
		}

		/**
		 * @param num the num to set
		 */
		public void setNum(int num) {
			this.num = num;
		}

		/**
		 * @return the goods_integral
		 */
		public int getGoods_integral() {
			return goods_integral;
		}

		/**
		 * @param goods_integral the goods_integral to set
		 */
		public void setGoods_integral(int goods_integral) {
			this.goods_integral = goods_integral;
		}

		/**
		 * @return the goods_id
		 */
		public int getGoods_id() {
			return goods_id;
		}

		/**
		 * @param goods_id the goods_id to set
		 */
		public void setGoods_id(int goods_id) {
			this.goods_id = goods_id;
		}

		/**
		 * @return the order_nprice
		 */
		public float getOrder_nprice() {
			// This is the per-item dealer price, separate from the order-level order_nprice on
			// ConfirmOrderModel.
			return order_nprice;
		}

		/**
		 * @param order_nprice the order_nprice to set
		 */
		public void setOrder_nprice(float order_nprice) {
			this.order_nprice = order_nprice;
		}

		/**
		 * @return the mktprice
		 */
		public float getMktprice() {
			return mktprice;
		}

		/**
		 * @param mktprice the mktprice to set
		 */
		public void setMktprice(float mktprice) {
			this.mktprice = mktprice;
		}

		/**
		 * @return the sales_price
		 */
		public float getSales_price() {
			// ConfirmOrderAdapter shows this twice, after the ¥ sign and on the 经销价 line, and
			// never discounts it.
			return sales_price;
		}

		/**
		 * @param sales_price the sales_price to set
		 */
		public void setSales_price(float sales_price) {
			this.sales_price = sales_price;
		}


	}
}
