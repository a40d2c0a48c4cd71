/*
 * Fetches the ticket screening data and shows its airlines as one radio list, with a "不限" entry
 * added first. initData creates the Gson instance and posts with flag 1; the HTTP helper then
 * calls back into this fragment. onParams supplies the city pair from the fragment arguments, and
 * onSuccess parses the reply and adds one button per airline. The check listener stores the chosen
 * button's tag in the public airline field and recolours the buttons.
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

public class AirlineFragment extends KJFragment implements AimHttpCallBack {
	@BindView(id = R.id.rg_commom)
	public RadioGroup radioGroup;
	/**
	 * Code of the checked airline; it stays empty until the user taps a button and is empty again
	 * for the prepended entry.
	 */
	public String airline = "";
	Gson gson;
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the layout params on the layout's root are not
		// applied.
		return inflater.inflate(R.layout.fragment_commom_filter, null);
	}

	@Override
	protected void initWidget(final View parentView) {
		super.initWidget(parentView);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId is -1 when the group's check is cleared, so the lookup returns null
				// and the else branch resets airline.
				RadioButton radioButton = (RadioButton) parentView
						.findViewById(checkedId);
				if (radioButton != null) {
					// Every button needs a non-null tag. initRadioButtons sets it to the airline
					// code, and the prepended entry's code is the empty string.
					airline = radioButton.getTag().toString();
				} else {
					airline = "";
				}
				// Skips the divider Views; for three airlines plus the added entry there are seven
				// children, and only the four buttons are recoloured.
				for (int i = 0; i < radioGroup.getChildCount(); i++) {
					View view = radioGroup.getChildAt(i);
					if (view instanceof RadioButton) {
						if (view != radioButton) {
							((RadioButton) view).setTextColor(Color.parseColor("#000000"));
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
		gson=new Gson();
		// Flag 1 comes back in each callback; this fragment makes only this request, so no
		// callback checks it.
		UtilHttp.sendPost("http://203.0.113.10:8835/api/ticket/screening", 1, this);
	}


	@Override
	public void onStart(int paramFlag) {

	}

	@Override
	public void onLoading(long count, long current, int paramFlag) {

	}

	@Override
	public HttpParams onParams(int paramFlag) {
		HttpParams params = new HttpParams();
		// The fragment must be created with arguments holding "from" and "arrive"; getArguments()
		// returns null otherwise.
		params.put("fromcity", getArguments().getString("from"));
		params.put("arrivecity", getArguments().getString("arrive"));
		System.out.println("url:"+params.getUrlParams());
		return params;
	}

	@Override
	public void onSuccess(String t, int paramFlag) {
		// An empty reply leaves the group with no buttons.
		if (UtilString.isNotNull(t)) {
			TicketFilterModel model=gson.fromJson(t, TicketFilterModel.class);
			// AirlineModel is a non-static inner class, so a throwaway enclosing instance is
			// needed to create one.
			TicketFilterModel mm=new TicketFilterModel();
			TicketFilterModel.AirlineModel airlineModel=mm.new AirlineModel();
			airlineModel.setAirways_name("不限");
			airlineModel.setCode("");
			// Needs a non-null, changeable airline list in the parsed reply; index 0 puts the
			// "any" entry at the top.
			model.getAirlines_list().add(0, airlineModel);
			initRadioButtons(model);
		}
	}

	/**
	 * A divider is added before every button except the first. Item 0 is only coloured blue, not
	 * checked, so airline stays empty until a tap.
	 */
	private void initRadioButtons(TicketFilterModel model) {
		for (int i = 0; i < model.getAirlines_list().size(); i++) {
			if(i>0){
				View view=new View(getActivity());
				view.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 1));
				view.setBackgroundColor(Color.parseColor("#DDDDDD"));
				radioGroup.addView(view);
			}
			RadioButton radioButton=new RadioButton(getActivity());
			// Height is 100 pixels, while setTextSize(20) below is in scaled pixels.
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
			radioButton.setLayoutParams(params );
			radioButton.setButtonDrawable(android.R.color.transparent);
			radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.radio_button), null);
			radioButton.setText(model.getAirlines_list().get(i).getAirways_name());
			if(i==0){
				radioButton.setTextColor(Color.parseColor("#21A8E1"));
			}
			radioButton.setTag(model.getAirlines_list().get(i).getCode());
			radioButton.setTextSize(20);
			radioGroup.addView(radioButton);
		}
	}

	@Override
	public void onFailure(int errorNo, String strMsg, int paramFlag) {
		// Failures are only printed; the list stays empty.
		System.out.println("错误："+strMsg+paramFlag);
	}

	@Override
	public void onFinish(int paramFlag) {

	}
}
