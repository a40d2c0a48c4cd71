/*
 * Holds the trip page: a list of ad pictures and a list of trip products. Each product has an id,
 * image, name, brief text, price, star rating and buy count.
 */
package com.dormerex.konggang.model;

import java.util.List;

public class TripModel
{
	private List<TripAdModel> ad_list;
	private List<TripGoodsModel> goods_list;

	public List<TripAdModel> getAd_list()
	{
		return ad_list;
	}

	public List<TripGoodsModel> getGoods_list()
	{
		return goods_list;
	}

	/**
	 * An ad given only by its picture url.
	 */
	public static class TripAdModel
	{
		private String ad_pic;

		public String getAd_pic()
		{
			return ad_pic;
		}
	}

	public static class TripGoodsModel
	{
		private int id;
		private String img;
		private String name;
		private String brief;
		private String price;
		/**
		 * star and buy_count are kept as text, not numbers.
		 */
		private String star;
		private String buy_count;

		public int getId()
		{
			return id;
		}

		public String getImg()
		{
			return img;
		}

		public String getName()
		{
			return name;
		}

		public String getBrief()
		{
			return brief;
		}

		public String getPrice()
		{
			return price;
		}

		public String getStar()
		{
			return star;
		}

		public String getBuy_count()
		{
			return buy_count;
		}
	}
}
