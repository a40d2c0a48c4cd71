/*
 * Serializable goods entry awaiting review: an int goods id, a picture and a name, which
 * GoodsCommentAdapter shows per row.
 */
package com.dormerex.konggang.personal.goodsorder;

import java.io.Serializable;

public class CommentGoodsItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private int goods_id;
	private String pic;
	private String name;

	public int getGoods_id() {
		return goods_id;
	}

	public String getPic() {
		return pic;
	}

	public String getName() {
		return name;
	}
}
