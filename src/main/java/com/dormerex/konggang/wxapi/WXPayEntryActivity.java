/*
 * Receives WeChat Pay results and reports them to the order backend. onCreate and onNewIntent hand
 * the intent to the IWXAPI, which calls back onReq or onResp on this activity. onResp reads the
 * order type and ids from the map returned by KonggangApp.getOrderSn(), which must be filled
 * before payment starts. On success it posts the paid state through KJHttp to the cart or
 * plane-ticket endpoint, chosen by type. On cancel or error it toasts and opens the matching order
 * list.
 */
package com.dormerex.konggang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ab.util.AbToastUtil;
import com.dormerex.konggang.R;
import com.dormerex.konggang.app.KonggangApp;
import com.dormerex.konggang.personal.goodsorder.GoodsOrderActivity;
import com.dormerex.konggang.personal.planeticketorder.PlaneTicketOrderActivity;
import com.dormerex.konggang.personal.serveorder.ServeGoodsOrderActivity;
import com.dormerex.konggang.personal.tourorder.TourGoodsOrderActivity;
import com.dormerex.konggang.utils.SharedpfTools;
import com.dormerex.konggang.wx.Constants;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    
    private KJHttp http;
    
    /**
     * Order category set in onResp: 1 goods, 2 plane ticket, 3 tour, 4 serve, matching the list
     * each branch opens; the cart callback reads it only after the HTTP reply arrives.
     */
    private int type; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		
    	api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        // Dispatches the pay result carried by the intent to onResp on this handler.
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see the newest result, not the one that
		// created the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		LogUtils.i("\nopenId" + req.openId + "\ntransaction" + req.transaction);
	}

	/**
	 * Marks goods, tour or serve orders paid by posting order_sn, the stored user id and status 1.
	 */
	private void updateCartOrderState() {
		String orderSm = KonggangApp.getOrderSn().get("order_sn");
		// Without an order number no request is sent and the activity stays open on the result
		// layout.
		if(orderSm == null) {
			AbToastUtil.showToast(this, "订单号缺失");
		}else {
	    	http = new KJHttp();
	    	HttpParams params = new HttpParams();
	    	params.put("order_sn", KonggangApp.getOrderSn().get("order_sn"));
	    	params.put("uid", SharedpfTools.getInstance(this).getUserID());
	    	params.put("status", 1);
	    	http.post("http://203.0.113.10:8835/api/order/upate_pay", params, false, new HttpCallBack() {

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					// A network failure only toasts the library's message; the activity is not
					// finished.
					AbToastUtil.showToast(WXPayEntryActivity.this, strMsg);
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						JSONObject json = new JSONObject(t);
						AbToastUtil.showToast(WXPayEntryActivity.this, json.getString("msg"));
						// Only a reply status of 1 opens an order list and finishes, e.g. status 1
						// with type 3 opens TourGoodsOrderActivity; any other status leaves the
						// user here after the msg toast.
						if(json.getInt("status") == 1) {
							switch (type) {
							case 1:
								startActivity(new Intent(WXPayEntryActivity.this, GoodsOrderActivity.class));
								break;
							case 3:
								startActivity(new Intent(WXPayEntryActivity.this, TourGoodsOrderActivity.class));
								break;
							case 4:
								startActivity(new Intent(WXPayEntryActivity.this, ServeGoodsOrderActivity.class));
								break;
							default:
								break;
							}
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}});
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		// Parsed for every response before its kind is checked; Integer.parseInt throws
		// NumberFormatException if the type entry is absent or not a number.
		type = Integer.parseInt(KonggangApp.getOrderSn().get("type"));
		
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:{
				// Types 1, 3 and 4 share the cart endpoint and 2 uses the ticket endpoint; any
				// other type sends nothing and stays open.
				if(type == 3||type == 4||type==1) {
					updateCartOrderState();
				}else if (type == 2) {
					updatePlaneOrderState();
				}
				break;
			}
			// Cancellation and general error both toast, open the list for the type and finish; an
			// unknown type just finishes.
			case BaseResp.ErrCode.ERR_USER_CANCEL: {
				Toast.makeText(getApplicationContext(), "取消支付", Toast.LENGTH_LONG).show();
				switch (type) {
				case 1:
					startActivity(new Intent(WXPayEntryActivity.this, GoodsOrderActivity.class));
					break;
				case 3:
					startActivity(new Intent(WXPayEntryActivity.this, TourGoodsOrderActivity.class));
					break;
				case 4:
					startActivity(new Intent(WXPayEntryActivity.this, ServeGoodsOrderActivity.class));
					break;
				case 2:
					startActivity(new Intent(WXPayEntryActivity.this, PlaneTicketOrderActivity.class));
					break;
				default:
					break;
				}
				finish();
				break;
			}
			case BaseResp.ErrCode.ERR_COMM: {
				Toast.makeText(getApplicationContext(), "支付错误", Toast.LENGTH_LONG).show();
				switch (type) {
				case 1:
					startActivity(new Intent(WXPayEntryActivity.this, GoodsOrderActivity.class));
					break;
				case 3:
					startActivity(new Intent(WXPayEntryActivity.this, TourGoodsOrderActivity.class));
					break;
				case 4:
					startActivity(new Intent(WXPayEntryActivity.this, ServeGoodsOrderActivity.class));
					break;
				case 2:
					startActivity(new Intent(WXPayEntryActivity.this, PlaneTicketOrderActivity.class));
					break;
				default:
					break;
				}
				finish();
				break;
			}
			// Other error codes give no message and do not finish the activity.
			default: {
				break;
			}
			}
		}
	}
	
	/**
	 * Marks a plane-ticket order paid by posting its order_id with status 2; a reply status of 1
	 * opens PlaneTicketOrderActivity and finishes, other replies leave the activity open.
	 */
	private void updatePlaneOrderState() {
		String orderSm = KonggangApp.getOrderSn().get("order_id");
		if(orderSm == null) {
			AbToastUtil.showToast(this, "订单号缺失");
		}else {
	    	http = new KJHttp();
	    	HttpParams params = new HttpParams();
	    	params.put("order_id", KonggangApp.getOrderSn().get("order_id"));
	    	params.put("status", 2);
	    	http.post("http://203.0.113.10:8835/api/ticket/ticket_pay", params, false, new HttpCallBack() {

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					AbToastUtil.showToast(WXPayEntryActivity.this, strMsg);
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						JSONObject json = new JSONObject(t);
						AbToastUtil.showToast(WXPayEntryActivity.this, json.getString("msg"));
						if(json.getInt("status") == 1) {
							startActivity(new Intent(WXPayEntryActivity.this, PlaneTicketOrderActivity.class));
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}});
		}
	}

}
