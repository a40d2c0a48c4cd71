/*
 * Books one-way and round-trip flights through the screens, then pays, lists, refunds and deletes
 * the resulting ticket orders, all against the test server. The helpers chain together: cabins
 * opens the one-way results and one flight's cabins, book taps the first cabin, orderForm or
 * roundTripForm reach the order form, passengers and address run the pickers and pass their
 * results back, and submit lands on PayWayActivity. Assertions read the server's flight database
 * through orders and order. The Alipay and WeChat outcomes come from test hooks on the SDK
 * classes; the WeChat one is set back to user-cancel after every test.
 */
package com.dormerex.konggang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dormerex.konggang.personal.MyOrderActivity;
import com.dormerex.konggang.personal.baseinfo.AddrssListActivity;
import com.dormerex.konggang.personal.baseinfo.ContactListActivity;
import com.dormerex.konggang.personal.planeticketorder.PlaneTicketOrderActivity;
import com.dormerex.konggang.personal.planeticketorder.TicketOrderInfo;
import com.dormerex.konggang.utils.SharedpfTools;
import com.dormerex.konggang.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrivik.LoginActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Booking one-way and round-trip tickets, paying, following, refunding and deleting ticket orders. */
public class FlightBookingTest extends AppTest {

    /**
     * Tomorrow in ISO form (yyyy-MM-dd), worked out once when the class loads; it is used both as
     * the search date and as the booking date.
     */
    private static final String DATE = LocalDate.now().plusDays(1).toString();

    @After
    public void wechatUnpaidAgain() {
        // Undoes payByWeChat's success setting, so a WeChat payment in the next test is cancelled
        // again.
        WXAPIFactory.setPayResultForTest(BaseResp.ErrCode.ERR_USER_CANCEL);
    }

    private static JsonArray orders() {
        // The server's live ticket-order array; the tests expect it to be empty until they book.
        return backend.Server.db("flight").getAsJsonArray("ticket_orders");
    }

    private static JsonObject order() {
        // The first order, which is the only one that each of these tests creates.
        return orders().get(0).getAsJsonObject();
    }

    /** An issued order of the demo user for one passenger, made through the server's own booking and pay routes. */
    private static void issuedOrder() throws Exception {
        // Books through the server's booking route directly, bypassing the screens: one passenger
        // (contact 1) with insurance. The name is URL-encoded because the form goes out as UTF-8
        // bytes.
        post("ticket1/booking_news", "uid=1&carrier=MU&flightno=2101&code=Y&contact_ids_str=1&telephone=13800000000"
                + "&is_insuranceInfo=1&departuredate=" + DATE + "&linker=" + URLEncoder.encode("张三", "UTF-8"));
        // Then pays that order through the pay route, using the order_id that the booking stored.
        post("ticket/ticket_pay", "status=2&order_id=" + order().get("order_id").getAsInt());
    }

    private static JsonObject post(String path, String form) throws Exception {
        // Plain HTTP, so the request goes through the JVM proxy that AppTest points at the
        // loopback test server, whatever host the URL names.
        HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10:8835/api/" + path).openConnection();
        c.setDoOutput(true);
        // Closing the stream ends the form body; the answer is then read as one JSON object.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row `index` of a list (header rows skipped), as the user's finger does. */
    private static void tapRow(AdapterView<?> lv, int index) {
        // Item-click positions count the header rows, so index 0 is the first data row. With one
        // header, index 0 taps position 1.
        int pos = index + (lv instanceof ListView ? ((ListView) lv).getHeaderViewsCount() : 0);
        // Builds the row's view fresh from the adapter, as a row on screen would be.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
        idle();
    }

    private static View row(ListView lv, int index) {
        return lv.getAdapter().getView(index, null, lv);
    }

    private static void waitRows(ListView lv, int n) {
        // Counts only data rows, leaving out headers and footers, and first waits for an adapter
        // to be set.
        until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() >= n);
    }

    private static String started(Activity a) {
        // Peeks without removing, so follow can still take the same intent afterwards.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).peekNextStartedActivity().getComponent().getClassName();
    }

