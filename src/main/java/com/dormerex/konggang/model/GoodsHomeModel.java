/*
 * Goods home-page data: everything GoodsModel carries, plus two advertisement blocks of type
 * GoodsAdModel, one for the slider and one for an image ad, both read and written through plain
 * getters and setters.
 */
package com.dormerex.konggang.model;

import java.io.Serializable;

public class GoodsHomeModel extends GoodsModel implements Serializable
{
	private static final long	serialVersionUID	= 1L;
	private GoodsAdModel slider_show;
	private GoodsAdModel image_ad;
	
	public GoodsHomeModel()
	{
		super();
	}

	public GoodsAdModel getSlider_show()
	{
		return slider_show;
	}

	public void setSlider_show(GoodsAdModel slider_show)
	{
		this.slider_show = slider_show;
	}

	public GoodsAdModel getImage_ad()
	{
		return image_ad;
	}

	public void setImage_ad(GoodsAdModel image_ad)
	{
		this.image_ad = image_ad;
	}
}
