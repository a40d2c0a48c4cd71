/*
 * Product detail data read through getters. It holds int ids and flags, string fields for price,
 * counts and texts, a list of PicItem that each carry one string big, and a list of CommentsItem
 * that CommentAdapter shows row by row.
 */
package com.dormerex.konggang.personal_tailor;

import java.util.List;

public class ProductModel {
	private int goods_id;
	private String name;
	/**
	 * price and buy_count are strings while cart_num and is_collect are ints, so callers convert
	 * the string ones themselves.
	 */
	private String price;
	private String brief;
	private String buy_count;
	private String thumbnail_pic;
	private int is_collect;
	private int cart_num;
	private String intro;
	private String leaflets;
	private List<PicItem> pic;
	private List<CommentsItem> comments;

	public int getGoods_id() {
		return goods_id;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getBrief() {
		return brief;
	}

	public String getBuy_count() {
		return buy_count;
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public int getIs_collect() {
		return is_collect;
	}

	public int getCart_num() {
		return cart_num;
	}

	public String getIntro() {
		return intro;
	}

	public String getLeaflets() {
		return leaflets;
	}

	public List<PicItem> getPic() {
		return pic;
	}

	public List<CommentsItem> getComments() {
		return comments;
	}

	public static class PicItem {
		private String big;

		public String getBig() {
			return big;
		}
	}

	/**
	 * Every field is a string, star included, so CommentAdapter appends 星 to star as given.
	 */
	public static class CommentsItem {
		private String user;
		private String content;
		private String star;
		private String add_time;

		public String getUser() {
			return user;
		}

		public String getContent() {
			return content;
		}

		public String getStar() {
			return star;
		}

		public String getAdd_time() {
			return add_time;
		}
	}
}
