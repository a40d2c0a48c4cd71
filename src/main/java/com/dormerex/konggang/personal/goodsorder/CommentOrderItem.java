/*
 * Serializable order awaiting review, holding only its list of CommentGoodsItem entries.
 */
package com.dormerex.konggang.personal.goodsorder;

import java.io.Serializable;
import java.util.List;

public class CommentOrderItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<CommentGoodsItem> item;

	public List<CommentGoodsItem> getItem() {
		return item;
	}
}
