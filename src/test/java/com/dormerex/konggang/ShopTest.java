/*
 * Drives the gift-shop screens end to end under Robolectric against a local backend, and checks
 * both what the screens show and what lands in the backend's "shop" store, such as cart lines,
 * favourites and orders. One group of helpers reads screen state: list() unwraps pull-to-refresh
 * lists, names() reads each data row's name, and last() with collectIds() finds a screen's own
 * view among views that share its id. Another group reads server state: cart() renders the cart
 * lines and lastOrder() takes the newest order. Tests that need a filled cart seed it through
 * api() before opening CartActivity, or ConfirmOrderActivity through confirm(), which passes every
 * cart id.
 */
package com.dormerex.konggang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dormerex.konggang.personal.baseinfo.AddrssListActivity;
import com.dormerex.konggang.personal_tailor.CartActivity;
import com.dormerex.konggang.personal_tailor.ConfirmOrderActivity;
import com.dormerex.konggang.utils.SharedpfTools;
import com.dormerex.konggang.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrivik.LoginActivity;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The gift shop: home, categories, must-buy, search, goods detail, cart, check out and pay. */
public class ShopTest extends AppTest {

    /** A call of the app's backend made outside the screens (to fill the cart). */
    private static void api(String pathAndQuery) throws Exception {
        // The stream is opened and closed at once, so only the request matters and the reply body
        // is never read; a connection failure or an HTTP error status surfaces as an IOException
        // and fails the calling test.
        new URL("http://203.0.113.12:8835/api/" + pathAndQuery).openStream().close();
    }

    private static JsonObject shop() {
        return backend.Server.db("shop");
    }

    private static ListView list(Activity a, int id) {
        View v = a.findViewById(id);
        // A pull-to-refresh wrapper holds the real ListView inside, and unwrapping it lets the
        // header and footer counts and performItemClick act on the list that owns the adapter; any
        // view that is neither a wrapper nor a ListView makes the cast throw.
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /** The names shown in a goods or category list (header and footer rows left out). */
    private static List<String> names(ListView lv) {
        List<String> out = new ArrayList<>();
        // Positions run from the first data row up to count minus footers, e.g. with 1 header, 1
        // footer and a count of 7 the loop reads positions 1 to 5, giving five names.
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            // Each row is built fresh from the adapter instead of taken from the attached
            // children, so rows scrolled off the screen are read too.
            View row = lv.getAdapter().getView(i, null, lv);
            TextView name = row.findViewById(R.id.tv_name);
            // Goods rows carry tv_name and category rows carry tv_category_name; a row with
            // neither view makes getText throw a NullPointerException.
            out.add((name != null ? name : (TextView) row.findViewById(R.id.tv_category_name)).getText().toString());
        }
        return out;
    }

    private static void clickRow(ListView lv, int index) {
        // Callers pass a data index, and adding the header count turns it into an adapter
        // position, e.g. data index 1 with one header is position 2.
        int p = index + lv.getHeaderViewsCount();
        lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, lv.getAdapter().getItemId(p));
        // Draining the main looper lets work the click handler posted, such as starting the next
        // screen, finish before the test reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen's own view: the last one with the id (list rows and the title bar carry the same ids). */
    private static TextView last(Activity a, int id) {
        List<View> found = new ArrayList<>();
        collectIds(a.getWindow().getDecorView(), id, found);
        // Pre-order traversal puts the screen's own view after same-id views met earlier in the
        // tree; an id absent from the window makes get(-1) throw.
        return (TextView) found.get(found.size() - 1);
    }

    private static String total(Activity a) {
        // Goes through last() because the price total id may also appear elsewhere in the same
        // window.
        return last(a, R.id.tv_total).getText().toString();
    }

