/*
 * Serializable saved address with an int id and name, phone and address text; there are getters
 * only, so only deserialization or reflection fills it.
 */
package com.dormerex.konggang.personal.baseinfo;

import java.io.Serializable;

public class AddressItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private int address_id;
	private String name;
	private String phone;
	private String addr;

	public int getAddress_id() {
		return address_id;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddr() {
		return addr;
	}
}
