/*
 * Shows two radio lists of airports, one for departure and one for arrival, built from the ticket
 * screening response. initData copies the "from" and "arrive" arguments into fields and then posts
 * with flag 1. onParams sends those fields, and onSuccess fills both groups and the two heading
 * labels. Each group's listener stores its chosen airport code in fromCode or arriveCode, and
 * selectColor recolours that group's buttons.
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
import android.widget.TextView;

import com.dormerex.konggang.R;
import com.dormerex.konggang.http.AimHttpCallBack;
import com.dormerex.konggang.http.UtilHttp;
import com.dormerex.konggang.model.TicketFilterModel;
import com.dormerex.konggang.utils.UtilString;
import com.google.gson.Gson;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;

public class AirportFragment extends KJFragment implements AimHttpCallBack {

	@BindView(id = R.id.tv_arrive_name)
	private TextView tvArriveCity;
	@BindView(id = R.id.tv_from_name)
	private TextView tvFromCity;
	@BindView(id = R.id.rg_arrive_city)
	public RadioGroup radioGroupArrive;
	@BindView(id = R.id.rg_from_city)
	public RadioGroup radioGroupFrom;
	/**
	 * Selected codes; empty means nothing tapped yet, a cleared check, or the prepended "不限"
	 * entry, whose code is empty.
	 */
	public String arriveCode = "";
	public String fromCode = "";
	/**
	 * Copied from the arguments in initData; onParams and the heading labels read these, not the
	 * arguments.
	 */
	private String from;
	private String arrive;
	private Gson gson;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The null parent means the layout params on the layout's root are not applied.
		return inflater.inflate(R.layout.fragment_airport, null);
	}

	@Override
	public HttpParams onParams(int paramFlag) {
		HttpParams params = new HttpParams();
		params.put("fromcity", from);
		params.put("arrivecity", arrive);
		return params;
	}

	@Override
	protected void initWidget(final View parentView) {
		super.initWidget(parentView);
		radioGroupArrive.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId -1 (check cleared) gives null here, and the code resets to empty.
				RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
				if (radioButton != null) {
					arriveCode = radioButton.getTag().toString();
				} else {
					arriveCode = "";
				}
				// Only the group that fired is recoloured; the other group keeps its colours.
				selectColor(radioButton,radioGroupArrive);
			}
		});
		
		radioGroupFrom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
				if (radioButton != null) {
					fromCode = radioButton.getTag().toString();
				} else {
					fromCode = "";
				}
				selectColor(radioButton,radioGroupFrom);
			}
		});
	}

	/**
	 * Blue for the given button, black for every other RadioButton in the group, and dividers are
	 * skipped. Passing null turns every button black.
	 */
	private void selectColor(RadioButton radioButton,RadioGroup radioGroup) {
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			View view = radioGroup.getChildAt(i);
			if (view instanceof RadioButton) {
				if (view != radioButton) {
					((RadioButton) view).setTextColor(Color
							.parseColor("#000000"));
				} else {
					radioButton.setTextColor(Color
							.parseColor("#21A8E1"));
				}
			}
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// These must be set before sendPost, because onParams reads them when the request is
		// built.
		from = getArguments().getString("from");
		arrive = getArguments().getString("arrive");
		gson = new Gson();
		UtilHttp.sendPost("http://203.0.113.10:8835/api/ticket/screening", 1, this);
	}

	@Override
	public void onStart(int paramFlag) {
		
	}

	@Override
	public void onSuccess(String t, int paramFlag) {
		if (UtilString.isNotNull(t)) {
			TicketFilterModel model = gson.fromJson(t, TicketFilterModel.class);
			TicketFilterModel mm = new TicketFilterModel();
			// CityListModel is a non-static inner class, so a throwaway enclosing instance is
			// needed to create one.
			TicketFilterModel.CityListModel cityListModel = mm.new CityListModel();
			cityListModel.setAirport("不限");
			cityListModel.setCode("");
			// The same entry object goes at the head of both lists. Only its fields are read
			// later, so sharing it has no effect between the lists.
			model.getArrivecity_list().add(0, cityListModel);
			model.getFromcity_list().add(0, cityListModel);
			for (int i = 0; i < model.getFromcity_list().size(); i++) {
				initRadioButton(model.getFromcity_list().get(i).getAirport(), model.getFromcity_list().get(i).getCode(),i,radioGroupFrom);
			}
			for (int i = 0; i < model.getArrivecity_list().size(); i++) {
				initRadioButton(model.getArrivecity_list().get(i).getAirport(), model.getArrivecity_list().get(i).getCode(),i,radioGroupArrive);
			}
			// The headings are set only after a successful, non-empty reply.
			tvArriveCity.setText(arrive+"降落");
			tvFromCity.setText(from+"起飞");
		}
	}

	/**
	 * Unlike the airline list, a divider comes before every button, the first included. Two
	 * airports plus the added entry give six children in the group.
	 */
	private void initRadioButton(String airport, String code,int i,RadioGroup radioGroup) {
		View view = new View(getActivity());
		view.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 1));
		view.setBackgroundColor(Color.parseColor("#DDDDDD"));
		radioGroup.addView(view);
		RadioButton radioButton = new RadioButton(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
		radioButton.setLayoutParams(params);
		radioButton.setButtonDrawable(android.R.color.transparent);
		radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.radio_button), null);
		radioButton.setText(airport);
		// The first button is coloured but not checked, which matches the empty starting code.
		if (i == 0) {
			radioButton.setTextColor(Color.parseColor("#21A8E1"));
		}
		radioButton.setTag(code);
		radioButton.setTextSize(20);
		radioGroup.addView(radioButton);
	}

	/**
	 * Failures are ignored; both groups stay empty and the headings keep their layout text.
	 */
	@Override
	public void onFailure(int errorNo, String strMsg, int paramFlag) {

	}

	@Override
	public void onFinish(int paramFlag) {

	}

	@Override
	public void onLoading(long count, long current, int paramFlag) {

	}
}
