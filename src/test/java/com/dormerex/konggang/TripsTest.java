/*
 * Drives the airport-service and trip screens under Robolectric against the local backend, and
 * checks the orders and favourites it stores. rows() and tapRow() work on any AdapterView, lists
 * with header rows and grids alike, so service lists, route lists and grids are tapped the same
 * way. Booking flows run product(), then the buy button, then fill() on the order form, then
 * submitAndPay(), which waits for the new pay dialog, picks a method and confirms. Payment SDK
 * answers are forced before paying and read back from the newest order's type and status.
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
import android.widget.ListView;
import android.widget.RadioButton;

import com.alipay.sdk.app.PayTask;
import com.dormerex.konggang.personal.serveorder.ServeGoodsOrderActivity;
import com.dormerex.konggang.personal.tourorder.TourGoodsOrderActivity;
import com.dormerex.konggang.personal_tailor.CartActivity;
import com.dormerex.konggang.personal_tailor.FancyRouteActivity;
import com.dormerex.konggang.personal_tailor.GuiderActivity;
import com.dormerex.konggang.personal_tailor.GuiderDetailActivity;
import com.dormerex.konggang.personal_tailor.PersonalTailorActivity;
import com.dormerex.konggang.personal_tailor.TripProductActivity;
import com.dormerex.konggang.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorrivik.LoginActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Airport services and trips: service list, custom trips, guides, trip product, booking and paying. */
public class TripsTest extends AppTest {

    private static ListView list(Activity a, int id) {
        // Unlike a plain list, every id passed here must be a pull-to-refresh list, because the
        // cast is unconditional.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    private static int rows(AdapterView<?> v) {
        // Counts data rows only, e.g. a list with 1 header, 1 footer and an adapter count of 6
        // gives 4; grids subtract nothing, and a view with no adapter yet gives 0 instead of
        // throwing while polling.
        int extra = v instanceof ListView ? ((ListView) v).getHeaderViewsCount() + ((ListView) v).getFooterViewsCount() : 0;
        return v.getAdapter() == null ? 0 : v.getAdapter().getCount() - extra;
    }

    /** Taps data row i as the user does (header rows come first in the list's positions). */
    private static void tapRow(AdapterView<?> v, int i) {
        // Shifts the data index past the headers, which applies only to lists.
        int pos = i + (v instanceof ListView ? ((ListView) v).getHeaderViewsCount() : 0);
        v.performItemClick(v.getAdapter().getView(pos, null, v), pos, v.getAdapter().getItemId(pos));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TripProductActivity product(int goodsId) {
        TripProductActivity p = start(TripProductActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TripProductActivity.class).putExtra("goods_id", goodsId));
        // A non-empty title means the product has loaded.
        until(() -> text(p, R.id.tv_title).length() > 0);
        return p;
    }

    private static JsonArray orders() {
        return backend.Server.db("shop").getAsJsonArray("orders");
    }

    private static JsonObject lastOrder() {
        // Takes the newest order as the last element of the orders array.
        return orders().get(orders().size() - 1).getAsJsonObject();
    }

    private static void fill(Activity form, String name, String code, String flight) {
        type(form, R.id.et_trip_people, name);
        type(form, R.id.et_id_num, code);
        // A date three days ahead keeps the trip in the future on any run; it is typed as
        // year-month-day without zero padding.
        LocalDate d = LocalDate.now().plusDays(3);
        type(form, R.id.et_trip_date, d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth());
        type(form, R.id.et_flight_num, flight);
        type(form, R.id.et_phone_num, "13900000000");
    }

