/*
 * Shows the coach options of a ticket filter as a single-choice list loaded from the server.
 * initData posts a request with this fragment as the callback. onParams fills that request with
 * the from and arrive city arguments. onSuccess turns the parsed coach_arr entries into radio
 * buttons separated by thin dividers. The listener set in initWidget stores the checked button's
 * tag in coachVal, which is the current choice, and recolors the buttons so only the checked one
 * is highlighted.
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

public class CoachFragment extends KJFragment implements AimHttpCallBack {
    @BindView(id = R.id.rg_commom)
    public RadioGroup radioGroup;
    private Gson gson;
    /**
     * Stays empty until the user checks a button. The first button is only colored as selected,
     * not checked, so the value is still empty right after loading.
     */
    public String coachVal = "";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_commom_filter, null);
    }

    @Override
    protected void initData() {
        super.initData();
        gson = new Gson();
        // The response is handled in onSuccess, which relies on the gson created just above.
        UtilHttp.sendPost("http://203.0.113.10:8835/api/ticket/screening", 1, this);
    }

    @Override
    protected void initWidget(final View parentView) {
        super.initWidget(parentView);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checkedId of -1, as after clearCheck, finds no view, so coachVal becomes empty
                // and every button is drawn black below.
                RadioButton radioButton = (RadioButton) parentView.findViewById(checkedId);
                if (radioButton != null) {
                    coachVal = radioButton.getTag().toString();
                } else {
                    coachVal = "";
                }
                // Walks every child and skips the divider Views, so the checked button alone keeps
                // the highlight color.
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
        // Both values come from the fragment arguments, so those must be set before the request is
        // sent. If none were set, getArguments returns null and this line throws.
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
            // For three entries the group receives button, divider, button, divider, button,
            // because a 1-pixel divider precedes every button except the first.
            for (int i = 0; i < model.getCoach_arr().size(); i++) {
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
                radioButton.setText(model.getCoach_arr().get(i).getName());
                if (i == 0) {
                    radioButton.setTextColor(Color.parseColor("#21A8E1"));
                }
                // The entry's val becomes the tag, which the change listener reads back as
                // coachVal. The buttons get no explicit id, so RadioGroup assigns one when each is
                // added.
                radioButton.setTag(model.getCoach_arr().get(i).getVal());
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
