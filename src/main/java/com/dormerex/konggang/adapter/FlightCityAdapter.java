/*
 * Shows a list of FlightCityListModel items in listview_item_city_list rows, each showing the
 * airport name followed by its code in parentheses. For example, airport X with code ABC shows as
 * "X (ABC)". Recycled rows reuse the ViewHolder stored in their tag. New rows fill it through
 * AnnotateUtil, which binds the @BindView field against the inflated row.
 */
package com.dormerex.konggang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormerex.konggang.R;
import com.dormerex.konggang.model.FlightCityModel;

import java.util.List;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

/**
 * 城市列表：每行显示机场名和三字码。
 */
public class FlightCityAdapter extends BaseAdapter {
	private Context mContext;
	private List<FlightCityModel.FlightCityListModel> mList;

	public FlightCityAdapter(Context context, List<FlightCityModel.FlightCityListModel> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_item_city_list, null);
			holder = new ViewHolder();
			// Binds cityName from this row view rather than from an activity.
			AnnotateUtil.initBindView(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FlightCityModel.FlightCityListModel item = mList.get(position);
		// Only airport and code are shown; the city field is not displayed.
		holder.cityName.setText(item.getAirport() + " (" + item.getCode() + ")");
		return convertView;
	}

	private class ViewHolder {
		@BindView(id = R.id.city_name)
		TextView cityName;
	}
}
