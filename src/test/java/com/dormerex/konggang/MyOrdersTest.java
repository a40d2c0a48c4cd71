/*
 * Drives the order screens of the personal area under Robolectric and checks each outcome twice:
 * on screen, and in the order store that the test backend serves over HTTP. The helpers do the
 * repeated steps: tab taps a status tab and waits for its list, row finds an order by its number,
 * pay and delete walk their dialogs, and dragDown pulls a list to refresh it. Tests change
 * backend.Server tables before starting a screen, so the first fetch already sees the change. Pay
 * results come from values set on PayTask and WXAPIFactory before paying. The WeChat value is
 * reset in a finally block.
 */
package com.dormerex.konggang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alipay.sdk.app.PayTask;
import com.dormerex.konggang.personal.MyOrderActivity;
import com.dormerex.konggang.personal.goodsorder.GoodsOrderActivity;
import com.dormerex.konggang.personal.goodsorder.OrderGoodsComment;
import com.dormerex.konggang.personal.goodsorder.OrderGoodsCommentAll;
import com.dormerex.konggang.personal.planeticketorder.PlaneTicketOrderActivity;
import com.dormerex.konggang.personal.serveorder.ServeGoodsOrderActivity;
import com.dormerex.konggang.personal.tourorder.TourGoodsOrderActivity;
import com.dormerex.konggang.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** 我的 → 我的订单: service, goods and tour orders by status, pay, delete, rate. */
public class MyOrdersTest extends AppTest {

    /**
     * Tab index 0 to 4 maps to its header view. Judging by the tests, index 0 is all orders, 1
     * done, 2 unpaid and 3 to rate. The orders(type, status) queries use the same status numbers.
     */
    private static final int[] TABS = {R.id.tv_guid1, R.id.tv_guid2, R.id.tv_guid3, R.id.tv_guid4, R.id.tv_guid5};

    /** The list of the order screen's tab, after the user tapped the tab and the server answered. */
    private static ListView tab(FragmentActivity a, int index, int listId, int rows) {
        click(a, TABS[index]);
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        // The page is the pager adapter's fragment at the same index as the tab, so a tab index
        // and its page index must match.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        ListView list = (ListView) page.findViewById(listId);
        // With rows 0, an empty list cannot be told apart from one whose answer is still out, so
        // settle runs first to let the request finish.
        if (rows == 0) {
            settle();
        }
        // The adapter count shows that the data arrived, and the child count shows that the list
        // has laid those rows out. Both must equal rows.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows && list.getChildCount() == rows);
        return list;
    }

