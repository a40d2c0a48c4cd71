/*
 * Lets the user order one gift with points by choosing a quantity and delivery address, showing
 * the cost and the remaining balance, and submitting. initData reads gift_id and calls sendPost,
 * whose reply fills item and addrList and then calls setData. The plus and minus buttons change
 * gift_num and call setData again. The address row opens AddrssListActivity for a result, and the
 * OK button calls addOrder only when the shown cost is within item's integral. item is null until
 * the first reply, so widgetClick ignores every click until then.
 */
package com.dormerex.konggang.personal.jifen;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.titlebar.AbTitleBar;
import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.personal.baseinfo.AddrssListActivity;
import com.dormerex.konggang.utils.SharedpfTools;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * 订单填写页面
 */
public class DingDanTianXieActivity extends BaseActivity{
	
	
	@BindView(id = R.id.iv_tx_head)
	private ImageView headIv;
	@BindView(id = R.id.et_num)
	private EditText etNum;
	@BindView(id = R.id.tv_tx_name)
	private TextView nameTv;
	@BindView(id = R.id.tv_tx_jifen)
	private TextView jifenTv;
	@BindView(id = R.id.tv_tx_last)
	private TextView lastTv;
	@BindView(id = R.id.tv_tx_phone)
	private TextView phoneTv;
	@BindView(id = R.id.tv_tx_addr,click = true)
	private TextView addrTv;
	@BindView(id = R.id.tv_tx_all)
	private TextView allTv;
	@BindView(id = R.id.tv_tx_ok,click = true)
	private TextView 	okTv;
	@BindView(id = R.id.btn_add,click = true)
	private Button  	btnAdd;
	@BindView(id = R.id.btn_sub,click = true)
	private Button  	btnSub;
	private AbTitleBar bar;
	private Gson gson;
	private BitmapUtils bitmapUtils;
	private KJHttp kjHttp;
	private int gift_id;
	private DuanHuanItem item;
	/**
	 * The minus button only lowers this while it is above 1, so it never goes below 1.
	 */
	private int gift_num = 1;
	/**
	 * 0 means no address chosen yet; setData then fills in the first address, and a picker result
	 * overwrites it.
	 */
	private int addrss_id;
	/**
	 * Recomputed on every setData as the balance minus gift_num times the per-unit gift_integral.
	 */
	private int totalIntegral;
	private List<AddressItem> addrList;
	
	
	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_dingdan_tianxie);
	}

	@Override
	public void initData() {
		super.initData();

		bitmapUtils = new BitmapUtils(getApplicationContext());
		kjHttp = new KJHttp();
		gson = new Gson();

		bar = getAbTitleBar();
		bar.setTitleText("订单填写");

		gift_id = getIntent().getIntExtra("gift_id", 0);
		
		sendPost();
	}

	
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Until the gift has loaded there is nothing to count or send.
		if (item == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_sub:
			// 数量至少为1
			if (gift_num > 1) {
				gift_num--;
				setData();
			}
			break;
		case R.id.btn_add:
			// Nothing caps gift_num here; the check on submit is what refuses a cost above the
			// balance.
			gift_num++;
			setData();
			break;
		case R.id.tv_tx_addr:
			Intent intent = new Intent(this, AddrssListActivity.class);
			intent.putExtra("isChoice", true);
			// Request code 10 is the one onActivityResult matches.
			startActivityForResult(intent, 10);
			break;
		case R.id.tv_tx_ok:
			//提交数据
			if(Float.parseFloat(jifenTv.getText().toString().replace("积分", "")) <=item.getIntegral()){
				addOrder();
			}else{
				Toast.makeText(this, "积分不足", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or any other request leaves the current address in place.
		if(requestCode == 10 && resultCode == RESULT_OK){
			// A missing addr_id falls back to 0, which lets the next setData pick the first
			// address again.
			addrss_id = data.getIntExtra("addr_id", 0);
			addrTv.setText(data.getStringExtra("addr"));
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
	}

	/**
	 * 请求数据
	 */
	private void sendPost() {
		HttpParams params = new HttpParams();
		params.put("gift_id", gift_id);
		params.put("uid", SharedpfTools.getInstance(this).getUserID());
		kjHttp.post("http://203.0.113.10:8835/api/user/integral_order", params, false,
				new HttpCallBack() {
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						Log.i("shuchu", strMsg);
						Toast.makeText(DingDanTianXieActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					}

					public void onSuccess(String t) {
						super.onSuccess(t);
						// widgetClick's null check on item waits for this assignment.
						item = gson.fromJson(t, DuanHuanItem.class);
						addrList = item.getAddress();
						Log.i("shuchu", t);
						setData();
					}
				});
	}
	
	private void addOrder(){
		HttpParams params = new HttpParams();
		params.put("gift_id", gift_id);
		params.put("uid", SharedpfTools.getInstance(this).getUserID());
		params.put("gift_num", gift_num);
		// 0 when the user has no saved address and picked none.
		params.put("addrss_id", addrss_id);
		kjHttp.post("http://203.0.113.10:8835/api/user/submit_order", params, false,
				new HttpCallBack() {
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						Log.i("shuchu", strMsg);
						Toast.makeText(DingDanTianXieActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					}

					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jb = new JSONObject(t);
							// The server's msg is shown whatever the status. Only status 1 closes
							// the form. A reply lacking msg or status throws JSONException, which
							// is only printed, so the form stays open.
							Toast.makeText(getApplicationContext(), jb.getString("msg"), Toast.LENGTH_SHORT).show();
							if(jb.getInt("status") == 1){
								DingDanTianXieActivity.this.finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	private void setData(){
		// The first address is the default until the user picks one; a user may have none.
		if (addrss_id == 0 && !addrList.isEmpty()) {
			addrss_id = addrList.get(0).getId();
			phoneTv.setText(addrList.get(0).getMobile());
			addrTv.setText(addrList.get(0).getAddress());
		}
		bitmapUtils.display(headIv,item.getGift_imge());
		nameTv.setText(item.getGift_name());
		etNum.setText(gift_num+"");
		// The price string is parsed as a float and multiplied. For example, "12.5" × 3 gives
		// "37.5积分", and a whole value like "30" × 2 shows as "60.0积分".
		jifenTv.setText(Float.parseFloat(item.getGift_price()) * gift_num + "积分");
		// Integer arithmetic on the balance, for example 100 − 2 × 30 = 40; the result can be
		// negative.
		totalIntegral = item.getIntegral() - gift_num*item.getGift_integral();
		lastTv.setText("兑换后剩余积分" + totalIntegral + "积分");
		// Shows the same total as jifenTv.
		allTv.setText(Float.parseFloat(item.getGift_price()) * gift_num + "积分");
	}
}
