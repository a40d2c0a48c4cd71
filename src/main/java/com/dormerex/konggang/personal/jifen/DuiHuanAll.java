/*
 * Gson holder mapping the JSON keys integral and gift_list to a points total and a list of
 * DuanHuanItem gifts. toString prints both.
 */
package com.dormerex.konggang.personal.jifen;

import java.io.Serializable;
import java.util.List;

public class DuiHuanAll implements Serializable{
	
	private static final long serialVersionUID = 1L;

	
	private int integral;
	
	private List<DuanHuanItem> gift_list;

	@Override
	public String toString() {
		return "DuiHuanAll [integral=" + integral + ", gift_list=" + gift_list
				+ "]";
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public List<DuanHuanItem> getGift_list() {
		return gift_list;
	}

	public void setGift_list(List<DuanHuanItem> gift_list) {
		this.gift_list = gift_list;
	}
	
	
	
}
