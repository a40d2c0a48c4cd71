/*
 * Holds a list of news items: id, title, summary, update time and image url.
 */
package com.dormerex.konggang.model;

import java.util.List;

public class ZiXunModel
{
	private List<ZiXunList> list;

	public List<ZiXunList> getList()
	{
		return list;
	}

	/**
	 * The update time is text and is shown as received.
	 */
	public static class ZiXunList
	{
		private int id;
		private String title;
		private String summary;
		private String update_time;
		private String img;

		public int getId()
		{
			return id;
		}

		public String getTitle()
		{
			return title;
		}

		public String getSummary()
		{
			return summary;
		}

		public String getUpdate_time()
		{
			return update_time;
		}

		public String getImg()
		{
			return img;
		}
	}
}
