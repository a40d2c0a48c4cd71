/*
 * Form for adding a delivery address for the logged-in user. The region is chosen in
 * SelectAddressActivity, whose result supplies the display text and the numeric province, city and
 * area IDs. The title bar's save button checks the name and phone, then sendPost submits the form.
 * A successful reply sets result code 108 and closes the screen.
 */
package com.dormerex.konggang.personal.baseinfo;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.address.select.SelectAddressActivity;
import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.utils.SharedpfTools;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class AddAddressActivity extends BaseActivity {

  private KJHttp kjHttp;
  private TextView rbar;
  @BindView(id = R.id.ll_city_select, click = true)
  private LinearLayout cityLl;
  @BindView(id = R.id.tv_city_select)
  private TextView cityTv;
  @BindView(id = R.id.et_adda_name)
  private EditText nameEt;
  @BindView(id = R.id.et_adda_phone)
  private EditText phoneEt;
  @BindView(id = R.id.et_adda_addr)
  private EditText addressEt;
  @BindView(id = R.id.et_adda_email)
  private EditText emailEt;
  private String name;
  private String phone;
  /**
   * Province, city and area stay 0 until a region result arrives, so saving without choosing a
   * region sends zeros.
   */
  private int province;
  private int city;
  private int area;
  private String addr;
  /**
   * Neither of these is changed by any shown code, so every request sends an empty best time and
   * is_default 0.
   */
  private String best_time = "";
  private int is_default = 0;
  private SharedpfTools sharedpfTools;
  @Override
  public void setRootView() {
    setAbContentView(R.layout.activity_add_address);
  }

  @Override
  public void initData() {
    super.initData();
    getAbTitleBar().setTitleText("添加收货地址");
    sharedpfTools = SharedpfTools.getInstance(getApplicationContext());
  }

  @Override
  public void widgetClick(View view) {
    // Does not check which view was clicked. Any click-bound widget, and only the city row is
    // bound that way here, opens the region picker with request code 103.
    super.widgetClick(view);
    Intent intent = new Intent(this, SelectAddressActivity.class);
    startActivityForResult(intent, 103);
  }

  protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Both the request code and the result code must be 103. Any other result, such as a cancel,
    // leaves the earlier region values unchanged.
    if (requestCode == 103 && resultCode == 103) {
      cityTv.setText(data.getStringExtra("text"));
      province = data.getIntExtra("sheng", 0);
      city = data.getIntExtra("shi", 0);
      area = data.getIntExtra("qu", 0);
    }
  };

  @Override
  public void initWidget() {
    super.initWidget();
    kjHttp = new KJHttp();
    rbar = getRightTextView();
    rbar.setText("保存");
    rbar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        name = nameEt.getText().toString();
        phone = phoneEt.getText().toString();
        addr = addressEt.getText().toString();
        // Only name and phone must be non-empty. The street address can be empty and is sent as
        // is.
        if (name.isEmpty()) {
          Toast.makeText(AddAddressActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
        } else if (phone.isEmpty()) {
          Toast.makeText(AddAddressActivity.this, "请输入电话", Toast.LENGTH_SHORT).show();
        }else {
          sendPost();
        }

      }
    });
  }

  private void sendPost() {
    // The HashMap repeats the same nine values as params and is used only for the log line. Only
    // params is sent.
    HashMap<String, Object> par = new HashMap<String, Object>();
    HttpParams params = new HttpParams();
    par.put("uid", sharedpfTools.getUserID());
    par.put("name", name);
    par.put("phone", phone);
    par.put("province", province);
    par.put("city", city);
    par.put("area", area);
    par.put("addr", addr);
    par.put("best_time", best_time);
    par.put("is_default", is_default);
    params.put("uid", sharedpfTools.getUserID());
    params.put("name", name);
    params.put("phone", phone);
    params.put("province", province);
    params.put("city", city);
    params.put("area", area);
    params.put("addr", addr);
    params.put("best_time", best_time);
    params.put("is_default", is_default);
    Log.i("shuchu", par.toString());
    kjHttp.post("http://203.0.113.12:8835/api/user_address/create_address", params, false,
        new HttpCallBack() {
          @Override
          public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            Log.i("shuchu", strMsg);

            Toast.makeText(AddAddressActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
          }

          @Override
          public void onSuccess(String t) {
            super.onSuccess(t);
            try {
              JSONObject jb = new JSONObject(t);
              Toast.makeText(AddAddressActivity.this, jb.getString("msg"), Toast.LENGTH_SHORT)
                  .show();
              // Status 1 counts as success. Result code 108 tells the caller that an address was
              // added; any other status leaves the form open after the server's message is shown.
              if (jb.getInt("status") == 1) {
                setResult(108);
                finish();
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
            Log.i("shuchu", t);
          }
        });
  }
}
