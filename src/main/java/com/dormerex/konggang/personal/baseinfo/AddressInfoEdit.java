/*
 * Carries an address being edited: name, phone, province, city and area ids as text, plus two
 * address strings, address and addr. There are no setters, so values arrive only through
 * reflection.
 */
package com.dormerex.konggang.personal.baseinfo;

public class AddressInfoEdit {
	private String name;
	private String phone;
	private String province_id;
	private String city_id;
	private String area_id;
	private String address;
	private String addr;

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getProvince_id() {
		return province_id;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getArea_id() {
		return area_id;
	}

	public String getAddress() {
		return address;
	}

	public String getAddr() {
		return addr;
	}
}