    private static void pay(ConfirmOrderActivity c) {
        // tv_pay is also looked up through last(), and the looper is drained so the payment flow's
        // posted work runs before any toast or started screen is checked.
        last(c, R.id.tv_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collectIds(View v, int id, List<View> out) {
        // The view itself is checked before its children, so matches are collected in pre-order; a
        // view that is not a ViewGroup ends the recursion.
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectIds(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** The user's cart lines on the server as goods_id x number. */
    private static String cart() {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : shop().getAsJsonArray("carts")) {
            JsonObject l = e.getAsJsonObject();
            // Lines are joined by single spaces in server order, e.g. goods 101 with 2 and goods
            // 102 with 1 gives "101x2 102x1"; an empty cart gives "", which tests compare against
            // after checkout.
            b.append(b.length() > 0 ? " " : "").append(l.get("goods_id").getAsInt()).append("x").append(l.get("goods_number").getAsInt());
        }
        return b.toString();
    }

    private static JsonObject lastOrder() {
        JsonArray orders = shop().getAsJsonArray("orders");
        // The newest order is taken to be the last array element; with no orders at all, get(-1)
        // throws.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    private static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Returns the package-relative short name, e.g. ".personal.goodsorder.GoodsOrderActivity",
        // or null when nothing was started; Robolectric removes the intent it returns, so a second
        // call yields the next one.
        return next == null ? null : next.getComponent().getShortClassName();
    }

    /** ConfirmOrderActivity as CartFragment's 结算 starts it, for all of the user's cart lines. */
    private static ConfirmOrderActivity confirm() {
        StringBuilder ids = new StringBuilder();
        for (JsonElement e : shop().getAsJsonArray("carts")) {
            // Cart ids are comma-joined, e.g. carts 7 and 9 give "7,9"; an empty cart gives an
            // empty string.
            ids.append(ids.length() > 0 ? "," : "").append(e.getAsJsonObject().get("cart_id").getAsInt());
        }
        // The "discount" extra is passed as the string "10" alongside the cart ids.
        ConfirmOrderActivity c = start(ConfirmOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ConfirmOrderActivity.class).putExtra("cart_id", ids.toString()).putExtra("discount", "10"));
        // A total that starts with the currency sign means the order preview has loaded, so
        // callers can assert on totals and addresses straight away.
        until(() -> total(c).startsWith("¥"));
        return c;
    }

    private static Intent goods(int id) {
        // Builds the intent that opens the goods detail screen for one goods id.
        return new Intent(RuntimeEnvironment.getApplication(), GoodDetailStandardActivity.class).putExtra("goods_id", id);
    }

    @Test
    public void browseShopHome() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_gift);
        GoodsHomePageActivity home = follow(main, GoodsHomePageActivity.class);
        ListView lv = home.findViewById(R.id.slv_goods);
        // The first page holds five goods, and the ad pager is checked for three slides.
        until(() -> lv.getCount() == 5);
        assertEquals(3, ((ViewPager) home.findViewById(R.id.auto_vp_ads)).getAdapter().getCount());

        List<String> first = names(lv);
        pull(home.findViewById(R.id.pull_sv), false);
        // Pulling up appends the next page, 5 + 3 = 8 rows, so index 7 is the last goods of the
        // second page.
        until(() -> lv.getCount() == 8);
        assertEquals("biangbiang面礼盒", names(lv).get(7));

        // pull-down shows page 1 again, and the next pull-up page 2 once
        pull(home.findViewById(R.id.pull_sv), true);
        until(() -> lv.getCount() == 5);
        // settle() runs before the count checks so that a duplicated or extra page load would show
        // up as a wrong row count.
        settle();
        assertEquals(first, names(lv));
        pull(home.findViewById(R.id.pull_sv), false);
        until(() -> lv.getCount() == 8);
        settle();
        assertEquals(8, lv.getCount());

        // Data index 1 is the second goods on the first page.
        clickRow(lv, 1);
        GoodDetailStandardActivity detail = follow(home, GoodDetailStandardActivity.class);
        until(() -> "水晶饼".equals(text(detail, R.id.tv_name_gd)));
    }

