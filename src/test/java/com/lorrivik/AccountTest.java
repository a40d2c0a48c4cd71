/*
 * Drives the account screens under Robolectric against backend.Server and checks each flow by the
 * toasts shown, the user stored in SharedpfTools and the lines in Server.LOG. The helpers open the
 * main screen on its tab at index 2, read that tab's texts, fetch the SharedpfTools instance and
 * take the latest SMS code from the log. logIn is the shared last step of several flows: it fills
 * both fields, clicks login and asserts the stored login status. A code is read only after the
 * "验证码已发送" toast, because smsCode fails the test if the log has no matching line yet.
 */
package com.lorrivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.dormerex.konggang.AppTest;
import com.dormerex.konggang.MainActivity;
import com.dormerex.konggang.R;
import com.dormerex.konggang.utils.SharedpfTools;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Account: log in, register by phone code or e-mail, reset a forgotten password, and their refusals. */
public class AccountTest extends AppTest {

    /** The main screen on its 我的 tab. */
    static ActivityController<MainActivity> personalTab() {
        // setup() takes the activity through create, start and resume, so changePage runs on a
        // live screen.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().changePage(2);
        // Runs the tasks queued on the main thread so their effects are in place before a caller
        // reads the tab.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    static List<String> personalTexts(MainActivity main) {
        // Index 2 assumes the fragment manager lists the personal tab third, the same index
        // changePage(2) selects.
        return texts(main.getFragmentManager().getFragments().get(2).getView());
    }

    static SharedpfTools user() {
        return SharedpfTools.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The code the server's SMS stand-in last sent to this phone. */
    static String smsCode(String phone) {
        String head = "sms to " + phone + ": code ";
        // Scans from the newest line back, so the last code sent wins: for the line "sms to
        // 13900000001: code 123456" the head matches and "123456" is returned.
        for (int i = backend.Server.LOG.size() - 1; i >= 0; i--) {
            String line = backend.Server.LOG.get(i);
            if (line.startsWith(head)) {
                return line.substring(head.length());
            }
        }
        // Fails the test with a message instead of returning null, so a missing SMS surfaces here
        // and not as a bad code later.
        throw new AssertionError("no code sent to " + phone);
    }

    static void logIn(LoginActivity login, String name, String pass) {
        type(login, R.id.edt_username, name);
        type(login, R.id.edt_pass, pass);
        click(login, R.id.btn_login_tang);
        // The login screen finishing marks success; a refused login leaves it open, so the status
        // is checked only after this.
        until(login::isFinishing);
        assertTrue(user().getLoginStatus());
    }

    @Test
    public void logInFromPersonalTabShowsUser() {
        ActivityController<MainActivity> c = personalTab();
        // Before anyone logs in, the tab offers 登录.
        assertTrue(personalTexts(c.get()).contains("登录"));
        click(c.get(), R.id.tv_center_login);
        LoginActivity login = follow(c.get(), LoginActivity.class);
        logIn(login, "13800000000", "123456");
        // The backend's account for 13800000000 is expected to carry id 1 and the name 张三.
        assertEquals(1, user().getUserID());
        assertEquals("张三", user().getUserName());

        // The pause and resume cycle gives the tab a chance to redraw from the stored user; the
        // test then requires 张三 to appear and 登录 to be gone.
        c.pause().resume();
        until(() -> personalTexts(c.get()).contains("张三"));
        assertFalse(personalTexts(c.get()).contains("登录"));
    }

    @Test
    public void registerWithPhoneCodeFromPersonalTab() {
        ActivityController<MainActivity> c = personalTab();
        click(c.get(), R.id.tv_center_register);
        RegistPhoneOneActivity reg = follow(c.get(), RegistPhoneOneActivity.class);

        click(reg, R.id.register_agreement_tv);
        AgreementActivity agreement = follow(reg, AgreementActivity.class);
        WebView page = agreement.findViewById(R.id.agreement_wv);
        // Robolectric does not fetch pages; the shadow WebView only records the last URL passed to
        // it, which is what this checks.
        assertEquals("http://203.0.113.10:8835/api/about/index/67", shadowOf(page).getLastLoadedUrl());

        type(reg, R.id.et_register_one_phone, "13900000001");
        click(reg, R.id.btn_register_one_getcheckcode);
        until(() -> ShadowToast.showedToast("验证码已发送"));
        // The code is typed only after the toast confirms sending, since smsCode needs the log
        // line to exist.
        type(reg, R.id.et_register_one_code, smsCode("13900000001"));
        type(reg, R.id.et_register_one_name, "李四");
        click(reg, R.id.btn_register_one_next);
        // The first step must finish before SetPassActivity, which it started, can be followed.
        until(reg::isFinishing);

        SetPassActivity set = follow(reg, SetPassActivity.class);
        type(set, R.id.et_setpass_pass1, "abc12345");
        type(set, R.id.et_setpass_pass2, "abc12345");
        click(set, R.id.btn_setpass_ok);
        until(set::isFinishing);
        assertTrue(ShadowToast.showedToast("注册成功"));
        // Setting the password does not log the new user in, so the test logs in on a fresh
        // LoginActivity.
        assertFalse(user().getLoginStatus());

        logIn(start(LoginActivity.class), "13900000001", "abc12345");
        assertEquals("李四", user().getUserName());
    }

    @Test
    public void registerByEmail() {
        RegistPhoneOneActivity reg = start(RegistPhoneOneActivity.class);
        click(reg, R.id.tv_phone_to_email);
        RegistEmailActivity email = follow(reg, RegistEmailActivity.class);
        type(email, R.id.et_register_email, "wang@example.com");
        type(email, R.id.et_register_email_pass, "mail1234");
        click(email, R.id.btn_register_email_ok);
        until(email::isFinishing);
        assertTrue(ShadowToast.showedToast("注册成功"));

        logIn(start(LoginActivity.class), "wang@example.com", "mail1234");
        assertEquals("wang", user().getUserName());
    }

    @Test
    public void resetForgottenPasswordThenLogIn() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_find_pass);
        FindPassOneActivity one = follow(login, FindPassOneActivity.class);
        type(one, R.id.et_find_pass_phone, "13800000000");
        click(one, R.id.btn_find_pass_send);
        until(() -> ShadowToast.showedToast("验证码已发送"));
        type(one, R.id.et_find_pass_code, smsCode("13800000000"));
        click(one, R.id.btn_find_pass_next);
        until(one::isFinishing);

