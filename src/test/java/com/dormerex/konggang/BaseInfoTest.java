/*
 * Drives the passenger, invoice-title and delivery-address screens through Robolectric against the
 * loopback test server, and checks both what the screens show and the server's tables, read with
 * PersonalCentreTest's helpers. Each test logs in the demo user, opens a list either from the 我的
 * page or directly, and waits with until for rows that arrive from the HTTP threads. It then
 * follows the started intents to the add or edit screens. Each screen is built on its own
 * controller, so a list learns that its child closed only when the test pauses and resumes it or
 * passes the child's result back with receiveResult.
 */
package com.dormerex.konggang;

import static com.dormerex.konggang.PersonalCentreTest.clickRow;
import static com.dormerex.konggang.PersonalCentreTest.count;
import static com.dormerex.konggang.PersonalCentreTest.fromMine;
import static com.dormerex.konggang.PersonalCentreTest.rows;
import static com.dormerex.konggang.PersonalCentreTest.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.dormerex.address.select.SelectAddressActivity;
import com.dormerex.konggang.personal.BaseInfoActivity;
import com.dormerex.konggang.personal.baseinfo.AddAddressActivity;
import com.dormerex.konggang.personal.baseinfo.AddContactActivity;
import com.dormerex.konggang.personal.baseinfo.AddInvoiceActivity;
import com.dormerex.konggang.personal.baseinfo.AddressEditActivity;
import com.dormerex.konggang.personal.baseinfo.AddrssListActivity;
import com.dormerex.konggang.personal.baseinfo.ContactItem;
import com.dormerex.konggang.personal.baseinfo.ContactListActivity;
import com.dormerex.konggang.personal.baseinfo.InvoiceListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** 我的 → 基本信息: passengers, invoice titles, delivery addresses. */
public class BaseInfoTest extends AppTest {

    @Before
    public void logIn() {
        // Runs after AppTest's server reset and stores the demo user's login in SharedpfTools, so
        // screens that read the user id find user 1.
        logInAsDemoUser();
    }

    /** Like follow, but keeps the controller, to show the screen again after the one on top closes. */
    static <T extends Activity> ActivityController<T> followed(Activity from, Class<T> type) {
        // Takes the started intent off the queue, so a later follow from the same screen sees only
        // the next start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume; keeping the controller lets a test pause and resume
        // this same instance later, which is how the lists below are made to load again.
        return Robolectric.buildActivity(type, next).setup();
    }

    static void clickRight(BaseActivity a) {
        // On these screens the title bar's right text is the add or save action; settle then gives
        // the HTTP answer up to 300 ms to arrive.
        a.getRightTextView().performClick();
        settle();
    }

    /** What a finished pull-up at the list's bottom calls: the screen, its listener, asks for the next page. */
    static void pullUp(Activity a) {
        ((AbPullToRefreshView.OnFooterLoadListener) a).onFooterLoad(a.findViewById(R.id.mPullRefreshView));
    }

    /** Copies the table's first row until the demo user has that many rows. */
    static void fill(String name, String idField, int rows) {
        // The array is the server's own table, so rows appended here are what the server serves
        // next.
        JsonArray t = table("personal", name);
        while (t.size() < rows) {
            // deepCopy keeps row 0 untouched, and only the id field changes. The id follows the
            // size: a table of 2 rows filled to 21 gets ids 102 through 120.
            JsonObject row = t.get(0).getAsJsonObject().deepCopy();
            row.addProperty(idField, 100 + t.size());
            t.add(row);
        }
    }

