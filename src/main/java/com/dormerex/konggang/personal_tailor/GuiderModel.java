/*
 * Wraps a list of guides. Each ItemGuider has an int id and string name, avatar, aptitude and
 * working time, which GuiderAdapter displays.
 */
package com.dormerex.konggang.personal_tailor;

import java.util.List;

public class GuiderModel {
	private List<ItemGuider> list;

	public List<ItemGuider> getList() {
		return list;
	}

	public static class ItemGuider {
		private int id;
		private String name;
		private String avatar;
		private String aptitude;
		private String working_time;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getAptitude() {
			return aptitude;
		}

		public String getWorking_time() {
			return working_time;
		}
	}
}
