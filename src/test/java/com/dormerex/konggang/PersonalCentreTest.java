/*
 * Tests the points, coupon, membership card and favourites screens reached from 我的, with the demo
 * user logged in before each test. A screen is opened either through fromMine, which shows the
 * third main page and taps a row, or by starting it directly. Results are read from list adapters
 * and compared with backend.Server tables obtained through table. For a screen that returns a
 * result, the test keeps the outgoing intent, follows to the child, and hands the child's result
 * code and intent back with receiveResult. Some tests empty a table or take the server offline
 * first.
 */
package com.dormerex.konggang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;

import com.dormerex.konggang.personal.MyCollectActivity;
import com.dormerex.konggang.personal.baseinfo.AddrssListActivity;
import com.dormerex.konggang.personal.collect.JiPiaoListActivity;
import com.dormerex.konggang.personal.collect.ShangPinListActivity;
import com.dormerex.konggang.personal.jifen.DingDanTianXieActivity;
import com.dormerex.konggang.personal.jifen.DuiHuanDetailsActivity;
import com.dormerex.konggang.personal.jifen.DuiHuanJiLuActivity;
import com.dormerex.konggang.personal.jifen.DuiHuanListActivity;
import com.dormerex.konggang.personal.jifen.JiFenMingXiActivity;
import com.dormerex.konggang.personal.jifen.MyJiFenActivity;
import com.dormerex.konggang.personal.shitika.AddCarActivity;
import com.dormerex.konggang.personal.shitika.ShiTiKaItem;
import com.dormerex.konggang.personal.shitika.ShiTiKaListActivity;
import com.dormerex.konggang.personal.youhuiquan.YouHuiQuanListActivity;
import com.google.gson.JsonArray;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** 我的: points and their exchange, coupons, membership cards, favourites. */
public class PersonalCentreTest extends AppTest {

    /** The demo user, logged in as LoginActivity leaves it. */
    @Before
    public void logIn() {
        logInAsDemoUser();
    }

    /** Shows 我的 and clicks one of its rows. */
    static <T extends Activity> T fromMine(int row, Class<T> type) {
        MainActivity main = start(MainActivity.class);
        main.changePage(2);
        // Idling the main looper lets the page switch finish, so fragment 2 has its view before
        // findViewById runs on it.
        shadowOf(Looper.getMainLooper()).idle();
        main.getFragmentManager().getFragments().get(2).getView().findViewById(row).performClick();
        return follow(main, type);
    }

