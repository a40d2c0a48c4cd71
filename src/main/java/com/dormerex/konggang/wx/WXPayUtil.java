/*
 * Builds a WeChat SDK pay request from fixed app and merchant IDs plus the four static fields,
 * which must be set before onWXPay is called. It then registers the app and sends the request.
 */
package com.dormerex.konggang.wx;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Sends a WeChat pay request built from the static fields the caller fills from the server's weixin_config.
 */
public class WXPayUtil {
    /**
     * Static, so every instance shares them and onWXPay reads whatever values were assigned last.
     */
    public static String nonceStr;
    public static String prepay_id;
    public static String sign;
    public static String timestamp;

    private IWXAPI msgApi;

    public WXPayUtil(Context context) {
        msgApi = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
    }

    public void onWXPay() {
        PayReq req = new PayReq();
        req.appId = Constants.APP_ID;
        req.partnerId = Constants.MCH_ID;
        req.prepayId = prepay_id;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timestamp;
        req.sign = sign;
        msgApi.registerApp(Constants.APP_ID);
        msgApi.sendReq(req);
    }
}
