/*
 * Holds the one-way ticket search form: departure and arrival city, departure date with its week
 * label, and a swap control. The city rows open TicketBookingCityList and the date row opens
 * CalendarView, each for a result under its own request code. onActivityResult writes the answers
 * into the labels and the date field. Search checks that both cities and the date are present
 * before starting TicketListActivity with from, arrive and date extras.
 */
package com.dormerex.konggang.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.calendar.ui.CalendarView;
import com.dormerex.calendar.util.NumberHelper;
import com.dormerex.konggang.R;
import com.dormerex.konggang.TicketBookingCityList;
import com.dormerex.konggang.TicketListActivity;
import com.dormerex.konggang.utils.LocationCity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;

public class OneWayFragment extends KJFragment implements View.OnClickListener{
    @BindView(id = R.id.one_way_ll_from)
    LinearLayout fromLl;
    @BindView(id = R.id.one_way_ll_to)
    LinearLayout toLl;
    @BindView(id = R.id.one_way_ll_from_time)
    LinearLayout fromTimeLl;
    @BindView(id = R.id.one_way_tv_from)
    TextView fromTv;
    @BindView(id = R.id.one_way_tv_to)
    TextView toTv;
    @BindView(id = R.id.one_way_tv_from_time)
    TextView fromTimeTv;
    @BindView(id = R.id.tv_week)
    TextView tv_week;
    @BindView(id = R.id.btn_search)
    Button btnSearch;
    /**
     * Request codes that onActivityResult switches on, so the three must differ from each other.
     */
    public final int ONE_WAY_FRAGMENT_FROM = 3411;
    public final int ONE_WAY_FRAGMENT_TO = 3413;
    public final int ONE_WAY_FRAGMENT_FROM_TIME = 34113;
    @BindView(id = R.id.rl_exchange)
    RelativeLayout rl_exchange;

    /**
     * Sent with a search. initWidget sets it to today as yyyy-MM-dd, and a calendar pick replaces
     * it with the data extra.
     */
    private String date;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_one_way, null);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        btnSearch.setOnClickListener(this);
        fromLl.setOnClickListener(this);
        toLl.setOnClickListener(this);
        fromTimeLl.setOnClickListener(this);
        rl_exchange.setOnClickListener(this);

        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so adding one turns a December value of 11 into 12.
        String month = new NumberHelper().SetDayDoubleDigit(c.get(Calendar.MONTH) + 1);
        final String week = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        final String day = new NumberHelper().SetDayDoubleDigit(c.get(Calendar.DAY_OF_MONTH));

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        date = sdf1.format(new Date());
        fromTimeTv.setText(month + "月" + day + "日");
        // Arrival starts at a fixed city. The departure label is handed to LocationCity, whose
        // instance is not kept.
        toTv.setText("北京");
        new LocationCity(getActivity(),fromTv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_search:
                String from = fromTv.getText().toString();
                String to = toTv.getText().toString();
                // TextUtils.isEmpty is true for null as well as for empty text. A calendar result
                // without a data extra leaves date null, so the search is blocked with a toast.
                if(TextUtils.isEmpty(from) || TextUtils.isEmpty(to) || TextUtils.isEmpty(date)){
                    Toast.makeText(getActivity(), "请选择出发城市或到达城市或出发日期", Toast.LENGTH_SHORT).show();
                }else {
                    Intent goIntent = new Intent(getActivity(), TicketListActivity.class);
                    goIntent.putExtra("from",from);
                    goIntent.putExtra("arrive",to);
                    goIntent.putExtra("date", date);
                    startActivity(goIntent);
                }
                break;
            case R.id.rl_exchange:
                // The from text is taken as a String before fromTv is overwritten; swapping twice
                // restores the original pair.
                String temp = fromTv.getText().toString();
                fromTv.setText(toTv.getText());
                toTv.setText(temp);
                break;
            case R.id.one_way_ll_from:
                Intent intentFrom = new Intent(getActivity(),TicketBookingCityList.class);
                startActivityForResult(intentFrom,ONE_WAY_FRAGMENT_FROM);
                break;
            case R.id.one_way_ll_to:
                Intent intentTo = new Intent(getActivity(),TicketBookingCityList.class);
                startActivityForResult(intentTo,ONE_WAY_FRAGMENT_TO);
                break;
            case R.id.one_way_ll_from_time:
                Intent intentFromTime = new Intent(getActivity(),CalendarView.class);
                startActivityForResult(intentFromTime,ONE_WAY_FRAGMENT_FROM_TIME);
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancelled picker, leaves every label and the date
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ONE_WAY_FRAGMENT_FROM:
                    fromTv.setText(data.getStringExtra("city"));
                    break;
                case ONE_WAY_FRAGMENT_TO:
                    toTv.setText(data.getStringExtra("city"));
                    break;
                case ONE_WAY_FRAGMENT_FROM_TIME:
                    String month = new NumberHelper().SetDayDoubleDigit(data.getStringExtra("month"));
                    String week = data.getStringExtra("week");
                    // tv_week is only ever set here, from a calendar result, with the week extra
                    // exactly as given.
                    tv_week.setText(week);
                    String day = new NumberHelper().SetDayDoubleDigit(data.getStringExtra("day"));
                    // The full date comes from the data extra, separate from the month and day
                    // that build the label, and search sends this value.
                    date = data.getStringExtra("data");
                    fromTimeTv.setText(month + "月" + day + "日");
                    break;
            }
        }
    }
}
