/*
 * Drives the flight-booking screens end to end under Robolectric. A test opens the booking form,
 * fills its city and date fields through the picker screens and searches, then checks the result
 * list's rows, its date header, paging, filters and sorting. Each picker runs as a screen of its
 * own, and answer feeds its result back to the screen that opened it. rows, column and prices turn
 * the list adapter into strings and numbers so assertions can compare plain lists, and choose with
 * option finds a filter's radio button by its label in the panel currently shown.
 */
package com.dormerex.konggang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dormerex.calendar.ui.CalendarView;
import com.dormerex.konggang.model.FlightCityModel;
import com.dormerex.konggang.utils.SharedpfTools;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Flights: one-way search from 首页 → 机票预订, filter and sort of the results, round-trip search. */
public class FlightSearchTest extends AppTest {

    /**
     * Starts from the main screen and taps the booking entry, so each booking test reaches the
     * form the way a user does.
     */
    private TicketBookingActivity openBooking() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_ticket_booking);
        return follow(main, TicketBookingActivity.class);
    }

    /** Hands the picker's answer back to the screen (or fragment) that asked for it. */
    private static void answer(Activity asker, Activity picker) {
        // A picker that has not finished has not set its result, so the test fails here instead of
        // delivering an empty answer.
        assertTrue(picker.isFinishing());
        // Robolectric's receiveResult calls the asker's onActivityResult for the request matched
        // by the picker's starting intent, with the result code and data the picker set.
        shadowOf(asker).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void pickCity(Activity asker, int field, String airport) {
        click(asker, field);
        TicketBookingCityList picker = follow(asker, TicketBookingCityList.class);
        ListView lv = picker.findViewById(R.id.flight_city_list);
        // The city list fills after the screen opens, so the search below only runs once the
        // adapter has rows.
        until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        // The loop does not stop at the first match: every row whose airport equals the name is
        // clicked.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (airport.equals(((FlightCityModel.FlightCityListModel) lv.getAdapter().getItem(i)).getAirport())) {
                lv.performItemClick(null, i, i);
            }
        }
        answer(asker, picker);
    }

    private static void pickDate(Activity asker, int field, LocalDate day) {
        click(asker, field);
        CalendarView picker = follow(asker, CalendarView.class);
        LocalDate now = LocalDate.now();
        // Forward month steps from the current month to the target: from month 11 to month 2 of
        // the next year this is 1*12 + 2 - 11 = 3 clicks, and a day in the current month gives 0.
        for (int m = 0; m < (day.getYear() - now.getYear()) * 12 + day.getMonthValue() - now.getMonthValue(); m++) {
            click(picker, R.id.btn_right);
        }
        GridView grid = picker.findViewById(R.id.gridview);
        ListAdapter days = grid.getAdapter();
        // The search starts at cell 7, so the first seven cells are never matched; after that,
        // every cell whose text equals the day number is clicked.
        for (int i = 7; i < days.getCount(); i++) {
            if (String.valueOf(day.getDayOfMonth()).equals(days.getItem(i))) {
                grid.performItemClick(null, i, i);
            }
        }
        answer(asker, picker);
    }

    /** The rows the flight list shows, each as the texts of its views. */
    private static List<List<String>> rows(TicketListActivity list) {
        // Rows are rendered against the inner ListView of the pull-to-refresh wrapper, the parent
        // the adapter gets on screen.
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lv_ticket_list)).getRefreshableView();
        List<List<String>> out = new ArrayList<>();
        // Each view is built with a null convertView, so its texts come from the adapter's current
        // data.
        for (int i = 0; i < list.adapter.getCount(); i++) {
            out.add(texts(list.adapter.getView(i, null, lv)));
        }
        return out;
    }

    /** The list as the one-way form opens it. */
    private static TicketListActivity search(String from, String arrive, LocalDate day) {
        // Opens the result list directly with the extras the one-way form sends, the date as
        // LocalDate.toString's ISO text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketListActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("arrive", arrive);
        intent.putExtra("date", day.toString());
        return start(TicketListActivity.class, intent);
    }

    /** "12月17日周四", as the list heads its date. */
    private static String heading(LocalDate d) {
        // getDayOfWeek().getValue() runs from 1 for Monday to 7 for Sunday, so one is subtracted
        // to index the seven-character string: month 3, day 5 on a Wednesday gives "03月05日周三".
        return String.format("%02d月%02d日周%s", d.getMonthValue(), d.getDayOfMonth(), "一二三四五六日".charAt(d.getDayOfWeek().getValue() - 1));
    }

    /** A column of the rows; -1 is the last text, the flight (carrier, number, aircraft). */
    private static List<String> column(List<List<String>> rows, int k) {
        List<String> out = new ArrayList<>();
        for (List<String> r : rows) {
            // A negative k is resolved against each row's own size, so rows of different lengths
            // still yield their last text.
            out.add(r.get(k < 0 ? r.size() - 1 : k));
        }
        return out;
    }

    private static List<Integer> prices(List<List<String>> rows) {
        List<Integer> out = new ArrayList<>();
        for (String p : column(rows, 4)) {
            // Column 4 holds the price after a one-character currency sign, so "￥680" becomes 680;
            // anything but digits after that sign throws NumberFormatException.
            out.add(Integer.parseInt(p.substring(1)));
        }
        return out;
    }

    /** Opens a filter panel and checks the option with that text in it. */
    private static void choose(Activity a, int tab, int group, String option) {
        click(a, tab);
        // The panel's fragment appears only after the tab click, so option is retried until it
        // finds the button.
        until(() -> option(a, group, option) != null);
        option(a, group, option).performClick();
    }

    private static RadioButton option(Activity a, int group, String text) {
        for (Fragment f : a.getFragmentManager().getFragments()) {
            // Hidden fragments and fragments without a view are skipped, so only the panel on show
            // is searched even though several panels use the same group id.
            RadioGroup g = f.isHidden() || f.getView() == null ? null : (RadioGroup) f.getView().findViewById(group);
            for (int i = 0; g != null && i < g.getChildCount(); i++) {
                // Only RadioButton children are compared, by exact text; the first match in
                // fragment order wins, and null means no visible panel has the option.
                if (g.getChildAt(i) instanceof RadioButton && text.equals(((RadioButton) g.getChildAt(i)).getText().toString())) {
                    return (RadioButton) g.getChildAt(i);
                }
            }
        }
        return null;
    }

    @Test
    public void searchOneWayFlights() throws Exception {
        TicketBookingActivity booking = openBooking();
        pickCity(booking, R.id.one_way_ll_from, "上海虹桥");
        pickCity(booking, R.id.one_way_ll_to, "西安咸阳");
        // Tomorrow, so that the previous-day button can later step back to today and then stop.
        LocalDate day = LocalDate.now().plusDays(1);
        pickDate(booking, R.id.one_way_ll_from_time, day);
        // The form shows only month and day, the first six characters of the heading: "03月05日"
        // from "03月05日周三".
        assertEquals(heading(day).substring(0, 6), text(booking, R.id.one_way_tv_from_time));
        // The exchange button swaps the two cities, so the search runs from Xi'an to Shanghai, and
        // the fields show city names without the airport part.
        click(booking, R.id.rl_exchange);
        assertEquals("西安", text(booking, R.id.one_way_tv_from));
        assertEquals("上海", text(booking, R.id.one_way_tv_to));
        click(booking, R.id.btn_search);

        TicketListActivity list = follow(booking, TicketListActivity.class);
        until(() -> list.adapter.getCount() == 10);
        assertEquals(heading(day), text(list, R.id.tv_date));
        assertEquals(Arrays.asList("06:50", "咸阳T3", "09:10", "虹桥T2"), rows(list).get(0).subList(0, 4));
        assertEquals("东方航空MU2163 | 空客A321", column(rows(list), -1).get(0));
        // A pull from the bottom loads the next page, growing the list from 10 to 11 rows.
        pull(list.findViewById(R.id.lv_ticket_list), false);
        until(() -> list.adapter.getCount() == 11);
        List<List<String>> all = rows(list);
        assertEquals("吉祥航空HO1210 | 空客A320", column(all, -1).get(10));
        List<String> times = column(all, 0);
        List<String> sorted = new ArrayList<>(times);
        Collections.sort(sorted);
        // A plain string sort orders zero-padded HH:mm times correctly, so equal lists mean the
        // rows are in departure order.
        assertEquals(sorted, times);
        // The header price is the lowest over all 11 rows, the second page's row included.
        assertEquals("￥" + Collections.min(prices(all)), text(list, R.id.tv_price));
        // A pull from the top reloads the first page, dropping back to 10 rows.
        pull(list.findViewById(R.id.lv_ticket_list), true);
        until(() -> list.adapter.getCount() == 10);

        click(list, R.id.tv_next);
        until(() -> heading(day.plusDays(1)).equals(text(list, R.id.tv_date)));
        click(list, R.id.tv_prev);
        until(() -> heading(day).equals(text(list, R.id.tv_date)));
        // One step back from tomorrow reaches today; after that the previous-day button stops
        // being clickable.
        assertTrue(list.findViewById(R.id.tv_prev).isClickable());
        click(list, R.id.tv_prev);
        until(() -> heading(day.minusDays(1)).equals(text(list, R.id.tv_date)));
        assertFalse(list.findViewById(R.id.tv_prev).isClickable());
        pickDate(list, R.id.ll_date, day.plusDays(5));
        until(() -> heading(day.plusDays(5)).equals(text(list, R.id.tv_date)));
        assertEquals(10, list.adapter.getCount());
    }

    @Test
    public void filterAndSortFlights() {
        TicketListActivity list = search("西安", "北京", LocalDate.now().plusDays(2));
        until(() -> list.adapter.getCount() == 6);
        click(list, R.id.tv_filter);
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_popupwindow).getVisibility());
        // The filters combine: direct only, morning departures, Capital T3, aircraft size, cabin
        // and carrier together leave one flight of the 6.
        click(list, R.id.cb_direct_flight);
        choose(list, R.id.rb_launch_time, R.id.rg_commom, "6:00-12:00");
        choose(list, R.id.rb_airport, R.id.rg_arrive_city, "首都T3");
        choose(list, R.id.rb_air_type, R.id.rg_commom, "中型机");
        choose(list, R.id.rb_berth, R.id.rg_commom, "经济舱");
        choose(list, R.id.rb_airline, R.id.rg_commom, "东方航空");
        click(list, R.id.tv_ok);
        assertEquals(View.GONE, list.findViewById(R.id.rl_popupwindow).getVisibility());
        until(() -> list.adapter.getCount() == 1);
        assertEquals(Arrays.asList("东方航空MU2101 | 空客A320"), column(rows(list), -1));

        click(list, R.id.tv_filter);
        // Clear also unchecks the direct-flight box, and OK then brings back all 6 rows.
        click(list, R.id.tv_clear);
        assertFalse(((CheckBox) list.findViewById(R.id.cb_direct_flight)).isChecked());
        click(list, R.id.tv_ok);
        until(() -> list.adapter.getCount() == 6);

        click(list, R.id.ll_price_filter);
        // The price sort is checked as non-increasing by comparing the prices with a copy sorted
        // in reverse.
        until(() -> {
            List<Integer> p = prices(rows(list));
            List<Integer> desc = new ArrayList<>(p);
            desc.sort(Collections.reverseOrder());
            return p.equals(desc);
        });
        click(list, R.id.ll_time_filter);
        // The time sort puts the latest departure first: 18:50 at the top and 07:30 in the last of
        // the 6 rows.
        until(() -> "18:50".equals(rows(list).get(0).get(0)));
        assertEquals("07:30", rows(list).get(5).get(0));
    }

    @Test
    public void searchRoundTrip() {
        // The user is marked logged in through shared preferences before any screen opens.
        SharedpfTools.getInstance(RuntimeEnvironment.getApplication()).setLoginStatus(true);
        SharedpfTools.getInstance(RuntimeEnvironment.getApplication()).setUserID(1);
        TicketBookingActivity booking = openBooking();
        click(booking, R.id.tv_round_trip);
        pickCity(booking, R.id.round_trip_ll_from, "西安咸阳");
        pickCity(booking, R.id.round_trip_ll_to, "北京首都");
        LocalDate out = LocalDate.now().plusDays(3);
        pickDate(booking, R.id.round_trip_ll_from_time, out);
        pickDate(booking, R.id.round_trip_ll_return_time, out.plusDays(4));
        click(booking, R.id.btn_search);

        TicketListRoundActivity outbound = follow(booking, TicketListRoundActivity.class);
        // The outbound list receives both airport codes and the return date, four days after
        // departure.
        assertEquals("XIY-PEK " + out.plusDays(4), outbound.getIntent().getStringExtra("from_code") + "-"
                + outbound.getIntent().getStringExtra("arrive_code") + " " + outbound.getIntent().getStringExtra("end_date"));
        // The adapter exists only once results arrive; group 0 holds the outbound flights.
        until(() -> outbound.adapter != null && outbound.adapter.getChildrenCount(0) == 6);
        click(outbound, R.id.tv_filter);
        choose(outbound, R.id.rb_launch_time, R.id.rg_commom, "6:00-12:00");
        click(outbound, R.id.tv_ok);
        until(() -> outbound.adapter.getChildrenCount(0) == 3);
        click(outbound, R.id.tv_filter);
        click(outbound, R.id.tv_clear);
        click(outbound, R.id.tv_ok);
        until(() -> outbound.adapter.getChildrenCount(0) == 6);
        click(outbound, R.id.tv_filter);
        choose(outbound, R.id.rb_airline, R.id.rg_commom, "东方航空");
        click(outbound, R.id.tv_ok);
        until(() -> outbound.adapter.getChildrenCount(0) == 2);
        ExpandableListView lv = outbound.findViewById(R.id.lv_ticket_list);
        // Flat position 1 is the row just under group 0's header, the first of the two flights
        // left by the filter.
        lv.performItemClick(null, 1, 0);
        TicketRoundBookingDetailActivity cabins = follow(outbound, TicketRoundBookingDetailActivity.class);
        ListView lvCabins = cabins.findViewById(R.id.lv_ticket);
        // Books the first cabin by clicking the button in a freshly built row view, which opens
        // the return list.
        lvCabins.getAdapter().getView(0, null, lvCabins).findViewById(R.id.tv_book).performClick();

        TicketListRound2Activity back = follow(cabins, TicketListRound2Activity.class);
        until(() -> back.adapter != null && back.adapter.getGroupCount() == 2);
        ExpandableListView lv2 = back.findViewById(R.id.lv_ticket_list);
        List<List<String>> rows = new ArrayList<>();
        // Group 0 holds the chosen outbound flight and group 1 the two return flights, so three
        // rows are collected.
        for (int g = 0; g < 2; g++) {
            for (int c = 0; c < back.adapter.getChildrenCount(g); c++) {
                rows.add(texts(back.adapter.getChildView(g, c, false, null, lv2)));
            }
        }
        assertEquals(Arrays.asList("东方航空MU2101 | 空客A320", "东方航空MU2102 | 空客A320", "东方航空MU2106 | 空客A330-300"), column(rows, -1));

        // the later return flight picked, then a departure time that leaves one return flight, then cleared
        lv2.performItemClick(null, 3, 0);
        // The cabin screen opened by the tap is not used; the filters below run on the return
        // list.
        follow(back, TicketRoundBookingDetailActivity.class);
        click(back, R.id.tv_filter);
        choose(back, R.id.rb_launch_time, R.id.rg_commom, "6:00-12:00");
        click(back, R.id.tv_ok);
        until(() -> back.adapter.getChildrenCount(1) == 1);
        click(back, R.id.tv_filter);
        click(back, R.id.tv_clear);
        click(back, R.id.tv_ok);
        until(() -> back.adapter.getChildrenCount(1) == 2);
    }

    @Test
    public void failedRequestsAndPanelTapsKeepThePages() throws Exception {
        // The finally block turns the network back on even when an assertion fails, so later tests
        // do not start offline.
        try {
            offline(true);
            TicketListActivity list = search("西安", "上海", LocalDate.now().plusDays(1));
            until(() -> ShadowToast.showedToast("Connection refused"));
            // Day steps and a pull-down made while offline must still let the refresh spinner end.
            click(list, R.id.tv_next);
            click(list, R.id.tv_prev);
            PullToRefreshListView lv = list.findViewById(R.id.lv_ticket_list);
            lv.setRefreshing(false); // the spinner a finished pull-down shows
            pull(lv, true);
            until(() -> !lv.isRefreshing());

            // Back online, a refresh loads 10 rows; a failed load-more keeps them, and the next
            // one adds the 11th.
            offline(false);
            pull(lv, true);
            until(() -> list.adapter.getCount() == 10);
            offline(true);
            ShadowToast.reset();
            pull(lv, false);
            until(() -> ShadowToast.showedToast("Connection refused"));
            offline(false);
            pull(lv, false);
            until(() -> list.adapter.getCount() == 11);

            // Opening and cancelling the filter panel leaves paging as it was: the next load-more
            // reports no more data and the 11 rows stay.
            click(list, R.id.tv_filter);
            click(list, R.id.tv_cancel);
            pull(lv, false);
            until(() -> ShadowToast.showedToast("没有数据了"));
            assertEquals(11, list.adapter.getCount());
        } finally {
            offline(false);
        }
    }

    @Test
    public void cityPickerTabsTappedBeforeTheAnswer() {
        TicketBookingCityList picker = start(TicketBookingCityList.class);
        ListView lv = picker.findViewById(R.id.flight_city_list);
        // Starts on 9 airports; another tab is tapped and the list scrolled before that tab's
        // answer, then the first tab is tapped again.
        until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 9);
        picker.findViewById(R.id.gangaotai).performClick();
        lv.scrollListBy(200); // a scroll before the answer comes
        picker.findViewById(R.id.guonei).performClick();
        until(() -> lv.getAdapter().getCount() == 9);
        // After settle the list is checked again, so the other tab's later answer must not have
        // replaced it.
        settle();
        assertEquals(9, lv.getAdapter().getCount());
        assertEquals("西安咸阳", ((FlightCityModel.FlightCityListModel) lv.getAdapter().getItem(0)).getAirport());
    }

    @Test
    public void emptyResults() throws Exception {
        LocalDate day = LocalDate.now().plusDays(1);
        TicketListActivity none = search("成都", "杭州", day);
        until(() -> ShadowToast.showedToast("暂无该航线的航班"));
        assertEquals(0, none.adapter.getCount());

        TicketListActivity list = search("西安", "北京", day);
        until(() -> list.adapter.getCount() == 6);
        // With all 6 rows loaded, a load-more shows the no-more-data toast and adds nothing.
        pull(list.findViewById(R.id.lv_ticket_list), false);
        until(() -> ShadowToast.showedToast("没有数据了"));
        assertEquals(6, list.adapter.getCount());

        // The toast record is cleared so the message checked below can only come from the filtered
        // search.
        ShadowToast.reset();
        click(list, R.id.tv_filter);
        // This carrier with business class matches none of the 6 flights, so the list empties.
        choose(list, R.id.rb_airline, R.id.rg_commom, "中国国际航空");
        choose(list, R.id.rb_berth, R.id.rg_commom, "公务舱");
        click(list, R.id.tv_ok);
        until(() -> ShadowToast.showedToast("没有数据了"));
        assertEquals(0, list.adapter.getCount());
    }
}
