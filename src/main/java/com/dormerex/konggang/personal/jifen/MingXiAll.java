/*
 * Serializable top-level reply for the point history: the current point total and the list of
 * MingXiItem entries that JiFenMingXiActivity parses with Gson and displays.
 */
package com.dormerex.konggang.personal.jifen;

import java.io.Serializable;
import java.util.List;

/**
 * 积分明细：当前积分和明细列表
 */
public class MingXiAll implements Serializable {
	private static final long serialVersionUID = 1L;
	private int integral;// integral（当前积分）,
	/**
	 * Gson leaves this null when the reply has no integral_list key.
	 */
	private List<MingXiItem> integral_list;// integral_list（积分明细列表）

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public List<MingXiItem> getIntegral_list() {
		return integral_list;
	}

	public void setIntegral_list(List<MingXiItem> integral_list) {
		this.integral_list = integral_list;
	}

	@Override
	public String toString() {
		return "MingXiAll [integral=" + integral + ", integral_list="
				+ integral_list + "]";
	}

}
