/*
 * Lists the cabin classes of one flight, showing each one's name, whether changes and refunds are
 * allowed, its fare, and its discount against the flight's full economy fare. Tapping a row's book
 * button sends a user who is not logged in to the login screen. Otherwise it opens the next step
 * of a round-trip booking, chosen by can_go_up, and passes the flight, the tapped position and the
 * trip's dates and places as Intent extras.
 */
package com.dormerex.konggang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.konggang.R;
import com.dormerex.konggang.TicketListRound2Activity;
import com.dormerex.konggang.TicketRoundOrderWriteActivity;
import com.dormerex.konggang.model.FlightModel;
import com.dormerex.konggang.utils.SharedpfTools;
import com.lorrivik.LoginActivity;

import java.util.List;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

public class TicketRoundBookingDetailAdapter extends BaseAdapter {

	private List<FlightModel.FlightItemModel.FlightPositionModel> mList;
	private Context mContext;
	private FlightModel.FlightItemModel mmodel;
	/**
	 * The second flight and its position are not read here; they are only forwarded as "fm2" and
	 * "position2" when can_go_up is true.
	 */
	private FlightModel.FlightItemModel mmodel2;
	private String start_date,end_date,from,arrive,from_code,arrive_code;
	private int pos;
	private boolean is_first;
	private boolean can_go_up;

	public TicketRoundBookingDetailAdapter(Context context,
			FlightModel.FlightItemModel model,FlightModel.FlightItemModel model2,int pos,boolean is_first,
			 boolean can_go_up, String start_date, String end_date,
			String from, String arrive, String from_code, String arrive_code) {
		mContext = context;
		mmodel = model;
		this.pos = pos;
		this.mmodel2 = model2;
		this.is_first = is_first;
		this.can_go_up = can_go_up;
		this.start_date = start_date;
		this.end_date = end_date;
		this.from = from;
		this.arrive = arrive;
		this.from_code = from_code;
		this.arrive_code = arrive_code;
		// The rows come from the flight's own cabin list, so getCount and getView read its current
		// contents rather than a copy.
		mList = model.getCoach_list();
		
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listview_item_ticket_booking_detail, null);
			holder = new ViewHolder();
			AnnotateUtil.initBindView(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final FlightModel.FlightItemModel.FlightPositionModel item = mList
				.get(position);
		holder.tv_title.setText(item.getCode_name());
		// Only the value "0" means no changes or refunds, and any other value shows them as
		// allowed; the value is compared with equals, so it must not be null.
		holder.tv_attribute.setText(item.getIs_return().equals("0") ? "不支持改退"
				: "支持改退");
		holder.tv_price.setText("￥" + item.getF());
		
		// discount relative to the full economy fare, in tenths ("折")
		Double ratio = Double.parseDouble(item.getF())
				/ Double.parseDouble(mmodel.getYPrice());

		// This uses the same rounding as the flight list: cabin fare 450 against full fare 900
		// gives 0.5, then 50, then 5.0, shown as "5.0折". A result of 10.0 or more shows nothing.
		double discount = Math.round((ratio) * 100) / 10.0;

		holder.R_zhekou.setText(discount >= 10.0 ? "" : discount + "折");
		
	
		// The listener is set again on every call so that a recycled row captures the current
		// position and item, not those of the row it showed before.
		holder.tv_book.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!SharedpfTools.getInstance(mContext).getLoginStatus()) {
					Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();

					mContext.startActivity(new Intent(mContext, LoginActivity.class));
				} else {
					// With can_go_up false, only this flight's data goes to
					// TicketListRound2Activity. With it true, TicketRoundOrderWriteActivity also
					// receives the second flight, its position and is_first.
					if (!can_go_up) {
						Intent intent3 = new Intent();
						intent3.putExtra("fm", mmodel);
						intent3.putExtra("position", position);
						intent3.putExtra("start_date", start_date);
						intent3.putExtra("end_date", end_date);
						intent3.putExtra("from", from);
						intent3.putExtra("arrive", arrive);
						intent3.putExtra("from_code", from_code);
						intent3.putExtra("arrive_code", arrive_code);
						intent3.setClass(mContext, TicketListRound2Activity.class);
						mContext.startActivity(intent3);
					} else {
						Intent intent = new Intent();
						intent.putExtra("fm", mmodel);
						intent.putExtra("position", position);
						intent.putExtra("fm2", mmodel2);
						intent.putExtra("position2", pos);
						intent.putExtra("is_first", is_first);
						intent.putExtra("start_date", start_date);
						intent.putExtra("end_date", end_date);
						intent.putExtra("from", from);
						intent.putExtra("arrive", arrive);
						intent.putExtra("from_code", from_code);
						intent.putExtra("arrive_code", arrive_code);
						intent.setClass(mContext, TicketRoundOrderWriteActivity.class);
						mContext.startActivity(intent);
					}

				}
			}
		});


		return convertView;
	}

	class ViewHolder {
		@BindView(id = R.id.tv_title)
		TextView tv_title;
		@BindView(id = R.id.tv_attribute)
		TextView tv_attribute;
		@BindView(id = R.id.tv_price)
		TextView tv_price;
		@BindView(id = R.id.tv_book)
		TextView tv_book;
		@BindView(id = R.id.tv_appendage)
		TextView tv_appendage;
		@BindView(id = R.id.R_zhekou)
		TextView R_zhekou;
	}

}
