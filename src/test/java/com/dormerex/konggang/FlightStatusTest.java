/*
 * Checks the flight-status screens: a search by flight number and date, a search by route between
 * two airports picked from the airport list, a search filled in from a scanned QR code, and
 * searches that find nothing. Each search opens the same table screen, read row by row through its
 * adapter, and tapping a row opens the detail screen. The calendar and airport pickers are driven
 * inside result, and the scan test feeds camera preview frames straight to the capture screen.
 */
package com.dormerex.konggang;

import static com.dormerex.konggang.AirportInfoTest.tapHome;
import static com.dormerex.konggang.AirportInfoTest.clickItem;
import static com.dormerex.konggang.AirportInfoTest.home;
import static com.dormerex.konggang.AirportInfoTest.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormerex.calendar.ui.CalendarView;
import com.dormerex.konggang.activity.FlightDetailActivity;
import com.dormerex.konggang.activity.FlightDynamicsActivity;
import com.dormerex.konggang.activity.FlightSelectActivity;
import com.dormerex.konggang.codescan.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Flight status: by number, by route, from a scanned code; the table and the flight's details. */
public class FlightStatusTest extends AppTest {

    private static final String TOMORROW = LocalDate.now().plusDays(1).toString();

    /** Picks a day in the calendar screen (this month or the next). */
    private static void pickDay(CalendarView cal, LocalDate day) {
        // Only one forward step is taken, so any day outside the current month is looked for in
        // the next month.
        if (day.getMonthValue() != LocalDate.now().getMonthValue()) {
            click(cal, R.id.btn_right);
        }
        GridView grid = (GridView) cal.findViewById(R.id.gridview);
        // Cells are compared as strings with the day number; the first match is clicked and the
        // method returns, and no match fails the test naming the day.
        for (int i = 0; i < grid.getCount(); i++) {
            if (String.valueOf(day.getDayOfMonth()).equals(grid.getItemAtPosition(i))) {
                clickItem(grid, i);
                return;
            }
        }
        throw new AssertionError("no day " + day);
    }

    /** Picks the airport found by the keyword in the airport list. */
    private static void pickAirport(TicketBookingCityList list, String keyword) {
        ListView lv = (ListView) list.findViewById(R.id.flight_city_list);
        // Waiting for more than one row first means the later check for exactly one row reflects
        // the keyword search, not a list still loading.
        until(() -> lv.getAdapter() != null && lv.getCount() > 1);
        type(list, R.id.tv_title_top, keyword);
        ((EditText) list.findViewById(R.id.tv_title_top)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> lv.getCount() == 1);
        clickItem(lv, 0);
    }

    /** A row of the table: number, planned and actual departure, planned and actual arrival, state. */
    private static List<String> row(ListView lv, int i) {
        View v = lv.getAdapter().getView(i, null, lv);
        List<String> out = new ArrayList<>();
        // Ids in column order, so index 0 is the flight number and index 5 the state.
        for (int id : new int[] {R.id.flight_select_adpater_hangbanhao, R.id.flight_select_adpater_jihuaqifei,
                R.id.flight_select_adpater_shijiqifei, R.id.flight_select_adpater_jihuadaoda,
                R.id.flight_select_adpater_shijidaoda, R.id.flight_select_adpater_zhuangtai}) {
            out.add(((TextView) v.findViewById(id)).getText().toString());
        }
        return out;
    }

    private static ListView table(FlightSelectActivity select) {
        ListView lv = (ListView) select.findViewById(R.id.flight_select_listview);
        // The table's adapter is set only once the query answers.
        until(() -> lv.getAdapter() != null);
        return lv;
    }

