/*
 * A display name with a touxiang value, both read-only.
 */
package com.dormerex.konggang.personal;

public class PersonalItem {
	private String touxiang;
	private String name;

	public String getTouxiang() {
		return touxiang;
	}

	public String getName() {
		return name;
	}
}