    @Test
    public void addPassenger() {
        BaseInfoActivity info = fromMine(R.id.ll_mcenter_mybaseinfo, BaseInfoActivity.class);
        click(info, R.id.ll_baseinfo_lianxiren);
        ActivityController<ContactListActivity> c = followed(info, ContactListActivity.class);
        ContactListActivity list = c.get();
        // The demo user starts with two passengers; the list fills only once the HTTP answer has
        // run on the main looper.
        until(() -> count(list, R.id.lv_baseinfo_contact) == 2);
        // Opened without the flag extra, the list is for viewing only, so its accept button stays
        // hidden.
        assertEquals(View.GONE, list.findViewById(R.id.btn_accept).getVisibility());

        clickRight(list);
        AddContactActivity add = follow(list, AddContactActivity.class);
        type(add, R.id.et_cn_name, "王五");
        type(add, R.id.et_cn_phone, "13700000000");
        click(add, R.id.card_title_layout);
        // Item 2 of the card-type dialog is 护照; the server stores that choice as the cardtype code
        // checked at the end.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("护照", text(add, R.id.tv_card_title));
        type(add, R.id.et_card, "E12345678");
        clickRight(add);
        until(add::isFinishing);
        assertEquals("添加成功", toast());

        // Pausing and resuming the kept list stands for returning to it; on resume it loads from
        // the server again, which now holds three rows.
        c.pause().resume();
        until(() -> count(list, R.id.lv_baseinfo_contact) == 3);
        // The new passenger shows as row 0 on screen, while the server stores it last, at index 2.
        assertTrue(rows(list.findViewById(R.id.lv_baseinfo_contact)).get(0).contains("王五"));
        JsonObject saved = table("personal", "contacts").get(2).getAsJsonObject();
        assertEquals("FOID", saved.get("cardtype").getAsString());
        assertEquals("13700000000", saved.get("phone").getAsString());
    }

