/*
 * Lists the fare options for one flight, each row with a title and cabin code name, attribute,
 * price, a discount label and a book button. The discount compares the row's price with the
 * flight's Y price. Tapping book sends a logged-out user to the login screen. Otherwise it opens
 * the order form with the row position and both flight models.
 */
package com.dormerex.konggang.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.konggang.R;
import com.dormerex.konggang.TicketBookingDetailActivity;
import com.dormerex.konggang.TicketOrderWriteActivity;
import com.dormerex.konggang.model.FlightModel;
import com.dormerex.konggang.utils.SharedpfTools;
import com.lorrivik.LoginActivity;

import java.text.DecimalFormat;
import java.util.List;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

public class TicketBookingDetailAdapter extends BaseAdapter {
	private Context mContext;
	private List<TicketBookingDetailActivity.TicketBookingDetailModel> mList;
    /**
     * The flight whose coach list supplies each row's code name and whose Y price is the base for
     * the discount.
     */
    private FlightModel.FlightItemModel itemModel;
    private FlightModel flightModel;
    private DecimalFormat df  = new DecimalFormat("0.0");

	public TicketBookingDetailAdapter(Context context,
                                      List<TicketBookingDetailActivity.TicketBookingDetailModel> list, FlightModel.FlightItemModel itemModel, FlightModel data) {
		mContext = context;
		mList = list;
        this.itemModel = itemModel;
        this.flightModel = data;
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

		TicketBookingDetailActivity.TicketBookingDetailModel model = mList.get(position);
		// The row position indexes both mList and the item's coach list, so the two must line up
		// in order and the coach list must be at least as long.
		holder.tv_title.setText(model.getTitle()+"-"+itemModel.getCoach_list().get(position).getCode_name());
		holder.tv_attribute.setText(model.getAttribute());
		holder.tv_price.setText(model.getPrice());

        // The displayed price has its yuan sign stripped before parsing, e.g. "￥650" becomes 650.
        Double ratio = Double.parseDouble(model.getPrice().replace("￥", ""))/Double.parseDouble(itemModel.getYPrice());
        // Rounds to one decimal in tenths: a ratio of 0.6537 gives round(65.37)=65, then 6.5,
        // shown as 6.5折. Any ratio of 1.0 or more gives 10 or more and an empty label.
        double discount = (double)  Math.round(ratio*100)/10;
        holder.R_zhekou.setText(discount >= 10 ? "" : discount+"折");

		//订票
		holder.tv_book.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                // Login status is read from the shared preferences helper when the button is
                // tapped, not when the row was bound.
                if (!SharedpfTools.getInstance(mContext).getLoginStatus()) {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    Intent it = new Intent(mContext, TicketOrderWriteActivity.class);
                    Bundle mBundle = new Bundle();
                    // Only the row position is passed, not the fare itself; both models go in as
                    // Serializable extras.
                    mBundle.putInt("position", position);
                    mBundle.putSerializable("itemModel", itemModel);
                    mBundle.putSerializable("flightModel",flightModel);
                    mBundle.putString("week",flightModel.getWeek());
                    it.putExtras(mBundle);
                    mContext.startActivity(it);
                }
			}
		});
		return convertView;
	}

	class ViewHolder {
		@BindView(id=R.id.tv_title)
		TextView tv_title;//标题
		@BindView(id=R.id.tv_attribute)
		TextView tv_attribute;//属性
		@BindView(id=R.id.tv_price)
		TextView tv_price;//价钱
		@BindView(id=R.id.tv_book)
		TextView tv_book;//订票
        @BindView(id=R.id.R_zhekou)
        TextView R_zhekou;
	}
}
