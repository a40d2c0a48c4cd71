/*
 * Robolectric tests for the home tab's information features. Each test starts MainActivity or a
 * feature screen, acts through its views, and checks what is shown, which screen starts next, or
 * what the test backend stored. Robolectric records started intents instead of launching them, so
 * the helpers take the next recorded intent and launch it, or hand a picker's result back by hand.
 * Failure cases use offline or brokenBackend. brokenBackend sets the HTTP proxy port to a loopback
 * server that answers every request with one fixed body. The tests then check which data each
 * screen keeps or clears.
 */
package com.dormerex.konggang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.dormerex.konggang.activity.CityListActivity;
import com.dormerex.konggang.activity.HeaderActivity;
import com.dormerex.konggang.activity.JichangzhinanActivity;
import com.dormerex.konggang.activity.ShanXiActivity;
import com.dormerex.konggang.activity.ShanXiDetailActivity;
import com.dormerex.konggang.activity.TieShiDetailActivity;
import com.dormerex.konggang.activity.TravelTipsCate;
import com.dormerex.konggang.activity.WeatherActivity;
import com.dormerex.konggang.index.IndexFragment;
import com.dormerex.konggang.index.Jichangtoutiao;
import com.dormerex.konggang.index.OneKeyAppointment;
import com.dormerex.konggang.index.Renqituijian;
import com.dormerex.konggang.index.RentCar;
import com.dormerex.konggang.utils.SharedpfTools;
import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Airport information from the home tab: city, web pages, headlines, tips, guide, sights, weather, calls, appointment. */
public class AirportInfoTest extends AppTest {

    /** Geocoder of the test: the centre of Xi'an has the locality 西安市, other places none. */
    @Implements(Geocoder.class)
    public static class XianGeocoder {
        /**
         * Stands in for Geocoder.getFromLocation in tests configured with this shadow. Only points
         * within 0.3 degrees of 34.26, 108.94 in both latitude and longitude get one address. For
         * example, 34.50, 109.10 differs by 0.24 and 0.16 and matches, while a latitude of 34.70
         * differs by 0.44 and gets an empty list.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            if (Math.abs(lat - 34.26) > 0.3 || Math.abs(lon - 108.94) > 0.3) {
                return Collections.emptyList();
            }
            Address a = new Address(Locale.CHINA);
            a.setLocality("西安市");
            return Collections.singletonList(a);
        }
    }

    /**
     * Finds the home fragment by type instead of by index, so the order of the tabs does not
     * matter. The AssertionError fails the test when no such fragment exists.
     */
    static View home(MainActivity main) {
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof IndexFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no home tab");
    }

