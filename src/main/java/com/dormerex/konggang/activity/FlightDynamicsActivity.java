/*
 * Lets the user look up flight status in one of two ways, chosen by a pair of tabs: by route
 * (departure city, arrival city and a date) or by flight number and a date. initWidget binds the
 * views and shows today's month, weekday and day on both tabs. onCreate, which needs those view
 * fields already bound, wires the tab switches, the date and city pickers and the two search
 * buttons. Each picker is started for a result, and onActivityResult uses the request code to
 * store the picked value in the matching field and label: 1 and 2 for the two dates, 3 and 4 for
 * departure and arrival. Each search button then starts FlightSelectActivity with a status of "1"
 * or "2" and that tab's stored values.
 */
package com.dormerex.konggang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormerex.calendar.ui.CalendarView;
import com.dormerex.calendar.util.NumberHelper;
import com.dormerex.konggang.BaseActivity2;
import com.dormerex.konggang.R;
import com.dormerex.konggang.TicketBookingCityList;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 飞机动态界面
 */
public class FlightDynamicsActivity extends BaseActivity2 {

    /**
     * Tap targets that open the date picker: chufa_data1 for the route tab (request 1),
     * chufa_data2 for the flight-number tab (request 2).
     */
    private LinearLayout chufa_data1, chufa_data2;
    /**
     * Content panels of the two tabs; after either tab button is pressed, exactly one of them is
     * VISIBLE and the other is GONE.
     */
    private LinearLayout hangbanhao_linear, chengshiming_linear;
    /**
     * Tab buttons; the selected one gets white text and the other gets blueaa.
     */
    private Button hangbanhao, chengshiming;
    /**
     * Date labels of the route tab, written by initWidget and by the result of request 1.
     */
    private TextView dynamic_day_chengshiming, dynamic_month_chengshiming, dynamic_week_chengshiming;
    /**
     * Date labels of the flight-number tab, written by initWidget and by the result of request 2.
     */
    private TextView dynamic_day_hangbanhao, dynamic_month_hangbanhao, dynamic_week_hangbanhao;
    /**
     * serach1 starts the route search with status "1", and serach2 starts the flight-number search
     * with status "2".
     */
    private Button serach1, serach2;
    /**
     * Tab strip whose background swaps between tab_change_left and tab_change_right to mark the
     * selected tab.
     */
    private LinearLayout tab_linear;
    /**
     * Show the airport names returned by requests 3 and 4, while the matching codes go into dep
     * and arr.
     */
    private TextView chufa_city_text, quwang_city_text;
    /**
     * Tap targets that open the city list for departure (request 3) and arrival (request 4).
     */
    private LinearLayout flight_chufa, flight_quwang;
    /**
     * Each tab has its own date: date for the route tab, date2 for the flight-number tab, as each
     * tab's labels show.
     */
    private String date, date2;//出发日期
    /**
     * Set only by the result of request 3; it stays null until a departure city is picked, and
     * serach1 sends it as it is.
     */
    private String dep;//出发地
    /**
     * Set only by the result of request 4, with the same null-until-picked rule as dep.
     */
    private String arr;//抵达地
    /**
     * Read only when serach2 is pressed; its text, even when empty, goes out as the fnum extra.
     */
    private EditText hangbanhao_edt;//航班号
    private Button serach_history;//查询历史航班

