/*
 * One article row: id, title, summary, update time and image address, read through getters. Only
 * id is numeric.
 */
package com.dormerex.konggang.activity;

public class Rslist {
	private int id;
	private String title;
	private String summary;
	private String update_time;
	private String img;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public String getImg() {
		return img;
	}
}
