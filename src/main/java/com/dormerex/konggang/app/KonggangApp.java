package com.dormerex.konggang.app;

import android.app.Application;

import java.util.Map;

public class KonggangApp extends Application {
    /** The order a WeChat payment is for: order_sn / order_id and type, read back by WXPayEntryActivity. */
    private static Map<String, String> orderSn;

    public static Map<String, String> getOrderSn() {
        return orderSn;
    }

    public static void setOrderSn(Map<String, String> map) {
        orderSn = map;
    }
}
