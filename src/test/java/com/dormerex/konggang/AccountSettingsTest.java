/*
 * Robolectric tests that drive the personal tab of MainActivity and the screens it opens. They
 * check both what is shown and what the test backend's records hold. personalTab builds the main
 * screen, switches to page 2 and drains the main looper so the tab's views exist, and
 * personalTexts reads that fragment's texts. Tests that need a user call logInAsDemoUser first.
 * They wait with until because server replies arrive asynchronously. Saved edits are verified in
 * backend.Server.db, not only on screen.
 */
package com.dormerex.konggang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.dormerex.konggang.activity.PersonalInfomationActivity;
import com.dormerex.konggang.opinion.MyOpinion;
import com.dormerex.konggang.personal.set.SetActivity;
import com.dormerex.konggang.utils.SharedpfTools;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The personal tab's account jobs: profile, about us, feedback, log out. */
public class AccountSettingsTest extends AppTest {

    /**
     * setup takes the activity through create, start and resume. Idling the main looper afterwards
     * lets the page switch and any posted work finish before the caller reads views.
     */
    private static ActivityController<MainActivity> personalTab() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().changePage(2);
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static List<String> personalTexts(MainActivity main) {
        // Takes the fragment at index 2 of the fragment manager as the personal tab, matching
        // changePage(2).
        return texts(main.getFragmentManager().getFragments().get(2).getView());
    }

    private static JsonObject demoUser() {
        // Reads the first user from the backend's user db afresh on each call, so saved edits show
        // up.
        return backend.Server.db("user").getAsJsonArray("users").get(0).getAsJsonObject();
    }

    @Test
    public void seeAndEditProfileFromPersonalTab() {
        logInAsDemoUser();
        ActivityController<MainActivity> c = personalTab();
        // The name arrives from the backend after the tab loads, so the test waits instead of
        // asserting at once.
        until(() -> personalTexts(c.get()).contains("张三"));
        click(c.get(), R.id.iv_center_head);
        PersonalInfomationActivity info = follow(c.get(), PersonalInfomationActivity.class);
        until(() -> "张三".equals(text(info, R.id.tv_per_info_user_name)));
        assertEquals("男", text(info, R.id.tv_per_info_user_sex));
        assertEquals("1990-05-01", text(info, R.id.tv_per_info_user_birth));
        assertEquals("13800000000", text(info, R.id.tv_per_info_tel));

        type(info, R.id.tv_per_info_user_name, "张小三");
        type(info, R.id.tv_per_info_user_birth, "1991-06-02");
        click(info, R.id.tv_per_info_store);
        // Waiting until the info screen finishes gives the save time to reach the backend before
        // its records are read.
        until(info::isFinishing);
        assertEquals("张小三", demoUser().get("name").getAsString());
        assertEquals("1991-06-02", demoUser().get("birthday").getAsString());

        // Pause then resume checks that the tab shows the edited name when the user comes back to
        // it.
        c.pause().resume();
        until(() -> personalTexts(c.get()).contains("张小三"));
    }

    @Test
    public void personalTabLetsGoWhenTheMainScreenCloses() {
        logInAsDemoUser();
        ActivityController<MainActivity> c = personalTab();
        until(() -> personalTexts(c.get()).contains("张三"));
        Fragment personal = c.get().getFragmentManager().getFragments().get(2);
        c.pause().stop().destroy();
        // Destroying the main screen must unregister the personal fragment from EventBus.
        // Otherwise the bus would still hold the fragment as a subscriber.
        assertFalse(EventBus.getDefault().isRegistered(personal));
    }

    @Test
    public void aboutUsShowsServerPage() throws Exception {
        MainActivity main = personalTab().get();
        click(main, R.id.iv_per_set);
        SetActivity set = follow(main, SetActivity.class);
        click(set, R.id.about_us);
        WebsitActivity web = follow(set, WebsitActivity.class);
        assertTrue(texts(web.getWindow().getDecorView()).contains("关于我们"));
        String url = shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl();
        assertEquals("http://203.0.113.10:8835/api/about", url);
        // Fetches the loaded URL directly to check that the server really serves the about page.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>关于我们</h2>"));
        }
    }

    @Test
    public void sendFeedback() {
        logInAsDemoUser();
        SetActivity set = start(SetActivity.class);
        click(set, R.id.my_opinion);
        MyOpinion opinion = follow(set, MyOpinion.class);
        click(opinion, R.id.submit_opinion);
        // Empty content is refused with a prompt before any request is sent.
        assertTrue(ShadowToast.showedToast("请输入您的建议"));

        type(opinion, R.id.opinion_content, "值机指引再详细些");
        click(opinion, R.id.submit_opinion);
        until(opinion::isFinishing);
        assertTrue(ShadowToast.showedToast("感谢您的反馈"));
        // The first feedback record must carry uid 1 and the typed text.
        JsonObject sent = backend.Server.db("user").getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals(1, sent.get("uid").getAsInt());
        assertEquals("值机指引再详细些", sent.get("content").getAsString());
    }

    @Test
    public void logOutFromSettings() {
        SharedpfTools sp = logInAsDemoUser();
        MainActivity main = personalTab().get();
        until(() -> personalTexts(main).contains("张三"));
        click(main, R.id.iv_per_set);
        SetActivity set = follow(main, SetActivity.class);
        click(set, R.id.btn_back);
        // In settings, btn_back acts as log out: it finishes the screen and resets the login flag
        // and user ID to false and 0.
        assertTrue(set.isFinishing());
        assertFalse(sp.getLoginStatus());
        assertEquals(0, sp.getUserID());

        Intent next = shadowOf(set).peekNextStartedActivity();
        // CLEAR_TOP clears the screens above an existing main screen instead of stacking a new one
        // on them.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        MainActivity again = follow(set, MainActivity.class);
        again.changePage(2);
        settle();
        // After log out the tab offers the login entry and no longer shows the user's name.
        assertTrue(personalTexts(again).contains("登录"));
        assertFalse(personalTexts(again).contains("张三"));
    }
}