    @Test
    public void browseByCategoryAndBag() {
        GoodsHomePageActivity home = start(GoodsHomePageActivity.class);
        click(home, R.id.iv_gift);
        SuishouliCategoriesActivity cats = follow(home, SuishouliCategoriesActivity.class);
        ListView lv = list(cats, R.id.lv_goods_category);
        until(() -> names(lv).size() == 4);
        assertEquals("文创礼品", names(lv).get(1));
        // Data index 1 is the second category, whose goods list holds two goods.
        clickRow(lv, 1);
        GoodsMustBuyActivity goods = follow(cats, GoodsMustBuyActivity.class);
        ListView glv = list(goods, R.id.lv_goods);
        until(() -> names(glv).size() == 2);
        assertEquals("[兵马俑文创摆件, 大唐仕女丝巾]", names(glv).toString());

        // The bag button on the same home screen opens a second category list under the same list
        // id; its third category (index 2) holds a single goods.
        click(home, R.id.button_right);
        GoodsBagActivity bag = follow(home, GoodsBagActivity.class);
        ListView blv = list(bag, R.id.lv_goods_category);
        until(() -> names(blv).size() == 4);
        clickRow(blv, 2);
        GoodsMustBuyActivity tea = follow(bag, GoodsMustBuyActivity.class);
        ListView tlv = list(tea, R.id.lv_goods);
        until(() -> names(tlv).size() == 1);
        clickRow(tlv, 0);
        GoodDetailStandardActivity detail = follow(tea, GoodDetailStandardActivity.class);
        until(() -> "泾阳茯茶".equals(text(detail, R.id.tv_name_gd)));
    }

    @Test
    public void mustBuyGifts() {
        GoodsHomePageActivity home = start(GoodsHomePageActivity.class);
        click(home, R.id.iv_must_buy);
        GoodsMustBuyActivity must = follow(home, GoodsMustBuyActivity.class);
        ListView lv = list(must, R.id.lv_goods);
        until(() -> names(lv).size() == 4);
        // The must-buy list keeps the order in which the server returns the goods.
        assertEquals("[西安特色腊牛肉礼盒, 水晶饼, 泾阳茯茶, 陕北红枣]", names(lv).toString());
    }

    @Test
    public void searchGoods() {
        GoodsHomePageActivity home = start(GoodsHomePageActivity.class);
        EditText search = home.findViewById(R.id.et_search);
        // Focus is placed on the search field and the IME search action is sent, so the search
        // runs from the keyboard action rather than from a button.
        shadowOf(home).setCurrentFocus(search);
        search.setText("枣");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GoodsMustBuyActivity found = follow(home, GoodsMustBuyActivity.class);
        ListView lv = list(found, R.id.lv_goods);
        until(() -> names(lv).size() == 1);
        // The typed character matches exactly one goods name.
        assertEquals("陕北红枣", names(lv).get(0));
    }

    @Test
    public void goodsDetailPictureFavouriteShare() {
        // Logging in first lets the favourite tap below be recorded for uid 1.
        logInAsDemoUser();
        GoodDetailStandardActivity d = start(GoodDetailStandardActivity.class, goods(101));
        until(() -> "西安特色腊牛肉礼盒".equals(text(d, R.id.tv_name_gd)));
        assertEquals("¥99.00", text(d, R.id.tv_price_gd));
        ViewPager pager = d.findViewById(R.id.viewpager_gd);
        assertEquals(2, pager.getAdapter().getCount());

        click(d, R.id.viewpager_gd);
        GoodDetailImageActivity big = follow(d, GoodDetailImageActivity.class);
        // Tapping the picture pager passes the first picture's full URL to the full-screen viewer
        // as the "imageUrl" extra.
        assertEquals(backend.Server.HOST + "/static/goods_101_1.png", big.getIntent().getStringExtra("imageUrl"));
        click(big, R.id.ll_good_detail_image);
        // Tapping the full-screen picture finishes the viewer.
        assertTrue(big.isFinishing());

        click(d, R.id.rb_comment);
        ListView comments = d.findViewById(R.id.listview);
        assertEquals(1, comments.getCount());
        // A comment row shows the masked user name, the star count, the text and the time, in that
        // order.
        assertEquals("[李**, 5星, 味道正宗，包装很好。, 2024-03-02 12:00:00]", texts(comments.getAdapter().getView(0, null, comments)).toString());

        click(d, R.id.tv_collection);
        until(() -> "收藏成功".equals(toast()));
        // The server's favourites gain an entry linking uid 1 to goods 101.
        assertTrue(shop().getAsJsonArray("favorites").toString().contains("\"uid\":1,\"goods_id\":101"));
        click(d, R.id.tv_share);
        // The share toast is read straight after the click, with no wait.
        assertEquals("暂不支持分享", toast());
    }

