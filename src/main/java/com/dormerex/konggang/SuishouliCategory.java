/*
 * Holds one category's id, name and thumbnail field, exposed through getters only; nothing here
 * sets them.
 */
package com.dormerex.konggang;

public class SuishouliCategory {
	private int id;
	private String cat_name;
	private String thumb_img;

	public int getId() {
		return id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public String getThumb_img() {
		return thumb_img;
	}
}
