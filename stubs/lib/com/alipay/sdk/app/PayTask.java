// Stand-in for the Alipay SDK's PayTask (billing): every payment answers cancelled (6001), unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile String testStatus;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status = testStatus;
        testStatus = null;
        if (status == null) {
            return "resultStatus={6001};memo={用户取消};result={}";
        }
        return "resultStatus={" + status + "};memo={};result={" + orderInfo + "}";
    }

    // Tests only: the next pay() answers this resultStatus ("9000" = paid) instead of cancelled.
    public static void setResultStatusForTest(String status) {
        testStatus = status;
    }
}
