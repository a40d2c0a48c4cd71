/*
 * Holds the home page payload: top and bottom ads, article titles and one promoted goods item.
 * Every field is private with a getter only, so values can be set only by reflection; a missing
 * key stays null, or 0 for an id.
 */
package com.dormerex.konggang.index;

import java.util.List;

public class IndexModel {
	private List<AdTop> ad_top;
	/**
	 * Bottom ads use the same AdTop shape as top ads.
	 */
	private List<AdTop> ad_bottom;
	private List<ArticleList> article_list;
	private PromoteGoods promote_goods;

	public List<AdTop> getAd_top() {
		return ad_top;
	}

	public List<AdTop> getAd_bottom() {
		return ad_bottom;
	}

	public List<ArticleList> getArticle_list() {
		return article_list;
	}

	public PromoteGoods getPromote_goods() {
		return promote_goods;
	}

	/**
	 * One ad with its content, image url and link target.
	 */
	public static class AdTop {
		private String content;
		private String url;
		private String ad_link;

		public String getContent() {
			return content;
		}

		public String getUrl() {
			return url;
		}

		public String getAd_link() {
			return ad_link;
		}
	}

	/**
	 * An article shown by title and opened by id.
	 */
	public static class ArticleList {
		private int id;
		private String title;

		public int getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}
	}

	/**
	 * The promoted item; price and end time are kept as text, not parsed numbers or dates.
	 */
	public static class PromoteGoods {
		private int id;
		private String goods_name;
		private String promote_price;
		private String limit_end_time;
		private String thumb_img;

		public int getId() {
			return id;
		}

		public String getGoods_name() {
			return goods_name;
		}

		public String getPromote_price() {
			return promote_price;
		}

		public String getLimit_end_time() {
			return limit_end_time;
		}

		public String getThumb_img() {
			return thumb_img;
		}
	}
}
