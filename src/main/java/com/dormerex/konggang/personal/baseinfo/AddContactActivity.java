/*
 * Form for adding a frequent contact: name, phone, document type and document number. Tapping the
 * type row opens a list dialog built from R.array.item, and the choice sets both the label and the
 * cardtype code. The save button in the title bar checks that all three text fields are non-empty,
 * then sendPost submits them with the stored user ID. The screen closes when the server returns
 * status 1.
 */
package com.dormerex.konggang.personal.baseinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class AddContactActivity extends BaseActivity {

  private KJHttp kjHttp;
  private TextView rbar;
  @BindView(id = R.id.et_cn_name)
  private EditText nameEt;
  @BindView(id = R.id.et_cn_phone)
  private EditText phoneEt;
  @BindView(id = R.id.et_card)
  private EditText cardEt;
  @BindView(id = R.id.tv_card_title)
  private TextView tvCardTitle;
  @BindView(id = R.id.card_title_layout, click = true)
  private LinearLayout cardTitleLayout;
  /**
   * The default is "NI". This value is sent if no type is picked in the dialog.
   */
  private String cardtype = "NI";
  private String name;
  private String phone;
  private String card;

  @Override
  public void setRootView() {
    setAbContentView(R.layout.activity_add_contact);
  }

  @Override
  public void initData() {
    super.initData();
    getAbTitleBar().setTitleText("添加常用联系人");
  }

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
        card = cardEt.getText().toString();
        // Checks run in order, name, then phone, then number, and only the first empty field gets
        // a toast.
        if (name.isEmpty()) {
          Toast.makeText(AddContactActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
        } else if (phone.isEmpty()) {
          Toast.makeText(AddContactActivity.this, "请输入电话", Toast.LENGTH_SHORT).show();
        } else if (card.isEmpty()) {
          Toast.makeText(AddContactActivity.this, "请输入证件号码", Toast.LENGTH_SHORT).show();
        } else {
          sendPost();
        }
      }
    });
  }

  @Override
  public void widgetClick(View view) {
    super.widgetClick(view);
    switch (view.getId()) {
    case R.id.card_title_layout:
      final String[] items = getResources().getStringArray(R.array.item);
      new AlertDialog.Builder(this).setTitle("请选择证件类型")
          .setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // The label always shows the chosen item. Only list positions 1, 2 and 3 map to a
              // code, so choosing position 0 changes the label but keeps the previous cardtype,
              // which is "NI" on first use.
              tvCardTitle.setText(items[which]);
              switch (which) {
              case 1:
                cardtype = "NI";
                break;
              case 2:
                cardtype = "FOID";
                break;
              case 3:
                cardtype = "ID";
                break;
              default:
                break;
              }
            }
          }).show();
      break;
    default:
      break;
    }
  }

  private void sendPost() {
    HttpParams params = new HttpParams();
    // The user ID comes from SharedpfTools at the moment of sending, not from a field.
    params.put("uid", SharedpfTools.getInstance(this).getUserID());
    params.put("name", name);
    params.put("phone", phone);
    params.put("cardtype", cardtype);
    params.put("cardno", card);
    kjHttp.post("http://203.0.113.12:8835/api/user/create_contacts", params, false,
        new HttpCallBack() {
          @Override
          public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            Log.i("shuchu", strMsg);

            Toast.makeText(AddContactActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
          }

          @Override
          public void onSuccess(String t) {
            super.onSuccess(t);
            try {
              JSONObject jb = new JSONObject(t);
              Toast.makeText(AddContactActivity.this, jb.getString("msg"), Toast.LENGTH_SHORT)
                  .show();
              // Status 1 closes the screen without setting a result. Any other status leaves the
              // form filled after the server's message appears.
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
