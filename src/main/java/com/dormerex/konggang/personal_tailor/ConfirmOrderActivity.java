/*
 * Lets the user review a cart checkout, choose an address, a coupon and a payment method, then
 * create the order and hand payment to Alipay or the WeChat SDK. initData binds the goods list and
 * its footer, then applyData posts uid and cart_id, and loadData fills the address, goods, points
 * and totals from the parsed ConfirmOrderModel. Taps go through widgetClick: the pay button runs
 * checkOrder and then submitOrder, the coupon row fetches coupons into a dialog that rewrites the
 * shown total, and the address rows open a chooser whose result arrives in onActivityResult.
 * address_id, pay_type, couponModel and order_sn are shared state set by these steps and read when
 * the order is submitted or its payment is confirmed.
 */
package com.dormerex.konggang.personal_tailor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbDialogUtil;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.alipay.OnAlipayPay;
import com.dormerex.konggang.alipay.OnAlipayPayInterface;
import com.dormerex.konggang.app.KonggangApp;
import com.dormerex.konggang.personal.baseinfo.AddrssListActivity;
import com.dormerex.konggang.personal.goodsorder.GoodsOrderActivity;
import com.dormerex.konggang.utils.SharedpfTools;
import com.dormerex.konggang.view.ScrollListView;
import com.dormerex.konggang.wx.Constants;
import com.dormerex.konggang.wx.WXPayUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * 订单确认
 *
 */
public class ConfirmOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, OnAlipayPayInterface, IWXAPIEventHandler{

    @BindView(id = R.id.tv_title_top)
    private TextView titleTv;
    /**
     * Views bound with click=true, like this one and the address, contact, pay and coupon rows,
     * deliver their taps to widgetClick, which switches on the view id.
     */
    @BindView(click=true, id = R.id.iv_back)
    private ImageView backIv;
    /**
     * 添加收货地址
     */
    @BindView(click=true,id = R.id.rl_address)
    private RelativeLayout addressRl;
    /**
     * 联系人
     */
    @BindView(click=true,id = R.id.rl_contact)
    private RelativeLayout contactRl;
    /**
     * The receiver, phone and address texts are filled from the default address in loadData and
     * overwritten by the chooser result in onActivityResult.
     */
    @BindView(id = R.id.tv_receiver)
    private TextView receiverTv;
    @BindView(id = R.id.tv_phone)
    private TextView phoneTv;
    @BindView(id = R.id.tv_address)
    private TextView addressTv;
    @BindView(click=true,id = R.id.tv_pay)
    private TextView payTv;
    @BindView(id = R.id.tv_points)
    private TextView pointsTv;
    @BindView(id = R.id.tv_balance)
    private TextView balanceTv;
    /**
     * 优惠券
     */
    @BindView(click=true,id = R.id.rl_coupon)
    private RelativeLayout couponRl;
    @BindView(id = R.id.tv_coupon)
    private TextView couponTv;
    /**
     * 运送方式
     */
    @BindView(click=true,id = R.id.rl_transport)
    private RelativeLayout transportRl;
    @BindView(id = R.id.tv_tranport)
    private TextView transportTv;
    /**
     * 更多支付方式
     */
    @BindView(id = R.id.rl_more_pay)
    private RelativeLayout morePayRl;
    @BindView(id = R.id.tv_more_pay)
    private TextView morePayTv;
    /**
     * Holds the payable amount. The coupon dialog parses its text back into a number after
     * stripping "¥", and submitOrder passes the same stripped text to Alipay as the amount, so
     * nothing but that sign may be added to it.
     */
    @BindView(id = R.id.tv_total)
    private TextView totalTv;
    @BindView(id = R.id.cb_select)
    private CheckBox selectCb;
    @BindView(id = R.id.cb_select_balance)
    private CheckBox balanceCb;
    @BindView(id = R.id.tv_total_products)
    private TextView totalProducts;
    @BindView(id = R.id.tv_total_price)
    private TextView totalPriceTv;
    @BindView(id = R.id.aimlv_cart)
    private ScrollListView goodsLv;
    @BindView(id = R.id.cb_alipay)
    private CheckBox alipayCb;
    /**
     * Checked changes are routed to onCheckedChanged, registered in initWidget, which turns the
     * selected button into pay_type.
     */
    @BindView(id = R.id.rg_pay)
    private RadioGroup payRg;

