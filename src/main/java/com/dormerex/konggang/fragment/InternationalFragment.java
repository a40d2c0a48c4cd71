/*
 * Holds the search form for international tickets: departure city, arrival city, departure date
 * and a swap control. Tapping a city row opens TicketBookingCityList, and tapping the date row
 * opens CalendarView, each for a result under its own request code. onActivityResult writes the
 * returned values into the labels and, for the date, into the date field. Search starts
 * TicketListActivity with the two city labels and the date as the from, arrive and date extras.
 */
package com.dormerex.konggang.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormerex.calendar.ui.CalendarView;
import com.dormerex.calendar.util.NumberHelper;
import com.dormerex.konggang.R;
import com.dormerex.konggang.TicketBookingCityList;
import com.dormerex.konggang.TicketListActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;

public class InternationalFragment extends KJFragment implements View.OnClickListener {
    @BindView(id = R.id.international_ll_from)
    LinearLayout fromLl;
    @BindView(id = R.id.international_ll_to)
    LinearLayout toLl;
    @BindView(id = R.id.internationl_ll_from_time)
    LinearLayout fromTimeLl;
    @BindView(id = R.id.international_tv_from)
    TextView fromTv;
    @BindView(id = R.id.international_tv_to)
    TextView toTv;

    @BindView(id = R.id.internationl_tv_from_time)
    TextView fromTimeTv;

    @BindView(id = R.id.btn_search)
    Button btnSearch;
    /**
     * Request codes that onActivityResult uses to tell which picker returned, so the three must
     * stay distinct from each other.
     */
    public final int INTERNATIONAL_FRAGMENT_FROM = 211;
    public final int INTERNATIONAL_FRAGMENT_TO = 213;
    public final int INTERNATIONAL_FRAGMENT_FROM_TIME = 34113;
    @BindView(id = R.id.rl_exchange)
    RelativeLayout rl_exchange;
    @BindView(id = R.id.tv_add)
    TextView tvAdd;
    @BindView(id = R.id.iv_delete)
    ImageView ivDelete;
    /**
     * The date sent with a search. initWidget sets it as yyyy-MM-dd, and after a calendar pick it
     * holds whatever the data extra carried.
     */
    private String date;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_international, null);
    }


    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        btnSearch.setOnClickListener(this);
        fromLl.setOnClickListener(this);
        toLl.setOnClickListener(this);
        fromTimeLl.setOnClickListener(this);
        rl_exchange.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        ivDelete.setOnClickListener(this);

        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added; in March the field is 2 and 3 is passed
        // on.
        String month = new NumberHelper().SetDayDoubleDigit(c.get(Calendar.MONTH) + 1);
        final String week = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        final String day = new NumberHelper().SetDayDoubleDigit(c.get(Calendar.DAY_OF_MONTH));

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        // Today is the default departure, so a search made without opening the calendar sends
        // today's date.
        date = sdf1.format(new Date());
        fromTimeTv.setText(month + "月" + day + "日");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                Intent goIntent = new Intent(getActivity(), TicketListActivity.class);
                // The labels are sent as they stand, with no check for empty text.
                goIntent.putExtra("from", fromTv.getText().toString());
                goIntent.putExtra("arrive", toTv.getText().toString());
                goIntent.putExtra("date", date);
                startActivity(goIntent);
                break;
            case R.id.international_ll_from:
                Intent intentFrom = new Intent(getActivity(), TicketBookingCityList.class);
                startActivityForResult(intentFrom, INTERNATIONAL_FRAGMENT_FROM);
                break;
            case R.id.international_ll_to:
                Intent intentTo = new Intent(getActivity(), TicketBookingCityList.class);
                startActivityForResult(intentTo, INTERNATIONAL_FRAGMENT_TO);
                break;
            case R.id.rl_exchange:
                // The from text is copied to a String before it is overwritten, which is what
                // makes the swap work.
                String temp = fromTv.getText().toString();
                fromTv.setText(toTv.getText());
                toTv.setText(temp);
                break;
            case R.id.internationl_ll_from_time:
                Intent intentFromTime = new Intent(getActivity(), CalendarView.class);
                startActivityForResult(intentFromTime, INTERNATIONAL_FRAGMENT_FROM_TIME);
                break;
            case R.id.tv_add:
                break;
            case R.id.iv_delete:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // This is read before the switch for every request code, and a calendar result simply
            // does not use it. Any RESULT_OK call must carry an Intent, because data is
            // dereferenced here.
            String result = data.getStringExtra("city");
            switch (requestCode) {
                case INTERNATIONAL_FRAGMENT_FROM:
                    fromTv.setText(result);
                    break;
                case INTERNATIONAL_FRAGMENT_TO:
                    toTv.setText(result);
                    break;
                case INTERNATIONAL_FRAGMENT_FROM_TIME:
                    String month = new NumberHelper().SetDayDoubleDigit(data.getStringExtra("month"));
                    String week = data.getStringExtra("week");
                    String day = new NumberHelper().SetDayDoubleDigit(data.getStringExtra("day"));
                    // The calendar returns the full date under the data extra and the month and
                    // day separately. Only month and day feed the label, while date is the value
                    // that search sends.
                    date = data.getStringExtra("data");
                    fromTimeTv.setText(month + "月" + day + "日");
                    break;
            }
        }
    }
}