    /** Hands the picker's result back to the screen that started it for a result. */
    private static void answer(Activity from, Activity picker) {
        ShadowActivity p = shadowOf(picker);
        // The picker was started with the intent that was asked for a result, so passing
        // picker.getIntent() lets receiveResult match the right request.
        shadowOf(from).receiveResult(picker.getIntent(), p.getResultCode(), p.getResultIntent());
        idle();
    }

    /** A flight row of the one-way results (西安 → 北京, tomorrow) → its cabins. */
    private static TicketBookingDetailActivity cabins() {
        // Search parameters go in as extras. The list is a pull-to-refresh wrapper, so its rows
        // live in the inner ListView.
        TicketListActivity list = start(TicketListActivity.class,
                new Intent().putExtra("from", "西安").putExtra("arrive", "北京").putExtra("date", DATE));
        ListView flights = ((PullToRefreshListView) list.findViewById(R.id.lv_ticket_list)).getRefreshableView();
        waitRows(flights, 1);
        tapRow(flights, 0);
        return follow(list, TicketBookingDetailActivity.class);
    }

    /** 预订 on the first cabin of the detail screen. */
    private static void book(Activity detail) {
        // Builds row 0's view from the adapter and clicks its 预订 button directly.
        row(detail.findViewById(R.id.lv_ticket), 0).findViewById(R.id.tv_book).performClick();
        idle();
    }

    private static TicketOrderWriteActivity orderForm() {
        // Logging in before the cabins open makes book go to the order form rather than to login.
        logInAsDemoUser();
        TicketBookingDetailActivity detail = cabins();
        book(detail);
        return follow(detail, TicketOrderWriteActivity.class);
    }

    /** Picks the first `n` contacts in ContactListActivity as passengers. */
    private static void passengers(Activity write, int n) {
        click(write, R.id.rl_add_contact);
        ContactListActivity picker = follow(write, ContactListActivity.class);
        ListView lv = picker.findViewById(R.id.lv_baseinfo_contact);
        waitRows(lv, n);
        // In picker mode each tap ticks a row, so tapping rows 0 to n-1 selects n passengers.
        for (int k = 0; k < n; k++) {
            tapRow(lv, k);
        }
        // Accepting finishes the picker with the ticked contacts; answer then passes them to the
        // form.
        click(picker, R.id.btn_accept);
        answer(write, picker);
    }

    /** Picks the first address of the list for the reimbursement papers. */
    private static void address(Activity write) {
        click(write, R.id.rl_address);
        AddrssListActivity addresses = follow(write, AddrssListActivity.class);
        ListView lv = addresses.findViewById(R.id.lv_baseinfo_address);
        waitRows(lv, 1);
        // Tapping a row finishes the address list with that address as its result.
        tapRow(lv, 0);
        answer(write, addresses);
    }

    private static PayWayActivity submit(Activity write) {
        click(write, R.id.btn_submit);
        // Waits until the submit's HTTP answer has started the next screen, since the start
        // happens only after the reply.
        started(write);
        return follow(write, PayWayActivity.class);
    }

    /** A one-way order of one passenger, submitted: the screen to pay it. */
    private static PayWayActivity booked() {
        TicketOrderWriteActivity write = orderForm();
        passengers(write, 1);
        type(write, R.id.et_name, "张三");
        type(write, R.id.et_phone, "13800000000");
        return submit(write);
    }

