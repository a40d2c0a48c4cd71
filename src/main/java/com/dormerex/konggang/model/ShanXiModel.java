/*
 * Holds the list of items shown by ShanXiAdapter.
 */
package com.dormerex.konggang.model;

import java.util.List;

public class ShanXiModel
{
	private List<ShanXiList> list;

	public List<ShanXiList> getList()
	{
		return list;
	}

	/**
	 * ShanXiAdapter reads title and img; id is not used there.
	 */
	public static class ShanXiList
	{
		private int id;
		private String title;
		private String img;

		public int getId()
		{
			return id;
		}

		public String getTitle()
		{
			return title;
		}

		public String getImg()
		{
			return img;
		}
	}
}