    @Test
    public void flightByNumberWithDateShowsTableAndDetails() {
        MainActivity main = start(MainActivity.class);
        tapHome(main, R.id.tv_flight_moving);
        FlightDynamicsActivity dyn = follow(main, FlightDynamicsActivity.class);
        type(dyn, R.id.hangbanhao_edt, "MU2101");
        click(dyn, R.id.chufa_data2);
        result(dyn, CalendarView.class, cal -> pickDay(cal, LocalDate.parse(TOMORROW)));
        // The date field shows just the day: from index 8 of an ISO date ending "-03-05" this
        // gives "05".
        assertEquals(TOMORROW.substring(8), text(dyn, R.id.dynamic_day_hangbanhao));
        click(dyn, R.id.serach2);

        FlightSelectActivity select = follow(dyn, FlightSelectActivity.class);
        ListView lv = table(select);
        assertEquals(1, lv.getCount());
        List<String> row = row(lv, 0);
        assertEquals(Arrays.asList("MU2101", TOMORROW + " 07:30:00", "未起飞", TOMORROW + " 09:35:00", "未到达"), row.subList(0, 5));
        // The state is only checked against the planned, delayed and cancelled labels, then reused
        // to check the detail screen.
        assertTrue(row.get(5), Arrays.asList("计划", "延误", "取消").contains(row.get(5)));
        assertTrue(texts(select.getWindow().getDecorView()).contains(TOMORROW));

        clickItem(lv, 0);
        FlightDetailActivity detail = follow(select, FlightDetailActivity.class);
        assertEquals("西安", text(detail, R.id.textView3));
        assertEquals("北京", text(detail, R.id.textView2));
        assertEquals(row.get(5), text(detail, R.id.textView1));
        // Departure city, arrival city and state sit in one parent, in that order.
        assertEquals(Arrays.asList("西安", "北京", row.get(5)), texts((View) detail.findViewById(R.id.textView1).getParent()));
        assertEquals("西安咸阳国际机场", text(detail, R.id.flight_detail_qifei_name));
        assertEquals("计划起飞  " + TOMORROW + " 07:30:00", text(detail, R.id.flight_detail_qifei_time));
        assertEquals("未起飞", text(detail, R.id.flight_detail_qifei_shijiqifei));
        // Gate and baggage-belt texts are checked only for their shape: T3, a space, then digits.
        assertTrue(text(detail, R.id.flight_detail_qifei_dengjikou).matches("T3 \\d+"));
        assertEquals("北京首都国际机场", text(detail, R.id.flight_detail_jiangluo_name));
        assertTrue(text(detail, R.id.flight_detail_jiangluo_xinglipan).matches("T3 \\d+"));
    }

