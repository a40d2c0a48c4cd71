/*
 * Checks the app's start-up: the splash hands over to MainActivity and finishes, and the main
 * screen's featured goods name must match what home/index returns, fetched directly so that no
 * fixed data is assumed. It then switches through each tab fragment and prints its texts.
 */
package com.dormerex.konggang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** The start: splash, then the main screen with its three tabs and the home feed from the server. */
public class StartAppTest extends AppTest {

    @Test
    public void splashLeadsToMainScreenWithHomeFeed() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        // Advances the main looper by one second so that work the splash posted with a delay of up
        // to a second runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MainActivity main = follow(splash, MainActivity.class);
        assertTrue(splash.isFinishing());

        JsonObject home = JsonParser.parseReader(new InputStreamReader(
                new URL("http://203.0.113.12:8835/api/home/index").openStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        String goods = home.getAsJsonObject("promote_goods").get("goods_name").getAsString();
        until(() -> goods.equals(text(main, R.id.goods_name)));

        List<Fragment> tabs = main.getFragmentManager().getFragments();
        assertEquals(3, tabs.size());
        String[] names = {"首页", "分类", "我的"};
        for (int i = 0; i < tabs.size(); i++) {
            // Switching tabs only prints each tab's texts; nothing per tab is asserted.
            main.changePage(i);
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + names[i] + ": " + String.join(" | ", texts(tabs.get(i).getView())));
        }
    }
}
