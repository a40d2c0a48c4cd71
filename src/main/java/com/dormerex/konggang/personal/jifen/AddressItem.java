/*
 * Serializable address entry with an int id and mobile and address text; it has getters only and
 * no setters.
 */
package com.dormerex.konggang.personal.jifen;

import java.io.Serializable;

public class AddressItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String mobile;
	private String address;

	public int getId() {
		return id;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAddress() {
		return address;
	}
}