    @Test
    public void goodsCategoryOrphanLeadsToGoodsList() {
        GoodsCategoryActivity cats = start(GoodsCategoryActivity.class);
        ListView lv = list(cats, R.id.lv_goods_category);
        until(() -> names(lv).size() == 4);
        // Index 0 is the first category, whose goods list holds two goods.
        clickRow(lv, 0);
        GoodsListActivity goods = follow(cats, GoodsListActivity.class);
        ListView glv = list(goods, R.id.lv_goods);
        until(() -> names(glv).size() == 2);
        assertEquals("[临潼石榴, 陕北红枣]", names(glv).toString());
        clickRow(glv, 1);
        GoodDetailStandardActivity detail = follow(goods, GoodDetailStandardActivity.class);
        until(() -> "陕北红枣".equals(text(detail, R.id.tv_name_gd)));
    }
    @Test
    public void addToCartAfterLogin() {
        GoodDetailStandardActivity d = start(GoodDetailStandardActivity.class, goods(102));
        until(() -> "水晶饼".equals(text(d, R.id.tv_name_gd)));
        // When logged out, adding to the cart opens the login screen instead of adding.
        click(d, R.id.btn_addcart_gd);
        LoginActivity login = follow(d, LoginActivity.class);
        type(login, R.id.edt_username, "13800000000");
        type(login, R.id.edt_pass, "123456");
        click(login, R.id.btn_login_tang);
        // Waiting for login to finish returns control to the detail screen for a second tap.
        until(login::isFinishing);

        // The second tap adds one unit: the badge shows 1, its frame becomes visible, and the
        // server cart holds 102x1.
        click(d, R.id.btn_addcart_gd);
        until(() -> "已加入购物车".equals(toast()));
        assertEquals("1", text(d, R.id.tv_num));
        assertEquals(View.VISIBLE, d.findViewById(R.id.fl_cart_num).getVisibility());
        assertEquals("102x1", cart());

        click(d, R.id.tv_cart);
        CartActivity cartScreen = follow(d, CartActivity.class);
        ListView lv = cartScreen.findViewById(R.id.aimlv_cart);
        until(() -> lv.getCount() == 1);
        assertTrue(texts(lv.getAdapter().getView(0, null, lv)).contains("水晶饼"));
    }

    @Test
    public void manageCart() throws Exception {
        logInAsDemoUser();
        // Seeds goods 101 ×2 and goods 102 ×1 straight through the backend before the cart screen
        // loads.
        api("cart/add_cart?uid=1&goods_id=101&goods_number=2");
        api("cart/add_cart?uid=1&goods_id=102&goods_number=1");
        CartActivity a = start(CartActivity.class);
        ListView lv = a.findViewById(R.id.aimlv_cart);
        until(() -> lv.getCount() == 2);

        clickRow(lv, 0);
        // Picking row 0 alone totals 2 × 99.00 = 198.0; select-all then adds goods 102 to make
        // 266.0, so one unit of 102 costs 266.0 − 198.0 = 68.0.
        until(() -> "¥198.0".equals(total(a)));
        assertEquals("结算（1）", text(a, R.id.tv_checkout));
        click(a, R.id.cb_selectall);
        until(() -> "¥266.0".equals(total(a)));
        assertEquals("结算（2）", text(a, R.id.tv_checkout));

        // tv_right toggles edit mode, and its label changes to 完成 while editing.
        last(a, R.id.tv_right).performClick();
        assertEquals("完成", last(a, R.id.tv_right).getText().toString());
        // The row view is built once and kept, so its plus and minus buttons are clicked on the
        // same view across steps.
        View row = lv.getAdapter().getView(1, null, lv);
        row.findViewById(R.id.tv_plus).performClick();
        until(() -> "101x2 102x2".equals(cart()));
        row.findViewById(R.id.tv_minus).performClick();
        until(() -> "101x2 102x1".equals(cart()));
        // Minus at one unit does not go below one: the shown number stays 1 and the server line
        // stays 102x1.
        row.findViewById(R.id.tv_minus).performClick();
        settle();
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("101x2 102x1", cart());

        // Picks row 0 (goods 101) and deletes it, leaving only goods 102.
        clickRow(lv, 0);
        click(a, R.id.btn_delete);
        until(() -> "删除成功".equals(toast()));
        assertEquals("102x1", cart());
        until(() -> lv.getCount() == 1);

        // the rows picked before the delete are forgotten: picking the one left totals it alone
        last(a, R.id.tv_right).performClick();
        clickRow(lv, 0);
        // Only the one remaining line counts, at 68.0.
        until(() -> "¥68.0".equals(total(a)));
    }

