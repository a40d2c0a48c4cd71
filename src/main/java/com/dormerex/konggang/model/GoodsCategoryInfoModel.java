/*
 * An id and a name for one goods category, serializable for passing between screens.
 */
package com.dormerex.konggang.model;

import java.io.Serializable;

public class GoodsCategoryInfoModel implements Serializable
{
	private static final long serialVersionUID = 1L;
	private int id;
	private String cat_name;

	public int getId()
	{
		return id;
	}

	public String getCat_name()
	{
		return cat_name;
	}
}
