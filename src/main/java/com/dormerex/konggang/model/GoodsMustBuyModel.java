/*
 * One recommended item: goods id, name, thumbnail url and price as text.
 */
package com.dormerex.konggang.model;

public class GoodsMustBuyModel
{
	private int goods_id;
	private String name;
	private String thumbnail_pic;
	private String price;

	public int getGoods_id()
	{
		return goods_id;
	}

	public String getName()
	{
		return name;
	}

	public String getThumbnail_pic()
	{
		return thumbnail_pic;
	}

	public String getPrice()
	{
		return price;
	}
}
