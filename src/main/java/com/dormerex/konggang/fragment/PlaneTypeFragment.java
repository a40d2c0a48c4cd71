/*
 * Shows the plane type options of a ticket filter as a single-choice list loaded from the server,
 * with an added 不限 choice at the top. initData posts the request with this fragment as the
 * callback, and onParams supplies the from and arrive city arguments. onSuccess builds one radio
 * button per plane type. The listener from initWidget keeps the checked button's id in planTypeId,
 * mapping 不限 to an empty string, and highlights only the checked button.
 */
package com.dormerex.konggang.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dormerex.konggang.R;
import com.dormerex.konggang.http.AimHttpCallBack;
import com.dormerex.konggang.http.UtilHttp;
import com.dormerex.konggang.model.TicketFilterModel;
import com.dormerex.konggang.utils.UtilString;
import com.google.gson.Gson;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;

public class PlaneTypeFragment extends KJFragment implements AimHttpCallBack {
    @BindView(id = R.id.rg_commom)
    public RadioGroup radioGroup;
    private Gson gson;
    /**
     * Empty means no plane type is chosen, both before any check and when 不限 is checked.
     */
    public String planTypeId="";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_commom_filter, null);
    }

    @Override
    protected void initData() {
        super.initData();
        gson = new Gson();
        UtilHttp.sendPost("http://203.0.113.10:8835/api/ticket/screening", 1, this);
    }

    @Override
    protected void initWidget(final View parentView) {
        super.initWidget(parentView);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) parentView.findViewById(checkedId);
                if (radioButton != null) {
                    // The tag is the plane type id. 不限 carries id 0, so it maps to an empty
                    // string, while a tag of 7 gives 7.
                    planTypeId = "0".equals(radioButton.getTag().toString())?"":radioButton.getTag().toString();
                } else {
                    planTypeId = "";
                }
                // The instanceof test skips the divider Views. When nothing is checked, every
                // button turns black.
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    View v = radioGroup.getChildAt(i);
                    if (v instanceof RadioButton) {
                        if (v != radioButton) {
                            ((RadioButton) v).setTextColor(Color.parseColor("#000000"));
                        } else {
                            radioButton.setTextColor(Color.parseColor("#21A8E1"));
                        }
                    }
                }
            }
        });
    }

    @Override
    public HttpParams onParams(int paramFlag) {
        HttpParams params = new HttpParams();
        // Requires fragment arguments holding from and arrive. If none were set, getArguments
        // returns null and this line throws.
        params.put("fromcity", getArguments().getString("from"));
        params.put("arrivecity", getArguments().getString("arrive"));
        return params;
    }

    @Override
    public void onStart(int paramFlag) {

    }

    @Override
    public void onSuccess(String result, int paraFlag) {
        if (UtilString.isNotNull(result)) {
            TicketFilterModel model = gson.fromJson(result, TicketFilterModel.class);
            // PlaneTypeModel is an inner class, so it is created through a new TicketFilterModel
            // instance.
            TicketFilterModel.PlaneTypeModel planeTypeModel = new TicketFilterModel().new PlaneTypeModel();
            planeTypeModel.setVal("不限");
            planeTypeModel.setId(0);
            // Inserting at index 0 puts 不限 first and guarantees at least one button. With two
            // types from the server, the loop builds three buttons and two dividers.
            model.getPlane_type().add(0,planeTypeModel);
            for (int i = 0; i < model.getPlane_type().size(); i++) {
                if(i>0){
                    View view = new View(getActivity());
                    RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 1);
                    view.setLayoutParams(lp);
                    view.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    radioGroup.addView(view);
                }
                RadioButton radioButton = new RadioButton(getActivity());
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 100);
                radioButton.setLayoutParams(lp1);
                radioButton.setButtonDrawable(android.R.color.transparent);
                radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.radio_button), null);
                radioButton.setText(model.getPlane_type().get(i).getVal());
                // The first button, 不限, is only colored as selected, not checked, which matches
                // planTypeId already being empty.
                if (i == 0) {
                    radioButton.setTextColor(Color.parseColor("#21A8E1"));
                }
                // The id is stored as the tag and read back with toString in the change listener.
                // No id is set here, so RadioGroup gives each added button a generated one.
                radioButton.setTag(model.getPlane_type().get(i).getId());
                radioButton.setTextSize(20);
                radioGroup.addView(radioButton);
            }
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg, int paraFlag) {

    }

    @Override
    public void onFinish(int paraFlag) {

    }

    @Override
    public void onLoading(long count, long current, int paraFlag) {

    }
}
