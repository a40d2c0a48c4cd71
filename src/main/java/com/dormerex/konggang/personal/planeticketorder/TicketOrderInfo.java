/*
 * Shows the details of one plane-ticket order and lets an issued order be refunded. initView reads
 * order_id and status from the launching Intent. getData posts that id to the order view endpoint,
 * parses the JSON reply with Gson into TicketOrderInfos, fills the text views and hands
 * ticket_list to a TickerOrderInfoAdapter. The right-hand "退票" button is visible only when status
 * is "已出票"; tapping it posts the same id to the order delete endpoint and finishes the activity
 * when the reply's status is 1. The back key and the back icon both set result code 1 before
 * closing.
 */
package com.dormerex.konggang.personal.planeticketorder;

import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class TicketOrderInfo extends BaseActivity implements
        View.OnClickListener {

    protected static final int SUCCEED = 1;

    private String orderId = "";
    private Gson gson;
    private TicketOrderInfos ticketOrderInfos;
    List<MonoTicketInfos> list;
    /**
     * One client serves both the detail request and the refund request.
     */
    private KJHttp kjHttp = new KJHttp();
    TickerOrderInfoAdapter ticketInfoAdapter;

    private String status = "";

    @BindView(id = R.id.tv_title_top)
    private TextView titleTv;

    @BindView(click = true, id = R.id.tv_right)
    private TextView rightTv;

    @BindView(id = R.id.linker_order_planeticket_info_order_tv)
    private TextView linkerTv;

    /** 保险数量 */
    @BindView(id = R.id.insurance_count_order_planeticket_info_tv)
    private TextView insuranceTv;

    /** 机票号 */
    @BindView(id = R.id.ticket_number_order_planeticket_info_tv)
    private TextView ticketNumberTv;

    /** 联系方式 */
    @BindView(id = R.id.mobilephone_order_planeticket_info_tv)
    private TextView mobilephoneTv;

    /** 联系人 */
    @BindView(id = R.id.name_order_planeticket_info_tv)
    private TextView nameTv;

    /** 支付方式 */
    @BindView(id = R.id.balance_money_order_planeticket_info_order_tv)
    private TextView balanceMoneyTv;

    /** 航班号 */
    @BindView(id = R.id.cardno_order_planeticket_info_tv)
    private TextView cardNoTv;

    @BindView(id = R.id.subs_order_no_order_planeticket_info_order_tv)
    private TextView subsOrderNoTv;

    /** 公司名称 */
    @BindView(id = R.id.carriername_order_planeticket_info_order_tv)
    private TextView carrierNameTv;

    /** 机票列表 */
    @BindView(id = R.id.ticketinfo_listview_order_planeticket_info)
    TicketOrderListViewForScrollView ticketInfoLv;

    /** ScrollView */
    @BindView(id = R.id.scroll_view_ticket_order_info)
    ScrollView scrollView;

    /** 返回按钮 */
    @BindView(id = R.id.iv_back)
    private ImageView backIv;

    @Override
    public void setRootView() {
        setAbContentView(R.layout.activity_order_planeticket_info);
    }

    @Override
    public void initData() {
        super.initData();
        list = new ArrayList<MonoTicketInfos>();
        // initView must run before getData, because getData sends the orderId that initView copies
        // from the Intent.
        initView();
        getData();
        initEvents();
    }

    private void initView() {
        setTitleBarGone();
        Intent intent = getIntent();
        orderId = intent.getStringExtra("order_id");
        status = intent.getStringExtra("status");
        titleTv.setText("机票详情");

        // The status text is compared exactly, so any other value hides the refund button.
        if (status.equals("已出票")) {
            rightTv.setVisibility(View.VISIBLE);
            rightTv.setText("退票");
        } else {
            rightTv.setVisibility(View.GONE);
        }
        rightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

    }

    private void initEvents() {
        backIv.setOnClickListener(this);
    }

    /**
     * 获取机票订单详情
     */
    private void getData() {
        HttpParams params = new HttpParams();
        // orderId must hold a decimal integer; otherwise parseInt throws NumberFormatException
        // before any request is sent.
        params.put("order_id", Integer.parseInt(orderId));
        kjHttp.post("http://203.0.113.12:8835/api/ticket/order_view", params, false,
                new HttpCallBack() {

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        Log.e("shuchu1", strMsg);
                        Toast.makeText(TicketOrderInfo.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        try {
                            ticketOrderInfos = new TicketOrderInfos();
                            gson = new Gson();
                            Log.i("fff", orderId);
                            // An exception raised from here on, such as a call on a null parse
                            // result, is caught below and printed, and every view after that point
                            // stays unfilled.
                            ticketOrderInfos = gson.fromJson(result,
                                    new TypeToken<TicketOrderInfos>() {
                                    }.getType());
                            linkerTv.setText(ticketOrderInfos.getLinker());
                            insuranceTv.setText(ticketOrderInfos
                                    .getInsurance_count());
                            ticketNumberTv.setText(ticketOrderInfos
                                    .getTicket_number());
                            mobilephoneTv.setText(ticketOrderInfos
                                    .getMobilephone());
                            nameTv.setText(ticketOrderInfos.getName());
                            balanceMoneyTv.setText(ticketOrderInfos
                                    .getBalance_money());
                            cardNoTv.setText(ticketOrderInfos.getCardno());
                            subsOrderNoTv.setText(ticketOrderInfos
                                    .getSubs_order_no());
                            carrierNameTv.setText(ticketOrderInfos
                                    .getCarriername());
                            // The parsed list replaces the empty one built in initData, so the
                            // adapter always gets the reply's list, which may be null.
                            list = ticketOrderInfos.getTicket_list();
                            ticketInfoAdapter = new TickerOrderInfoAdapter(
                                    TicketOrderInfo.this, list);
                            ticketInfoLv.setAdapter(ticketInfoAdapter);
                            // Returns the ScrollView to its top once the list view inside it has
                            // been filled.
                            scrollView.smoothScrollTo(0, 0);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });
    }

    @Override
    public void onBackPressed() {
        // Both the back key and the back icon reach this, so on either path the caller receives
        // result code 1.
        setResult(1);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_right:
                HttpParams params = new HttpParams();
                // Uses the same integer id as getData, so the same rule holds: orderId must parse
                // as a decimal integer.
                params.put("order_id", Integer.parseInt(orderId));
                kjHttp.post("http://203.0.113.12:8835/api/ticket/del_ticket_order", params, false,
                        new HttpCallBack() {

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                super.onFailure(errorNo, strMsg);
                                Log.e("shuchu1", strMsg);
                                Toast.makeText(TicketOrderInfo.this, "请求失败", Toast.LENGTH_SHORT)
                                        .show();
                            }

                            @Override
                            public void onSuccess(String result) {
                                super.onSuccess(result);
                                // This local status shadows the order-status field. The defaults
                                // apply when the reply cannot be read: status 0 keeps the page
                                // open and the toast shows "参数错误". Keys are read in order, so a
                                // reply of {"status":1} with no msg sets status to 1, then
                                // getString throws; the default message is shown, yet the page
                                // still finishes.
                                int status = 0;
                                String msg = "参数错误";
                                try {
                                    JSONObject object = new JSONObject(result);
                                    status = object.getInt("status");
                                    msg = object.getString("msg");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Toast.makeText(TicketOrderInfo.this, msg, Toast.LENGTH_SHORT)
                                        .show();
                                // Only status 1 closes the page. finish() here does not go through
                                // onBackPressed, so result code 1 is not set on this path.
                                switch (status) {
                                    case 1:
                                        TicketOrderInfo.this.finish();
                                        break;
                                    default:
                                        break;
                                }
                            }

                        });
                break;
            default:
                break;
        }
    }
}
