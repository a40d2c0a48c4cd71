/*
 * Holds the list of goods categories, each with an id, name and thumbnail.
 */
package com.dormerex.konggang.model;

import java.util.List;

public class GoodsBagModel
{
	private List<GoodsBagItemModel> cat_list;

	public List<GoodsBagItemModel> getCat_list()
	{
		return cat_list;
	}

	/**
	 * One of the item types GoodsCategoryAdapter draws, using cat_name and thumb_img.
	 */
	public static class GoodsBagItemModel
	{
		private int id;
		private String cat_name;
		private String thumb_img;

		public int getId()
		{
			return id;
		}

		public String getCat_name()
		{
			return cat_name;
		}

		public String getThumb_img()
		{
			return thumb_img;
		}
	}
}
