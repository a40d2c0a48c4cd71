package com.dormerex.konggang.alipay;

/**
 * Result of an Alipay payment: 200 paid, 101 failed, 102 cancelled or not confirmed.
 */
public interface OnAlipayPayInterface {
    void onAlipayPay(int payresult);
}