    private ConfirmOrderAdapter adapter;
    private KJHttp http;
    private Gson gson;

    private ConfirmOrderModel confirmOrderModel;
    private SharedpfTools sharedpfTools;
    /**
     * Backing list of the goods adapter. loadData refills it in place rather than replacing it, so
     * the adapter keeps the same instance, and onItemClick indexes into it by position.
     */
    private List<ConfirmOrderModel.ItemGoodsList> list = new ArrayList<ConfirmOrderModel.ItemGoodsList>();
    /**
     * goodNum and goodsTotal live in the list footer and are assigned by addFooterView. They must
     * be set before loadData runs, which initData ensures by adding the footer before calling
     * applyData.
     */
    private TextView goodNum;
    private TextView goodsTotal;
    /**
     * Taken from the launching intent and sent to post_cart; getStringExtra yields null if the
     * extra is absent.
     */
    private String cart_id = "";
    /**
     * 0 means no address chosen; checkOrder refuses to submit until loadData or onActivityResult
     * stores a non-zero id.
     */
    private int address_id;
    private ProgressDialog progressDialog;
    /**
     * 选定的优惠券信息
     */
    private CouponModel couponModel;
    /**
     * 优惠券折扣价格
     */
    private float couponPriceFlag = 0f;
    /**
     * 选择运送方式
     */
    private ShippingModel shippingModel;
    /**
     * 选择运费
     */
    private float shippingPriceFlag = 0f;

    /**
     * 支付宝
     */
    private OnAlipayPay onAlipayPay;
    /**
     * pay_type values set by onCheckedChanged and sent as payment_id; pay_type stays 0 until a
     * button is picked, and checkOrder rejects 0.
     */
    private int ZHIFUBAO = 1;
    private int WEIXIN = 2;

    /**
     * 付款方式
     */
    private int pay_type = 0;
    private static final int GET_ORDER = 1;

    /**
     * Public and static, so it is readable through the class without an instance and keeps the
     * last intent value after this activity is gone.
     */
    public static String discount;
    /**
     * 微信支付
     */
    private IWXAPI iwxapi;
    private WXPayUtil wxPayUtil;

    /**
     * Filled from the create_order response; read by updateOrderState and stored app-wide for the
     * WeChat path.
     */
    private String order_sn;                                                                         //订单编号

    @Override
    public void setRootView() {
        setAbContentView(R.layout.activity_confirm_order);
    }
    @Override
    public void initData() {
        super.initData();
        http = new KJHttp();
        gson = new Gson();
        sharedpfTools = SharedpfTools.getInstance(this);

        // Both extras are read before applyData runs, because the cart request needs cart_id.
        cart_id = getIntent().getStringExtra("cart_id");
        discount = getIntent().getStringExtra("discount");

        titleTv.setText(R.string.confirm_order);
        adapter = new ConfirmOrderAdapter(goodsLv,list,R.layout.list_item_confirm_order);
        goodsLv.setAdapter(adapter);
        // The footer is added as not selectable, so taps on it never reach onItemClick; the call
        // also assigns goodNum and goodsTotal through addFooterView.
        goodsLv.addFooterView(addFooterView(),null,false);
        goodsLv.setOnItemClickListener(this);

        //支付宝支付
        onAlipayPay = new OnAlipayPay(this);
        onAlipayPay.setOnAlipayPayInterface(this);
        //微信支付
        iwxapi=WXAPIFactory.createWXAPI(this,Constants.APP_ID);
        // Passes the launching intent to the WeChat API with this activity as handler; results
        // come back through onReq and onResp.
        iwxapi.handleIntent(getIntent(), this);
        wxPayUtil = new WXPayUtil(this);
        // Called last, so the adapter, footer views and http client all exist by the time the
        // response arrives.
        applyData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitleBarGone();
        payRg.setOnCheckedChangeListener(this);
    }

