/*
 * Two lists of the same ItemTailorParent type, recommend_list and fit_list. Each entry has an int
 * id and string name, img, price and brief. Because price stays a string, adapters print it
 * without formatting or numeric checks.
 */
package com.dormerex.konggang.personal_tailor;

import java.util.List;

public class PersonalTailorModel {
	private List<ItemTailorParent> recommend_list;
	private List<ItemTailorParent> fit_list;

	public List<ItemTailorParent> getRecommend_list() {
		return recommend_list;
	}

	public List<ItemTailorParent> getFit_list() {
		return fit_list;
	}

	public static class ItemTailorParent {
		private int id;
		private String name;
		private String img;
		private String price;
		private String brief;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getImg() {
			return img;
		}

		public String getPrice() {
			return price;
		}

		public String getBrief() {
			return brief;
		}
	}
}
