/*
 * Renders the flight segments of a ticket order, one row per MonoTicketInfos with date, departure
 * and arrival times, flight number, both airports and a city pair. Rows are inflated once and
 * reused through the Holder kept in the view tag; every bind refills all seven texts, so a
 * recycled row shows only its new segment.
 */
package com.dormerex.konggang.personal.planeticketorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormerex.konggang.R;

import java.util.List;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

/**
 * 机票订单详情里的航段：日期、起降时间、航班号、起降机场和城市。
 */
public class TickerOrderInfoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The caller's list, held by reference; refresh with notifyDataSetChanged after changing it.
	 */
	private List<MonoTicketInfos> list;

	public TickerOrderInfoAdapter(Context context, List<MonoTicketInfos> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions and change if segments are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.activity_order_planeticket_info_item, null);
			holder = new Holder();
			AnnotateUtil.initBindView(holder, view);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		MonoTicketInfos item = list.get(position);
		holder.date.setText(item.getDate());
		holder.fTime.setText(item.getF_time());
		holder.tTime.setText(item.getT_time());
		holder.flightNo.setText(item.getFlight_no());
		holder.fromAirport.setText(item.getFromairport());
		holder.toAirport.setText(item.getArriveairport());
		// The cities are joined with a hyphen, e.g. Beijing and Shanghai give "Beijing-Shanghai".
		holder.fromTo.setText(item.getFromcity() + "-" + item.getArrivecity());
		return view;
	}

	class Holder {
		@BindView(id = R.id.date_order_planeticket_info_tv)
		TextView date;
		@BindView(id = R.id.f_time_order_planeticket_info_tv)
		TextView fTime;
		@BindView(id = R.id.t_time_order_planeticket_info_tv)
		TextView tTime;
		@BindView(id = R.id.flight_no_order_planeticket_info_tv)
		TextView flightNo;
		@BindView(id = R.id.from_airport_order_planeticket_info_tv)
		TextView fromAirport;
		@BindView(id = R.id.to_airport_order_planeticket_info_tv)
		TextView toAirport;
		@BindView(id = R.id.from_to_order_planeticket_info_tv)
		TextView fromTo;
	}
}