    @Test
    public void flightsByRouteBetweenPickedAirports() {
        MainActivity main = start(MainActivity.class);
        tapHome(main, R.id.tv_flight_moving);
        FlightDynamicsActivity dyn = follow(main, FlightDynamicsActivity.class);
        click(dyn, R.id.chengshiming);
        assertEquals(View.VISIBLE, dyn.findViewById(R.id.chengshiming_linear).getVisibility());
        click(dyn, R.id.flight_chufa);
        result(dyn, TicketBookingCityList.class, list -> pickAirport(list, "咸阳"));
        click(dyn, R.id.flight_quwang);
        result(dyn, TicketBookingCityList.class, list -> pickAirport(list, "首都"));
        assertEquals("西安咸阳", text(dyn, R.id.chufa_city_text));
        assertEquals("北京首都", text(dyn, R.id.quwang_city_text));
        click(dyn, R.id.chufa_data1);
        result(dyn, CalendarView.class, cal -> pickDay(cal, LocalDate.parse(TOMORROW)));
        // another day picked on the flight-number tab leaves the route tab's day as it is
        click(dyn, R.id.hangbanhao);
        click(dyn, R.id.chufa_data2);
        result(dyn, CalendarView.class, cal -> pickDay(cal, LocalDate.parse(TOMORROW).plusDays(1)));
        click(dyn, R.id.chengshiming);
        click(dyn, R.id.serach1);

        FlightSelectActivity select = follow(dyn, FlightSelectActivity.class);
        ListView lv = table(select);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            numbers.add(row(lv, i).get(0));
            assertTrue(row(lv, i).get(1).startsWith(TOMORROW));
        }
        // Each of these five flights departs on the day picked on the route tab, not the later day
        // set on the number tab.
        assertEquals(Arrays.asList("MU2101", "CA1202", "3U8701", "MU2105", "CA1206"), numbers);
        // Row 2 is 3U8701, whose detail shows its planned arrival.
        clickItem(lv, 2);
        FlightDetailActivity detail = follow(select, FlightDetailActivity.class);
        assertEquals("计划到达  " + TOMORROW + " 14:20:00", text(detail, R.id.flight_detail_jiangluo_time));
    }

    /** A QR code holding the text, drawn as the Y plane of a 640×480 NV21 preview frame. */
    private static byte[] frameWithCode(String text) throws Exception {
        int w = 640;
        int h = 480;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // NV21 holds a full luminance plane followed by half as many chroma bytes: 640*480*3/2 =
        // 460800 bytes, of which the first 307200 are Y.
        byte[] frame = new byte[w * h * 3 / 2];
        // 128 is neutral chroma, so the bytes after the Y plane add no colour; the loop then
        // overwrites every Y byte.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The 300-pixel code is centred: offsets (640-300)/2 = 170 across and (480-300)/2
                // = 90 down, so frame pixel (170, 90) is the code's top-left.
                int cx = x - (w - 300) / 2;
                int cy = y - (h - 300) / 2;
                boolean dark = cx >= 0 && cy >= 0 && cx < 300 && cy < 300 && code.get(cx, cy);
                // Dark modules become black and all else, the area around the code included,
                // white.
                frame[y * w + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void scannedCodeFindsTheFlight() throws Exception {
        byte[] frame = frameWithCode("CA1202");
        MainActivity main = start(MainActivity.class);
        tapHome(main, R.id.iv_scan);
        result(main, MipcaActivityCapture.class, capture -> {
            SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
            // The callbacks registered on the preview's holder are called by hand with its
            // surface.
            for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
                cb.surfaceCreated(preview.getHolder());
            }
            // The capture screen's camera is read from its private field so its preview callback
            // can be fired.
            Camera camera = ReflectionHelpers.getField(capture, "camera");
            // A frame of the right size without a code must not end the capture screen; only the
            // frame with the code does.
            shadowOf(camera).invokePreviewCallback(new byte[frame.length]);
            assertFalse(capture.isFinishing());
            shadowOf(camera).invokePreviewCallback(frame);
        });
        // The decoded text lands in the home search box, and the search opens the table for today.
        assertEquals("CA1202", ((EditText) home(main).findViewById(R.id.et_search)).getText().toString());

        FlightSelectActivity select = follow(main, FlightSelectActivity.class);
        ListView lv = table(select);
        assertEquals(1, lv.getCount());
        assertEquals("CA1202", row(lv, 0).get(0));
        assertTrue(row(lv, 0).get(1).startsWith(LocalDate.now().toString()));
    }

    @Test
    public void nothingFoundLeavesTheTableEmpty() {
        MainActivity main = start(MainActivity.class);
        EditText search = (EditText) home(main).findViewById(R.id.et_search);
        // An unknown number searched from the home box opens the table with no rows.
        search.setText("ZZ9999");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        FlightSelectActivity select = follow(main, FlightSelectActivity.class);
        assertEquals(0, table(select).getCount());

        // the route tab searched before any airport was picked
        tapHome(main, R.id.tv_flight_moving);
        FlightDynamicsActivity dyn = follow(main, FlightDynamicsActivity.class);
        click(dyn, R.id.chengshiming);
        // Searching the route tab with no airports picked also gives an empty table.
        click(dyn, R.id.serach1);
        assertEquals(0, table(follow(dyn, FlightSelectActivity.class)).getCount());
    }
}
