/*
 * Holds the list of ads for the goods page, each given by its picture url.
 */
package com.dormerex.konggang.model;

import java.io.Serializable;
import java.util.List;

public class GoodsAdModel implements Serializable
{
	private static final long serialVersionUID = 1L;
	private List<GoodsAdItemModel> ad;

	public List<GoodsAdItemModel> getAd()
	{
		return ad;
	}

	/**
	 * Serializable like its container, so the list can be passed as a whole.
	 */
	public static class GoodsAdItemModel implements Serializable
	{
		private static final long serialVersionUID = 1L;
		private String ad_pic;

		public String getAd_pic()
		{
			return ad_pic;
		}
	}
}
