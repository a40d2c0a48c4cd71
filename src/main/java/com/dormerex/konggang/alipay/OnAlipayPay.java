/*
 * Starts an Alipay payment and turns its result string into a numeric code for a listener. pay
 * builds the order string, runs the blocking PayTask on a new thread, and posts the raw result to
 * a main-looper handler. The handler parses the status and calls the listener on the main thread.
 * The listener is optional; with none set the result is dropped.
 */
package com.dormerex.konggang.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Pays through Alipay off the main thread and reports the result code on the main thread.
 */
public class OnAlipayPay {
    private Activity activity;
    private OnAlipayPayInterface onAlipayPayInterface;

    /**
     * Bound to the main looper, so the listener always runs on the UI thread whichever thread sent
     * the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only RQF_PAY messages are handled; a listener set after the payment began still
            // receives its result.
            if (msg.what == AlixId.RQF_PAY && onAlipayPayInterface != null) {
                onAlipayPayInterface.onAlipayPay(resultCode((String) msg.obj));
            }
        }
    };

    public OnAlipayPay(Context context) {
        // The context must be an Activity, since PayTask needs one; any other context makes this
        // cast throw.
        this.activity = (Activity) context;
    }

    public void setOnAlipayPayInterface(OnAlipayPayInterface onAlipayPayInterface) {
        this.onAlipayPayInterface = onAlipayPayInterface;
    }

    /**
     * @param subject goods name
     * @param body    goods description
     * @param price   amount in yuan
     */
    public void pay(String subject, String body, String price) {
        // The current time in milliseconds serves as the trade number; each value goes between
        // double quotes. For subject "Tea" and price "0.01" the string holds subject="Tea" and
        // total_fee="0.01".
        final String orderInfo = "out_trade_no=\"" + System.currentTimeMillis() + "\"&subject=\"" + subject
                + "\"&body=\"" + body + "\"&total_fee=\"" + price + "\"&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\"&_input_charset=\"utf-8\"";
        // PayTask.pay blocks until the payment flow ends, so it cannot run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                handler.sendMessage(handler.obtainMessage(AlixId.RQF_PAY, result));
            }
        }).start();
    }

    /** 9000 paid → 200; 8000 (confirming) and 6001 (cancelled) → 102; anything else failed → 101. */
    private static int resultCode(String result) {
        // For "resultStatus={6001};memo={}" the index moves past "resultStatus={", substring stops
        // at the next "}", status is "6001", and the result is 102. A null result or one without
        // that marker keeps status empty and returns 101.
        String status = "";
        int start = result == null ? -1 : result.indexOf("resultStatus={");
        if (start >= 0) {
            start += "resultStatus={".length();
            status = result.substring(start, result.indexOf("}", start));
        }
        if ("9000".equals(status)) {
            return 200;
        }
        if ("8000".equals(status) || "6001".equals(status)) {
            return 102;
        }
        return 101;
    }
}