    @Test
    public void bookOneWayTicket() {
        logInAsDemoUser();
        TicketBookingDetailActivity detail = cabins();
        String cabinPrice = ((TextView) row(detail.findViewById(R.id.lv_ticket), 0).findViewById(R.id.tv_price)).getText().toString();
        book(detail);
        TicketOrderWriteActivity write = follow(detail, TicketOrderWriteActivity.class);
        // The form's note line begins with the price that the detail screen showed for the cabin.
        assertTrue(text(write, R.id.tv_appendage).startsWith("票价" + cabinPrice + " "));
        // The shown fare without its currency sign; the totals below are derived from it.
        double fare = Double.parseDouble(text(write, R.id.tv_price).replace("￥", ""));
        passengers(write, 1);
        type(write, R.id.et_name, "张三");
        type(write, R.id.et_phone, "13800000000");
        // cb_switch turns on the reimbursement papers, which need a delivery address.
        click(write, R.id.cb_switch);
        address(write);
        String address = text(write, R.id.tv_address);
        String passenger = ((TextView) row(write.findViewById(R.id.lv_persons), 0).findViewById(R.id.tv_name)).getText().toString();
        click(write, R.id.cb_accident);
        assertEquals("￥30x1份", text(write, R.id.tv_accident));
        // Accident insurance costs 30 per passenger and reimbursement adds 20. A fare of 1000.0
        // with one passenger shows ￥1050.0.
        assertEquals("￥" + (fare + 30 + 20), text(write, R.id.tv_total_price));

        submit(write);
        JsonObject order = order();
        // The stored amount equals the shown total, and pay_status stays 1 until a payment moves
        // it to 2, as the pay tests check.
        assertEquals(fare + 50, order.get("amount").getAsDouble(), 0.001);
        assertTrue(address.length() > 0);
        assertEquals(address, order.get("address").getAsString());
        assertEquals(passenger, order.getAsJsonArray("passengers").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(1, order.get("pay_status").getAsInt());
    }

    @Test
    public void oneWayBookingRules() {
        // No one is logged in yet, so booking asks the user to log in first.
        TicketBookingDetailActivity detail = cabins();
        book(detail);
        assertEquals("请先登录", toast());
        assertEquals(LoginActivity.class.getName(), started(detail));

        // Takes the login start off the queue, so that the next follow sees the order form.
        shadowOf(detail).getNextStartedActivity();
        logInAsDemoUser();
        book(detail);
        TicketOrderWriteActivity write = follow(detail, TicketOrderWriteActivity.class);
        type(write, R.id.et_name, "张三");
        type(write, R.id.et_phone, "13800000000");
        click(write, R.id.btn_submit);
        // A submit without passengers is refused with a toast.
        until(() -> "请添加乘机人".equals(toast()));

        passengers(write, 1);
        // This click leaves the agreement box unticked, so the next submit asks for it.
        click(write, R.id.cb_agree);
        click(write, R.id.btn_submit);
        assertEquals("请阅读同意锂电池规定及禁止危险品乘机说明", toast());

        // Once logged out, submit sends the user to login. None of these attempts stored an order.
        SharedpfTools.getInstance(write).setLoginStatus(false);
        click(write, R.id.btn_submit);
        assertEquals(LoginActivity.class.getName(), started(write));
        assertEquals(0, orders().size());
    }

    /** Ticks reimbursement with the insurance left off, unticks the itinerary, and submits. */
    private static void reimbursedWithoutItinerary(Activity write) {
        double fare = Double.parseDouble(text(write, R.id.tv_price).replace("￥", ""));
        passengers(write, 2);
        // With two passengers and no extras, the total equals the shown price.
        assertEquals("￥" + fare, text(write, R.id.tv_total_price));
        click(write, R.id.cb_switch);
        // Reimbursement adds a flat 20, not 20 per passenger.
        assertEquals("￥" + (fare + 20), text(write, R.id.tv_total_price));
        // cb_strip is the itinerary box; clicking it turns the itinerary off, which is_lvxingdan 0
        // confirms.
        click(write, R.id.cb_strip);
        address(write);
        type(write, R.id.et_name, "张三");
        type(write, R.id.et_phone, "13800000000");
        submit(write);
        // The order records insurance off, no itinerary and reimbursement on.
        assertEquals(0, order().get("insured").getAsInt());
        assertEquals(0, order().get("is_lvxingdan").getAsInt());
        assertEquals(1, order().get("is_baoxian").getAsInt());
    }

    @Test
    public void oneWayTotalAndCertificateBoxes() {
        reimbursedWithoutItinerary(orderForm());
    }

    @Test
    public void roundTripTotalAndCertificateBoxes() {
        reimbursedWithoutItinerary(roundTripForm());
    }

    /** The round trip 西安 ⇄ 北京: the second outbound flight, the second return flight, their first cabins. */
    private static TicketRoundOrderWriteActivity roundTripForm() {
        logInAsDemoUser();
        // Both city codes and both dates go in as extras; the return date is four days out.
        TicketListRoundActivity list = start(TicketListRoundActivity.class, new Intent().putExtra("from", "西安")
                .putExtra("arrive", "北京").putExtra("from_code", "SIA").putExtra("arrive_code", "BJS")
                .putExtra("start_date", DATE).putExtra("end_date", LocalDate.now().plusDays(4).toString()));
        ExpandableListView out = list.findViewById(R.id.lv_ticket_list);
        waitRows(out, 2);
        // Index 1 is the second outbound flight.
        tapRow(out, 1);
        TicketRoundBookingDetailActivity outCabins = follow(list, TicketRoundBookingDetailActivity.class);
        book(outCabins);
        // Booking an outbound cabin leads to the return-flight list rather than to an order form.
        TicketListRound2Activity back = follow(outCabins, TicketListRound2Activity.class);
        ExpandableListView returns = back.findViewById(R.id.lv_ticket_list);
        waitRows(returns, 4);
        // Waits for at least four rows and then taps index 3.
        tapRow(returns, 3);
        TicketRoundBookingDetailActivity backCabins = follow(back, TicketRoundBookingDetailActivity.class);
        book(backCabins);
        return follow(backCabins, TicketRoundOrderWriteActivity.class);
    }

    @Test
    public void bookRoundTrip() {
        TicketRoundOrderWriteActivity write = roundTripForm();
        // Each flight line shows (去) or (返), the date, an HH:mm time and the route.
        assertTrue(text(write, R.id.tv_flight_info_from).matches("\\(去\\)" + DATE + " \\d\\d:\\d\\d 西安-北京"));
        assertTrue(text(write, R.id.tv_flight_info_to).matches("\\(返\\)" + LocalDate.now().plusDays(4) + " \\d\\d:\\d\\d 北京-西安"));
        double fares = Double.parseDouble(text(write, R.id.tv_price).replace("￥", ""));
        passengers(write, 2);
        type(write, R.id.et_name, "张三");
        type(write, R.id.et_phone, "13800000000");
        click(write, R.id.cb_accident);
        // One insurance copy per passenger, so two here.
        assertEquals("￥30x2份", text(write, R.id.tv_accident));

        submit(write);
        JsonObject order = order();
        JsonArray segments = order.getAsJsonArray("segments");
        assertEquals(2, segments.size());
        assertEquals(DATE, segments.get(0).getAsJsonObject().get("date").getAsString());
        assertEquals("北京", segments.get(1).getAsJsonObject().get("fromcity").getAsString());
        assertEquals(2, order.getAsJsonArray("passengers").size());
        // The stored amount is the shown price doubled plus 30 for each of the two passengers: a
        // price of 900.0 gives 1860.0.
        assertEquals(fares * 2 + 60, order.get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void payByAlipayAnsweredUnpaidThenFromOrderList() {
        PayWayActivity pay = booked();
        // With no success status set, the Alipay attempt leaves the order unpaid and moves on to
        // the ticket order list.
        click(pay, R.id.tv_alipay);
        assertEquals(PlaneTicketOrderActivity.class.getName(), started(pay));
        assertEquals(1, order().get("pay_status").getAsInt());

        PlaneTicketOrderActivity list = follow(pay, PlaneTicketOrderActivity.class);
        ListView lv = list.findViewById(R.id.lv_orer_all);
        waitRows(lv, 1);
        View row = row(lv, 0);
        assertEquals("未出票", ((TextView) row.findViewById(R.id.plane_price)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_od_pay).getVisibility());
        // Sets the status that the PayTask stub will report, so that the retry from the order list
        // pays.
        PayTask.setResultStatusForTest("9000");
        row.findViewById(R.id.tv_od_pay).performClick();
        idle();
        // Confirms the pay dialog. On success the order list starts again and the server marks the
        // order paid and issued.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(PlaneTicketOrderActivity.class.getName(), started(list));
        assertEquals("支付成功，已出票", toast());
        assertEquals(2, order().get("pay_status").getAsInt());
        assertEquals("3", order().get("status").getAsString());
    }

    @Test
    public void payByWeChat() {
        PayWayActivity pay = booked();
        // Set before the click, so that the WeChat entry screen reports success when it opens.
        WXAPIFactory.setPayResultForTest(BaseResp.ErrCode.ERR_OK);
        click(pay, R.id.tv_wechatpay);
        WXPayEntryActivity wx = follow(pay, WXPayEntryActivity.class);
        assertEquals(PlaneTicketOrderActivity.class.getName(), started(wx));
        assertEquals("支付成功，已出票", toast());
        assertEquals(2, order().get("pay_status").getAsInt());
    }

    @Test
    public void followTicketOrders() throws Exception {
        logInAsDemoUser();
        issuedOrder();
        MainActivity main = start(MainActivity.class);
        // The third page holds the my-order row. Its fragment's view is reached through the
        // fragment manager, and the row is clicked directly.
        main.changePage(2);
        main.getFragmentManager().getFragments().get(2).getView().findViewById(R.id.ll_mcenter_myorder).performClick();
        MyOrderActivity hub = follow(main, MyOrderActivity.class);
        click(hub, R.id.ll_od_jipiao);
        PlaneTicketOrderActivity list = follow(hub, PlaneTicketOrderActivity.class);
        ListView lv = list.findViewById(R.id.lv_orer_all);
        waitRows(lv, 1);
        View row = row(lv, 0);
        assertEquals("已出票", ((TextView) row.findViewById(R.id.plane_price)).getText().toString());
        assertEquals("MU2101", ((TextView) row.findViewById(R.id.plane_hangbanming)).getText().toString());
        // An issued order shows no pay button.
        assertEquals(View.GONE, row.findViewById(R.id.tv_od_pay).getVisibility());

        tapRow(lv, 0);
        TicketOrderInfo info = follow(list, TicketOrderInfo.class);
        // The detail fields fill only after an HTTP answer, so the test waits for the contact's
        // name.
        until(() -> text(info, R.id.linker_order_planeticket_info_order_tv).length() > 0);
        assertEquals("张三", text(info, R.id.linker_order_planeticket_info_order_tv));
        assertEquals(order().get("subs_order_no").getAsString(), text(info, R.id.subs_order_no_order_planeticket_info_order_tv));
        assertTrue(text(info, R.id.ticket_number_order_planeticket_info_tv).startsWith("781-"));
        assertEquals("1", text(info, R.id.insurance_count_order_planeticket_info_tv));

        // Switches to the tab that lists refunded orders; the issued order is not among them, so
        // the list is empty.
        click(list, R.id.tv_ticketorder_bad);
        settle();
        assertEquals(0, ((ListView) list.findViewById(R.id.lv_orer_all)).getAdapter().getCount());
    }

    @Test
    public void refundIssuedTicketThenDeleteIt() throws Exception {
        logInAsDemoUser();
        issuedOrder();
        PlaneTicketOrderActivity list = start(PlaneTicketOrderActivity.class);
        ListView lv = list.findViewById(R.id.lv_orer_all);
        waitRows(lv, 1);
        tapRow(lv, 0);
        TicketOrderInfo info = follow(list, TicketOrderInfo.class);
        // The refund action is the right-hand text of the title bar, found through the back icon's
        // parent.
        TextView refund = ((View) info.findViewById(R.id.iv_back).getParent()).findViewById(R.id.tv_right);
        assertEquals("退票", refund.getText().toString());
        refund.performClick();
        until(info::isFinishing);
        assertEquals("退票成功，票款将原路退回", toast());
        // The server's order_status after the refund.
        assertEquals(2, order().get("order_status").getAsInt());

        click(list, R.id.tv_ticketorder_bad);
        ListView bad = list.findViewById(R.id.lv_orer_all);
        waitRows(bad, 1);
        View row = row(bad, 0);
        // On the refunded row, the price field holds the bare amount, which is parsed and compared
        // as a number.
        assertEquals(order().get("amount").getAsDouble(),
                Double.parseDouble(((TextView) row.findViewById(R.id.plane_price)).getText().toString()), 0.001);
        row.findViewById(R.id.plane_delete).performClick();
        // Confirming the dialog deletes the order on the server; the test then waits for the table
        // to empty and for the toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm_submit).performClick();
        until(() -> orders().size() == 0);
        until(() -> "删除成功".equals(toast()));
    }
}