    /**
     * Only laid-out children are scanned, so a row that is out of view is not found. When nothing
     * matches, the AssertionError reports how many rows were searched.
     */
    private static View row(ListView list, String orderSn) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("订单号:" + orderSn)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(orderSn + " not in " + list.getChildCount() + " rows");
    }

    /** 去支付 → pay_type dialog → the chosen way → its OK button. */
    private static void pay(View row, boolean wechat) {
        // tv_od_jiesuan is the row's action view. On an unpaid row it reads 去支付 and opens the
        // pay-type dialog. On a row waiting for a rating, the rating test uses it to open the
        // rating screens.
        row.findViewById(R.id.tv_od_jiesuan).performClick();
        // The newest alert dialog is taken to be the pay-type dialog that the click just opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) dialog.findViewById(wechat ? R.id.rb_wechat : R.id.rb_alipay)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void delete(View row) {
        row.findViewById(R.id.tv_od_del).performClick();
        // The confirm box is a plain Dialog, so it is fetched through ShadowDialog. Waiting for
        // the success toast makes sure the server call has returned before callers check counts.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_dialog_confirm_submit).performClick();
        until(() -> "删除订单成功".equals(toast()));
    }

    private static <T extends Activity> T waitStarted(Activity from, Class<T> type) {
        // After paying or rating, the next screen starts asynchronously. The wait for a queued
        // intent comes before follow builds that screen.
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, type);
    }

    /** A finger drawn down over a list at its top: the list's pull-down refresh. */
    private static void dragDown(View pullView) {
        // The touch goes down at y 50 and up at y 600 after 200 ms, a 550-pixel drag downward with
        // no move events in between.
        long t = SystemClock.uptimeMillis();
        pullView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        pullView.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    /** Runs the steps while the server can't be reached (a closed port), then lets the failures arrive. */
    private static void withServerDown(Runnable steps) throws IOException {
        offline(true);
        try {
            // settle runs while still offline, so the failed answers arrive before the connection
            // is restored.
            steps.run();
            settle();
        } finally {
            // The finally block brings the server back even if a step throws, so later tests can
            // reach it.
            offline(false);
        }
    }

    /** The demo user's orders of a type and status, as the server now holds them. */
    private static JsonArray orders(int type, int status) throws Exception {
        // Queries the backend directly, without the app. The assertions therefore see the stored
        // state rather than what a list shows. Type 4 is used for service orders, 1 for goods and
        // 3 for tour orders.
        HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10:8835/api/order/order_list").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The body is fixed to member 1 and page 1, so only the demo user's first page is
            // counted.
            out.write(("member_id=1&page=1&type=" + type + "&status=" + status).getBytes(StandardCharsets.UTF_8));
        }
        // The answer must be a JSON array; an error object makes getAsJsonArray throw.
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    @Test
    public void myOrdersHubOpensEachOrderList() {
        MainActivity main = start(MainActivity.class);
        main.changePage(2);
        android.app.Fragment personal = main.getFragmentManager().getFragments().get(2);
        personal.getView().findViewById(R.id.ll_mcenter_myorder).performClick();
        // Before login, the row only toasts 请登录 and starts nothing.
        assertEquals("请登录", toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        logInAsDemoUser();
        personal.getView().findViewById(R.id.ll_mcenter_myorder).performClick();
        MyOrderActivity hub = follow(main, MyOrderActivity.class);
        int[] rows = {R.id.ll_od_jipiao, R.id.ll_od_fuwu, R.id.ll_od_shangpin, R.id.ll_od_lvyou};
        Class<?>[] screens = {PlaneTicketOrderActivity.class, ServeGoodsOrderActivity.class, GoodsOrderActivity.class,
                TourGoodsOrderActivity.class};
        // The rows and screens arrays are paired by index. getNextStartedActivity removes each
        // intent, so every pass sees only the one its own click started.
        for (int i = 0; i < rows.length; i++) {
            click(hub, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void serviceOrdersByStatusPaidThenDeleted() throws Exception {
        logInAsDemoUser();
        ServeGoodsOrderActivity serve = start(ServeGoodsOrderActivity.class);
        // The one service order shows as 待付款 under "all", and under "unpaid" it offers 去支付.
        assertTrue(texts(row(tab(serve, 0, R.id.lv_orer_all, 1), "S2024031500002")).contains("待付款"));
        View unpaid = row(tab(serve, 2, R.id.lv_orer_all, 1), "S2024031500002");
        assertTrue(texts(unpaid).contains("去支付"));

        // This is the status the Alipay stub returns for the pay call below. With it, the app
        // toasts 支付成功.
        PayTask.setResultStatusForTest("9000");
        pay(unpaid, false);
        until(() -> "支付成功".equals(toast()));
        // After a successful payment the screen finishes and a new instance is started, and the
        // rest of the test uses that instance.
        assertTrue(serve.isFinishing());
        serve = waitStarted(serve, ServeGoodsOrderActivity.class);
        View toRate = row(tab(serve, 3, R.id.lv_orer_all, 1), "S2024031500002");
        assertTrue(texts(toRate).contains("去评价"));
        // The server agrees: one service order now has status 3, to rate.
        assertEquals(1, orders(4, 3).size());

        ListView all = tab(serve, 0, R.id.lv_orer_all, 1);
        delete(row(all, "S2024031500002"));
        // The row leaves the adapter right after the delete succeeds, with no refetch of the tab.
        assertEquals(0, all.getAdapter().getCount());
        assertEquals(0, orders(4, 0).size());
    }

    @Test
    public void goodsOrderPaidByAlipayAndDeleted() throws Exception {
        logInAsDemoUser();
        GoodsOrderActivity goods = start(GoodsOrderActivity.class);
        assertEquals("商品订单", text(goods, R.id.title));
        // Under "all", the goods screen holds two orders; under "unpaid", only G2024050100004.
        assertEquals(2, tab(goods, 0, R.id.lv_orer_ok, 2).getChildCount());
        View unpaid = row(tab(goods, 2, R.id.lv_orer_ok, 1), "G2024050100004");
        assertTrue(texts(unpaid).contains("去支付"));

        PayTask.setResultStatusForTest("9000");
        pay(unpaid, false);
        until(() -> "支付成功".equals(toast()));
        goods = waitStarted(goods, GoodsOrderActivity.class);
        // The to-rate tab now has two rows: the order just paid and G2024030100001, which was
        // already waiting for a rating.
        assertEquals(2, tab(goods, 3, R.id.lv_orer_ok, 2).getChildCount());

        ListView all = tab(goods, 0, R.id.lv_orer_ok, 2);
        delete(row(all, "G2024050100004"));
        assertEquals(1, all.getAdapter().getCount());
        // Other goods orders remain, so the server check filters by order_sn instead of counting
        // all orders.
        assertEquals(0, orders(1, 0).asList().stream().filter(o -> o.getAsJsonObject().get("order_sn").getAsString()
                .equals("G2024050100004")).count());
    }

    @Test
    public void tourOrderPaidByWechatAndDoneOrderDeleted() throws Exception {
        logInAsDemoUser();
        TourGoodsOrderActivity tour = start(TourGoodsOrderActivity.class);
        assertEquals("旅游订单", text(tour, R.id.title));
        assertTrue(texts(row(tab(tour, 1, R.id.lv_orer_ok, 1), "T2024040100003")).contains("交易成功"));

        // With ERR_OK, payment goes through WXPayEntryActivity, which starts the tour list again.
        // The finally block sets the stub back to a user cancel for later tests.
        WXAPIFactory.setPayResultForTest(BaseResp.ErrCode.ERR_OK);
        try {
            pay(row(tab(tour, 2, R.id.lv_orer_ok, 1), "T2024050200005"), true);
            WXPayEntryActivity wx = waitStarted(tour, WXPayEntryActivity.class);
            until(() -> "支付成功".equals(toast()));
            tour = waitStarted(wx, TourGoodsOrderActivity.class);
        } finally {
            WXAPIFactory.setPayResultForTest(BaseResp.ErrCode.ERR_USER_CANCEL);
        }
        row(tab(tour, 3, R.id.lv_orer_ok, 1), "T2024050200005");

        // Deleting the only done tour order leaves the server with no tour orders of status 1.
        delete(row(tab(tour, 1, R.id.lv_orer_ok, 1), "T2024040100003"));
        assertEquals(0, orders(3, 1).size());
    }

    @Test
    public void rateAPurchasedItemShowsOnGoodsDetail() throws Exception {
        logInAsDemoUser();
        GoodsOrderActivity goods = start(GoodsOrderActivity.class);
        View toRate = row(tab(goods, 3, R.id.lv_orer_ok, 1), "G2024030100001");
        assertTrue(texts(toRate).contains("去评价"));
        toRate.findViewById(R.id.tv_od_jiesuan).performClick();
        OrderGoodsCommentAll items = follow(goods, OrderGoodsCommentAll.class);
        ListView lv = (ListView) items.findViewById(R.id.goods_comment_all_lv);
        // The rating list holds the purchased items of the order; here there is one, 水晶饼.
        until(() -> lv.getChildCount() == 1);
        assertTrue(texts(lv.getChildAt(0)).contains("水晶饼"));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        OrderGoodsComment rate = follow(items, OrderGoodsComment.class);
        assertEquals("水晶饼", text(rate, R.id.name_tv_order_goods_comment));

        click(rate, R.id.commit_btn_order_goods_comment);
        // Committing with no text is refused locally with a toast.
        assertEquals("请输入评论内容", toast());
        click(rate, R.id.rate_star4_imgbtn_order_goods_comment);
        type(rate, R.id.comment_et_order_goods_comment, "酥软香甜，包装精致");
        click(rate, R.id.commit_btn_order_goods_comment);
        until(() -> "评价成功".equals(toast()));
        // After a successful rating the goods list starts again, and the order has moved from "to
        // rate" to "done".
        goods = waitStarted(rate, GoodsOrderActivity.class);
        assertTrue(texts(row(tab(goods, 1, R.id.lv_orer_ok, 1), "G2024030100001")).contains("交易成功"));

        // Goods 102 is the item just rated. Its comment tab must show the new text and the
        // four-star rating.
        Intent detail = new Intent().putExtra("goods_id", 102);
        GoodDetailStandardActivity page = start(GoodDetailStandardActivity.class, detail);
        until(() -> "水晶饼".equals(text(page, R.id.tv_name_gd)));
        click(page, R.id.rb_comment);
        ListView comments = (ListView) page.findViewById(R.id.listview);
        until(() -> comments.getChildCount() > 0);
        assertTrue(texts(comments.getChildAt(0)).contains("酥软香甜，包装精致"));
        assertTrue(texts(comments.getChildAt(0)).contains("4星"));
    }

    @Test
    public void unpaidAnswerKeepsOrderUnpaidAndEmptyTabsShowNoRows() throws Exception {
        logInAsDemoUser();
        GoodsOrderActivity goods = start(GoodsOrderActivity.class);
        // Under "done", the goods screen has no rows yet, so the empty path of tab is used.
        assertEquals(0, tab(goods, 1, R.id.lv_orer_ok, 0).getAdapter().getCount());
        // No PayTask result is set in this test. The screen still finishes and restarts, but the
        // order stays under "unpaid", both on screen and on the server.
        pay(row(tab(goods, 2, R.id.lv_orer_ok, 1), "G2024050100004"), false);
        until(() -> goods.isFinishing());
        GoodsOrderActivity again = follow(goods, GoodsOrderActivity.class);
        row(tab(again, 2, R.id.lv_orer_ok, 1), "G2024050100004");
        assertEquals(1, orders(1, 2).size());

        ServeGoodsOrderActivity serve = start(ServeGoodsOrderActivity.class);
        // Only the service screen shows the fifth tab; the goods screen keeps tv_guid5 hidden.
        assertEquals(View.VISIBLE, serve.findViewById(R.id.tv_guid5).getVisibility());
        assertEquals(0, tab(serve, 4, R.id.lv_orer_all, 0).getAdapter().getCount());
        assertFalse(goods.findViewById(R.id.tv_guid5).getVisibility() == View.VISIBLE);
    }

    @Test
    public void serviceOrderWithoutGoodsPaidAndARecycledRowOffersRating() {
        logInAsDemoUser();
        JsonArray orders = backend.Server.db("shop").getAsJsonArray("orders");
        // Index 1 of the shop table is the unpaid service order. A deep copy with a new id, number
        // and status 1 adds a done order.
        JsonObject unpaid = orders.get(1).getAsJsonObject(); // S2024031500002
        JsonObject done = unpaid.deepCopy();
        done.addProperty("order_id", 6);
        done.addProperty("order_sn", "S2024060100006");
        done.addProperty("status", 1);
        orders.add(done);
        // Emptying the unpaid order's item array makes the pay path run on an order with no goods.
        unpaid.add("item", new JsonArray());

        ServeGoodsOrderActivity serve = start(ServeGoodsOrderActivity.class);
        PayTask.setResultStatusForTest("9000");
        pay(row(tab(serve, 2, R.id.lv_orer_all, 1), "S2024031500002"), false);
        until(() -> "支付成功".equals(toast()));
        serve = waitStarted(serve, ServeGoodsOrderActivity.class);
        ListView all = tab(serve, 0, R.id.lv_orer_all, 2);
        View finished = row(all, "S2024060100006");
        assertFalse(texts(finished).contains("去评价"));
        // the finished order's row scrolled away and reused for the order to rate
        int toRate = all.getPositionForView(row(all, "S2024031500002"));
        assertTrue(texts(all.getAdapter().getView(toRate, finished, all)).contains("去评价"));
    }

    /** A broken record makes the server answer its error object where a list of orders is due. */
    @Test
    public void errorAnswerInsteadOfAnOrderList() {
        logInAsDemoUser();
        // A null entry in each table makes both servers fail while listing orders.
        backend.Server.db("flight").getAsJsonArray("ticket_orders").add(JsonNull.INSTANCE);
        backend.Server.db("shop").getAsJsonArray("orders").add(JsonNull.INSTANCE);
        PlaneTicketOrderActivity tickets = start(PlaneTicketOrderActivity.class);
        click(tickets, R.id.tv_ticketorder_bad);
        settle();
        // Every order list stays empty, and the error ends in the 请求失败 toast.
        assertEquals(0, ((ListView) tickets.findViewById(R.id.lv_orer_all)).getCount());
        assertEquals(0, tab(start(ServeGoodsOrderActivity.class), 0, R.id.lv_orer_all, 0).getCount());
        assertEquals(0, tab(start(GoodsOrderActivity.class), 0, R.id.lv_orer_ok, 0).getCount());
        assertEquals(0, tab(start(TourGoodsOrderActivity.class), 0, R.id.lv_orer_ok, 0).getCount());
        assertEquals("请求失败", toast());
    }

    /** The user leaves an order list while its refresh is out, and the refresh fails. */
    @Test
    public void orderListLeftBeforeItsRequestFails() throws Exception {
        logInAsDemoUser();
        // Each screen is built through a controller so the helper can take it through pause, stop
        // and destroy. The last argument is the screen's row count under "all".
        leaveWhileRefreshFails(Robolectric.buildActivity(GoodsOrderActivity.class).setup(), R.id.lv_orer_ok, 2);
        leaveWhileRefreshFails(Robolectric.buildActivity(TourGoodsOrderActivity.class).setup(), R.id.lv_orer_ok, 2);
        leaveWhileRefreshFails(Robolectric.buildActivity(ServeGoodsOrderActivity.class).setup(), R.id.lv_orer_all, 1);

        PlaneTicketOrderActivity tickets = start(PlaneTicketOrderActivity.class);
        withServerDown(() -> {
            for (int tab : new int[] {R.id.tv_ticketorder_bad, R.id.tv_ticketorder_ok}) {
                // Both tabs are tapped while offline. executePendingTransactions makes the
                // fragment switch happen at once, before either failure arrives.
                tickets.findViewById(tab).performClick(); // tapped before any answer came
                tickets.getSupportFragmentManager().executePendingTransactions();
            }
        });
        assertEquals("请求失败", toast());
    }

    private static void leaveWhileRefreshFails(ActivityController<? extends FragmentActivity> screen, int listId, int rows) throws IOException {
        ListView list = tab(screen.get(), 0, listId, rows);
        withServerDown(() -> {
            dragDown((View) list.getParent());
            // The screen is destroyed while its refresh is still out. The failure then arrives in
            // the settle call inside withServerDown.
            screen.pause().stop().destroy();
        });
    }
}
