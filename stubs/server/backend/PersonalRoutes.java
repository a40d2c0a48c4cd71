// Personal-centre routes of the replacement backend: addresses, passengers, invoice titles, coupons, entity cards, points and gift exchange.
package backend;

import static backend.Server.all;
import static backend.Server.arr;
import static backend.Server.fail;
import static backend.Server.find;
import static backend.Server.i;
import static backend.Server.nextId;
import static backend.Server.obj;
import static backend.Server.ok;
import static backend.Server.page;
import static backend.Server.s;
import static backend.Server.where;

import backend.Server.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class PersonalRoutes {

    private PersonalRoutes() {
    }

    static void register() {
        Server.route("/api/user_address/address_list", PersonalRoutes::addressList);
        Server.route("/api/user_address/address_info", PersonalRoutes::addressInfo);
        Server.route("/api/user_address/create_address", PersonalRoutes::createAddress);
        Server.route("/api/user_address/del_address", PersonalRoutes::deleteAddress);
        Server.route("/api/user/contacts_list", PersonalRoutes::contactList);
        Server.route("/api/user/create_contacts", PersonalRoutes::createContact);
        Server.route("/api/user/invoice_list", PersonalRoutes::invoiceList);
        Server.route("/api/user/create_invoice", PersonalRoutes::createInvoice);
        Server.route("/api/user/del_invoice", PersonalRoutes::deleteInvoice);
        Server.route("/api/coupon/my_coupon", PersonalRoutes::myCoupons);
        Server.route("/api/user/entity_card_list", PersonalRoutes::cardList);
        Server.route("/api/user/create_entity_card", PersonalRoutes::addCard);
        Server.route("/api/user/del_entity_card", PersonalRoutes::deleteCards);
        Server.route("/api/user/my_integral", PersonalRoutes::myPoints);
        Server.route("/api/user/integral_goods_list", PersonalRoutes::giftList);
        Server.route("/api/user/integral_goods_detail", PersonalRoutes::giftDetail);
        Server.route("/api/user/integral_order", PersonalRoutes::exchangeForm);
        Server.route("/api/user/submit_order", PersonalRoutes::exchange);
        Server.route("/api/user/exchange_list", PersonalRoutes::exchangeList);
        Server.route("/api/user/integral_detail", PersonalRoutes::pointsHistory);
    }

    private static JsonObject db() {
        return Server.db("personal");
    }

    private static boolean loggedIn(int uid) {
        return UserRoutes.user(uid) != null;
    }

    /** The user's rows of a table, newest first, one page. */
    private static List<JsonObject> mine(String table, int uid, Req q, int size) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : where(arr(db(), table), "uid", uid)) {
            l.add(0, o);
        }
        return page(uid == 0 ? new ArrayList<JsonObject>() : l, q.page(), q.size(size));
    }

    private static JsonArray list(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) {
            a.add(o);
        }
        return a;
    }

    // ---- addresses ----

    static JsonObject address(int uid, int id) {
        JsonObject a = find(arr(db(), "addresses"), "address_id", id);
        return a != null && i(a, "uid") == uid ? a : null;
    }

    static JsonObject defaultAddress(int uid) {
        List<JsonObject> l = where(arr(db(), "addresses"), "uid", uid);
        for (JsonObject a : l) {
            if (i(a, "is_default") == 1) {
                return a;
            }
        }
        return uid == 0 || l.isEmpty() ? null : l.get(0);
    }

    static String fullAddress(JsonObject a) {
        return HomeRoutes.regionText(i(a, "province"), i(a, "city"), i(a, "area")) + s(a, "addr");
    }

    private static JsonObject addressRow(JsonObject a) {
        return obj("address_id", a.get("address_id"), "id", a.get("address_id"), "name", s(a, "name"), "phone", s(a, "phone"),
                "mobile", s(a, "phone"), "addr", s(a, "addr"), "address", fullAddress(a),
                "region", HomeRoutes.regionText(i(a, "province"), i(a, "city"), i(a, "area")), "province", a.get("province"),
                "city", a.get("city"), "area", a.get("area"), "is_default", a.get("is_default"));
    }

    private static Object addressList(Req q) {
        List<JsonObject> all = where(arr(db(), "addresses"), "uid", q.uid());
        JsonArray a = new JsonArray();
        for (JsonObject o : page(q.uid() == 0 ? new ArrayList<JsonObject>() : all, q.page(), q.size(10))) {
            a.add(addressRow(o));
        }
        return loggedIn(q.uid()) ? ok("获取成功", "list", a) : fail("请先登录", "list", a);
    }

    private static Object addressInfo(Req q) {
        JsonObject a = find(arr(db(), "addresses"), "address_id", q.i("address_id"));
        if (a == null) {
            return fail("地址不存在", "name", "", "phone", "", "province_id", "", "city_id", "", "area_id", "", "address", "", "addr", "");
        }
        return ok("获取成功", "address_id", a.get("address_id"), "name", s(a, "name"), "phone", s(a, "phone"),
                "province_id", s(a, "province"), "city_id", s(a, "city"), "area_id", s(a, "area"),
                "address", HomeRoutes.regionText(i(a, "province"), i(a, "city"), i(a, "area")), "addr", s(a, "addr"),
                "is_default", a.get("is_default"));
    }

    private static Object createAddress(Req q) {
        int uid = q.uid();
        if (!loggedIn(uid)) {
            return fail("请先登录");
        }
        if (!q.has("name") || !q.has("addr")) {
            return fail("请填写收货人和详细地址");
        }
        if (!q.s("phone").matches("1\\d{10}")) {
            return fail("请输入正确的手机号");
        }
        JsonArray all = arr(db(), "addresses");
        boolean first = where(all, "uid", uid).isEmpty();
        if (q.i("is_default") == 1) {
            for (JsonObject a : where(all, "uid", uid)) {
                a.addProperty("is_default", 0);
            }
        }
        int id = nextId(all, "address_id");
        all.add(obj("address_id", id, "uid", uid, "name", q.s("name"), "phone", q.s("phone"), "province", q.i("province"),
                "city", q.i("city"), "area", q.i("area"), "addr", q.s("addr"), "best_time", q.s("best_time"),
                "is_default", first || q.i("is_default") == 1 ? 1 : 0));
        return ok("添加成功", "address_id", id);
    }

    private static Object deleteAddress(Req q) {
        JsonObject a = find(arr(db(), "addresses"), "address_id", q.i("address_id"));
        if (a == null) {
            return fail("地址不存在");
        }
        Server.remove(arr(db(), "addresses"), a);
        JsonObject next = defaultAddress(i(a, "uid"));
        if (i(a, "is_default") == 1 && next != null) {
            next.addProperty("is_default", 1);
        }
        return ok("删除成功");
    }

    // ---- passengers (contacts) ----

    static JsonObject contact(int uid, int id) {
        JsonObject c = find(arr(db(), "contacts"), "contacts_id", id);
        return c != null && i(c, "uid") == uid ? c : null;
    }

    private static Object contactList(Req q) {
        return list(mine("contacts", q.uid(), q, 20));
    }

    private static Object createContact(Req q) {
        int uid = q.uid();
        if (!loggedIn(uid)) {
            return fail("请先登录");
        }
        if (!q.has("name") || !q.has("cardno")) {
            return fail("请填写姓名和证件号码");
        }
        if ("NI".equals(q.s("cardtype")) && !q.s("cardno").matches("\\d{17}[\\dXx]")) {
            return fail("身份证号码格式不正确");
        }
        for (JsonObject c : where(arr(db(), "contacts"), "uid", uid)) {
            if (s(c, "cardno").equalsIgnoreCase(q.s("cardno"))) {
                return fail("该证件号的乘机人已存在");
            }
        }
        JsonArray all = arr(db(), "contacts");
        int id = nextId(all, "contacts_id");
        all.add(obj("contacts_id", id, "uid", uid, "name", q.s("name"), "phone", q.s("phone"),
                "cardtype", q.has("cardtype") ? q.s("cardtype") : "NI", "cardno", q.s("cardno")));
        return ok("添加成功", "contacts_id", id);
    }

    // ---- invoice titles ----

    private static Object invoiceList(Req q) {
        return list(mine("invoices", q.uid(), q, 20));
    }

    private static Object createInvoice(Req q) {
        int uid = q.uid();
        if (!loggedIn(uid)) {
            return fail("请先登录");
        }
        if (!q.has("name")) {
            return fail("请填写发票抬头");
        }
        JsonArray all = arr(db(), "invoices");
        int id = nextId(all, "invoice_id");
        all.add(obj("invoice_id", id, "uid", uid, "name", q.s("name"), "add_time", Server.today().toString()));
        return ok("添加成功", "invoice_id", id);
    }

    private static Object deleteInvoice(Req q) {
        JsonObject o = find(arr(db(), "invoices"), "invoice_id", q.i("invoice_id"));
        if (o == null) {
            return fail("发票抬头不存在");
        }
        Server.remove(arr(db(), "invoices"), o);
        return ok("删除成功");
    }

    // ---- coupons (dates are offsets from today in the data) ----

    private static JsonObject couponRow(JsonObject c) {
        LocalDate today = Server.today();
        return obj("coupon_id", c.get("coupon_id"), "coupon_name", s(c, "coupon_name"), "coupon_price", c.get("coupon_price"),
                "min_amount", c.get("min_amount"), "start_time", today.plusDays(i(c, "start_offset")).toString(),
                "end_time", today.plusDays(i(c, "end_offset")).toString(), "is_use", c.get("used"));
    }

    private static boolean usable(JsonObject c) {
        return i(c, "used") == 0 && i(c, "start_offset") <= 0 && i(c, "end_offset") >= 0;
    }

    static JsonArray usableCoupons(int uid, double total) {
        JsonArray a = new JsonArray();
        for (JsonObject c : where(arr(db(), "coupons"), "uid", uid)) {
            if (uid != 0 && usable(c) && (total == 0 || Server.d(c, "min_amount") <= total)) {
                a.add(couponRow(c));
            }
        }
        return a;
    }

    /** The user's coupon with the id, if it is usable on an order of this total. */
    static JsonObject usableCoupon(int uid, int id, double total) {
        for (JsonObject c : where(arr(db(), "coupons"), "uid", uid)) {
            if (i(c, "coupon_id") == id && usable(c) && Server.d(c, "min_amount") <= total) {
                return c;
            }
        }
        return null;
    }

    private static Object myCoupons(Req q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : where(arr(db(), "coupons"), "uid", q.uid())) {
            if (q.uid() != 0 && usable(c) == (q.i("coupon_type") != 2)) {
                l.add(couponRow(c));
            }
        }
        return list(page(l, q.page(), q.size(10)));
    }

    // ---- entity cards ----

    private static Object cardList(Req q) {
        JsonArray a = new JsonArray();
        for (JsonObject c : mine("entity_cards", q.uid(), q, 20)) {
            JsonObject known = find(arr(db(), "card_stock"), "card_id", s(c, "card_id"));
            a.add(obj("entity_id", c.get("entity_id"), "card_id", s(c, "card_id"), "card_name", s(known, "card_name"),
                    "balance", s(known, "balance"), "add_time", s(c, "add_time")));
        }
        return a;
    }

    private static Object addCard(Req q) {
        int uid = q.uid();
        if (!loggedIn(uid)) {
            return fail("请先登录");
        }
        if (find(arr(db(), "card_stock"), "card_id", q.s("card_id")) == null) {
            return fail("卡号不存在");
        }
        JsonArray all = arr(db(), "entity_cards");
        if (find(all, "card_id", q.s("card_id")) != null) {
            return fail("该卡已被绑定");
        }
        all.add(obj("entity_id", nextId(all, "entity_id"), "uid", uid, "card_id", q.s("card_id"), "add_time", Server.now()));
        return ok("添加成功");
    }

    private static Object deleteCards(Req q) {
        int n = 0;
        for (String id : q.s("entity_id").split(",")) {
            JsonObject c = id.trim().matches("\\d+") ? find(arr(db(), "entity_cards"), "entity_id", Integer.parseInt(id.trim())) : null;
            if (c != null && (q.uid() == 0 || i(c, "uid") == q.uid())) {
                Server.remove(arr(db(), "entity_cards"), c);
                n++;
            }
        }
        return n == 0 ? fail("请选择要删除的卡") : ok("删除成功");
    }

    // ---- points ----

    static int points(int uid) {
        int n = 0;
        for (JsonObject e : where(arr(db(), "integral_log"), "uid", uid)) {
            n += i(e, "integral");
        }
        return n;
    }

    private static Object myPoints(Req q) {
        return loggedIn(q.uid()) ? ok("获取成功", "integral", points(q.uid())) : fail("请先登录", "integral", 0);
    }

    private static JsonObject gift(int id) {
        return find(arr(db(), "gifts"), "gift_id", id);
    }

    private static JsonObject giftRow(JsonObject g) {
        JsonObject o = g.deepCopy();
        o.addProperty("gift_price", s(g, "gift_integral"));
        o.add("address", new JsonArray());
        return o;
    }

    private static Object giftList(Req q) {
        JsonArray a = new JsonArray();
        List<JsonObject> gifts = new ArrayList<>();
        for (JsonObject g : all(arr(db(), "gifts"))) {
            if (q.i("giftcat_id") == 0 || i(g, "giftcat_id") == q.i("giftcat_id")) {
                gifts.add(g);
            }
        }
        for (JsonObject g : page(gifts, q.page(), q.size(10))) {
            a.add(giftRow(g));
        }
        return ok("获取成功", "integral", points(q.uid()), "gift_list", a);
    }

    private static Object giftDetail(Req q) {
        JsonObject g = gift(q.i("gift_id"));
        return g == null ? fail("礼品不存在", "address", new JsonArray()) : Server.okAll("获取成功", giftRow(g));
    }

    private static Object exchangeForm(Req q) {
        JsonObject g = gift(q.i("gift_id"));
        if (g == null) {
            return fail("礼品不存在", "address", new JsonArray());
        }
        JsonObject o = giftRow(g);
        JsonArray addresses = new JsonArray();
        JsonObject def = defaultAddress(q.uid());
        if (def != null) {
            addresses.add(obj("id", def.get("address_id"), "name", s(def, "name"), "mobile", s(def, "phone"), "address", fullAddress(def)));
        }
        for (JsonObject a : where(arr(db(), "addresses"), "uid", q.uid())) {
            if (a != def) {
                addresses.add(obj("id", a.get("address_id"), "name", s(a, "name"), "mobile", s(a, "phone"), "address", fullAddress(a)));
            }
        }
        o.addProperty("integral", points(q.uid()));
        o.add("address", addresses);
        return Server.okAll("获取成功", o);
    }

    private static Object exchange(Req q) {
        int uid = q.uid();
        JsonObject g = gift(q.i("gift_id"));
        int n = q.i("gift_num");
        if (!loggedIn(uid)) {
            return fail("请先登录");
        }
        if (g == null) {
            return fail("礼品不存在");
        }
        if (n < 1) {
            return fail("兑换数量不能少于1");
        }
        if (address(uid, q.i("addrss_id")) == null) {
            return fail("请选择收货地址");
        }
        if (n > i(g, "gift_storage")) {
            return fail("礼品库存不足");
        }
        int before = 0;
        for (JsonObject e : where(arr(db(), "exchanges"), "uid", uid)) {
            before += i(e, "gift_id") == i(g, "gift_id") ? i(e, "gift_num") : 0;
        }
        if (i(g, "gift_limit_num") > 0 && before + n > i(g, "gift_limit_num")) {
            return fail("每人限兑" + i(g, "gift_limit_num") + "件");
        }
        int cost = i(g, "gift_integral") * n;
        if (cost > points(uid)) {
            return fail("积分不足");
        }
        g.addProperty("gift_storage", i(g, "gift_storage") - n);
        JsonArray ex = arr(db(), "exchanges");
        ex.add(obj("exchange_id", nextId(ex, "exchange_id"), "uid", uid, "gift_id", g.get("gift_id"), "gift_num", n,
                "address_id", q.i("addrss_id"), "add_time", Server.now()));
        JsonArray log = arr(db(), "integral_log");
        log.add(obj("id", nextId(log, "id"), "uid", uid, "integral", -cost, "content", "兑换" + s(g, "gift_name") + "×" + n,
                "add_time", Server.now()));
        Server.log("uid " + uid + " exchanged " + n + " x gift " + s(g, "gift_id") + " for " + cost + " points");
        return ok("兑换成功");
    }

    private static Object exchangeList(Req q) {
        JsonArray a = new JsonArray();
        for (JsonObject e : mine("exchanges", q.uid(), q, 10)) {
            JsonObject g = gift(i(e, "gift_id"));
            a.add(obj("gift_id", e.get("gift_id"), "gift_name", s(g, "gift_name"), "gift_imge", s(g, "gift_imge"),
                    "gift_type", s(g, "gift_type"), "gift_integral", i(g, "gift_integral"), "gift_num", e.get("gift_num"),
                    "add_time", s(e, "add_time")));
        }
        return a;
    }

    private static Object pointsHistory(Req q) {
        JsonArray a = new JsonArray();
        for (JsonObject e : mine("integral_log", q.uid(), q, 10)) {
            a.add(obj("id", e.get("id"), "integral", e.get("integral"), "content", s(e, "content"), "remark", s(e, "content"),
                    "add_time", s(e, "add_time")));
        }
        return ok("获取成功", "integral", points(q.uid()), "integral_list", a);
    }
}
