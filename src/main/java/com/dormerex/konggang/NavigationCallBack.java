/*
 * Lets a holder switch the visible page by its index.
 */
package com.dormerex.konggang;

public interface NavigationCallBack {
	public void changePage(int page);
}
