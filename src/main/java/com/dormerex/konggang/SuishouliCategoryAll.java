/*
 * Gson target for the category response, holding its cat_list array of SuishouliCategory entries.
 */
package com.dormerex.konggang;

import java.util.List;

public class SuishouliCategoryAll {
	private List<SuishouliCategory> cat_list;

	public List<SuishouliCategory> getCat_list() {
		return cat_list;
	}

	public void setCat_list(List<SuishouliCategory> cat_list) {
		this.cat_list = cat_list;
	}
}
