/*
 * Builds a fixed single-choice list of departure time ranges for a ticket filter, without any
 * server call. initData adds one radio button per range from an insertion-ordered map. The
 * listener set in initWidget stores the checked button's tag in launchTime and highlights only
 * that button.
 */
package com.dormerex.konggang.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dormerex.konggang.R;
import com.dormerex.konggang.model.TicketFilterModel;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;

public class LaunchTimeFragment extends KJFragment {

    @BindView(id = R.id.rg_commom)
    public RadioGroup radioGroup;
    /**
     * Stays empty until a button is checked. The 不限 button is colored as selected but is not
     * checked.
     */
    public String launchTime = "";
    Gson gson;
    TicketFilterModel model;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_commom_filter, null);
    }

    @Override
    protected void initWidget(final View parentView) {
        super.initWidget(parentView);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // No view matches a checkedId of -1, so launchTime is cleared and every button is
                // drawn black.
                RadioButton radioButton = (RadioButton) parentView.findViewById(checkedId);
                if (radioButton != null) {
                    launchTime = radioButton.getTag().toString();
                } else {
                    launchTime = "";
                }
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
    protected void initData() {
        super.initData();
        // Keys are the time ranges kept as button tags, and values are the shown text.
        // LinkedHashMap keeps insertion order, so 不限 comes first.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("00:00-24:00", "不限");
        map.put("00:00-6:00", "00:00-6:00");
        map.put("6:00-12:00", "6:00-12:00");
        map.put("12:00-18:00", "12:00-18:00");
        map.put("18:00-24:00", "18:00-24:00");

        for (String key :map.keySet()) {
            // Both sides are the same interned literal, so this test is false only for the 不限
            // entry. That entry gets no divider above it while each of the four ranges does,
            // giving nine children in all.
            if(map.get(key)!="不限"){
                View view = new View(getActivity());
                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 1);
                view.setLayoutParams(lp);
                view.setBackgroundColor(Color.parseColor("#DDDDDD"));
                radioGroup.addView(view);
            }
            RadioButton radioButton = new RadioButton(getActivity());
            RadioGroup.LayoutParams lp1 = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 100);
            radioButton.setLayoutParams(lp1);
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.radio_button), null);
            radioButton.setText(map.get(key));
            // The tag is the key. Checking the 6:00-12:00 button sets launchTime to 6:00-12:00,
            // and checking 不限 sets it to 00:00-24:00.
            radioButton.setTag(key);
            radioButton.setTextSize(20);
            if (map.get(key)=="不限") {
                radioButton.setTextColor(Color.parseColor("#21A8E1"));
            }
            radioGroup.addView(radioButton);
        }
    }

}
