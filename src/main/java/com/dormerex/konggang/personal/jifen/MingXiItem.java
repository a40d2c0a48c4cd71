/*
 * Serializable ledger entry with description, points change and add time, all kept as text, which
 * MingXiAdapter shows as is.
 */
package com.dormerex.konggang.personal.jifen;

import java.io.Serializable;

public class MingXiItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String content;
	private String integral;
	private String add_time;

	public String getContent() {
		return content;
	}

	public String getIntegral() {
		return integral;
	}

	public String getAdd_time() {
		return add_time;
	}
}