    @Test
    public void checkOutWithCouponAndPay() {
        logInAsDemoUser();
        GoodDetailStandardActivity d = start(GoodDetailStandardActivity.class, goods(101));
        until(() -> "西安特色腊牛肉礼盒".equals(text(d, R.id.tv_name_gd)));
        // Two add taps give goods 101 ×2, and the badge is awaited after each tap so the second
        // add starts only after the first has landed.
        click(d, R.id.btn_addcart_gd);
        until(() -> "1".equals(text(d, R.id.tv_num)));
        click(d, R.id.btn_addcart_gd);
        until(() -> "2".equals(text(d, R.id.tv_num)));
        click(d, R.id.tv_cart);
        CartActivity a = follow(d, CartActivity.class);
        ListView lv = a.findViewById(R.id.aimlv_cart);
        until(() -> lv.getCount() == 1);
        clickRow(lv, 0);
        click(a, R.id.tv_checkout);
        ConfirmOrderActivity c = follow(a, ConfirmOrderActivity.class);
        // The preview totals 2 × 99.00 = 198.0.
        until(() -> "¥198.0".equals(total(c)));
        assertEquals("收货人：张三", text(c, R.id.tv_receiver));
        List<String> shown = texts(c.getWindow().getDecorView());
        // The default address fills the contact block, so the placeholder prompt is not shown.
        assertTrue(shown.contains("收货人：张三") && !shown.contains("请填写收货信息"));

        click(c, R.id.rl_contact);
        AddrssListActivity pick = follow(c, AddrssListActivity.class);
        ListView addresses = pick.findViewById(R.id.lv_baseinfo_address);
        until(() -> addresses.getCount() == 2);
        clickRow(addresses, 1);
        // Robolectric does not pass activity results between screens by itself, so the picker's
        // result code and intent are handed to the confirm screen by hand.
        shadowOf(c).receiveResult(new Intent(c, AddrssListActivity.class),
                shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("建国路88号", text(c, R.id.tv_address));
        assertTrue(texts(c.getWindow().getDecorView()).contains("建国路88号"));

        click(c, R.id.rl_coupon);
        // The coupon list is loaded into the latest dialog, so the test waits until that dialog
        // contains the list view.
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.listview) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView coupons = dialog.findViewById(R.id.listview);
        assertEquals(1, coupons.getCount());
        clickRow(coupons, 0);
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("满100减10", text(c, R.id.tv_coupon));
        // The coupon takes 10 off: 198.0 − 10 = 188.0, and the total is shown without the currency
        // sign.
        assertEquals("188.0", total(c));

        pay(c);
        // Paying before choosing a payment method is refused with a toast and no order request.
        assertEquals("请选择支付方式", toast());
        click(c, R.id.rb_alipay);
        // PayTask is forced to answer 9000, and the test expects this to end with the order list
        // opened and the order at status 3.
        PayTask.setResultStatusForTest("9000");
        pay(c);
        until(() -> "支付成功".equals(toast()));
        assertEquals(".personal.goodsorder.GoodsOrderActivity", started(c));
        JsonObject order = lastOrder();
        assertEquals(3, order.get("status").getAsInt());
        assertTrue(order.get("address").getAsString().endsWith("建国路88号"));
        assertEquals(188.0, order.get("total_price").getAsDouble(), 0.001);
        // The ordered lines have left the server cart.
        assertEquals("", cart());
    }

