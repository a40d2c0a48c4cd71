/*
 * Wraps a status value and a list of AddressItem, with getters only and no setters.
 */
package com.dormerex.konggang.personal.baseinfo;

import java.io.Serializable;
import java.util.List;

public class AddressAll implements Serializable {
	private static final long serialVersionUID = 1L;
	private int status;
	private List<AddressItem> list;

	public int getStatus() {
		return status;
	}

	public List<AddressItem> getList() {
		return list;
	}
}
