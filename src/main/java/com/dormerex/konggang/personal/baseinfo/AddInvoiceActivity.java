/*
 * Form for adding a frequent invoice title. It reuses the contact layout, hiding the phone,
 * document type and document number rows and relabeling the name field. The save button in the
 * title bar requires a non-empty title, then sendPost submits it with the stored user ID, and a
 * status of 1 closes the screen.
 */
package com.dormerex.konggang.personal.baseinfo;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.konggang.BaseActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.utils.SharedpfTools;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class AddInvoiceActivity extends BaseActivity {

  private KJHttp kjHttp;
  private TextView rbar;
  /**
   * These IDs belong to the shared contact layout, so the name field of that layout serves as the
   * invoice title input.
   */
  @BindView(id = R.id.et_cn_name)
  private EditText nameEt;
  @BindView(id = R.id.et_cn_phone)
  private EditText phoneEt;
  @BindView(id = R.id.card_number_layout)
  private LinearLayout cardNumberLayout;
  @BindView(id = R.id.card_title_layout)
  private LinearLayout cardTitleLayout;
  @BindView(id = R.id.name_text)
  private TextView name_text;
  private String name;
  @BindView(id = R.id.phone_layout)
  private LinearLayout phone_layout;


  @Override
  public void setRootView() {
    setAbContentView(R.layout.activity_add_contact);
  }

  @Override
  public void initData() {
    super.initData();
    getAbTitleBar().setTitleText("添加常用发票");
  }

  @Override
  public void initWidget() {
    super.initWidget();
    kjHttp = new KJHttp();
    rbar = getRightTextView();
    // Hiding these rows leaves only the name row visible, so the title is the only value the user
    // enters.
    phone_layout.setVisibility(View.GONE);
    cardNumberLayout.setVisibility(View.GONE);
    cardTitleLayout.setVisibility(View.GONE);
    name_text.setText("发票抬头:");
    nameEt.setHint("请输入发票抬头");
    rbar.setText("保存");
    rbar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        name = nameEt.getText().toString();

        if (name.isEmpty()) {
          Toast.makeText(AddInvoiceActivity.this, "请输入发票抬头", Toast.LENGTH_SHORT).show();
        } else {
          sendPost();
        }
      }
    });
  }

  private void sendPost() {
    HttpParams params = new HttpParams();
    params.put("uid", SharedpfTools.getInstance(this).getUserID());
    params.put("name", name);
    // Sends just uid and name. On success the server's msg is shown, and only status 1 finishes
    // the activity.
    kjHttp.post("http://203.0.113.12:8835/api/user/create_invoice", params, false,
        new HttpCallBack() {
          @Override
          public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            Log.i("shuchu", strMsg);

            Toast.makeText(AddInvoiceActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
          }

          @Override
          public void onSuccess(String t) {
            super.onSuccess(t);
            try {
              JSONObject jb = new JSONObject(t);
              Toast.makeText(AddInvoiceActivity.this, jb.getString("msg"), Toast.LENGTH_SHORT)
                  .show();
              if (jb.getInt("status") == 1) {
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