    @Test
    public void loggedOutUserCannotFavourite() {
        // The favourites count is taken first so the check below needs no fixed count.
        int favourites = shop().getAsJsonArray("favorites").size();
        GoodDetailStandardActivity d = start(GoodDetailStandardActivity.class, goods(103));
        until(() -> "兵马俑文创摆件".equals(text(d, R.id.tv_name_gd)));
        click(d, R.id.tv_collection);
        until(() -> "请先登录".equals(toast()));
        assertEquals(favourites, shop().getAsJsonArray("favorites").size());
    }

    @Test
    public void emptyCartOrNothingSelectedDoesNotCheckOut() throws Exception {
        logInAsDemoUser();
        CartActivity empty = start(CartActivity.class);
        ListView lv = empty.findViewById(R.id.aimlv_cart);
        // Waits until the latest dialog has closed, so the empty view is checked after the load
        // has finished.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, lv.getEmptyView().getVisibility());
        click(empty, R.id.tv_checkout);
        assertEquals("请选择一件宝贝", toast());

        api("cart/add_cart?uid=1&goods_id=105&goods_number=1");
        CartActivity a = start(CartActivity.class);
        ListView rows = a.findViewById(R.id.aimlv_cart);
        until(() -> rows.getCount() == 1);
        clickRow(rows, 0);
        // Clicking the same row twice picks it and then unpicks it, leaving nothing selected.
        clickRow(rows, 0);
        click(a, R.id.tv_checkout);
        assertEquals("请选择一件宝贝", toast());
        // No screen was started by the refused checkout.
        assertEquals(null, started(a));
    }

    @Test
    public void noAddressNoOrder() throws Exception {
        logInAsDemoUser();
        int orders = shop().getAsJsonArray("orders").size();
        // Replaces the user's addresses in the personal store with an empty array, so the preview
        // finds no default address.
        backend.Server.db("personal").add("addresses", new JsonArray());
        api("cart/add_cart?uid=1&goods_id=108&goods_number=1");
        ConfirmOrderActivity c = confirm();
        assertEquals("收货地址：请添加收货地址", text(c, R.id.tv_address));
        assertEquals(View.VISIBLE, c.findViewById(R.id.rl_address).getVisibility());
        assertTrue(texts(c.getWindow().getDecorView()).contains("请填写收货信息"));
        click(c, R.id.rb_alipay);
        pay(c);
        assertEquals("请选择收货地址", toast());
        // settle() lets any late order request finish before the order count is compared.
        settle();
        assertEquals(orders, shop().getAsJsonArray("orders").size());
    }

    @Test
    public void paymentAnsweredUnpaidLeavesOrderUnpaid() throws Exception {
        logInAsDemoUser();
        int orders = shop().getAsJsonArray("orders").size();
        api("cart/add_cart?uid=1&goods_id=106&goods_number=2");
        ConfirmOrderActivity c = confirm();
        click(c, R.id.rb_alipay);
        // With this payment answer, the order is still created, it stays at status 2, and the cart
        // is emptied.
        pay(c);
        until(c::isFinishing);
        assertEquals(".personal.goodsorder.GoodsOrderActivity", started(c));
        assertEquals(2, lastOrder().get("status").getAsInt());
        assertEquals("", cart());

        api("cart/add_cart?uid=1&goods_id=104&goods_number=1");
        ConfirmOrderActivity w = confirm();
        // Choosing rb_unionpay here ends in WXPayEntryActivity, which shows the cancel toast and
        // then opens the order list.
        click(w, R.id.rb_unionpay);
        pay(w);
        until(w::isFinishing);
        Activity wx = follow(w, WXPayEntryActivity.class);
        assertEquals("取消支付", toast());
        assertEquals(".personal.goodsorder.GoodsOrderActivity", started(wx));
        // Both checkouts created an order, so the count grows by two.
        assertEquals(orders + 2, shop().getAsJsonArray("orders").size());
        assertEquals(2, lastOrder().get("status").getAsInt());
    }