    private void applyData() {
        // Dismissed in both the failure and success callbacks, so a failed request does not leave
        // it showing.
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
        String url = "http://203.0.113.12:8835/api/cart/post_cart";
        AbLogUtil.i("ConfirmOrderActivity applydata" ,"uid="+sharedpfTools.getUserID()+ "--cart_id="+cart_id);
        HttpParams param = new HttpParams();
        param.put("uid",sharedpfTools.getUserID());
        param.put("cart_id",cart_id);
        http.post(url,param,false,new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progressDialog.dismiss();
            }
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                progressDialog.dismiss();
                AbLogUtil.i(ConfirmOrderActivity.this ,t);
                // When the body has no goods list, it is read as an error object and its "msg" is
                // shown; a JSONException at that point is only printed.
                confirmOrderModel = gson.fromJson(t, ConfirmOrderModel.class);
                if (confirmOrderModel != null
                        && confirmOrderModel.getGoods_list() != null) {
                    loadData(confirmOrderModel);
                }else{
                    try {
                        JSONObject object = new JSONObject(t);
                        AbToastUtil.showToast(ConfirmOrderActivity.this, object.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    protected void loadData(ConfirmOrderModel model) {
        // Name and phone are written only when non-null; the address line is always written.
        if (model.getDefault_address().getName() != null) {
            receiverTv.setText("收货人：" +model.getDefault_address().getName());
        }
        addressTv.setText("收货地址："+model.getDefault_address().getAddress());
        if (model.getDefault_address().getPhone() != null) {
            phoneTv.setText("手机："+model.getDefault_address().getPhone());
        }
        // An id of 0 means the server has no default address: the add-address row stays visible
        // and address_id keeps its 0, so checkOrder still blocks payment.
        if (confirmOrderModel.getDefault_address().getId() != 0) {
            address_id = confirmOrderModel.getDefault_address().getId();
            addressRl.setVisibility(View.GONE);
            contactRl.setVisibility(View.VISIBLE);
        }
        // Clear then addAll keeps the adapter's list instance, so notifyDataSetChanged is enough
        // to redraw.
        list.clear();
        list.addAll(model.getGoods_list());
        adapter.notifyDataSetChanged();
        goodNum.setText("共"+model.getGoods_count()+"件商品");
        goodsTotal.setText("¥"+model.getOrder_price());

        totalProducts.setText("共"+model.getGoods_count()+"件商品");
        totalPriceTv.setText("合计： ¥"+model.getOrder_price());
        pointsTv.setText(model.getUse_integral()+"积分可抵"+model.getUse_integral_money()+"元\n现有积分"+model.getMember_integral());
        balanceTv.setText(model.getMember_money()+"元");
        // morePayTv shows order_price while totalTv shows order_nprice; the coupon arithmetic
        // later starts from totalTv.
        morePayTv.setText(model.getOrder_price()+"");
        totalTv.setText("¥"+model.getOrder_nprice());
    }
    private View addFooterView() {
        // Inflated without a parent; the two footer TextViews are stored in fields for loadData.
        View view = LayoutInflater.from(this).inflate(R.layout.footer_confirm_list, null);
        goodNum = (TextView) view.findViewById(R.id.tv_num);
        goodsTotal = (TextView) view.findViewById(R.id.tv_total);
        return view;
    }
    private void setListViewHeightBasedOnChildren(){
        if(adapter==null){return;}
        int totalHeight = 0;
        int len = adapter.getCount();
        for(int i=0;i<len;i++) {
            View listItem = adapter.getView(i, null, goodsLv);
            listItem.measure(0,0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = goodsLv.getLayoutParams();
        params.height = totalHeight + goodsLv.getDividerHeight()*(adapter.getCount()-1)+addFooterView().getMeasuredHeight();
        goodsLv.setLayoutParams(params);
    }
    @Override
    public void widgetClick(View v) {
        // Both address rows open the same chooser with isChoice true and request code 10, so
        // onActivityResult handles either one the same way.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_pay:
                // submitOrder runs only after checkOrder has confirmed an address and a payment
                // method.
                if (checkOrder()) {
                    submitOrder();
                }
                break;
            case R.id.rl_coupon:
                getCouponData();
                break;
            case R.id.rl_address:
                Intent address = new Intent(this, AddrssListActivity.class);
                address.putExtra("isChoice", true);
                startActivityForResult(address, 10);
                break;
            case R.id.rl_contact:
                Intent contact = new Intent(this, AddrssListActivity.class);
                contact.putExtra("isChoice", true);
                startActivityForResult(contact, 10);
                break;
            default:
                break;
        }
    }
    /**
     * 检查订单
     * @return
     */
    private boolean checkOrder(){
        // Returns true only when address_id and pay_type are both non-zero. With no address it
        // shows a toast and falls through to false without checking payment.
        if (address_id == 0) {
            AbToastUtil.showToast(this, "请选择收货地址");
        }else{
            System.out.println("pay_type="+pay_type);
            if (pay_type == 0) {
                AbToastUtil.showToast(this, "请选择支付方式");
                return  false;
            }else{
                return  true;
            }
        }
        return false;
    }
    /**
     * 代金券数据
     */
    private void getCouponData() {
        // Posts only uid. The body is expected to be a JSON array of CouponModel; a parse error or
        // a null result falls back to showing the "msg" field.
        String url = "http://203.0.113.12:8835/api/cart/cart_coupon";
        HttpParams params = new HttpParams();
        params.put("uid", sharedpfTools.getUserID());
        http.post(url, params, false, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                AbLogUtil.i(ConfirmOrderActivity.this ,t);
                java.lang.reflect.Type type = new TypeToken<List<CouponModel>>() {
                }.getType();
                List<CouponModel> couponList = null;
                try {
                    couponList = gson.fromJson(t,type);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (couponList != null) {
                    showCouponDialog(couponList);
                }else{
                    try {
                        JSONObject object = new JSONObject(t);
                        AbToastUtil.showToast(ConfirmOrderActivity.this, object.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * 优惠券对话框
     */
    private void showCouponDialog(final List<CouponModel> couponList) {
        View couponView = getLayoutInflater().inflate(R.layout.dialog_listview, null);
        AbDialogUtil.showDialog(couponView);
        ListView couponListView = (ListView) couponView.findViewById(R.id.listview);
        Button cancelBtn = (Button)couponView.findViewById(R.id.btn_cancel);
        Button okBtn = (Button)couponView.findViewById(R.id.btn_ok);

        final CouponDialogAdapter adapter = new CouponDialogAdapter(this, couponList);
        // The empty view is set before the adapter so an empty coupon list shows it at once.
        couponListView.setEmptyView(addEmptyCouponList(couponListView));
        couponListView.setAdapter(adapter);
        couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a row reported as checked replaces couponModel; unchecking a row keeps the
                // earlier choice.
                boolean isChecked = ((ListView) parent).isItemChecked(position);
                if (isChecked) {
                    setCouponModel(couponList.get(position));
                }
                adapter.notifyDataSetChanged();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbDialogUtil.removeDialog(ConfirmOrderActivity.this);
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbDialogUtil.removeDialog(ConfirmOrderActivity.this);
                if (getCouponModel() != null) {
                    couponTv.setText(getCouponModel().getCoupon_name());
                    // Adds back the coupon already applied (couponPriceFlag) before subtracting
                    // the new one, so switching coupons does not stack. Example: with ¥100 and no
                    // coupon, a 10 coupon gives 100+0-10=90; then picking a 5 coupon gives
                    // 90+10-5=95.
                    BigDecimal afterCountPrice = new BigDecimal(totalTv.getText().toString().trim().replace("¥", ""));
                    BigDecimal beforeCouponPrice = new BigDecimal(couponPriceFlag+"");
                    BigDecimal couponPrice = new BigDecimal(-getCouponModel().getCoupon_price());
                    float total_price = afterCountPrice.add(beforeCouponPrice).add(couponPrice).floatValue();
                    // A negative result shows "0", but couponPriceFlag still records the full
                    // coupon value. Example: 8 with a 10 coupon shows 0; switching to a 5 coupon
                    // then gives 0+10-5=5.
                    if (total_price < 0) {
                        morePayTv.setText("0");
                        totalTv.setText("0");
                    }else{
                        morePayTv.setText(total_price+"");
                        totalTv.setText(total_price+"");
                    }
                    couponPriceFlag = getCouponModel().getCoupon_price();
                }
            }
        });
    }
    private View addEmptyCouponList(ListView listView) {
        // The list must already sit in a parent ViewGroup. The empty view is inserted there at
        // index 0 so setEmptyView can toggle its visibility.
        ViewGroup parent = (ViewGroup)listView.getParent();
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_coupon, null);
        parent.addView(emptyView,0);
        return emptyView;
    }
    /**
     * submit order
     */
    private void submitOrder() {
        // shipping_id and use_money go out empty and integral as 0; coupon_id is empty when no
        // coupon was picked.
        String url = "http://203.0.113.12:8835/api/cart/create_order";
        HttpParams param = new HttpParams();
        param.put("uid",sharedpfTools.getUserID());
        param.put("address_id", address_id);
        param.put("shipping_id", "");
        param.put("coupon_id", getCouponModel() == null ? "" : getCouponModel().getCoupon_id() + "");
        param.put("use_money", "");
        param.put("integral", 0);
        param.put("payment_id", pay_type);
        AbLogUtil.i("uid",sharedpfTools.getUserID()+"");
        http.post(url, param, false, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                AbToastUtil.showToast(ConfirmOrderActivity.this, strMsg);
            }
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                AbLogUtil.i(ConfirmOrderActivity.this ,t);
                try {
                    // getString and getInt throw when a key is missing; the catch below then only
                    // prints, so no payment starts.
                    JSONObject j = new JSONObject(t);
                    AbToastUtil.showToast(ConfirmOrderActivity.this, j.getString("message"));
                    order_sn = j.getString("order_sn");

                    if (j.getInt("status") == 1) {
                        // Payment starts only for status 1, and in either branch is skipped when
                        // order_nprice is 0, leaving only the toast.
                        if (pay_type == ZHIFUBAO ) {
                            if(confirmOrderModel.getOrder_nprice()!=0) {
                                // Alipay receives the first item's name, the goods count and the
                                // coupon-adjusted total from totalTv; its outcome arrives in
                                // onAlipayPay.
                                onAlipayPay.pay(
                                        confirmOrderModel.getGoods_list().get(0).getName(),
                                        confirmOrderModel.getGoods_count() + "",
                                        totalTv.getText().toString().trim().replace("¥", ""));
                            }

                        }else if(pay_type == WEIXIN){
                            Log.i("SOWHAT",confirmOrderModel.getOrder_nprice()+"");
                            if(confirmOrderModel.getOrder_nprice()!=0) {
                                // weixin_config is a JSON string parsed into WxModel. Its fields
                                // are copied into a PayReq with the fixed package value
                                // "Sign=WXPay", and the request is sent through an API registered
                                // with that config's appid.
                                final WxModel wx = gson.fromJson(j.getString("weixin_config"), WxModel.class);
                                IWXAPI msgApi = WXAPIFactory.createWXAPI(ConfirmOrderActivity.this, wx.getAppid());
                                msgApi.registerApp(wx.getAppid());
                                PayReq request = new PayReq();
                                request.appId = wx.getAppid();
                                request.partnerId = wx.getMch_id();
                                request.prepayId = wx.getPrepay_id();
                                request.packageValue = "Sign=WXPay";
                                request.nonceStr = wx.getNonce_str();
                                request.timeStamp = wx.getTimestamp();
                                request.sign = wx.getSign();
                                Log.i("appId =", request.appId);
                                Log.i("partnerId =", request.partnerId);
                                Log.i("prepayId =", request.prepayId);
                                Log.i("packageValue = ", request.packageValue);
                                Log.i("nonceStr =", request.nonceStr);
                                Log.i("timeStamp = ", request.timeStamp);
                                Log.i("sign = ", request.sign);
                                Log.i("SSSS= ", request.toString());
                                msgApi.sendReq(request);
                                //将订单信息传到app的map中
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("order_sn", order_sn);
                                map.put("type", String.valueOf(1));
                                KonggangApp.setOrderSn(map);
                                finish();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 获取getShippingModel
     * @return ShippingModel
     */
    public ShippingModel getShippingModel() {
        return shippingModel;
    }
    /**
     * 设置运送方式
     * @param shippingModel
     */
    public void setShippingModel(ShippingModel shippingModel) {
        this.shippingModel = shippingModel;
    }
    /**
     * 获取 CouponModel
     * @return
     */
    public CouponModel getCouponModel() {
        return couponModel;
    }
    /**
     * 设置CouponModel
     * @param couponModel
     */
    public void setCouponModel(CouponModel couponModel) {
        this.couponModel = couponModel;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent=new Intent(this,TripProductActivity.class);
        // The position maps straight into list, because the footer cannot be clicked.
        intent.putExtra("goods_id", list.get(position).getGoods_id());
        intent.putExtra("uid", sharedpfTools.getUserID()+"");
        startActivity(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser must return addr_id, phone, addr and name. A missing addr_id yields 0, which
        // keeps checkOrder blocking even though the contact row is now shown.
        if(requestCode == 10 && resultCode==RESULT_OK){
            addressRl.setVisibility(View.GONE);
            contactRl.setVisibility(View.VISIBLE);
            address_id = data.getIntExtra("addr_id",0);
            phoneTv.setText(data.getStringExtra("phone"));
            addressTv.setText(data.getStringExtra("addr"));
            receiverTv.setText(data.getStringExtra("name"));
        }
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // rb_alipay maps to 1 and rb_unionpay to 2; any other id leaves pay_type unchanged.
        switch (checkedId) {
            case R.id.rb_alipay:
                pay_type = ZHIFUBAO;
                break;
            case R.id.rb_unionpay:
                pay_type = WEIXIN;
                break;
            default:
                break;
        }
    }
    @Override
    public void onAlipayPay(int payresult) {
        // 200 confirms the order with the server. 101 and 102 both open the order list and close
        // this screen. Any other code does nothing.
        switch (payresult) {
            case 200:
                updateOrderState();
                break;
            case 101:
                startActivity(new Intent(this, GoodsOrderActivity.class));
                finish();
                break;
            case 102:
                startActivity(new Intent(this, GoodsOrderActivity.class));
                finish();
                break;
        }
    }
    /*
    * 更新定制订单状态
    * */
    private void updateOrderState(){
        // order_sn is still null when submitOrder has not received a response containing it.
        if(order_sn==null){
            AbToastUtil.showToast(ConfirmOrderActivity.this,"订单号缺失");
        }else {
            HttpParams params=new HttpParams();
            params.put("order_sn",order_sn);
            params.put("uid",sharedpfTools.getUserID());
            // Posts state 1 for this order and user.
            params.put("state",1);
            http.post("http://203.0.113.12:8835/api/order/upate_pay", params, false, new HttpCallBack() {
                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    AbToastUtil.showToast(ConfirmOrderActivity.this,strMsg);
                }
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        JSONObject object=new JSONObject(t);
                        AbToastUtil.showToast(ConfirmOrderActivity.this, object.getString("msg"));
                        // Only status 1 opens the order list and finishes; any other status just
                        // shows the message.
                        if(object.getInt("status")==1){
                            startActivity(new Intent(ConfirmOrderActivity.this,GoodsOrderActivity.class));
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Both handler callbacks are empty, so requests or responses delivered through handleIntent
     * cause no action here.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }
    @Override
    public void onResp(BaseResp baseResp) {

    }
}
