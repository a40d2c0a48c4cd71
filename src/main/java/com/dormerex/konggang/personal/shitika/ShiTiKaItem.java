/*
 * Serializable card record. Its ids and add time are read-only; sel is the only field with a
 * setter, and it holds the edit-mode selection that the adapter draws.
 */
package com.dormerex.konggang.personal.shitika;

import java.io.Serializable;

public class ShiTiKaItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String entity_id;
	private String card_id;
	private String add_time;
	private boolean sel;

	public String getEntity_id() {
		return entity_id;
	}

	public String getCard_id() {
		return card_id;
	}

	public String getAdd_time() {
		return add_time;
	}

	public boolean isSel() {
		return sel;
	}

	public void setSel(boolean sel) {
		this.sel = sel;
	}
}