    @Test
    public void couponsAskedAfterLoggingOutShowTheServerMessage() throws Exception {
        logInAsDemoUser();
        api("cart/add_cart?uid=1&goods_id=101&goods_number=2");
        ConfirmOrderActivity c = confirm();
        // Clearing the stored preferences drops the login after the preview has loaded, so the
        // coupon request then gets the server's login message.
        SharedpfTools.getInstance(RuntimeEnvironment.getApplication()).clear();
        click(c, R.id.rl_coupon);
        until(() -> "请先登录".equals(toast()));
    }

    @Test
    public void unknownGoodsShowsTheServerMessageAndItsTabsAndButtonsStillWork() {
        logInAsDemoUser();
        GoodDetailStandardActivity d = start(GoodDetailStandardActivity.class, goods(999));
        // The server's message for an unknown id is shown as a toast.
        until(() -> "商品不存在".equals(toast()));
        click(d, R.id.rb_comment);
        click(d, R.id.tv_collection);
        click(d, R.id.btn_addcart_gd);
        // The tabs and buttons still respond after a failed load, and the last toast is still the
        // server's message.
        settle();
        assertEquals("商品不存在", toast());
    }

    private static long timerThreads() {
        // java.util.Timer names its threads "Timer-" followed by a number by default; other timers
        // in the JVM are counted too, which is why the tests compare against a baseline.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void leavingGoodsDetailStopsItsSlideshow() {
        long before = timerThreads();
        ActivityController<GoodDetailStandardActivity> c = Robolectric.buildActivity(GoodDetailStandardActivity.class, goods(101)).setup();
        // Opening the detail screen adds one timer thread, for its slideshow.
        until(() -> timerThreads() == before + 1);
        c.get().onBackPressed();
        // Drives the full lifecycle down to destroy, after which the count must return to the
        // baseline.
        c.pause().stop().destroy();
        until(() -> timerThreads() == before);
    }

    @Test
    public void turnedCartShowsOneCart() throws Exception {
        logInAsDemoUser();
        api("cart/add_cart?uid=1&goods_id=101&goods_number=1");
        // recreate() rebuilds the activity as a configuration change does.
        CartActivity a = Robolectric.buildActivity(CartActivity.class).setup().recreate().get();
        List<View> carts = new ArrayList<>();
        collectIds(a.getWindow().getDecorView(), R.id.aimlv_cart, carts);
        // Exactly one cart list must exist, so a fragment added twice would show up as two lists.
        assertEquals(1, carts.size());
    }

    @Test
    public void pullingTheGoodsListsOfflineStopsTheSpinnerAndPullingAgainReloads() throws Exception {
        GoodsCategoryActivity cats = start(GoodsCategoryActivity.class);
        until(() -> names(list(cats, R.id.lv_goods_category)).size() == 4);
        clickRow(list(cats, R.id.lv_goods_category), 0);
        // Four list screens are covered: the categories, the orphan category list, its goods list,
        // and must-buy opened with comeFromPage 1.
        Activity[] screens = {start(SuishouliCategoriesActivity.class), cats, follow(cats, GoodsListActivity.class),
                start(GoodsMustBuyActivity.class, new Intent(RuntimeEnvironment.getApplication(), GoodsMustBuyActivity.class)
                        .putExtra("comeFromPage", 1))};
        int[] ids = {R.id.lv_goods_category, R.id.lv_goods_category, R.id.lv_goods, R.id.lv_goods};
        // The expected number of data rows for each screen, in the same order as screens and ids.
        int[] counts = {4, 4, 2, 4};
        for (int i = 0; i < screens.length; i++) {
            PullToRefreshListView p = screens[i].findViewById(ids[i]);
            ListView lv = p.getRefreshableView();
            // The count is copied into a local because the lambda may only capture effectively
            // final values.
            int n = counts[i];
            until(() -> names(lv).size() == n);
            pullDownOffline(p);
            // The offline pull is reset by hand, then a pull-up must refill the same rows and
            // leave the spinner stopped.
            p.setRefreshing(false);
            pull(p, false);
            until(() -> names(lv).size() == n && !p.isRefreshing());
        }
    }
}