    /** The texts of each row of a list, as its adapter draws them. */
    static List<String> rows(AbsListView list) {
        List<String> out = new ArrayList<>();
        Adapter a = list.getAdapter();
        // Each row is built fresh through getView with a null convertView, so rows outside the
        // visible area are included too. A null adapter gives an empty list.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.add(String.join(" ", texts(a.getView(i, null, list))));
        }
        return out;
    }

    static int count(Activity a, int listId) {
        Adapter ad = ((AbsListView) a.findViewById(listId)).getAdapter();
        // A missing adapter gives -1 rather than 0, so a wait for an empty list does not pass
        // before the answer has been applied.
        return ad == null ? -1 : ad.getCount();
    }

    static void clickRow(Activity a, int listId, int position) {
        AbsListView l = a.findViewById(listId);
        // The item view passed in is newly built, not the child on screen. The position also
        // serves as the id. Idling then runs the work the click posted.
        l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static JsonArray table(String area, String name) {
        // Returns the live table, so edits made by a test change what the server answers next.
        return backend.Server.db(area).getAsJsonArray(name);
    }

    @Test
    public void pointsBalanceHistoryAndRecords() {
        MyJiFenActivity points = fromMine(R.id.ll_mcenter_myjifen, MyJiFenActivity.class);
        // The demo user starts with 1300 points.
        until(() -> "1300".equals(text(points, R.id.tv_jifen_numer)));

        click(points, R.id.ll_dhlv_shuoming);
        WebsitActivity explain = follow(points, WebsitActivity.class);
        assertEquals("http://203.0.113.12:8835/api/about/index/41", explain.getIntent().getStringExtra("url"));

        click(points, R.id.ll_dhlv_mingxi);
        JiFenMingXiActivity history = follow(points, JiFenMingXiActivity.class);
        // There are three history entries. The newest, the coffee voucher exchange, comes first.
        until(() -> count(history, R.id.lv_jifen_mingxi) == 3);
        assertEquals("1300", text(history, R.id.tv_point));
        assertTrue(rows(history.findViewById(R.id.lv_jifen_mingxi)).get(0).contains("兑换咖啡兑换券×1"));

        click(points, R.id.ll_dhlv_jilu);
        DuiHuanJiLuActivity records = follow(points, DuiHuanJiLuActivity.class);
        until(() -> count(records, R.id.lv_duihuan_jilu) == 1);
        assertTrue(rows(records.findViewById(R.id.lv_duihuan_jilu)).get(0).contains("咖啡兑换券"));
    }

    @Test
    public void redeemGiftWithChosenAddress() {
        MyJiFenActivity points = start(MyJiFenActivity.class);
        click(points, R.id.iv_dhlv_duihuan);
        DuiHuanListActivity gifts = follow(points, DuiHuanListActivity.class);
        until(() -> count(gifts, R.id.lv_duihuan_list) == 4);
        assertEquals("当前积分：1300", text(gifts, R.id.tv_point));
        // Of the four gifts, position 2 is the coffee voucher.
        clickRow(gifts, R.id.lv_duihuan_list, 2);
        DuiHuanDetailsActivity detail = follow(gifts, DuiHuanDetailsActivity.class);
        until(() -> "咖啡兑换券".equals(text(detail, R.id.tv_jd_name)));

        click(detail, R.id.tv_jd_ok);
        DingDanTianXieActivity form = follow(detail, DingDanTianXieActivity.class);
        until(() -> "咖啡兑换券".equals(text(form, R.id.tv_tx_name)));
        // Three taps of btn_add raise the quantity from 1 to 4. The total shown, 800.0积分, is 4 ×
        // 200 points.
        for (int i = 0; i < 3; i++) {
            click(form, R.id.btn_add);
        }
        assertEquals("4", text(form, R.id.et_num));
        assertEquals("800.0积分", text(form, R.id.tv_tx_all));

        click(form, R.id.tv_tx_addr);
        // The intent is kept before follow uses it, because receiveResult needs it to match the
        // request.
        Intent asked = shadowOf(form).peekNextStartedActivityForResult().intent;
        AddrssListActivity picker = follow(form, AddrssListActivity.class);
        until(() -> count(picker, R.id.lv_baseinfo_address) == 2);
        clickRow(picker, R.id.lv_baseinfo_address, 1);
        // Choosing the second address finishes the picker. Its result then fills the form's
        // address field.
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("建国路88号", text(form, R.id.tv_tx_addr));
        // Lowering and raising the quantity leaves the chosen address in place.
        click(form, R.id.btn_sub);
        click(form, R.id.btn_add);
        assertEquals("建国路88号", text(form, R.id.tv_tx_addr));

        click(form, R.id.tv_tx_ok);
        until(form::isFinishing);
        assertEquals("兑换成功", toast());
        // The new exchange is added at index 1 and records address id 2, the address that was
        // picked.
        assertEquals(2, table("personal", "exchanges").get(1).getAsJsonObject().get("address_id").getAsInt());

        MyJiFenActivity after = start(MyJiFenActivity.class);
        // 1300 − 800 leaves 500 points.
        until(() -> "500".equals(text(after, R.id.tv_jifen_numer)));
        DuiHuanJiLuActivity records = start(DuiHuanJiLuActivity.class);
        until(() -> count(records, R.id.lv_duihuan_jilu) == 2);
        // The newest exchange record is listed first and shows the quantity 4.
        assertTrue(rows(records.findViewById(R.id.lv_duihuan_jilu)).get(0).contains("4"));
    }

    @Test
    public void notEnoughPointsIsRefusedBeforeSending() {
        // Gift 4 costs 1500 points, more than the 1300 held. The form refuses locally, and the
        // exchanges table keeps its one record.
        DingDanTianXieActivity form = start(DingDanTianXieActivity.class, new Intent().putExtra("gift_id", 4));
        until(() -> "1500.0积分".equals(text(form, R.id.tv_tx_all)));
        click(form, R.id.tv_tx_ok);
        assertEquals("积分不足", toast());
        settle();
        assertFalse(form.isFinishing());
        assertEquals(1, table("personal", "exchanges").size());
    }

    @Test
    public void exchangeFormWithoutSavedAddresses() {
        JsonArray addresses = table("personal", "addresses");
        // Removing index 0 until the table is empty deletes every saved address. The address field
        // then stays blank, and submitting is refused.
        while (addresses.size() > 0) {
            addresses.remove(0);
        }
        DingDanTianXieActivity form = start(DingDanTianXieActivity.class, new Intent().putExtra("gift_id", 3));
        until(() -> "咖啡兑换券".equals(text(form, R.id.tv_tx_name)));
        click(form, R.id.btn_add);
        assertEquals("", text(form, R.id.tv_tx_addr));
        click(form, R.id.tv_tx_ok);
        until(() -> "请选择收货地址".equals(toast()));
        assertFalse(form.isFinishing());
    }

    @Test
    public void exchangeFormThatFailedToLoad() throws Exception {
        // The form's details fail to load while the server is down. Later taps, with the server
        // back, must neither submit an exchange nor close the form.
        offline(true);
        DingDanTianXieActivity form;
        try {
            form = start(DingDanTianXieActivity.class, new Intent().putExtra("gift_id", 3));
            until(() -> "请求失败".equals(toast()));
        } finally {
            offline(false);
        }
        click(form, R.id.btn_add);
        click(form, R.id.tv_tx_ok);
        settle();
        assertFalse(form.isFinishing());
        assertEquals(1, table("personal", "exchanges").size());
    }

    @Test
    public void couponsUnusedAndUsed() {
        YouHuiQuanListActivity coupons = fromMine(R.id.ll_mcenter_myyouhuiquan, YouHuiQuanListActivity.class);
        // The unused-coupon tab shows two coupons and the used tab one. Both are read from the
        // same grid.
        until(() -> count(coupons, R.id.gv_yespay_quan) == 2);
        assertTrue(rows(coupons.findViewById(R.id.gv_yespay_quan)).get(0).contains("满100减10"));
        click(coupons, R.id.tv_yhq_yes);
        until(() -> count(coupons, R.id.gv_yespay_quan) == 1);
        assertTrue(rows(coupons.findViewById(R.id.gv_yespay_quan)).get(0).contains("新人5元券"));
    }

    /** A finger drawn over the coupon grid: down at its top refreshes, up at its end loads the next page. */
    private static void drag(Activity a, boolean down) {
        View v = a.findViewById(R.id.mPullRefreshView);
        long t = SystemClock.uptimeMillis();
        // A downward drag goes from y 50 to 600 and an upward one from 600 to 50, each lasting 200
        // ms.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, down ? 50 : 600, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, down ? 600 : 50, 0));
    }

    /** Refreshes the shown coupon tab and taps the other one before the answer comes; then the answer comes. */
    private static void refreshAndLeave(YouHuiQuanListActivity a, int otherTab) {
        drag(a, true);
        a.findViewById(otherTab).performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        // The tab switch has been applied before settle, so the refresh answer arrives after its
        // tab has been left.
        settle();
    }

    /** A tab shown again starts at its first page; an answer that comes after its tab was left is let go. */
    @Test
    public void couponTabsSwitchedBackAndForth() throws Exception {
        YouHuiQuanListActivity coupons = start(YouHuiQuanListActivity.class);
        until(() -> count(coupons, R.id.gv_yespay_quan) == 2);
        // A load-more on a single page leaves the count unchanged. The later waits check that
        // switching back shows the first page again.
        drag(coupons, false);
        settle();
        click(coupons, R.id.tv_yhq_yes);
        until(() -> count(coupons, R.id.gv_yespay_quan) == 1);
        drag(coupons, false);
        settle();
        click(coupons, R.id.tv_yhq_no);
        until(() -> count(coupons, R.id.gv_yespay_quan) == 2);
        refreshAndLeave(coupons, R.id.tv_yhq_yes);
        // The answer for the unused tab, which arrives late, must not replace the used tab's
        // single coupon.
        until(() -> count(coupons, R.id.gv_yespay_quan) == 1);

        offline(true);
        try {
            // Both refreshes fail while offline, and the last message shown is 请求失败.
            refreshAndLeave(coupons, R.id.tv_yhq_no);
            refreshAndLeave(coupons, R.id.tv_yhq_yes);
        } finally {
            offline(false);
        }
        assertEquals("请求失败", toast());
    }

    @Test
    public void membershipCardsAddSelectDelete() {
        ShiTiKaListActivity cards = fromMine(R.id.ll_mcenter_myshitika, ShiTiKaListActivity.class);
        until(() -> count(cards, R.id.lv_shitika_list) == 1);
        click(cards, R.id.tv_ka_add);
        Intent asked = shadowOf(cards).peekNextStartedActivityForResult().intent;
        AddCarActivity add = follow(cards, AddCarActivity.class);
        type(add, R.id.et_aka_num, "8800000003");
        click(add, R.id.tv_aka_add);
        until(add::isFinishing);
        assertEquals("添加成功", toast());
        // The result from AddCarActivity makes the card list reload, and the list then holds two
        // cards.
        shadowOf(cards).receiveResult(asked, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        until(() -> count(cards, R.id.lv_shitika_list) == 2);

        // The right title text turns on selection mode and shows the select-all bar.
        cards.getRightTextView().performClick();
        assertEquals(View.VISIBLE, cards.findViewById(R.id.ll_ka_sel).getVisibility());
        AbsListView list = cards.findViewById(R.id.lv_shitika_list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.check).performClick();
        click(cards, R.id.tv_ka_del);
        until(() -> count(cards, R.id.lv_shitika_list) == 1);
        // After the first card is ticked and deleted, 8800000001 is the card that remains.
        assertEquals("8800000001", ((ShiTiKaItem) list.getAdapter().getItem(0)).getCard_id());

        // iv_ka_sel selects every remaining card, so the delete empties both the list and the
        // server table.
        click(cards, R.id.iv_ka_sel);
        click(cards, R.id.tv_ka_del);
        until(() -> count(cards, R.id.lv_shitika_list) == 0);
        assertEquals(0, table("personal", "entity_cards").size());
    }

    @Test
    public void cardNumbersTheServerRefuses() {
        AddCarActivity add = start(AddCarActivity.class);
        type(add, R.id.et_aka_num, "12345");
        click(add, R.id.tv_aka_add);
        // The server refuses an unknown number and a number that is already bound. In both cases
        // the screen stays open and no card is added.
        until(() -> "卡号不存在".equals(toast()));
        type(add, R.id.et_aka_num, "8800000001");
        click(add, R.id.tv_aka_add);
        until(() -> "该卡已被绑定".equals(toast()));
        assertFalse(add.isFinishing());
        assertEquals(1, table("personal", "entity_cards").size());
    }

    @Test
    public void favouritesByType() throws Exception {
        for (String q : new String[] {"goods_id=201&type=7", "goods_id=301&type=8"}) {
            // Marks goods 201 (type 7) and 301 (type 8) as favourites through the server's API.
            // Reading the whole body waits for each request to complete.
            try (InputStream in = new URL("http://203.0.113.12:8835/api/favorite/favorited?uid=1&" + q).openStream()) {
                in.readAllBytes();
            }
        }
        MyCollectActivity collect = fromMine(R.id.ll_mcenter_mycollect, MyCollectActivity.class);
        int[] rowIds = {R.id.ll_collect_shangpin, R.id.ll_collect_fuwu, R.id.ll_collect_lvyou};
        String[] expected = {"泾阳茯茶", "贵宾休息室", "兵马俑+华清宫一日游"};
        for (int i = 0; i < rowIds.length; i++) {
            click(collect, rowIds[i]);
            // All three favourite rows open the same list screen. Each shows one favourite,
            // matching the expected name at the same index.
            ShangPinListActivity list = follow(collect, ShangPinListActivity.class);
            until(() -> count(list, R.id.lv_collect_shangpin) == 1);
            assertTrue(rows(list.findViewById(R.id.lv_collect_shangpin)).get(0).contains(expected[i]));
        }

        start(JiPiaoListActivity.class);
        // The demo user has no favourite flights, so the flight list only toasts 暂无收藏.
        until(() -> "暂无收藏".equals(toast()));
    }
}