    /** Submits the order form and picks a way to pay in the new dialog that the created order brings up. */
    private static void submitAndPay(Activity form, int payId) {
        // The dialog shown before submitting is kept so the wait can tell the new pay dialog from
        // an earlier one.
        AlertDialog earlier = ShadowAlertDialog.getLatestAlertDialog();
        click(form, R.id.btn_submit);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != earlier
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rg_pay) != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) d.findViewById(payId)).setChecked(true);
        // The positive button confirms the chosen method, and draining the looper runs the payment
        // flow it starts.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void servicesOpenFromHomeAndCategoryAndShowTheirProduct() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_go_out);
        GuibinfuwuActivity services = follow(main, GuibinfuwuActivity.class);
        // The category tab's flight_serve entry is checked only for the screen it starts.
        main.changePage(1);
        click(main, R.id.flight_serve);
        assertEquals(GuibinfuwuActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AdapterView<?> lv = services.findViewById(R.id.slv_trip);
        // The service list holds four services.
        until(() -> rows(lv) == 4);
        assertTrue(texts(lv.getAdapter().getView(1, null, lv)).contains("快速安检通道"));
        assertEquals(2, ((android.support.v4.view.ViewPager) services.findViewById(R.id.auto_vp_ads)).getAdapter().getCount());
        tapRow(lv, 1);
        TripProductActivity p = follow(services, TripProductActivity.class);
        until(() -> "快速安检通道".equals(text(p, R.id.tv_title)));
    }

    @Test
    public void serviceOrderTakesFlightNumberAndAlipayPaidMarksItPaid() {
        GuibinfuwuActivity services = start(GuibinfuwuActivity.class);
        logInAsDemoUser();
        AdapterView<?> lv = services.findViewById(R.id.slv_trip);
        until(() -> rows(lv) == 4);
        tapRow(lv, 0);
        TripProductActivity p = follow(services, TripProductActivity.class);
        until(() -> "贵宾休息室".equals(text(p, R.id.tv_title)));
        click(p, R.id.btn_buy);
        FirstTripCreateOrderActivity form = follow(p, FirstTripCreateOrderActivity.class);
        // The service product opens the form with type 0 and a visible flight number field.
        assertEquals(0, form.getIntent().getIntExtra("type", -1));
        assertEquals(View.VISIBLE, form.findViewById(R.id.et_flight_num).getVisibility());

        fill(form, "李四", "610100199001011234", "MU2101");
        PayTask.setResultStatusForTest("9000");
        submitAndPay(form, R.id.rb_alipay);
        until(form::isFinishing);
        assertEquals(ServeGoodsOrderActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        JsonObject o = lastOrder();
        // The stored service order has type 4 and status 3 once paid, keeps the flight number, and
        // its first item is goods 201.
        assertEquals(4, o.get("type").getAsInt());
        assertEquals(3, o.get("status").getAsInt());
        assertEquals("MU2101", o.get("flight_number").getAsString());
        assertEquals(201, o.getAsJsonArray("item").get(0).getAsJsonObject().get("goods_id").getAsInt());
    }

    @Test
    public void tailorGridsAndRecommendedRoutesOpenTripProducts() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.visit);
        PersonalTailorActivity tailor = follow(main, PersonalTailorActivity.class);
        AdapterView<?> recommend = tailor.findViewById(R.id.gv_recommend);
        AdapterView<?> fit = tailor.findViewById(R.id.gv_properly);
        // Both grids must load three entries before one is tapped.
        until(() -> rows(recommend) == 3 && rows(fit) == 3);
        tapRow(fit, 0);
        TripProductActivity p = follow(tailor, TripProductActivity.class);
        until(() -> "西安城墙骑行半日游".equals(text(p, R.id.tv_title)));

        click(tailor, R.id.tv_recommand);
        FancyRouteActivity routes = follow(tailor, FancyRouteActivity.class);
        ListView lv = list(routes, R.id.plv_route);
        until(() -> rows(lv) == 5);
        tapRow(lv, 0);
        // The first recommended route passes goods_id 301 in the intent it starts.
        assertEquals(301, shadowOf(routes).getNextStartedActivity().getIntExtra("goods_id", 0));
    }

    @Test
    public void guideDetailShowsRoutesAndAllRoutes() {
        PersonalTailorActivity tailor = start(PersonalTailorActivity.class);
        click(tailor, R.id.iv_guider);
        GuiderActivity guides = follow(tailor, GuiderActivity.class);
        ListView lv = list(guides, R.id.plv_guider);
        until(() -> rows(lv) == 3);
        // The third guide row shows the years of work.
        assertTrue(texts(lv.getAdapter().getView(2, null, lv)).contains("12年"));
        tapRow(lv, 1);
        GuiderDetailActivity detail = follow(guides, GuiderDetailActivity.class);
        until(() -> "刘导".equals(text(detail, R.id.tv_name)));
        assertEquals("从业时间： 12年", text(detail, R.id.tv_worktime));
        ListView routes = detail.findViewById(R.id.listview);
        // The guide detail lists two routes inline.
        assertEquals(2, rows(routes));

        click(detail, R.id.tv_more_route);
        GuiderRouteActivity all = follow(detail, GuiderRouteActivity.class);
        // The all-routes list is looked up again on each poll.
        until(() -> rows(list(all, R.id.plv_route)) == 2);
        tapRow(list(all, R.id.plv_route), 0);
        TripProductActivity fromAll = follow(all, TripProductActivity.class);
        until(() -> "华山两日游".equals(text(fromAll, R.id.tv_title)));
        // The detail screen's own route list still opens its products after the all-routes screen
        // was used.
        tapRow(routes, 1);
        TripProductActivity p = follow(detail, TripProductActivity.class);
        until(() -> "法门寺一日游".equals(text(p, R.id.tv_title)));
    }

    @Test
    public void tripProductLikeShareCommentsAndCart() {
        TripProductActivity p = product(301);
        click(p, R.id.tv_like);
        // A like while logged out shows a toast and opens LoginActivity.
        assertEquals("请登录", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());

        logInAsDemoUser();
        click(p, R.id.tv_like);
        until(() -> "收藏成功".equals(toast()));
        JsonArray favs = backend.Server.db("shop").getAsJsonArray("favorites");
        JsonObject fav = favs.get(favs.size() - 1).getAsJsonObject();
        assertEquals(301, fav.get("goods_id").getAsInt());
        // Trip favourites are stored with type 8.
        assertEquals(8, fav.get("type").getAsInt());

        click(p, R.id.rb_comment);
        assertTrue(texts(p.findViewById(R.id.ll_container)).contains("导游讲解很专业。"));
        click(p, R.id.tv_share);
        assertEquals("暂不支持分享", toast());
        click(p, R.id.tv_cart);
        assertEquals(CartActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tourBookedAndPaidThroughWeChat() {
        TripProductActivity p = product(302);
        logInAsDemoUser();
        click(p, R.id.btn_buy);
        FirstTripCreateOrderActivity form = follow(p, FirstTripCreateOrderActivity.class);
        // The tour form hides the flight number field, so the empty flight number is accepted.
        assertEquals(View.GONE, form.findViewById(R.id.et_flight_num).getVisibility());
        fill(form, "李四", "610100199001011234", "");
        // The WeChat answer is forced to success, and the finally block sets it back to
        // user-cancel so later tests do not inherit a success.
        WXAPIFactory.setPayResultForTest(BaseResp.ErrCode.ERR_OK);
        try {
            submitAndPay(form, R.id.rb_wechat);
            WXPayEntryActivity wx = follow(form, WXPayEntryActivity.class);
            until(wx::isFinishing);
            assertEquals(TourGoodsOrderActivity.class.getName(), shadowOf(wx).getNextStartedActivity().getComponent().getClassName());
        } finally {
            WXAPIFactory.setPayResultForTest(BaseResp.ErrCode.ERR_USER_CANCEL);
        }
        JsonObject o = lastOrder();
        // The stored tour order has type 3, status 3 once paid, and keeps the traveller name.
        assertEquals(3, o.get("type").getAsInt());
        assertEquals(3, o.get("status").getAsInt());
        assertEquals("李四", o.get("traveller").getAsString());
    }

    @Test
    public void orderFormNeedsTravellerIdAndFlightNumberForAService() {
        int before = orders().size();
        // Passing type 1 opens the form as a tour, so no flight number is asked for.
        Intent tour = new Intent(RuntimeEnvironment.getApplication(), FirstTripCreateOrderActivity.class)
                .putExtra("goods_id", 301).putExtra("type", 1);
        FirstTripCreateOrderActivity form = start(FirstTripCreateOrderActivity.class, tour);
        logInAsDemoUser();
        fill(form, "", "", "");
        click(form, R.id.btn_submit);
        // The traveller is checked before the ID number.
        assertEquals("出行人不能为空", toast());
        type(form, R.id.et_trip_people, "李四");
        click(form, R.id.btn_submit);
        assertEquals("证件号不能为空", toast());

        FirstTripCreateOrderActivity service = start(FirstTripCreateOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FirstTripCreateOrderActivity.class).putExtra("goods_id", 201));
        fill(service, "李四", "610100199001011234", "");
        click(service, R.id.btn_submit);
        assertEquals("航班号不能为空", toast());
        settle();
        // No refused submission created an order.
        assertEquals(before, orders().size());
    }

    @Test
    public void paymentAnsweredUnpaidLeavesOrderUnpaidOnTheOrderList() {
        TripProductActivity p = product(303);
        logInAsDemoUser();
        click(p, R.id.btn_buy);
        FirstTripCreateOrderActivity form = follow(p, FirstTripCreateOrderActivity.class);
        fill(form, "李四", "610100199001011234", "");
        // With this payment answer, the form finishes, the tour order list opens and the order
        // stays at status 2.
        submitAndPay(form, R.id.rb_alipay);
        until(form::isFinishing);
        assertEquals(TourGoodsOrderActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        JsonObject o = lastOrder();
        assertEquals(303, o.getAsJsonArray("item").get(0).getAsJsonObject().get("goods_id").getAsInt());
        assertEquals(2, o.get("status").getAsInt());

        // the same tour answered paid lands on the tour orders too
        click(p, R.id.btn_buy);
        FirstTripCreateOrderActivity again = follow(p, FirstTripCreateOrderActivity.class);
        fill(again, "李四", "610100199001011234", "");
        // Forcing 9000 gives status 3 on the same tour, and it ends on the same order list.
        PayTask.setResultStatusForTest("9000");
        submitAndPay(again, R.id.rb_alipay);
        until(again::isFinishing);
        assertEquals(TourGoodsOrderActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, lastOrder().get("status").getAsInt());
    }

    @Test
    public void orphanFirstTripListWorksWhenStarted() {
        FirstTripActivity trips = start(FirstTripActivity.class);
        AdapterView<?> lv = trips.findViewById(R.id.slv_trip);
        until(() -> rows(lv) == 4);
        // Data row 2 is the third trip.
        tapRow(lv, 2);
        TripProductActivity p = follow(trips, TripProductActivity.class);
        until(() -> "接送机服务".equals(text(p, R.id.tv_title)));
    }

    @Test
    public void pullingTheTripListsOfflineStopsTheSpinnerAndPullingUpRefills() throws Exception {
        // Both screens use the same list and scroll-view ids, so one loop body serves both.
        for (Activity a : new Activity[] {start(FirstTripActivity.class), start(GuibinfuwuActivity.class)}) {
            AdapterView<?> lv = a.findViewById(R.id.slv_trip);
            PullToRefreshScrollView sv = a.findViewById(R.id.pull_sv_trip);
            until(() -> rows(lv) == 4);
            pullDownOffline(sv);
            sv.setRefreshing(false);
            pull(sv, false);
            // After the offline pull is reset, a pull-up must show the four rows again with the
            // spinner stopped.
            until(() -> rows(lv) == 4 && !sv.isRefreshing());
        }
    }

    @Test
    public void unknownTripProductShowsTheServerMessageAndItsTabsAndButtonsStillWork() {
        logInAsDemoUser();
        TripProductActivity p = start(TripProductActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TripProductActivity.class).putExtra("goods_id", 999));
        until(() -> "商品不存在".equals(toast()));
        click(p, R.id.rb_comment);
        click(p, R.id.tv_like);
        click(p, R.id.btn_buy);
        // Buy still opens the order form, passing the unknown goods id 999.
        assertEquals(999, shadowOf(p).getNextStartedActivity().getIntExtra("goods_id", 0));
    }
}
