/*
 * Response shape for one guide's detail: an int status, a message, the guide's profile in
 * GuideDetails and the guide's goods as ItemTailorParent entries. ItemTailorParent is the same
 * type that FancyRouteAdapter and PersonalTailorAdapter display. Every field is read-only through
 * its getter.
 */
package com.dormerex.konggang.personal_tailor;

import java.util.List;

public class GuiderDetailModel {
	private int status;
	private String msg;
	private GuideDetails guide_details;
	private List<PersonalTailorModel.ItemTailorParent> guide_goods;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public GuideDetails getGuide_details() {
		return guide_details;
	}

	public List<PersonalTailorModel.ItemTailorParent> getGuide_goods() {
		return guide_goods;
	}

	/**
	 * Every profile value is a string, including age and working time, so callers that need
	 * numbers must parse them.
	 */
	public static class GuideDetails {
		private String avatar;
		private String name;
		private String age;
		private String sex;
		private String aptitude;
		private String working_time;
		private String guide_id_card;
		private String description;

		public String getAvatar() {
			return avatar;
		}

		public String getName() {
			return name;
		}

		public String getAge() {
			return age;
		}

		public String getSex() {
			return sex;
		}

		public String getAptitude() {
			return aptitude;
		}

		public String getWorking_time() {
			return working_time;
		}

		public String getGuide_id_card() {
			return guide_id_card;
		}

		public String getDescription() {
			return description;
		}
	}
}
