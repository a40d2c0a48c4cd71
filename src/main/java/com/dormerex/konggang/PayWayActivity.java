/*
 * Payment-method screen for an order passed in through the intent, paying by Alipay or WeChat.
 * initData reads the order model and the WeChat prepay data and sets up both payment clients. A
 * tap on either option starts that payment if the balance is not zero. Alipay results come back to
 * onAlipayPay, which either opens the ticket order list or reports the payment to the server in
 * updateOrderState; the WeChat path stores the order app-wide and closes the screen at once.
 */
package com.dormerex.konggang;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.dormerex.konggang.alipay.OnAlipayPay;
import com.dormerex.konggang.alipay.OnAlipayPayInterface;
import com.dormerex.konggang.app.KonggangApp;
import com.dormerex.konggang.model.SuccessInfoModel;
import com.dormerex.konggang.personal.planeticketorder.PlaneTicketOrderActivity;
import com.dormerex.konggang.personal_tailor.WxModel;
import com.dormerex.konggang.wx.Constants;
import com.dormerex.konggang.wx.WXPayUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class PayWayActivity extends BaseActivity2 implements OnAlipayPayInterface, IWXAPIEventHandler {
	
	@BindView(id=R.id.tv_alipay,click=true)private TextView tvAlipay;
	@BindView(id=R.id.tv_wechatpay,click=true)private TextView tvWeChatPay;
	private OnAlipayPay onAlipayPay;
	private WXPayUtil wxPayUtil;
	/**
	 * Order details from the "model" extra; both buttons and updateOrderState read it without a
	 * null check, so the extra is required.
	 */
	private SuccessInfoModel model;
	/**
	 * Prepay data from the "wxModel" extra, read only on the WeChat path.
	 */
	private WxModel wxModel;
	private KJHttp http;
	private IWXAPI iwxapi;
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_pay_mode);
	}
	@Override
	public void initData() {
		super.initData();
		onAlipayPay=new OnAlipayPay(this);
		onAlipayPay.setOnAlipayPayInterface(this);
		iwxapi = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		// Hands the starting intent to the WeChat API with this activity as handler; onReq and
		// onResp are empty, so any callback is ignored.
		iwxapi.handleIntent(getIntent(), this);
		wxPayUtil=new WXPayUtil(this);
		model = (SuccessInfoModel) getIntent().getSerializableExtra("model");
		wxModel = (WxModel) getIntent().getSerializableExtra("wxModel");
		http=new KJHttp();
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tv_alipay:
			// A zero balance makes the tap do nothing; the amount is sent as its decimal string,
			// so 150.0 becomes "150.0".
			if(model.getBalanceMoney()!=0.0){
			onAlipayPay.pay(model.getName(),model.getPassengerCount()+"",model.getBalanceMoney()+"");
			}
			break;
		case R.id.tv_wechatpay:
			if(model.getBalanceMoney()!=0.0){
			// These static fields on WXPayUtil are shared state that onWXPay reads, so they must
			// be filled before it is called; the timestamp is the current time in milliseconds as
			// text.
			WXPayUtil.nonceStr = wxModel.getNonce_str();
			WXPayUtil.prepay_id = wxModel.getPrepay_id();
			WXPayUtil.sign = wxModel.getSign();
			WXPayUtil.timestamp = System.currentTimeMillis()+"";
			AbLogUtil.i(this, "WXPayUtil.timestamp="+WXPayUtil.timestamp);
			wxPayUtil.onWXPay();
			Map<String, String>map=new HashMap<String, String>();
	    	map.put("order_id", String.valueOf(model.getOrderid()));
	    	map.put("type", String.valueOf(2));
	    	// Records the order id with type 2 through KonggangApp; the screen finishes right
	    	// after, so the WeChat result is not awaited here.
	    	KonggangApp.setOrderSn(map);
			finish();
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onReq(BaseReq arg0) {
		
	}
	@Override
	public void onResp(BaseResp arg0) {
	
	}
	@Override
	public void onAlipayPay(int payresult) {
		switch (payresult) {
		// 101 and 102 both open the ticket order list and close this screen; codes other than 101,
		// 102 and 200 are ignored.
		case 101: // 跳转到机票订单页面
			startActivity(new Intent(this,PlaneTicketOrderActivity.class));
			finish();
			break;
		case 102: // 跳转到机票订单页面
			startActivity(new Intent(this,PlaneTicketOrderActivity.class));
			finish();
			break;
		case 200: // 更新订单状态
			updateOrderState();
			break;
		default:
			break;
		}
	}
	
	//更新订单状态
		private void updateOrderState() {
			// The check is on the subscription order number, while the request sends order_id.
			if (model.getSubsOrderNo() == null) {
				AbToastUtil.showToast(this, "订单号缺失");
			} else {
				HttpParams params=new HttpParams();
				params.put("order_id", model.getOrderid());
				// Marks the order with status 2.
				params.put("status", 2);
				http.post("http://203.0.113.10:8835/api/ticket/ticket_pay", params, false, new HttpCallBack() {
					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						AbToastUtil.showToast(PayWayActivity.this, strMsg);
					}
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject object=new JSONObject(t);
							// The server's msg is shown whatever the status, and only status 1
							// moves on to the ticket order list; a body that is not JSON or lacks
							// these keys is only logged.
							AbToastUtil.showToast(PayWayActivity.this, object.getString("msg"));
							if(object.getInt("status")==1){
								startActivity(new Intent(PayWayActivity.this,PlaneTicketOrderActivity.class));
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
}
