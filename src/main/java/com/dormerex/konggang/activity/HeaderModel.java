/*
 * Holds the article list under the name rslist, starting as an empty list.
 */
package com.dormerex.konggang.activity;

import java.util.ArrayList;
import java.util.List;

public class HeaderModel {
	private List<Rslist> rslist = new ArrayList<Rslist>();

	public List<Rslist> getRslist() {
		return rslist;
	}
}
