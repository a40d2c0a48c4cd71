/*
 * Request codes counted up from BASE_ID: paying is 1 and the install check is 2.
 */
package com.dormerex.konggang.alipay;

public final class AlixId {
	public static final int BASE_ID = 0;
	public static final int RQF_PAY = BASE_ID + 1;
	public static final int RQF_INSTALL_CHECK = BASE_ID + 2;
}
