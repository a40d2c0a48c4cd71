/*
 * Serializable data holder for one goods category. It carries the category's own info plus a list
 * of its sub-category items, and each item adds a depth and a thumbnail image path to the category
 * info it inherits.
 */
package com.dormerex.konggang.model;

import java.io.Serializable;
import java.util.List;

public class GoodsCategoryModel implements Serializable
{
	private static final long	serialVersionUID	= 1L;
	private GoodsCategoryInfoModel cat_info;
	private List<GoodsSubCategoryItemModel> sub_cat_list;
	
	public GoodsCategoryModel()
	{
		super();
	}

	public GoodsCategoryInfoModel getCat_info()
	{
		return cat_info;
	}

	public void setCat_info(GoodsCategoryInfoModel cat_info)
	{
		this.cat_info = cat_info;
	}

	public List<GoodsSubCategoryItemModel> getSub_cat_list()
	{
		return sub_cat_list;
	}

	public void setSub_cat_list(List<GoodsSubCategoryItemModel> sub_cat_list)
	{
		this.sub_cat_list = sub_cat_list;
	}
	

	/**
	 * Non-static inner class, so Java code can only create an instance through an enclosing
	 * GoodsCategoryModel. It reuses every GoodsCategoryInfoModel property and adds depth and
	 * thumb_img.
	 */
	public class GoodsSubCategoryItemModel extends GoodsCategoryInfoModel implements Serializable
	{
		private static final long	serialVersionUID	= 1L;
		private int depth;
		private String thumb_img;
		
		public GoodsSubCategoryItemModel()
		{
			super();
		}

		public int getDepth()
		{
			return depth;
		}

		public void setDepth(int depth)
		{
			this.depth = depth;
		}

		public String getThumb_img()
		{
			return thumb_img;
		}

		public void setThumb_img(String thumb_img)
		{
			this.thumb_img = thumb_img;
		}
		
	}
}