    @Test
    public void passengerPickerReturnsTheCheckedRows() {
        // flag true opens the list as a picker, which shows the accept button.
        ContactListActivity picker = start(ContactListActivity.class, new Intent().putExtra("flag", true));
        until(() -> count(picker, R.id.lv_baseinfo_contact) == 2);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.btn_accept).getVisibility());
        clickRow(picker, R.id.lv_baseinfo_contact, 1);
        click(picker, R.id.btn_accept);
        // The picker answers with its own result code and the checked contacts as a Serializable
        // list under "list".
        assertEquals(102, shadowOf(picker).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<ContactItem> chosen = (ArrayList<ContactItem>) shadowOf(picker).getResultIntent().getSerializableExtra("list");
        assertEquals(1, chosen.size());
        assertEquals("张三", chosen.get(0).getName());
        assertEquals(1, chosen.get(0).getContacts_id());
    }

    @Test
    public void passengerNeedsNamePhoneAndIdNumber() {
        AddContactActivity add = start(AddContactActivity.class);
        // Each case empties exactly one field, and the last column is the toast that must block
        // the save.
        String[][] cases = {{"", "13700000000", "E1", "请输入姓名"}, {"王五", "", "E1", "请输入电话"},
                {"王五", "13700000000", "", "请输入证件号码"}};
        for (String[] c : cases) {
            type(add, R.id.et_cn_name, c[0]);
            type(add, R.id.et_cn_phone, c[1]);
            type(add, R.id.et_card, c[2]);
            clickRight(add);
            assertEquals(c[3], toast());
        }
        // None of the attempts closed the screen or reached the server: the table still holds the
        // two seed passengers.
        assertFalse(add.isFinishing());
        assertEquals(2, table("personal", "contacts").size());
    }

    @Test
    public void invoiceTitlesAddAndDelete() {
        BaseInfoActivity info = fromMine(R.id.ll_mcenter_mybaseinfo, BaseInfoActivity.class);
        click(info, R.id.ll_baseinfo_fapiao);
        ActivityController<InvoiceListActivity> c = followed(info, InvoiceListActivity.class);
        InvoiceListActivity list = c.get();
        // The demo user starts with one invoice title.
        until(() -> count(list, R.id.lv_baseinfo_address) == 1);

        clickRight(list);
        AddInvoiceActivity add = follow(list, AddInvoiceActivity.class);
        type(add, R.id.et_cn_name, "西部航旅有限公司");
        clickRight(add);
        until(add::isFinishing);
        c.pause().resume();
        until(() -> count(list, R.id.lv_baseinfo_address) == 2);
        assertTrue(rows(list.findViewById(R.id.lv_baseinfo_address)).get(0).contains("西部航旅有限公司"));

        AbsListView lv = list.findViewById(R.id.lv_baseinfo_address);
        // Builds row 1's view from the adapter and clicks its delete icon, which opens a confirm
        // dialog. Row 1 is the seed title, because the new one is shown first.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.contact_delete_imag).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm_submit).performClick();
        // Waits on the toast, because the delete answer comes back on an HTTP thread.
        until(() -> "删除发票成功".equals(toast()));
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("西部航旅有限公司", table("personal", "invoices").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(1, table("personal", "invoices").size());
    }

    /** Loads the list's second page, opens the add screen and comes back: page one shows again, each row once. */
    static void secondPageThenBack(ActivityController<? extends BaseActivity> c, int listId, int pageSize) {
        BaseActivity a = c.get();
        // With pageSize + 1 rows on the server, page one holds pageSize rows and the pull-up adds
        // the single row left.
        until(() -> count(a, listId) == pageSize);
        pullUp(a);
        until(() -> count(a, listId) == pageSize + 1);
        // Opens the add screen; pausing and resuming the list then stands for coming back from it.
        clickRight(a);
        c.pause().resume();
        // Waits for any change and only then checks the count. A list that put page one after the
        // rows it kept would show 2 × pageSize + 1 rows, for example 41 with pages of 20.
        until(() -> count(a, listId) != pageSize + 1);
        assertEquals(pageSize, count(a, listId));
    }

    @Test
    public void secondPagesAreNotAddedTwiceOnReturn() {
        // Contacts and invoices come in pages of 20 and addresses in pages of 10, so each table
        // gets one row more than a page.
        fill("contacts", "contacts_id", 21);
        fill("invoices", "invoice_id", 21);
        fill("addresses", "address_id", 11);
        secondPageThenBack(Robolectric.buildActivity(ContactListActivity.class).setup(), R.id.lv_baseinfo_contact, 20);
        secondPageThenBack(Robolectric.buildActivity(InvoiceListActivity.class).setup(), R.id.lv_baseinfo_address, 20);

        AddrssListActivity list = start(AddrssListActivity.class);
        until(() -> count(list, R.id.lv_baseinfo_address) == 10);
        pullUp(list);
        until(() -> count(list, R.id.lv_baseinfo_address) == 11);
        clickRow(list, R.id.lv_baseinfo_address, 0);
        // The address list's return is driven by a cancelled result for the screen its row opened,
        // not by a resume.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        until(() -> count(list, R.id.lv_baseinfo_address) != 11);
        assertEquals(10, count(list, R.id.lv_baseinfo_address));
    }

    @Test
    public void addAddressWithRegionPicker() {
        BaseInfoActivity info = fromMine(R.id.ll_mcenter_mybaseinfo, BaseInfoActivity.class);
        click(info, R.id.ll_baseinfo_dizhi);
        AddrssListActivity list = follow(info, AddrssListActivity.class);
        until(() -> count(list, R.id.lv_baseinfo_address) == 2);

        clickRight(list);
        // Peeks at the for-result intent without removing it, so the add screen's result can be
        // routed back later; follow then takes that same intent.
        Intent askedAdd = shadowOf(list).peekNextStartedActivityForResult().intent;
        AddAddressActivity add = follow(list, AddAddressActivity.class);
        type(add, R.id.et_adda_name, "王五");
        type(add, R.id.et_adda_phone, "13700000000");
        type(add, R.id.et_adda_addr, "长安路1号");
        click(add, R.id.ll_city_select);
        Intent askedRegion = shadowOf(add).peekNextStartedActivityForResult().intent;
        SelectAddressActivity region = follow(add, SelectAddressActivity.class);
        // Each level loads from the server. The loop waits for the name to appear and taps it by
        // its index: province, then city, then district.
        for (String name : new String[] {"陕西省", "西安市", "雁塔区"}) {
            until(() -> rows(region.findViewById(R.id.lv_select_address)).contains(name));
            clickRow(region, R.id.lv_select_address, rows(region.findViewById(R.id.lv_select_address)).indexOf(name));
        }
        // Choosing the district finishes the picker by itself.
        until(region::isFinishing);
        // Passes the picker's result code and data to the add screen, as the system would when the
        // picker closes.
        shadowOf(add).receiveResult(askedRegion, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
        assertEquals("陕西省西安市雁塔区", text(add, R.id.tv_city_select));

        clickRight(add);
        until(add::isFinishing);
        assertEquals("添加成功", toast());
        shadowOf(list).receiveResult(askedAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        until(() -> count(list, R.id.lv_baseinfo_address) == 3);
        JsonObject saved = table("personal", "addresses").get(2).getAsJsonObject();
        // The stored area is the district's code from the picker's result.
        assertEquals(610113, saved.get("area").getAsInt());
        assertEquals("王五", saved.get("name").getAsString());
    }

    @Test
    public void editAddressSavesAsDeleteAndCreate() {
        AddrssListActivity list = start(AddrssListActivity.class);
        until(() -> count(list, R.id.lv_baseinfo_address) == 2);
        clickRow(list, R.id.lv_baseinfo_address, 0);
        Intent asked = shadowOf(list).peekNextStartedActivityForResult().intent;
        AddressEditActivity edit = follow(list, AddressEditActivity.class);
        // The edit screen fetches the address by its id, so its fields fill only after that
        // answer.
        until(() -> "张三".equals(text(edit, R.id.et_adda_name)));
        assertEquals("陕西省西安市雁塔区", text(edit, R.id.tv_city_select));
        assertEquals("科技路10号", text(edit, R.id.et_adda_addr));

        type(edit, R.id.et_adda_name, "张三丰");
        clickRight(edit);
        until(edit::isFinishing);
        shadowOf(list).receiveResult(asked, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        until(() -> rows(list.findViewById(R.id.lv_baseinfo_address)).toString().contains("张三丰"));
        List<String> names = new ArrayList<>();
        // Records id and name for each row, so that a failing assertion prints the whole table.
        table("personal", "addresses").forEach(a -> names.add(a.getAsJsonObject().get("address_id") + " " + a.getAsJsonObject().get("name").getAsString()));
        assertEquals(2, names.size());
        // No row keeps id 1 with the old name: the save removed the old row and created a new one,
        // which lands at index 1.
        assertFalse(names.toString(), names.contains("1 张三"));
        JsonObject saved = table("personal", "addresses").get(1).getAsJsonObject();
        assertEquals("张三丰 610000 610100 610113", saved.get("name").getAsString() + " " + saved.get("province") + " "
                + saved.get("city") + " " + saved.get("area"));
    }

    @Test
    public void editAddressTheServerRefusesKeepsTheOldOne() {
        // Opens the editor directly for address id 1, passed as a string extra.
        AddressEditActivity edit = start(AddressEditActivity.class, new Intent().putExtra("address_id", "1"));
        until(() -> "张三".equals(text(edit, R.id.et_adda_name)));
        // A seven-digit phone number is refused.
        type(edit, R.id.et_adda_phone, "1380000");
        clickRight(edit);
        until(() -> "请输入正确的手机号".equals(toast()));
        // settle lets any pending call answer before the checks that the screen stayed open and
        // that the table kept both rows and the old name.
        settle();
        assertFalse(edit.isFinishing());
        assertEquals(2, table("personal", "addresses").size());
        assertEquals("张三", table("personal", "addresses").get(0).getAsJsonObject().get("name").getAsString());
    }
}
