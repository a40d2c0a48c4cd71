/*
 * Shows flight search results as rows of six text cells: flight number, planned and actual
 * departure, planned and actual arrival, and status. Each getView reuses a recycled row when one
 * is offered and refills every cell from the item at that position. Empty time strings are
 * replaced with placeholder text. The whole row is then painted in one of two background colours
 * depending on whether its position is odd or even.
 */
package com.dormerex.konggang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormerex.konggang.R;
import com.dormerex.konggang.model.FlightSerachModel;

import java.util.List;

public class FlightSelectAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Kept by reference; getCount and getView read it live on every call.
	 */
	private List<FlightSerachModel.FlightSerachListModel> mList;
	
	public FlightSelectAdapter(Context context, List<FlightSerachModel.FlightSerachListModel> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			// The row is inflated with no parent, so the list supplies its layout params when the
			// row is attached.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.activity_flight_select_adapter, null);
			holder=new ViewHolder();
			// Views are looked up by id only when a row is first inflated; the holder kept in the
			// tag spares recycled rows these lookups.
			holder.flight_select_adpater_hangbanhao=(TextView) convertView.findViewById(R.id.flight_select_adpater_hangbanhao);//航班号
			holder.flight_select_adpater_jihuaqifei=(TextView) convertView.findViewById(R.id.flight_select_adpater_jihuaqifei);//计划起飞
			holder.flight_select_adpater_shijiqifei=(TextView) convertView.findViewById(R.id.flight_select_adpater_shijiqifei);//实际起飞
			holder.flight_select_adpater_jihuadaoda=(TextView) convertView.findViewById(R.id.flight_select_adpater_jihuadaoda);//计划到达
			holder.flight_select_adpater_shijidaoda=(TextView) convertView.findViewById(R.id.flight_select_adpater_shijidaoda);//实际到达
			holder.flight_select_adpater_zhuangtai=(TextView) convertView.findViewById(R.id.flight_select_adpater_zhuangtai);//状态
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		holder.flight_select_adpater_hangbanhao.setText(mList.get(position).getFlightNo().toString());
		//计划起飞
		if (mList.get(position).getFlightDeptimePlanDate().toString().length()>0) {
			holder.flight_select_adpater_jihuaqifei.setText(mList.get(position).getFlightDeptimePlanDate().toString());
		}else {
			holder.flight_select_adpater_jihuaqifei.setText("-");
		}
		//实际起飞
		if (mList.get(position).getFlightDeptimeDate().toString().length()>0) {
			holder.flight_select_adpater_shijiqifei.setText(mList.get(position).getFlightDeptimeDate().toString());
		}else {
			holder.flight_select_adpater_shijiqifei.setText("未起飞");
		}
		//计划到达
		if (mList.get(position).getFlightArrtimePlanDate().toString().length()>0) {
			holder.flight_select_adpater_jihuadaoda.setText(mList.get(position).getFlightArrtimePlanDate().toString());
		}else {
			holder.flight_select_adpater_jihuadaoda.setText("-");
		}
		//实际到达
		if (mList.get(position).getFlightArrtimeDate().toString().length()>0) {
			holder.flight_select_adpater_shijidaoda.setText(mList.get(position).getFlightArrtimeDate().toString());
		}else {
			holder.flight_select_adpater_shijidaoda.setText("未到达");
		}
		// Status is shown as given, with no placeholder for an empty value.
		holder.flight_select_adpater_zhuangtai.setText(mList.get(position).getFlightState().toString());
		//是否偶数行
		if (position%2!=0) {
			holder.flight_select_adpater_hangbanhao.setBackgroundColor(Color.parseColor("#D4D4D4"));//航班号
			holder.flight_select_adpater_jihuaqifei.setBackgroundColor(Color.parseColor("#D4D4D4"));//计划起飞时间
			holder.flight_select_adpater_shijiqifei.setBackgroundColor(Color.parseColor("#D4D4D4"));//实际起飞时间
			holder.flight_select_adpater_jihuadaoda.setBackgroundColor(Color.parseColor("#D4D4D4"));//预计到达时间
			holder.flight_select_adpater_shijidaoda.setBackgroundColor(Color.parseColor("#D4D4D4"));//实际到达时间
			holder.flight_select_adpater_zhuangtai.setBackgroundColor(Color.parseColor("#D4D4D4"));//状态时间
			// The row's own background is set along with each cell, so the whole row shares one
			// colour.
			convertView.setBackgroundColor(Color.parseColor("#D4D4D4"));
		}else {
			holder.flight_select_adpater_hangbanhao.setBackgroundColor(Color.WHITE);//航班号
			holder.flight_select_adpater_jihuaqifei.setBackgroundColor(Color.WHITE);//计划起飞时间
			holder.flight_select_adpater_shijiqifei.setBackgroundColor(Color.WHITE);//实际起飞时间
			holder.flight_select_adpater_jihuadaoda.setBackgroundColor(Color.WHITE);//预计到达时间
			holder.flight_select_adpater_shijidaoda.setBackgroundColor(Color.WHITE);//实际到达时间
			holder.flight_select_adpater_zhuangtai.setBackgroundColor(Color.WHITE);//状态时间
			convertView.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}

    /**
     * Filled by findViewById when a row is created and read back from the tag when it is reused.
     */
    class ViewHolder {
        TextView flight_select_adpater_hangbanhao;
        TextView flight_select_adpater_jihuaqifei;
        TextView flight_select_adpater_shijiqifei;
        TextView flight_select_adpater_jihuadaoda;
        TextView flight_select_adpater_shijidaoda;
        TextView flight_select_adpater_zhuangtai;
    }
}
