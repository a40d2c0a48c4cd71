/*
 * Holds a list of goods, each with an id, name, thumbnail and price.
 */
package com.dormerex.konggang.model;

import java.io.Serializable;
import java.util.List;

public class GoodsModel implements Serializable
{
	private static final long serialVersionUID = 1L;
	private List<GoodsItemModel> goods_list;

	public List<GoodsItemModel> getGoods_list()
	{
		return goods_list;
	}

	/**
	 * Serializable so single items can also be passed on their own.
	 */
	public static class GoodsItemModel implements Serializable
	{
		private static final long serialVersionUID = 1L;
		private int id;
		private String goods_name;
		private String thumb_img;
		/**
		 * The price is text and is shown as received; nothing here parses it.
		 */
		private String price;

		public int getId()
		{
			return id;
		}

		public String getGoods_name()
		{
			return goods_name;
		}

		public String getThumb_img()
		{
			return thumb_img;
		}

		public String getPrice()
		{
			return price;
		}
	}
}