        FindPassTwoActivity two = follow(one, FindPassTwoActivity.class);
        type(two, R.id.et_set_password1, "newpass9");
        type(two, R.id.et_set_password2, "newpass9");
        click(two, R.id.btn_setpassword_OK);
        until(two::isFinishing);

        LoginActivity again = follow(two, LoginActivity.class);
        type(again, R.id.edt_username, "13800000000");
        type(again, R.id.edt_pass, "123456");
        click(again, R.id.btn_login_tang);
        // After the reset the old password 123456 is refused; only then is the new one used.
        until(() -> ShadowToast.showedToast("密码错误"));
        logIn(again, "13800000000", "newpass9");
    }

    @Test
    public void loginRefusesEmptyFieldAndWrongPassword() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edt_username, "13800000000");
        click(login, R.id.btn_login_tang);
        // Asserted without waiting, so the empty password field must be refused by the click
        // itself, before any server call.
        assertTrue(ShadowToast.showedToast("请输入用户名和密码"));

        type(login, R.id.edt_pass, "654321");
        click(login, R.id.btn_login_tang);
        until(() -> ShadowToast.showedToast("密码错误"));
        // A wrong password keeps the screen open and leaves the stored user logged out.
        assertFalse(login.isFinishing());
        assertFalse(user().getLoginStatus());
    }

    @Test
    public void registerRefusesRegisteredPhoneEmptyNameAndWrongCode() {
        RegistPhoneOneActivity reg = start(RegistPhoneOneActivity.class);
        type(reg, R.id.et_register_one_phone, "13800000000");
        click(reg, R.id.btn_register_one_getcheckcode);
        until(() -> ShadowToast.showedToast("该手机号已注册"));
        // No "sms to" line is in the log, so a number that is already registered must be turned
        // away before any SMS is sent. This relies on the log holding no SMS lines from earlier
        // tests.
        assertTrue(backend.Server.LOG.stream().noneMatch(l -> l.startsWith("sms to")));

        type(reg, R.id.et_register_one_phone, "13900000002");
        click(reg, R.id.btn_register_one_getcheckcode);
        until(() -> ShadowToast.showedToast("验证码已发送"));
        String code = smsCode("13900000002");
        type(reg, R.id.et_register_one_code, code);
        click(reg, R.id.btn_register_one_next);
        // The empty name is refused on the click itself, before the code is checked.
        assertTrue(ShadowToast.showedToast("请输入姓名"));

        type(reg, R.id.et_register_one_name, "李四");
        // Picks six digits that cannot be the real code: if the sent code is "000000", "111111" is
        // typed, otherwise "000000".
        type(reg, R.id.et_register_one_code, code.equals("000000") ? "111111" : "000000");
        click(reg, R.id.btn_register_one_next);
        until(() -> ShadowToast.showedToast("验证码错误"));
        assertFalse(reg.isFinishing());
        // A null here means the refused step started no next screen.
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void passwordsThatDifferAreRefused() {
        Intent i = new Intent().putExtra("phone", "13900000003").putExtra("name", "李四");
        // SetPassActivity is started directly with phone and name extras, not reached through the
        // registration screens.
        SetPassActivity set = start(SetPassActivity.class, i);
        click(set, R.id.btn_setpass_ok);
        assertTrue(ShadowToast.showedToast("请输入密码"));
        type(set, R.id.et_setpass_pass1, "abc12345");
        type(set, R.id.et_setpass_pass2, "abc12346");
        click(set, R.id.btn_setpass_ok);
        // The two screens refuse a mismatch with different messages: 确认码错误 here, 确认密码错误 below.
        assertTrue(ShadowToast.showedToast("确认码错误"));

        FindPassTwoActivity two = start(FindPassTwoActivity.class, new Intent().putExtra("phone", "13800000000"));
        type(two, R.id.et_set_password1, "newpass9");
        type(two, R.id.et_set_password2, "newpass8");
        click(two, R.id.btn_setpassword_OK);
        assertTrue(ShadowToast.showedToast("确认密码错误"));
        settle();
        assertFalse(set.isFinishing() || two.isFinishing());
        // Neither screen closed, and the users array still has its single entry, so neither
        // refused form created an account.
        assertEquals(1, backend.Server.db("user").getAsJsonArray("users").size());
    }
}
