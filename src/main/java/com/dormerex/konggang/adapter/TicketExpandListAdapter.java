/*
 * Backs a two-level round-trip flight list: group 0 is the outbound leg and group 1 the return,
 * each with its flights as children. Group headers show the date and the city pair, and a flight
 * chosen through setSelect or setSelect2 appears on a second line. Child rows show times,
 * airports, carrier, aircraft, an airline logo loaded with xUtils BitmapUtils, the price, and a
 * discount label against the Y price. setNewData swaps the whole list, and every setter calls
 * notifyDataSetChanged so the views rebind.
 */
package com.dormerex.konggang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormerex.konggang.R;
import com.dormerex.konggang.model.FlightModel;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

public class TicketExpandListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * The outer index is the group and the inner index the flight within it; getGroupCount returns
     * the outer size.
     */
    private ArrayList<ArrayList<FlightModel.FlightItemModel>> mList;
    private BitmapUtils bitmapUtils;
    /**
     * Stays null until set, which keeps that header on a single line.
     */
    private String selectedOutbound;
    private String selectedReturn;
    private String start_date;
    private String end_date;
    private String from_city;
    private String to_city;

    public TicketExpandListAdapter(Context context, ArrayList<ArrayList<FlightModel.FlightItemModel>> list, String start_date, String end_date, String from_city, String to_city) {
        mContext = context;
        mList = list;
        bitmapUtils = new BitmapUtils(context);
        this.start_date = start_date;
        this.end_date = end_date;
        this.from_city = from_city;
        this.to_city = to_city;
    }

    /**
     * Sets the second line of the outbound header and refreshes the list.
     */
    public void setSelect(String data, int type) {
        this.selectedOutbound = data;
        notifyDataSetChanged();
    }

    public void setNewData(ArrayList<ArrayList<FlightModel.FlightItemModel>> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Does the same for the return header in group 1.
     */
    public void setSelect2(String data, int type) {
        this.selectedReturn = data;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only childPosition is used, so children in different groups share ids; hasStableIds
        // reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ViewGroupHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listview_group_item_ticket_list, null);
            holder = new ViewGroupHolder();
            AnnotateUtil.initBindView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewGroupHolder) convertView.getTag();
        }
        // The outbound header shows the start date and from-city to to-city; the return header
        // uses the end date and swaps the cities, e.g. a trip from A to B shows "B-A" on the way
        // back.
        if (groupPosition == 0) {
            holder.tv_flag.setText("(去)");
            if (selectedOutbound != null) {
                // String.valueOf prints a null date as "null" rather than throwing.
                holder.tv_desc
                        .setText(String.valueOf(start_date) + " "  +from_city+ "-"+to_city
                                + "\n" + selectedOutbound);
            } else {
                holder.tv_desc
                        .setText(String.valueOf(start_date) + " " +from_city + "-"+to_city );
            }
        } else if (groupPosition == 1) {
            holder.tv_flag.setText("(返)");
            if (selectedReturn != null) {
                holder.tv_desc
                        .setText(String.valueOf(end_date) + " "  +to_city + "-"+from_city
                                + "\n" + selectedReturn);
            } else {
                holder.tv_desc.setText(String.valueOf(end_date) + " " +to_city+ "-"+from_city);

            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listview_item_ticket_list, null);
            holder = new ViewHolder();
            AnnotateUtil.initBindView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FlightModel.FlightItemModel model = mList.get(groupPosition).get(childPosition);
        holder.tv_takeOff_time.setText(model.getDepartureTime());
        holder.tv_takeOff_airport.setText(model.getBoardPointName());
        holder.tv_landing_time.setText(model.getArrivalTime());
        holder.tv_landing_airport.setText(model.getOffPointName());
        // Carrier name, carrier code and flight number are joined with no spaces, followed by " |
        // " and the aircraft name.
        holder.tv_airplane_name.setText(model.getCarrierName() + model.getCarrier() + model.getFlightNo() + " | " +model.getAircraftName() );
        // BitmapUtils loads the airline logo into the row's image view from the given address.
        bitmapUtils.display(holder.iv_company, model.getCarrierPic());

        model.getCoach_list();
        // F_YPrice is both shown and used for the discount, parsed as a plain number with no
        // currency sign.
        String show_price = model.getF_YPrice();
        holder.tv_ticket_price.setText("￥"+show_price);


        // F_YPrice 800 against a Y price of 1000 gives a ratio of 0.8, round(80)=80, then 8.0,
        // shown as 8.0折; a price at or above the Y price leaves the label empty.
        Double ratio = Double.parseDouble(show_price)/Double.parseDouble(model.getYPrice());
        double discount = (double)  Math.round(ratio*100)/10;
        holder.tvTicketDiscount.setText(discount >= 10 ? "" : discount+"折");


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, so the list reports clicks on flight rows.
        return true;
    }

    private final class ViewHolder {
        @BindView(id = R.id.iv_company)
        ImageView iv_company;
        @BindView(id = R.id.tv_airplane_name)
        TextView tv_airplane_name;
        @BindView(id = R.id.tv_takeOff_airport)
        TextView tv_takeOff_airport;
        @BindView(id = R.id.tv_landing_airport)
        TextView tv_landing_airport;
        @BindView(id = R.id.tv_takeOff_time)
        TextView tv_takeOff_time;
        @BindView(id = R.id.tv_landing_time)
        TextView tv_landing_time;
        @BindView(id = R.id.tv_ticket_price)
        TextView tv_ticket_price;
        @BindView(id = R.id.tv_ticket_discount)
        TextView tvTicketDiscount;
    }

    private final class ViewGroupHolder {
        @BindView(id = R.id.tv_flag)
        TextView tv_flag;
        @BindView(id = R.id.tv_desc)
        TextView tv_desc;
    }

}
