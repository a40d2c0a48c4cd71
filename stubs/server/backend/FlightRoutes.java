// Flight routes of the replacement backend: fare search and filters, ticket orders, flight status, airport list; flights are generated per date from the schedule in flight.json.
package backend;

import static backend.Server.all;
import static backend.Server.arr;
import static backend.Server.d;
import static backend.Server.fail;
import static backend.Server.find;
import static backend.Server.i;
import static backend.Server.money;
import static backend.Server.nextId;
import static backend.Server.obj;
import static backend.Server.ok;
import static backend.Server.s;

import backend.Server.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FlightRoutes {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private FlightRoutes() {
    }

    static void register() {
        Server.route("/api/ticket/reservation", FlightRoutes::reservation);
        Server.route("/api/ticket/screening", FlightRoutes::screening);
        Server.route("/api/ticket1/booking_news", FlightRoutes::bookOneWay);
        Server.route("/api/ticket/booking2", FlightRoutes::bookRoundTrip);
        Server.route("/api/ticket/ticket_pay", FlightRoutes::pay);
        Server.route("/api/ticket/myorder", FlightRoutes::myOrders);
        Server.route("/api/ticket/order_view", FlightRoutes::orderView);
        Server.route("/api/ticket/del_ticket_order", FlightRoutes::delete);
        Server.route("/api/flight/index", FlightRoutes::flightStatus);
        Server.route("/api/flight/get_city_list", FlightRoutes::airportList);
    }

    private static JsonObject db() {
        return Server.db("flight");
    }

    /** One line of the schedule: "MU2101 XIY PEK 07:30 09:35 320 [via:CTU]". */
    private static final class Leg {
        String carrier;
        String no;
        String dep;
        String arr;
        String depTime;
        String arrTime;
        String aircraft;
        String via = "";

        String number() {
            return carrier + no;
        }
    }

    private static List<Leg> legs() {
        List<Leg> out = new ArrayList<>();
        for (JsonElement e : arr(db(), "schedule")) {
            String[] t = e.getAsString().trim().split("\\s+");
            Leg l = new Leg();
            l.carrier = t[0].substring(0, 2);
            l.no = t[0].substring(2);
            l.dep = t[1];
            l.arr = t[2];
            l.depTime = t[3];
            l.arrTime = t[4];
            l.aircraft = t[5];
            if (t.length > 6 && t[6].startsWith("via:")) {
                l.via = t[6].substring(4);
            }
            out.add(l);
        }
        return out;
    }

    private static Leg leg(String carrier, String flightNo) {
        String no = flightNo.toUpperCase().replace(" ", "");
        for (Leg l : legs()) {
            if (no.equals(l.number()) || (no.equals(l.no) && (carrier.isEmpty() || carrier.equalsIgnoreCase(l.carrier)))) {
                return l;
            }
        }
        return null;
    }

    static JsonObject airport(String code) {
        return find(arr(db(), "airports"), "code", code.toUpperCase());
    }

    /** A city by name ("西安" or "西安市"), city code or airport code. */
    private static JsonObject city(String s) {
        String name = s.endsWith("市") && s.length() > 2 ? s.substring(0, s.length() - 1) : s;
        JsonObject c = find(arr(db(), "cities"), "name", name);
        if (c == null) {
            c = find(arr(db(), "cities"), "code", name.toUpperCase());
        }
        if (c == null && airport(name) != null) {
            c = find(arr(db(), "cities"), "name", s(airport(name), "city"));
        }
        return c;
    }

    private static String cityOf(String airportCode) {
        return s(airport(airportCode), "city");
    }

    /** Board/off point label: "咸阳T3". */
    private static String pointName(String airportCode) {
        JsonObject a = airport(airportCode);
        return s(a, "short") + s(a, "terminal");
    }

    private static JsonObject fare(String cityA, String cityB) {
        for (JsonObject f : all(arr(db(), "fares"))) {
            if ((s(f, "a").equals(cityA) && s(f, "b").equals(cityB)) || (s(f, "a").equals(cityB) && s(f, "b").equals(cityA))) {
                return f;
            }
        }
        return null;
    }

    private static JsonObject aircraft(String code) {
        return find(arr(db(), "aircraft"), "code", code);
    }

    private static int hash(String s) {
        int h = s.hashCode();
        h ^= h >>> 16;
        h *= 0x45d9f3b;
        h ^= h >>> 16;
        return h & 0x7fffffff;
    }

    private static boolean onSale(LocalDate d) {
        LocalDate today = Server.today();
        return !d.isBefore(today) && !d.isAfter(today.plusDays(i(db(), "days_ahead")));
    }

    /** Adds key and its first-letter-flipped twin (the app's models differ in casing). */
    private static void dual(JsonObject o, String key, Object v) {
        o.add(key, Server.el(v));
        char c = key.charAt(0);
        String twin = (Character.isUpperCase(c) ? Character.toLowerCase(c) : Character.toUpperCase(c)) + key.substring(1);
        o.add(twin, Server.el(v));
    }

    /** Passengers already booked on a cabin of a flight on a date (valid orders only). */
    private static int booked(String number, String date, String cabin) {
        int n = 0;
        for (JsonObject o : all(arr(db(), "ticket_orders"))) {
            if (i(o, "order_status") != 1) {
                continue;
            }
            for (JsonObject seg : all(o.getAsJsonArray("segments"))) {
                if (s(seg, "flight_no").equals(number) && s(seg, "date").equals(date) && s(seg, "code").equals(cabin)) {
                    n += o.getAsJsonArray("passengers").size();
                }
            }
        }
        return n;
    }

    /** The cabins of a flight on a date with price and seats left, cheapest first; class "" = all. */
    private static List<JsonObject> cabins(Leg l, LocalDate d, String cls) {
        JsonObject f = fare(cityOf(l.dep), cityOf(l.arr));
        int y = i(f, "y");
        int type = i(aircraft(l.aircraft), "type");
        int h = hash(l.number() + d);
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> defs = new ArrayList<>();
        for (JsonObject c : all(arr(db(), "cabins"))) {
            if (arr(c, "types").contains(new JsonPrimitive(type))) {
                defs.add(c);
            }
        }
        JsonArray discounts = arr(db(), "discounts");
        defs.add(discounts.get(h % discounts.size()).getAsJsonObject());
        for (JsonObject c : defs) {
            if (!cls.isEmpty() && !cls.equalsIgnoreCase(s(c, "class"))) {
                continue;
            }
            int seats = i(c, "seats") - (h >> 4) % 4 - booked(l.number(), d.toString(), s(c, "code"));
            if (seats <= 0) {
                continue;
            }
            double r = d(c, "r");
            JsonObject o = new JsonObject();
            dual(o, "code", s(c, "code"));
            dual(o, "code_name", s(c, "name"));
            dual(o, "f", String.valueOf(Math.round(y * r / 10) * 10));
            dual(o, "x", String.valueOf(seats));
            dual(o, "r", String.format("%.2f", r));
            dual(o, "is_return", s(c, "is_return"));
            dual(o, "refund", s(c, "refund"));
            dual(o, "endorsement", s(c, "endorsement"));
            o.addProperty("class", s(c, "class"));
            out.add(o);
        }
        out.sort(Comparator.comparingDouble(o -> d(o, "f")));
        return out;
    }

    /** The bookable item of a leg on a date, or null when no cabin is left. */
    private static JsonObject item(Leg l, LocalDate d, String cls) {
        JsonObject f = fare(cityOf(l.dep), cityOf(l.arr));
        List<JsonObject> cabins = cabins(l, d, cls);
        if (f == null || cabins.isEmpty()) {
            return null;
        }
        JsonObject ac = aircraft(l.aircraft);
        LocalDate arrDate = l.arrTime.compareTo(l.depTime) < 0 ? d.plusDays(1) : d;
        JsonObject o = new JsonObject();
        dual(o, "carrier", l.carrier);
        dual(o, "carrierName", s(find(arr(db(), "airlines"), "code", l.carrier), "name"));
        dual(o, "carrierPic", Server.img("airline_" + l.carrier));
        dual(o, "flightNo", l.no);
        dual(o, "aircraft", l.aircraft);
        dual(o, "aircraftName", s(ac, "name"));
        dual(o, "planeType", i(ac, "type"));
        dual(o, "boardPoint", l.dep);
        dual(o, "boardPointName", pointName(l.dep));
        dual(o, "offPoint", l.arr);
        dual(o, "offPointName", pointName(l.arr));
        dual(o, "departureDate", d.toString());
        dual(o, "departureTime", l.depTime);
        dual(o, "arrivalDate", arrDate.toString());
        dual(o, "arrivalTime", l.arrTime);
        dual(o, "stopCity", l.via.isEmpty() ? "" : cityOf(l.via));
        dual(o, "mileage", s(f, "km"));
        dual(o, "YPrice", s(f, "y"));
        dual(o, "F_YPrice", s(cabins.get(0), "f"));
        dual(o, "fuelSurTax", s(db(), "fuel_tax"));
        dual(o, "airportTax", s(db(), "airport_tax"));
        JsonArray list = new JsonArray();
        for (JsonObject c : cabins) {
            list.add(c);
        }
        dual(o, "coach_list", list);
        return o;
    }

    private static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0].trim()) * 60 + (p.length > 1 ? Integer.parseInt(p[1].trim()) : 0);
    }

    private static Object reservation(Req q) {
        JsonObject from = city(q.s("from"));
        JsonObject to = city(q.s("arrive"));
        LocalDate d = Server.date(q.s("date"));
        if (from == null || to == null || from == to) {
            return fail("暂无该航线的航班");
        }
        if (d == null) {
            return fail("请选择出发日期");
        }
        int start = q.has("starttime") ? minutes(q.s("starttime")) : 0;
        int end = q.has("endtime") ? minutes(q.s("endtime")) : 24 * 60;
        String depCode = q.s("from_code");
        String arrCode = q.has("tp_code") ? q.s("tp_code") : "";
        String anyCode = q.s("airport");
        int model = q.has("models_id") ? q.i("models_id") : q.i("models");
        List<JsonObject> items = new ArrayList<>();
        boolean served = false;
        for (Leg l : legs()) {
            if (!cityOf(l.dep).equals(s(from, "name")) || !cityOf(l.arr).equals(s(to, "name"))) {
                continue;
            }
            served = true;
            int dep = minutes(l.depTime);
            if (!onSale(d) || dep < start || (dep >= end && end < 24 * 60)
                    || (q.has("carrier") && !q.s("carrier").equalsIgnoreCase(l.carrier))
                    || ("N".equals(q.s("stoptype")) && !l.via.isEmpty())
                    || (!depCode.isEmpty() && !depCode.equalsIgnoreCase(l.dep))
                    || (!arrCode.isEmpty() && !arrCode.equalsIgnoreCase(l.arr))
                    || (!anyCode.isEmpty() && !anyCode.equalsIgnoreCase(l.dep) && !anyCode.equalsIgnoreCase(l.arr))
                    || (model != 0 && model != i(aircraft(l.aircraft), "type"))) {
                continue;
            }
            JsonObject it = item(l, d, q.s("coach"));
            if (it != null) {
                items.add(it);
            }
        }
        if (!served) {
            return fail("暂无该航线的航班");
        }
        Comparator<JsonObject> byTime = Comparator.comparing(o -> s(o, "departureTime"));
        if ("desc".equals(q.s("sort_time"))) {
            byTime = byTime.reversed();
        }
        items.sort(byTime);
        if (q.has("sort_price")) {
            Comparator<JsonObject> byPrice = Comparator.comparingDouble(o -> d(o, "F_YPrice"));
            items.sort("desc".equals(q.s("sort_price")) ? byPrice.reversed() : byPrice);
        }
        double low = 0;
        for (JsonObject it : items) {
            low = low == 0 ? d(it, "F_YPrice") : Math.min(low, d(it, "F_YPrice"));
        }
        JsonArray list = new JsonArray();
        for (JsonObject it : Server.page(items, q.page(), 10)) {
            list.add(it);
        }
        JsonObject flights = obj("from", s(from, "code"), "arrive", s(to, "code"), "fromName", s(from, "name"),
                "arriveName", s(to, "name"), "date", d.toString(), "week", Server.week(d), "yesterday", d.minusDays(1).toString(),
                "tomorrow", d.plusDays(1).toString(), "price", String.valueOf((long) low), "total", items.size(), "list", list);
        return ok(items.isEmpty() ? "暂无符合条件的航班" : "查询成功", "flights", flights);
    }

    private static Object screening(Req q) {
        JsonObject from = city(q.s("fromcity"));
        JsonObject to = city(q.s("arrivecity"));
        Map<String, JsonObject> airlines = new LinkedHashMap<>();
        Map<String, JsonObject> deps = new LinkedHashMap<>();
        Map<String, JsonObject> arrs = new LinkedHashMap<>();
        Map<String, JsonObject> coaches = new LinkedHashMap<>();
        Map<String, JsonObject> types = new LinkedHashMap<>();
        for (Leg l : legs()) {
            if (from == null || to == null || !cityOf(l.dep).equals(s(from, "name")) || !cityOf(l.arr).equals(s(to, "name"))) {
                continue;
            }
            airlines.put(l.carrier, obj("airways_name", s(find(arr(db(), "airlines"), "code", l.carrier), "name"), "code", l.carrier));
            deps.put(l.dep, obj("airport", pointName(l.dep), "code", l.dep));
            arrs.put(l.arr, obj("airport", pointName(l.arr), "code", l.arr));
            types.put(String.valueOf(i(aircraft(l.aircraft), "type")), null);
        }
        for (JsonObject t : all(arr(db(), "plane_types"))) {
            if (types.containsKey(s(t, "id"))) {
                types.put(s(t, "id"), obj("id", t.get("id"), "val", s(t, "val")));
                for (JsonObject c : all(arr(db(), "cabins"))) {
                    if (arr(c, "types").contains(t.get("id"))) {
                        coaches.put(s(c, "class"), obj("name", s(c, "name"), "val", s(c, "class")));
                    }
                }
            }
        }
        return with(airlines.isEmpty() ? fail("暂无该航线的航班") : ok("获取成功"), "airlines_list", airlines, "fromcity_list", deps,
                "arrivecity_list", arrs, "coach_arr", coaches, "plane_type", types);
    }

    private static JsonObject with(JsonObject o, Object... kv) {
        for (int k = 0; k < kv.length; k += 2) {
            JsonArray a = new JsonArray();
            for (Object v : ((Map<?, ?>) kv[k + 1]).values()) {
                a.add((JsonElement) v);
            }
            o.add((String) kv[k], a);
        }
        return o;
    }

    /** A booked segment: flight, cabin and fare as the server knows them; null when sold out or unknown. */
    private static JsonObject segment(String carrier, String flightNo, String date, String code, int passengers) {
        Leg l = leg(carrier, flightNo);
        LocalDate d = Server.date(date);
        if (l == null || d == null || !onSale(d)) {
            return null;
        }
        JsonObject it = item(l, d, "");
        for (JsonObject c : it == null ? new ArrayList<JsonObject>() : all(it.getAsJsonArray("coach_list"))) {
            if (s(c, "code").equalsIgnoreCase(code) && i(c, "x") >= passengers) {
                return obj("flight_no", l.number(), "carrier", l.carrier, "carriername", s(it, "carrierName"),
                        "date", d.toString(), "week", Server.week(d), "dep_time", l.depTime, "arr_date", s(it, "arrivalDate"),
                        "arr_time", l.arrTime, "from_airport", l.dep, "to_airport", l.arr, "fromairport", s(it, "boardPointName"),
                        "arriveairport", s(it, "offPointName"), "fromcity", cityOf(l.dep), "arrivecity", cityOf(l.arr),
                        "code", s(c, "code"), "code_name", s(c, "code_name"), "price", d(c, "f"), "airport_tax", d(it, "airportTax"),
                        "fuel_tax", d(it, "fuelSurTax"), "mileage", s(it, "mileage"), "aircraft_name", s(it, "aircraftName"),
                        "refund", s(c, "refund"), "endorsement", s(c, "endorsement"));
            }
        }
        return null;
    }

    private static Object bookOneWay(Req q) {
        JsonArray segments = new JsonArray();
        segments.add(obj("carrier", q.s("carrier"), "flightno", q.s("flightno"), "departuredate", q.s("departuredate"),
                "code", q.s("code")));
        String linker = q.has("linker") ? q.s("linker") : q.s("LinkerName");
        String phone = q.has("telephone") ? q.s("telephone") : q.s("phone");
        return book(q, segments, null, linker, phone);
    }

    private static Object bookRoundTrip(Req q) {
        JsonArray segments = JsonParser.parseString(q.has("flights") ? q.s("flights") : "[]").getAsJsonArray();
        JsonObject info = JsonParser.parseString(q.has("OrderInfo") ? q.s("OrderInfo") : "{}").getAsJsonObject();
        JsonObject linker = JsonParser.parseString(q.has("linkerInfo") ? q.s("linkerInfo") : "{}").getAsJsonObject();
        JsonObject passenger = JsonParser.parseString(q.has("passengers") ? q.s("passengers") : "{}").getAsJsonObject();
        String name = s(info, "linker").isEmpty() ? s(linker, "LinkerName") : s(info, "linker");
        String phone = s(linker, "telphone").isEmpty() ? s(passenger, "phone") : s(linker, "telphone");
        if (segments.size() != 2) {
            return fail("请选择去程和返程航班");
        }
        return book(q, segments, passenger, name, phone);
    }

    /** Creates a ticket order; the passengers are the user's contacts (or, failing those, the form's passenger). */
    private static Object book(Req q, JsonArray wanted, JsonObject formPassenger, String linker, String phone) {
        int uid = q.uid();
        if (UserRoutes.user(uid) == null) {
            return fail("请先登录");
        }
        JsonArray passengers = new JsonArray();
        for (String id : q.s("contact_ids_str").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject c = PersonalRoutes.contact(uid, Integer.parseInt(id.trim()));
            if (c == null) {
                return fail("乘机人信息有误");
            }
            passengers.add(obj("contacts_id", c.get("contacts_id"), "name", s(c, "name"), "cardtype", s(c, "cardtype"),
                    "cardno", s(c, "cardno"), "phone", s(c, "phone"), "ticket_no", ""));
        }
        if (passengers.size() == 0 && formPassenger != null && !s(formPassenger, "name").isEmpty()) {
            passengers.add(obj("contacts_id", 0, "name", s(formPassenger, "name"), "cardtype", s(formPassenger, "cardtype"),
                    "cardno", s(formPassenger, "cardno"), "phone", s(formPassenger, "phone"), "ticket_no", ""));
        }
        if (passengers.size() == 0) {
            return fail("请添加乘机人");
        }
        if (linker.isEmpty() || phone.isEmpty()) {
            return fail("请填写联系人姓名和手机号");
        }
        int n = passengers.size();
        JsonArray segments = new JsonArray();
        double amount = 0;
        for (JsonObject w : all(wanted)) {
            JsonObject seg = segment(s(w, "carrier"), s(w, "flightno"), s(w, "departuredate"), s(w, "code"), n);
            if (seg == null) {
                return fail("航班 " + s(w, "carrier") + s(w, "flightno") + " 该舱位余票不足或已停售");
            }
            segments.add(seg);
            amount += (d(seg, "price") + d(seg, "airport_tax") + d(seg, "fuel_tax")) * n;
        }
        boolean insured = q.i("is_insuranceInfo") == 1;
        boolean reimburse = q.i("is_baoxiao") == 1;
        if (reimburse && !q.has("address")) {
            return fail("请填写报销凭证的邮寄地址");
        }
        amount += (insured ? 30 * n : 0) + (reimburse ? 20 : 0);
        JsonArray orders = arr(db(), "ticket_orders");
        int id = nextId(orders, "order_id");
        String sn = "T" + Server.today().toString().replace("-", "") + String.format("%05d", id);
        StringBuilder pnr = new StringBuilder();
        for (int k = 0; k < 6; k++) {
            pnr.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(Server.RANDOM.nextInt(32)));
        }
        JsonObject first = segments.get(0).getAsJsonObject();
        JsonObject order = obj("order_id", id, "uid", uid, "subs_order_no", sn, "pnr", pnr.toString(), "segments", segments,
                "passengers", passengers, "linker", linker, "mobilephone", phone, "insured", insured ? 1 : 0,
                "is_baoxiao", reimburse ? 1 : 0, "is_lvxingdan", q.i("is_lvxingdan"), "is_baoxian", q.i("is_baoxian"),
                "address", reimburse ? q.s("address") : "", "amount", amount, "status", "1", "pay_status", 1,
                "order_status", 1, "add_time", Server.now());
        orders.add(order);
        Server.log("ticket order " + id + " (" + sn + ") by uid " + uid + ": " + n + " passenger(s), ¥" + money(amount));
        LocalDateTime limit = LocalDateTime.now().plusMinutes(30);
        JsonObject info = obj("orderid", id, "name", s(first, "fromcity") + "-" + s(first, "arrivecity") + " 机票",
                "Pnr", pnr.toString(), "SubsOrderNo", sn, "PassengerCount", n, "BalanceMoney", amount,
                "TicketLimitDt", limit.toLocalDate().toString(), "TicketLimitTime", limit.toLocalTime().withNano(0).toString());
        return ok("订单提交成功", "info", info, "weixin_config", Server.wx(sn), "order_id", id);
    }

    private static JsonObject order(Req q) {
        return find(arr(db(), "ticket_orders"), "order_id", q.i("order_id"));
    }

    private static Object pay(Req q) {
        JsonObject o = order(q);
        if (o == null) {
            return fail("订单不存在");
        }
        if (i(o, "order_status") != 1) {
            return fail("订单已取消");
        }
        if (i(o, "pay_status") == 2) {
            return fail("订单已支付");
        }
        if (q.has("status") && q.i("status") != 2) {
            return fail("支付状态有误");
        }
        o.addProperty("pay_status", 2);
        o.addProperty("status", "3");
        o.addProperty("pay_time", Server.now());
        for (JsonObject p : all(o.getAsJsonArray("passengers"))) {
            p.addProperty("ticket_no", "781-" + Server.code(10));
        }
        Server.log("ticket order " + s(o, "order_id") + " paid and issued");
        return ok("支付成功，已出票");
    }

    private static String joined(JsonObject o, String listKey, String key, String sep) {
        StringBuilder b = new StringBuilder();
        for (JsonObject x : all(o.getAsJsonArray(listKey))) {
            if (!s(x, key).isEmpty()) {
                b.append(b.length() > 0 ? sep : "").append(s(x, key));
            }
        }
        return b.toString();
    }

    private static Object myOrders(Req q) {
        int want = q.has("order_status") ? q.i("order_status") : 1;
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : all(arr(db(), "ticket_orders"))) {
            if (i(o, "uid") == q.uid() && q.uid() != 0 && i(o, "order_status") == want) {
                mine.add(0, o);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : Server.page(mine, q.page(), 10)) {
            JsonObject first = o.getAsJsonArray("segments").get(0).getAsJsonObject();
            list.add(obj("order_id", s(o, "order_id"), "f_time", s(first, "date") + " " + s(first, "dep_time"),
                    "fromairport", s(first, "fromairport"), "arriveairport", s(first, "arriveairport"),
                    "flights", joined(o, "segments", "flight_no", "/"), "fromcity", s(first, "fromcity"),
                    "arrivecity", s(first, "arrivecity"), "status", s(o, "status"), "balance_money", money(d(o, "amount")),
                    "pay_status", i(o, "pay_status"), "order_status", i(o, "order_status"), "subs_order_no", s(o, "subs_order_no")));
        }
        return list;
    }

    private static Object orderView(Req q) {
        JsonObject o = order(q);
        if (o == null) {
            return fail("订单不存在", "ticket_list", new JsonArray());
        }
        JsonObject first = o.getAsJsonArray("segments").get(0).getAsJsonObject();
        JsonArray tickets = new JsonArray();
        for (JsonObject seg : all(o.getAsJsonArray("segments"))) {
            tickets.add(obj("fromcity", s(seg, "fromcity"), "arrivecity", s(seg, "arrivecity"), "date", s(seg, "date"),
                    "f_time", s(seg, "dep_time"), "t_time", s(seg, "arr_time"), "flight_no", s(seg, "flight_no"),
                    "fromairport", s(seg, "fromairport"), "arriveairport", s(seg, "arriveairport")));
        }
        String[] names = {"", "未出票", "出票中", "已出票"};
        String state = i(o, "order_status") == 2 ? (i(o, "pay_status") == 2 ? "已退票" : "已取消") : names[i(o, "status")];
        return ok("获取成功", "order_id", s(o, "order_id"), "linker", s(o, "linker"), "mobilephone", s(o, "mobilephone"),
                "name", joined(o, "passengers", "name", ","), "cardno", joined(o, "passengers", "cardno", ","),
                "ticket_number", joined(o, "passengers", "ticket_no", ","),
                "insurance_count", String.valueOf(i(o, "insured") * o.getAsJsonArray("passengers").size()),
                "balance_money", money(d(o, "amount")), "subs_order_no", s(o, "subs_order_no"), "pnr", s(o, "pnr"),
                "carriername", s(first, "carriername"), "mileage", s(first, "mileage"), "coach", s(first, "code_name"),
                "week", s(first, "week"), "rules", "退票：" + s(first, "refund") + " 改签：" + s(first, "endorsement"),
                "address", s(o, "address"), "order_state", state, "pay_status", s(o, "pay_status"),
                "order_status", s(o, "order_status"), "ticket_list", tickets);
    }

    private static Object delete(Req q) {
        JsonObject o = order(q);
        if (o == null) {
            return fail("订单不存在");
        }
        if (i(o, "order_status") == 1) {
            o.addProperty("order_status", 2);
            o.addProperty("refund_time", Server.now());
            boolean paid = i(o, "pay_status") == 2;
            Server.log("ticket order " + s(o, "order_id") + (paid ? " refunded" : " cancelled"));
            return ok(paid ? "退票成功，票款将原路退回" : "订单已取消");
        }
        Server.remove(arr(db(), "ticket_orders"), o);
        Server.log("ticket order " + s(o, "order_id") + " deleted");
        return ok("删除成功");
    }

    private static boolean matches(String airportCode, String wanted) {
        JsonObject c = city(wanted);
        return wanted.equalsIgnoreCase(airportCode) || (airport(wanted) == null && c != null && s(c, "name").equals(cityOf(airportCode)));
    }

    /** Flight status of a leg on a date: planned, delayed, departed, arrived or cancelled, computed from the clock. */
    private static Object flightStatus(Req q) {
        LocalDate d = q.has("date") ? Server.date(q.s("date")) : Server.today();
        String fnum = q.s("fnum").toUpperCase().replace(" ", "");
        JsonArray list = new JsonArray();
        LocalDate today = Server.today();
        if (d == null || d.isBefore(today.minusDays(7)) || d.isAfter(today.plusDays(i(db(), "days_ahead")))) {
            return ok("暂无航班信息", "flights", list);
        }
        for (Leg l : legs()) {
            boolean hit = !fnum.isEmpty() ? fnum.equals(l.number()) || fnum.equals(l.no)
                    : q.has("dep") && q.has("arr") && matches(l.dep, q.s("dep")) && matches(l.arr, q.s("arr"));
            if (!hit) {
                continue;
            }
            int h = hash(l.number() + "/" + d);
            int delay = h % 4 == 0 ? 15 + h % 60 : 0;
            LocalDateTime planDep = d.atTime(LocalTime.parse(l.depTime));
            LocalDateTime planArr = d.atTime(LocalTime.parse(l.arrTime));
            if (planArr.isBefore(planDep)) {
                planArr = planArr.plusDays(1);
            }
            LocalDateTime readyDep = planDep.plusMinutes(delay);
            LocalDateTime readyArr = planArr.plusMinutes(delay);
            LocalDateTime now = LocalDateTime.now();
            String state;
            String actualDep = "";
            String actualArr = "";
            if (h % 29 == 0) {
                state = "取消";
            } else if (now.isBefore(readyDep)) {
                state = delay > 0 ? "延误" : "计划";
            } else if (now.isBefore(readyArr)) {
                state = "起飞";
                actualDep = readyDep.format(STAMP);
            } else {
                state = "到达";
                actualDep = readyDep.format(STAMP);
                actualArr = readyArr.format(STAMP);
            }
            boolean cancelled = "取消".equals(state);
            JsonObject row = new JsonObject();
            dual(row, "FlightNo", l.number());
            dual(row, "FlightCompany", s(find(arr(db(), "airlines"), "code", l.carrier), "name"));
            dual(row, "FlightDep", cityOf(l.dep));
            dual(row, "FlightArr", cityOf(l.arr));
            dual(row, "FlightDepcode", l.dep);
            dual(row, "FlightArrcode", l.arr);
            dual(row, "FlightState", state);
            dual(row, "FlightDepAirport", s(airport(l.dep), "name"));
            dual(row, "FlightArrAirport", s(airport(l.arr), "name"));
            dual(row, "FlightDeptimePlanDate", planDep.format(STAMP));
            dual(row, "FlightDeptimeReadyDate", cancelled ? "" : readyDep.format(STAMP));
            dual(row, "FlightDeptimeDate", actualDep);
            dual(row, "FlightArrtimePlanDate", planArr.format(STAMP));
            dual(row, "FlightArrtimeReadyDate", cancelled ? "" : readyArr.format(STAMP));
            dual(row, "FlightArrtimeDate", actualArr);
            // the departure gate and the arrival baggage belt, with their terminals
            dual(row, "FlightHTerminal", (s(airport(l.dep), "terminal") + " " + (1 + h % 30)).trim());
            dual(row, "FlightTerminal", (s(airport(l.arr), "terminal") + " " + (1 + h / 30 % 12)).trim());
            list.add(row);
        }
        return ok(list.size() == 0 ? "暂无航班信息" : "获取成功", "flights", list);
    }

    private static Object airportList(Req q) {
        int type = q.has("type") ? q.i("type") : 1;
        String key = q.s("keyword").toLowerCase();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject a : all(arr(db(), "airports"))) {
            String text = (s(a, "title") + s(a, "name") + s(a, "city") + s(a, "code") + s(a, "pinyin")).toLowerCase();
            if (i(a, "type") == type && text.contains(key)) {
                hits.add(obj("airport", s(a, "title"), "code", s(a, "code"), "city", s(a, "city")));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject a : Server.page(hits, q.page(), q.size(20))) {
            list.add(a);
        }
        return list;
    }
}
