/*
 * Shows one row per flight in a flight list, each with departure and arrival times and airports, a
 * carrier and aircraft line, the carrier logo, and the displayed fare with its discount. Rows are
 * recycled through a tagged holder whose views are bound by annotation, and the backing list is
 * read on each call.
 */
package com.dormerex.konggang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormerex.konggang.R;
import com.dormerex.konggang.model.FlightModel;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

public class TicketListAdapter extends BaseAdapter {

	private List<FlightModel.FlightItemModel> mList;
	private Context mContext;
	private BitmapUtils bitmapUtils;

	public TicketListAdapter(Context context,
			List<FlightModel.FlightItemModel> list) {
		this.mContext = context;
		this.mList = list;
		bitmapUtils = new BitmapUtils(context);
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listview_item_ticket_list, null);
			holder = new ViewHolder();
			// Fills each @BindView field of the holder with the view of that id inside the
			// inflated row, so the lookups run only once per row view.
			AnnotateUtil.initBindView(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FlightModel.FlightItemModel item = mList.get(position);

		holder.tv_takeOff_time.setText(item.getDepartureTime());
		holder.tv_takeOff_airport.setText(item.getBoardPointName());
		holder.tv_landing_time.setText(item.getArrivalTime());
		holder.tv_landing_airport.setText(item.getOffPointName());

		// Carrier name, carrier code and flight number are joined with no separator; only the
		// aircraft name is set apart by " | ".
		holder.tv_airplane_name.setText(item.getCarrierName()
				+ item.getCarrier() + item.getFlightNo() + " | "
				+ item.getAircraftName());
		bitmapUtils.display(holder.iv_company, item.getCarrierPic());

		String price = item.getF_YPrice();
		holder.tv_ticket_price.setText("￥" + price);
		// discount relative to the full economy fare, in tenths ("折")
		Double  ratio = Double.parseDouble(price)
		 				/ Double.parseDouble(item.getYPrice()) ;

		 // Rounding ratio×100 and dividing by 10 keeps one decimal: fare 680 against full fare
		 // 1000 gives 0.68, then 68, then 6.8, shown as "6.8折". A ratio of 0.995 or more rounds to
		 // 10.0 and leaves the label empty. Both prices must parse as numbers, or parseDouble
		 // throws.
		 double discount=Math.round((ratio)*100)/10.0;
		 holder.tvTicketDiscount.setText(discount >= 10.0 ? "" : discount + "折");
		return convertView;
	}

	private final class ViewHolder {
		@BindView(id = R.id.tv_takeOff_time)
		TextView tv_takeOff_time;
		@BindView(id = R.id.tv_takeOff_airport)
		TextView tv_takeOff_airport;
		@BindView(id = R.id.tv_landing_time)
		TextView tv_landing_time;
		@BindView(id = R.id.tv_landing_airport)
		TextView tv_landing_airport;
		@BindView(id = R.id.tv_ticket_price)
		TextView tv_ticket_price;
		@BindView(id = R.id.tv_airplane_name)
		TextView tv_airplane_name;
		@BindView(id = R.id.iv_company)
		ImageView iv_company;
		@BindView(id = R.id.tv_ticket_discount)
		TextView tvTicketDiscount;
	}

}