    /** Taps a view of the home tab. */
    static void tapHome(MainActivity main, int id) {
        // performClick runs the handler at once. Idling the main looper then runs anything the
        // handler posted, such as activity starts.
        home(main).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickItem(AdapterView<?> list, int position) {
        // Builds a fresh row view for the position and passes the adapter's item ID, as a real tap
        // would. The item listener runs without the row ever being laid out on screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of each row of a list. */
    static List<List<String>> rows(AdapterView<?> list) {
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // getView with a null convertView inflates a new row each time, so rows outside the
            // visible area are read as well.
            out.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    static List<String> firsts(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        for (List<String> row : rows(list)) {
            // Takes the first text of each row as its title. A row with no text makes get(0)
            // throw.
            out.add(row.get(0));
        }
        return out;
    }

    /** Starts the screen that `from` asked for a result, lets `act` work on it, and hands its result back. */
    static <T extends Activity> T result(Activity from, Class<T> type, Consumer<T> act) {
        // getNextStartedActivity removes the intent from the recorded queue, so each call consumes
        // one start.
        Intent request = shadowOf(from).getNextStartedActivity();
        // Fails early when the caller started some other screen.
        assertEquals(type.getName(), request.getComponent().getClassName());
        T picker = start(type, request);
        act.accept(picker);
        // The picker must have finished before its result is delivered.
        assertTrue(picker.isFinishing());
        // receiveResult calls the caller's onActivityResult with the picker's result code and
        // intent, as the system would after the picker closes.
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /** Confirms the latest dialog and returns the intent the confirmation started. */
    private static Intent confirm(Activity a) {
        // Takes the most recent dialog, so this must be called right after the tap that opened it.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_dialog_confirm_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Consumes the intent that the confirm button started. It is null when nothing was
        // started.
        return shadowOf(a).getNextStartedActivity();
    }

    private static ListView list(Activity a) {
        ListView lv = (ListView) a.findViewById(R.id.mListView);
        // The list fills after an asynchronous load, so this waits until an adapter is set and it
        // has rows.
        until(() -> lv.getAdapter() != null && lv.getCount() > 0);
        return lv;
    }

    private static String page(WebView web) {
        // Reads the HTML body from the last loadDataWithBaseURL call, since these detail screens
        // load data rather than a URL.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** Runs `step` with the app's HTTP sent to a loopback server of the test that answers every request with `body`. */
    private static void brokenBackend(String body, Runnable step) throws IOException {
        // Port 0 lets the system choose a free port.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", ex -> {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            // For sendResponseHeaders, 0 would mean a chunked body of unknown length and -1 means
            // no body. So an empty body is sent as -1, and any other body gives its exact byte
            // count.
            ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        broken.start();
        // Only the proxy port is changed here. The finally block then runs offline(false) and
        // stops the server even when step throws.
        System.setProperty("http.proxyPort", String.valueOf(broken.getAddress().getPort()));
        try {
            step.run();
        } finally {
            offline(false);
            broken.stop(0);
        }
    }

    /**
     * A body that is HTML rather than JSON, used where the app expects a JSON reply.
     */
    private static final String ERROR_PAGE = "<html><body><h1>502 Bad Gateway</h1></body></html>";

    @Test
    public void leftHomeScreenStopsItsCountdownAndTicker() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for goods_name to fill means the home data has loaded before the texts are
        // captured.
        until(() -> text(c.get(), R.id.goods_name).length() > 0);
        View home = home(c.get());
        List<String> shown = texts(home);
        c.pause().stop().destroy();
        // Advances the main looper by 3 seconds after destroy. Any countdown or ticker still
        // scheduled would change the captured texts.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(shown, texts(home));
    }

    @Test
    public void homeOpensWithOneBottomAdAndItsPanelWaitsForTheFeed() throws Exception {
        // Leaves a single bottom ad in the home data before the first start.
        backend.Server.db("home").getAsJsonArray("ad_bottom").remove(1);
        MainActivity main = start(MainActivity.class);
        until(() -> text(main, R.id.goods_name).length() > 0);

        // the feed request fails, or an error page comes instead of the feed: the promotion panel opens nothing
        Runnable bareHome = () -> {
            // A new main screen is started each time, so each failure mode begins from a fresh
            // load.
            MainActivity bare = start(MainActivity.class);
            settle();
            tapHome(bare, R.id.promote_rl);
            // Null means the tap started no screen.
            assertNull(shadowOf(bare).getNextStartedActivity());
        };
        // offline(false) sits in finally, so a failing assertion does not leave the later steps
        // offline.
        offline(true);
        try {
            bareHome.run();
        } finally {
            offline(false);
        }
        // Repeats the same checks with the error page as every reply.
        brokenBackend(ERROR_PAGE, bareHome);
    }

    @Test
    public void headlinesAnsweredByAnErrorPageSayTheRequestFailed() throws Exception {
        HeaderActivity header = start(HeaderActivity.class);
        RadioGroup tabs = (RadioGroup) header.findViewById(R.id.rg_main_type);
        // The tabs appear only after loading, so the test waits until three exist.
        until(() -> tabs.getChildCount() == 3);
        // Waits for the first category's rows before the backend is broken.
        list(header);
        brokenBackend(ERROR_PAGE, () -> {
            // Switching to the second tab asks for that category, and the request is answered by
            // the error page.
            tabs.check(tabs.getChildAt(1).getId());
            until(() -> "请求失败".equals(toast()));
        });
        // The failed load leaves the list empty instead of showing the first tab's rows.
        assertEquals(0, ((ListView) header.findViewById(R.id.mListView)).getCount());
    }

    @Test
    @Config(shadows = XianGeocoder.class)
    public void locatedCityThenPickedCityIsStoredAndUsedByWeather() {
        // Granted so the app can read the location set below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(34.26);
        here.setLongitude(108.94);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A last known GPS fix at the city centre lets the app resolve its city through
        // XianGeocoder.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        MainActivity main = start(MainActivity.class);
        // The geocoder's locality carries the 市 suffix. The home tab and the stored city show the
        // name without it.
        until(() -> "西安".equals(((TextView) home(main).findViewById(R.id.tv_location)).getText().toString()));
        assertEquals("西安", SharedpfTools.getInstance(main).getCity());

        tapHome(main, R.id.tv_location);
        result(main, CityListActivity.class, cities -> {
            ListView lv = (ListView) cities.findViewById(R.id.lv_city_list);
            until(() -> lv.getCount() > 0);
            // Picks the row titled 北京 by its position among the row titles. indexOf would give -1
            // if that row were absent.
            clickItem(lv, firsts(lv).indexOf("北京"));
        });
        assertEquals("北京", ((TextView) home(main).findViewById(R.id.tv_location)).getText().toString());
        // The picked city replaces the located one, both on screen and in SharedpfTools.
        assertEquals("北京", SharedpfTools.getInstance(main).getCity());

        tapHome(main, R.id.weather);
        WeatherActivity weather = follow(main, WeatherActivity.class);
        // The weather screen follows the stored city, so it shows the picked one.
        until(() -> text(weather, R.id.weather_1_city_name).equals("当前所在城市：北京"));
    }

    @Test
    public void onlineCheckInOpensTheCheckInPage() {
        MainActivity main = start(MainActivity.class);
        tapHome(main, R.id.tv_online_select);
        WebsitActivity web = follow(main, WebsitActivity.class);
        assertEquals("http://zhiji.rsscc.com/h5checkin", shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl());
        assertEquals(View.GONE, web.getAbTitleBar().getVisibility());
    }

    @Test
    public void communityPagesOpenChatRoomAndVote() {
        MainActivity main = start(MainActivity.class);
        tapHome(main, R.id.image_right);
        WebsitActivity chat = follow(main, WebsitActivity.class);
        assertEquals("http://buluo.qq.com/p/barindex.html?from=share&bid=257325",
                shadowOf((WebView) chat.findViewById(R.id.wv_web)).getLastLoadedUrl());
        assertTrue(texts(chat.getWindow().getDecorView()).contains("同乘聊天室"));
        tapHome(main, R.id.image_up_left);
        WebsitActivity vote = follow(main, WebsitActivity.class);
        assertEquals("http://pvote.a.mvote.net/poll/cc5c8a87-8aac-cc11-553c-2c3e3e33e054.html",
                shadowOf((WebView) vote.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }

    @Test
    public void headlinesByCategoryOpenTheArticle() {
        MainActivity main = start(MainActivity.class);
        tapHome(main, R.id.jichangtoutiao);
        HeaderActivity header = follow(main, HeaderActivity.class);
        RadioGroup tabs = (RadioGroup) header.findViewById(R.id.rg_main_type);
        until(() -> tabs.getChildCount() == 3);
        // texts on the RadioGroup returns the tab labels in order.
        assertEquals(Arrays.asList("机场新闻", "航空资讯", "出行须知"), texts(tabs));
        assertEquals(Arrays.asList("机场贵宾服务全新升级", "T3航站楼新增自助值机设备", "机场新航季航班计划正式执行"), firsts(list(header)));

        // check switches the tab, and idling lets its listener start the new load.
        tabs.check(tabs.getChildAt(1).getId());
        shadowOf(Looper.getMainLooper()).idle();
        // Waits for the second category's own rows, which also shows that the first category's
        // rows were replaced.
        until(() -> firsts(list(header)).equals(Arrays.asList("暑运期间航班量预计同比增长", "多家航空公司推出早鸟特惠票")));
        clickItem(list(header), 1);
        Jichangtoutiao article = follow(header, Jichangtoutiao.class);
        until(() -> text(article, R.id.title).equals("多家航空公司推出早鸟特惠票"));
        // The article body is loaded as HTML data, so it is read through page.
        assertTrue(page((WebView) article.findViewById(R.id.content)).contains("早鸟"));

        // the headline ticker on the home tab opens the article it shows
        TextView tickerTv = (TextView) home(main).findViewById(R.id.article);
        // The ticker fills asynchronously. Its text is captured to compare with the title of the
        // article it opens.
        until(() -> tickerTv.getText().length() > 0);
        String ticker = tickerTv.getText().toString();
        tapHome(main, R.id.article);
        Jichangtoutiao shown = follow(main, Jichangtoutiao.class);
        until(() -> text(shown, R.id.title).equals(ticker));
    }

    @Test
    public void travelTipsAndAirportGuide() {
        MainActivity main = start(MainActivity.class);
        tapHome(main, R.id.airport_guider);
        TravelTipsCate tips = follow(main, TravelTipsCate.class);
        ListView lv = list(tips);
        // Six tip categories. The fifth, at index 4, is the one opened.
        assertEquals(6, lv.getCount());
        assertEquals("充电宝携带规定", firsts(lv).get(4));
        clickItem(lv, 4);
        TieShiDetailActivity tip = follow(tips, TieShiDetailActivity.class);
        assertTrue(texts(tip.getWindow().getDecorView()).contains("充电宝携带规定"));
        // The tip body loads after the screen opens, so the test waits for the HTML load call.
        until(() -> shadowOf((WebView) tip.findViewById(R.id.tieshi_detail)).getLastLoadDataWithBaseURL() != null);
        assertTrue(page((WebView) tip.findViewById(R.id.tieshi_detail)).contains("100Wh"));

        tapHome(main, R.id.notice);
        JichangzhinanActivity guide = follow(main, JichangzhinanActivity.class);
        // The guide entries come in server order. The fifth opens in the headline article screen.
        assertEquals(Arrays.asList("中转服务", "机场交通", "行李托运", "安检须知", "值机指南"), firsts(list(guide)));
        clickItem(list(guide), 4);
        Jichangtoutiao article = follow(guide, Jichangtoutiao.class);
        until(() -> text(article, R.id.title).equals("值机指南"));
    }

    private static void dragUp(View v) {
        // Down at y 600, a move to 300, then up at 50 on one clock: a 550-pixel upward drag over
        // 200 ms, which the pull view takes as a request for the next page.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 50, 0));
    }

    @Test
    public void shaanxiSightsPagedAndSearched() {
        MainActivity main = start(MainActivity.class);
        tapHome(main, R.id.image_jingxuan);
        ShanXiActivity sights = follow(main, ShanXiActivity.class);
        ListView lv = list(sights);
        // The first page holds 10 rows. The drag adds a second page for 12 in all.
        assertEquals(10, lv.getCount());
        // Scrolling to the last row leaves the list at its bottom, where the drag counts as
        // loading more.
        lv.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lv.canScrollVertically(1));
        dragUp(sights.findViewById(R.id.mPullRefreshView));
        until(() -> ((ListView) sights.findViewById(R.id.mListView)).getCount() == 12);
        // After the rows are appended, the list keeps its scroll position instead of jumping to
        // the top.
        assertTrue(lv.getFirstVisiblePosition() > 0);

        type(sights, R.id.serach_edt, "华");
        click(sights, R.id.serach_btn);
        // The search replaces the paged rows with the matches only.
        until(() -> ((ListView) sights.findViewById(R.id.mListView)).getCount() == 2);
        ListView found = list(sights);
        assertEquals(Arrays.asList("华山", "华清宫"), firsts(found));
        clickItem(found, 0);
        ShanXiDetailActivity detail = follow(sights, ShanXiDetailActivity.class);
        WebView web = (WebView) detail.findViewById(R.id.tieshi_detail);
        until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(page(web).contains("华山北站"));
    }

    @Test
    public void shaanxiSightsLoseNoPageWhenALoadFails() throws Exception {
        ShanXiActivity sights = start(ShanXiActivity.class);
        ListView lv = list(sights);
        lv.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        AbPullToRefreshView pull = (AbPullToRefreshView) sights.findViewById(R.id.mPullRefreshView);
        offline(true);
        try {
            dragUp(pull);
            // A hidden footer means the failed load has ended.
            until(() -> pull.getFooterView().getVisibility() == View.GONE);
        } finally {
            offline(false);
        }
        // Retried online, the load still ends at 12 rows, the same as a first successful attempt,
        // so the failure skipped no page.
        dragUp(pull);
        until(() -> lv.getCount() == 12);

        // a search answered by an error page leaves no rows of the list before it
        brokenBackend(ERROR_PAGE, () -> {
            type(sights, R.id.serach_edt, "华");
            click(sights, R.id.serach_btn);
            settle();
        });
        // The error reply clears the list instead of leaving earlier rows under the search.
        assertEquals(0, lv.getCount());
    }

    @Test
    public void weatherOfTheDefaultAndOfATypedCity() {
        MainActivity main = start(MainActivity.class);
        tapHome(main, R.id.weather);
        WeatherActivity weather = follow(main, WeatherActivity.class);
        // With no city picked, the screen shows 西安.
        until(() -> text(weather, R.id.weather_1_city_name).equals("当前所在城市：西安"));
        type(weather, R.id.weather_serach_edt, "上海");
        click(weather, R.id.weather_serach_btn);
        until(() -> text(weather, R.id.weather_1_city_name).equals("当前所在城市：上海"));
        // Slot one is today and the later slots follow day by day. For example, the fourth slot is
        // today plus 3.
        assertEquals(LocalDate.now().toString(), text(weather, R.id.weather_1_city_date));
        assertEquals(LocalDate.now().plusDays(1).toString(), text(weather, R.id.weather_2_city_date));
        assertEquals(LocalDate.now().plusDays(3).toString(), text(weather, R.id.weather_4_city_date));
        assertEquals("东南风3级", text(weather, R.id.weather_1_city_winds));
        // Only the Celsius suffix is checked, since the number depends on the backend data.
        assertTrue(text(weather, R.id.weather_1_temperature).endsWith("℃"));
    }

    @Test
    public void cityWithoutWeatherSaysSo() throws Exception {
        WeatherActivity weather = start(WeatherActivity.class);
        until(() -> text(weather, R.id.weather_1_city_name).equals("当前所在城市：西安"));
        // Tomorrow's date is kept to show that a city without data leaves the forecast on screen
        // in place.
        String tomorrow = text(weather, R.id.weather_2_city_date);
        type(weather, R.id.weather_serach_edt, "拉萨");
        click(weather, R.id.weather_serach_btn);
        until(() -> "天气数据为空,请稍候查询".equals(toast()));
        assertEquals(tomorrow, text(weather, R.id.weather_2_city_date));

        // an empty answer says so too
        ShadowToast.reset();
        // An empty body, which brokenBackend sends with no content.
        brokenBackend("", () -> {
            type(weather, R.id.weather_serach_edt, "上海");
            click(weather, R.id.weather_serach_btn);
            until(() -> "天气数据为空,请稍候查询".equals(toast()));
        });
        // The header still names the previous city, so the empty reply changed nothing on screen.
        assertEquals("当前所在城市：拉萨", text(weather, R.id.weather_1_city_name));
    }

    @Test
    public void airportWebGuidesOpenTheServersPages() throws Exception {
        MainActivity main = start(MainActivity.class);
        // entries and pages are parallel arrays: the tap at index i must load the goods page named
        // at index i.
        int[] entries = {R.id.tv_wifi, R.id.image_left, R.id.image_up_right, R.id.image_down_left, R.id.image_down_right,
                R.id.image_middle, R.id.map};
        String[] pages = {"wifi", "shop", "cafe", "meixuan", "yafan", "meishi", "ditu"};
        for (int i = 0; i < entries.length; i++) {
            tapHome(main, entries[i]);
            Renqituijian guide = follow(main, Renqituijian.class);
            String url = shadowOf((WebView) guide.findViewById(R.id.wv_content)).getLastLoadedUrl();
            assertEquals("http://203.0.113.12:8835/mobile/goods/" + pages[i], url);
            // Each page is fetched directly to check that the server returns HTML with a heading.
            try (InputStream in = new URL(url).openStream()) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(html, html.contains("<h2>"));
            }
        }
    }

    @Test
    public void hotlineCallDialsTheAirport() {
        MainActivity main = start(MainActivity.class);
        tapHome(main, R.id.tv_tel);
        // The hotline tap asks for confirmation first, and confirming places the call directly
        // with ACTION_CALL.
        Intent call = confirm(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0000-0000000", call.getDataString());
    }

    @Test
    public void carRentalDialsTheRentalDesk() {
        MainActivity main = start(MainActivity.class);
        tapHome(main, R.id.rent_car);
        RentCar rent = follow(main, RentCar.class);
        click(rent, R.id.one_key_rent);
        // The rental desk uses ACTION_DIAL, which only opens the dialer, so the user still places
        // the call.
        Intent dial = confirm(rent);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0000-0000000", dial.getDataString());
    }

    private static JsonArray appointments() {
        JsonArray a = backend.Server.db("user").getAsJsonArray("appointments");
        // A missing array counts as no appointments.
        return a == null ? new JsonArray() : a;
    }

    @Test
    public void oneKeyAppointmentIsKeptByTheServer() {
        MainActivity main = start(MainActivity.class);
        tapHome(main, R.id.appointment);
        OneKeyAppointment form = follow(main, OneKeyAppointment.class);
        click(form, R.id.call);
        // The call button confirms and opens the dialer before the form is filled.
        assertEquals(Intent.ACTION_DIAL, confirm(form).getAction());
        type(form, R.id.name, "张三");
        type(form, R.id.mobile, "13800138000");
        click(form, R.id.confirm);
        until(form::isFinishing);
        assertEquals("预约成功，我们会尽快与您联系", toast());
        // Exactly one stored booking, holding the typed name and mobile.
        assertEquals(1, appointments().size());
        assertEquals("张三", appointments().get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("13800138000", appointments().get(0).getAsJsonObject().get("mobile").getAsString());
    }

    @Test
    public void appointmentNeedsNameAndPhone() {
        OneKeyAppointment form = start(OneKeyAppointment.class);
        // With the name left empty, the form prompts and sends nothing.
        type(form, R.id.mobile, "13800138000");
        click(form, R.id.confirm);
        assertEquals("请输入姓名手机号", toast());
        type(form, R.id.name, "张三");
        // A single space counts as empty, which shows that the input is trimmed before the check.
        type(form, R.id.mobile, " ");
        click(form, R.id.confirm);
        assertEquals("请输入姓名手机号", toast());
        // Five digits pass the empty check but are rejected as not a phone number, and this toast
        // is awaited with until.
        type(form, R.id.mobile, "12345");
        click(form, R.id.confirm);
        until(() -> "请输入正确的手机号".equals(toast()));
        assertFalse(form.isFinishing());
        // None of the three attempts stored a booking.
        assertEquals(0, appointments().size());
    }
}