    /**
     * The layout must be set before initWidget looks up views, or every findViewById there returns
     * null.
     */
    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_flight_dynamics);
    }

    /**
     * Finds all views, then fills the date labels of both tabs with today, so both tabs start on
     * the same day that both dates hold.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        tab_linear = (LinearLayout) findViewById(R.id.tab_linear);//选项卡
        flight_chufa = (LinearLayout) findViewById(R.id.flight_chufa);//选择出发城市容器
        flight_quwang = (LinearLayout) findViewById(R.id.flight_quwang);//选择去往城市容器
        chufa_data1 = (LinearLayout) findViewById(R.id.chufa_data1);//飞行时刻进入选择时间容器
        chufa_data2 = (LinearLayout) findViewById(R.id.chufa_data2);//航班号进入选择时间容器
        hangbanhao_linear = (LinearLayout) findViewById(R.id.hangbanhao_linear);//航班号容器
        chengshiming_linear = (LinearLayout) findViewById(R.id.chengshiming_linear);//城市名容器
        hangbanhao = (Button) findViewById(R.id.hangbanhao);//航班号
        chengshiming = (Button) findViewById(R.id.chengshiming);//城市名
        serach1 = (Button) findViewById(R.id.serach1);//查询1
        serach_history = (Button) findViewById(R.id.serach_history);//历史航班
        serach2 = (Button) findViewById(R.id.serach2);//查询2
        dynamic_day_chengshiming = (TextView) findViewById(R.id.dynamic_day_chengshiming);//日期(日)
        dynamic_month_chengshiming = (TextView) findViewById(R.id.dynamic_month_chengshiming);//月份
        dynamic_week_chengshiming = (TextView) findViewById(R.id.dynamic_week_chengshiming);//周(一二三四五六日)
        dynamic_day_hangbanhao = (TextView) findViewById(R.id.dynamic_day_hangbanhao);//日期(日)
        dynamic_month_hangbanhao = (TextView) findViewById(R.id.dynamic_month_hangbanhao);//月份
        dynamic_week_hangbanhao = (TextView) findViewById(R.id.dynamic_week_hangbanhao);//周(一二三四五六日)
        chufa_city_text = (TextView) findViewById(R.id.chufa_city_text);//出发城市
        quwang_city_text = (TextView) findViewById(R.id.quwang_city_text);//去往城市
        hangbanhao_edt = (EditText) findViewById(R.id.hangbanhao_edt);//航班号输入

        //获取当前日期,并赋值
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12; March is 2 and becomes "3",
        // which matches the "3" branch below.
        String month = String.valueOf(c.get(Calendar.MONTH) + 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which is why "1" maps to 周天 and
        // "2" to 周一 below.
        String week = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        String day;
        NumberHelper n = new NumberHelper();
        // The day text for both tabs comes from NumberHelper.SetDayDoubleDigit on the day of the
        // month; the picker-result path calls it with a string instead of an int.
        day = n.SetDayDoubleDigit(c.get(Calendar.DAY_OF_MONTH));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Both tab dates start as today in the yyyy-MM-dd pattern, so a search sent before any
        // date is picked still carries a date.
        date = date2 = sdf.format(new Date());
        // month is always "1" to "12" here, so exactly one of these independent ifs sets the
        // label; every branch is still tested because none is an else-if.
        if (month.equals("1")) {
            dynamic_month_chengshiming.setText("一月");
        }
        if (month.equals("2")) {
            dynamic_month_chengshiming.setText("二月");
        }
        if (month.equals("3")) {
            dynamic_month_chengshiming.setText("三月");
        }
        if (month.equals("4")) {
            dynamic_month_chengshiming.setText("四月");
        }
        if (month.equals("5")) {
            dynamic_month_chengshiming.setText("五月");
        }
        if (month.equals("6")) {
            dynamic_month_chengshiming.setText("六月");
        }
        if (month.equals("7")) {
            dynamic_month_chengshiming.setText("七月");
        }
        if (month.equals("8")) {
            dynamic_month_chengshiming.setText("八月");
        }
        if (month.equals("9")) {
            dynamic_month_chengshiming.setText("九月");
        }
        if (month.equals("10")) {
            dynamic_month_chengshiming.setText("十月");
        }
        if (month.equals("11")) {
            dynamic_month_chengshiming.setText("十一月");
        }
        if (month.equals("12")) {
            dynamic_month_chengshiming.setText("十二月");
        }
        // week is "1" to "7" with Sunday first, so every value hits one branch; a Friday gives "6"
        // and shows 周五.
        if (week.equals("1")) {
            dynamic_week_chengshiming.setText("周天");
        }
        if (week.equals("2")) {
            dynamic_week_chengshiming.setText("周一");
        }
        if (week.equals("3")) {
            dynamic_week_chengshiming.setText("周二");
        }
        if (week.equals("4")) {
            dynamic_week_chengshiming.setText("周三");
        }
        if (week.equals("5")) {
            dynamic_week_chengshiming.setText("周四");
        }
        if (week.equals("6")) {
            dynamic_week_chengshiming.setText("周五");
        }
        if (week.equals("7")) {
            dynamic_week_chengshiming.setText("周六");
        }
        dynamic_day_chengshiming.setText(day);

        // The same month and weekday mapping is repeated for the flight-number tab, so both tabs
        // show the same starting day and agree with date2.
        if (month.equals("1")) {
            dynamic_month_hangbanhao.setText("一月");
        }
        if (month.equals("2")) {
            dynamic_month_hangbanhao.setText("二月");
        }
        if (month.equals("3")) {
            dynamic_month_hangbanhao.setText("三月");
        }
        if (month.equals("4")) {
            dynamic_month_hangbanhao.setText("四月");
        }
        if (month.equals("5")) {
            dynamic_month_hangbanhao.setText("五月");
        }
        if (month.equals("6")) {
            dynamic_month_hangbanhao.setText("六月");
        }
        if (month.equals("7")) {
            dynamic_month_hangbanhao.setText("七月");
        }
        if (month.equals("8")) {
            dynamic_month_hangbanhao.setText("八月");
        }
        if (month.equals("9")) {
            dynamic_month_hangbanhao.setText("九月");
        }
        if (month.equals("10")) {
            dynamic_month_hangbanhao.setText("十月");
        }
        if (month.equals("11")) {
            dynamic_month_hangbanhao.setText("十一月");
        }
        if (month.equals("12")) {
            dynamic_month_hangbanhao.setText("十二月");
        }
        if (week.equals("1")) {
            dynamic_week_hangbanhao.setText("周天");
        }
        if (week.equals("2")) {
            dynamic_week_hangbanhao.setText("周一");
        }
        if (week.equals("3")) {
            dynamic_week_hangbanhao.setText("周二");
        }
        if (week.equals("4")) {
            dynamic_week_hangbanhao.setText("周三");
        }
        if (week.equals("5")) {
            dynamic_week_hangbanhao.setText("周四");
        }
        if (week.equals("6")) {
            dynamic_week_hangbanhao.setText("周五");
        }
        if (week.equals("7")) {
            dynamic_week_hangbanhao.setText("周六");
        }
        dynamic_day_hangbanhao.setText(day);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The listeners below use view fields that initWidget assigns, so initWidget must have run
        // by the time super.onCreate returns, or the first setOnClickListener throws.
        super.onCreate(savedInstanceState);
        // Flight-number tab: shows its panel, hides the route panel, highlights this button and
        // switches to the left tab background.
        hangbanhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangbanhao_linear.setVisibility(View.VISIBLE);
                chengshiming_linear.setVisibility(View.GONE);
                chengshiming.setTextColor(getResources().getColorStateList(R.color.blueaa));
                hangbanhao.setTextColor(getResources().getColorStateList(R.color.white));
                tab_linear.setBackgroundResource(R.drawable.tab_change_left);
            }
        });

        // Route tab: the mirror of the handler above, using the right tab background.
        chengshiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chengshiming_linear.setVisibility(View.VISIBLE);
                hangbanhao_linear.setVisibility(View.GONE);
                hangbanhao.setTextColor(getResources().getColorStateList(R.color.blueaa));
                chengshiming.setTextColor(getResources().getColorStateList(R.color.white));
                tab_linear.setBackgroundResource(R.drawable.tab_change_right);
            }
        });

        // Opens the calendar picker with request 1, so its answer updates the route tab's date and
        // labels.
        chufa_data1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FlightDynamicsActivity.this, CalendarView.class);
                startActivityForResult(intent, 1);
            }
        });

        // Request 2 sends the picked date to the flight-number tab instead of the route tab.
        chufa_data2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FlightDynamicsActivity.this, CalendarView.class);
                startActivityForResult(intent, 2);
            }
        });

        // Route search: status "1" tells FlightSelectActivity to read dep, arr and date; dep and
        // arr are null if no city was picked.
        serach1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FlightDynamicsActivity.this, FlightSelectActivity.class);
                intent.putExtra("status", "1");//航线
                intent.putExtra("dep", dep);
                intent.putExtra("arr", arr);
                intent.putExtra("date", date);

                startActivity(intent);
            }
        });
        // Flight-number search: status "2" sends FlightSelectActivity down its fnum branch, with
        // date2 as this tab's date.
        serach2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FlightDynamicsActivity.this, FlightSelectActivity.class);
                intent.putExtra("status", "2");//航班号
                intent.putExtra("fnum", hangbanhao_edt.getText().toString());
                intent.putExtra("date", date2);
                startActivity(intent);
            }
        });

        // Departure picker, started with flag true; the result of request 3 stores the returned
        // code in dep.
        flight_chufa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FlightDynamicsActivity.this, TicketBookingCityList.class);
                intent.putExtra("flag", true);
                startActivityForResult(intent, 3);
            }
        });
        // Arrival picker, started with flag true; the result of request 4 stores the returned code
        // in arr.
        flight_quwang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FlightDynamicsActivity.this, TicketBookingCityList.class);
                intent.putExtra("flag", true);
                startActivityForResult(intent, 4);
            }
        });
    }


    /**
     * Dispatches on the request code. Each branch acts only on RESULT_OK, so a cancelled picker
     * leaves the fields and labels unchanged and its data is never read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The picker's month and week strings are matched against the same "1"–"12" and
                // "1"–"7" keys as initWidget; a value outside those keys leaves the old label text
                // in place.
                String month = data.getStringExtra("month");
                String week = data.getStringExtra("week");
                NumberHelper n = new NumberHelper();
                String day = n.SetDayDoubleDigit(data.getStringExtra("day"));
                // The picked date arrives under the key "data", not "date", and becomes the route
                // tab's date.
                date = data.getStringExtra("data");
                if (month.equals("1")) {
                    dynamic_month_chengshiming.setText("一月");
                }
                if (month.equals("2")) {
                    dynamic_month_chengshiming.setText("二月");
                }
                if (month.equals("3")) {
                    dynamic_month_chengshiming.setText("三月");
                }
                if (month.equals("4")) {
                    dynamic_month_chengshiming.setText("四月");
                }
                if (month.equals("5")) {
                    dynamic_month_chengshiming.setText("五月");
                }
                if (month.equals("6")) {
                    dynamic_month_chengshiming.setText("六月");
                }
                if (month.equals("7")) {
                    dynamic_month_chengshiming.setText("七月");
                }
                if (month.equals("8")) {
                    dynamic_month_chengshiming.setText("八月");
                }
                if (month.equals("9")) {
                    dynamic_month_chengshiming.setText("九月");
                }
                if (month.equals("10")) {
                    dynamic_month_chengshiming.setText("十月");
                }
                if (month.equals("11")) {
                    dynamic_month_chengshiming.setText("十一月");
                }
                if (month.equals("12")) {
                    dynamic_month_chengshiming.setText("十二月");
                }
                // Key "1" shows 周天, so the picker's week must use Sunday-first numbering for these
                // labels to agree with the ones initWidget sets.
                if (week.equals("1")) {
                    dynamic_week_chengshiming.setText("周天");
                }
                if (week.equals("2")) {
                    dynamic_week_chengshiming.setText("周一");
                }
                if (week.equals("3")) {
                    dynamic_week_chengshiming.setText("周二");
                }
                if (week.equals("4")) {
                    dynamic_week_chengshiming.setText("周三");
                }
                if (week.equals("5")) {
                    dynamic_week_chengshiming.setText("周四");
                }
                if (week.equals("6")) {
                    dynamic_week_chengshiming.setText("周五");
                }
                if (week.equals("7")) {
                    dynamic_week_chengshiming.setText("周六");
                }
                dynamic_day_chengshiming.setText(day);
            }
        } else if (requestCode == 2) {
            // Mirrors request 1 field by field but writes only the flight-number tab's labels and
            // date2, so a pick on one tab never changes the other.
            if (resultCode == RESULT_OK) {
                String month = data.getStringExtra("month");
                String week = data.getStringExtra("week");
                NumberHelper n = new NumberHelper();
                String day = n.SetDayDoubleDigit(data.getStringExtra("day"));
                // Same as request 1, but for the flight-number tab and its own date.
                date2 = data.getStringExtra("data");
                if (month.equals("1")) {
                    dynamic_month_hangbanhao.setText("一月");
                }
                if (month.equals("2")) {
                    dynamic_month_hangbanhao.setText("二月");
                }
                if (month.equals("3")) {
                    dynamic_month_hangbanhao.setText("三月");
                }
                if (month.equals("4")) {
                    dynamic_month_hangbanhao.setText("四月");
                }
                if (month.equals("5")) {
                    dynamic_month_hangbanhao.setText("五月");
                }
                if (month.equals("6")) {
                    dynamic_month_hangbanhao.setText("六月");
                }
                if (month.equals("7")) {
                    dynamic_month_hangbanhao.setText("七月");
                }
                if (month.equals("8")) {
                    dynamic_month_hangbanhao.setText("八月");
                }
                if (month.equals("9")) {
                    dynamic_month_hangbanhao.setText("九月");
                }
                if (month.equals("10")) {
                    dynamic_month_hangbanhao.setText("十月");
                }
                if (month.equals("11")) {
                    dynamic_month_hangbanhao.setText("十一月");
                }
                if (month.equals("12")) {
                    dynamic_month_hangbanhao.setText("十二月");
                }
                if (week.equals("1")) {
                    dynamic_week_hangbanhao.setText("周天");
                }
                if (week.equals("2")) {
                    dynamic_week_hangbanhao.setText("周一");
                }
                if (week.equals("3")) {
                    dynamic_week_hangbanhao.setText("周二");
                }
                if (week.equals("4")) {
                    dynamic_week_hangbanhao.setText("周三");
                }
                if (week.equals("5")) {
                    dynamic_week_hangbanhao.setText("周四");
                }
                if (week.equals("6")) {
                    dynamic_week_hangbanhao.setText("周五");
                }
                if (week.equals("7")) {
                    dynamic_week_hangbanhao.setText("周六");
                }
                dynamic_day_hangbanhao.setText(day);
            }
        } else if (requestCode == 3) {
            // Departure city: the airport name only feeds the label, and the code becomes dep for
            // the route search.
            if (resultCode == RESULT_OK) {
                String airport = data.getStringExtra("airport");
                String code = data.getStringExtra("code");
                dep = code;
                chufa_city_text.setText(airport);
            }
        } else if (requestCode == 4) {
            // Arrival city: the same split, with the code going into arr.
            if (resultCode == RESULT_OK) {
                String airport = data.getStringExtra("airport");
                String code = data.getStringExtra("code");
                quwang_city_text.setText(airport);
                arr = code;
            }
        }
    }
}
