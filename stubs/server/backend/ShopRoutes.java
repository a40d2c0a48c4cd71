// Shop routes of the replacement backend: gift shop, goods detail and comments, favourites, cart, goods/service/tour orders.
package backend;

import static backend.Server.all;
import static backend.Server.arr;
import static backend.Server.child;
import static backend.Server.d;
import static backend.Server.fail;
import static backend.Server.find;
import static backend.Server.i;
import static backend.Server.money;
import static backend.Server.nextId;
import static backend.Server.obj;
import static backend.Server.ok;
import static backend.Server.page;
import static backend.Server.s;
import static backend.Server.where;

import backend.Server.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ShopRoutes {

    private ShopRoutes() {
    }

    static void register() {
        Server.route("/api/sgift/index", ShopRoutes::shopHome);
        Server.route("/api/sgift/cat_list", ShopRoutes::categories);
        Server.route("/api/sgift/goods_list", ShopRoutes::categoryGoods);
        Server.route("/api/goods/get_goods_list", ShopRoutes::goodsList);
        Server.route("/api/goods/goods_info", ShopRoutes::goodsInfo);
        Server.route("/api/goods/add_goods_comment", ShopRoutes::addComment);
        Server.route("/api/favorite/favorited", ShopRoutes::favorite);
        Server.route("/api/favorite/myfavorite", ShopRoutes::myFavorites);
        Server.route("/api/cart/add_cart", ShopRoutes::addCart);
        Server.route("/api/cart/mycart", ShopRoutes::myCart);
        Server.route("/api/cart/update_cart", ShopRoutes::updateCart);
        Server.route("/api/cart/del_cart", ShopRoutes::deleteCart);
        Server.route("/api/cart/post_cart", ShopRoutes::checkout);
        Server.route("/api/cart/cart_coupon", ShopRoutes::cartCoupons);
        Server.route("/api/cart/create_order", ShopRoutes::createCartOrder);
        Server.route("/api/order/create_order", ShopRoutes::createTripOrder);
        Server.route("/api/order/upate_pay", ShopRoutes::pay);
        Server.route("/api/order/order_list", ShopRoutes::orderList);
        Server.route("/api/order/del_order", ShopRoutes::deleteOrder);
        Server.route("/api/order/order_info", ShopRoutes::orderInfo);
    }

    private static JsonObject db() {
        return Server.db("shop");
    }

    static JsonObject goods(int id) {
        return find(arr(db(), "goods"), "goods_id", id);
    }

    /** The selling price: the flash-sale price while one is set. */
    static String price(JsonObject g) {
        return s(g, "promote_price").isEmpty() ? s(g, "price") : s(g, "promote_price");
    }

    static int stock(JsonObject g) {
        return i(g, "stock");
    }

    static List<JsonObject> goodsOfKind(String kind) {
        return where(arr(db(), "goods"), "kind", kind);
    }

    /** The short row most lists show (trip and guide lists use it too). */
    static JsonObject row(JsonObject g) {
        return obj("id", g.get("goods_id"), "goods_id", g.get("goods_id"), "name", s(g, "name"), "goods_name", s(g, "name"),
                "brief", s(g, "brief"), "price", price(g), "img", s(g, "thumb"), "thumb_img", s(g, "thumb"),
                "thumbnail_pic", s(g, "thumb"), "star", s(g, "star"), "buy_count", s(g, "buy_count"));
    }

    private static JsonArray rows(List<JsonObject> goods) {
        JsonArray a = new JsonArray();
        for (JsonObject g : goods) {
            a.add(row(g));
        }
        return a;
    }

    private static List<Integer> subtree(int cat) {
        List<Integer> ids = new ArrayList<>();
        ids.add(cat);
        for (JsonObject c : where(arr(db(), "categories"), "pid", cat)) {
            ids.addAll(subtree(i(c, "id")));
        }
        return ids;
    }

    private static List<JsonObject> inCategory(int cat, String keyword) {
        List<Integer> ids = subtree(cat);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : goodsOfKind("goods")) {
            boolean in = false;
            for (JsonElement c : arr(g, "cats")) {
                in |= ids.contains(c.getAsInt());
            }
            if (in && (s(g, "name").contains(keyword) || s(g, "brief").contains(keyword))) {
                out.add(g);
            }
        }
        return out;
    }

    private static JsonArray ads(String key) {
        JsonArray a = new JsonArray();
        for (JsonElement e : arr(db(), key)) {
            a.add(obj("ad_pic", e.getAsString()));
        }
        return a;
    }

    private static Object shopHome(Req q) {
        int size = q.i("goods_num") > 0 ? q.i("goods_num") : 5;
        return ok("获取成功", "slider_show", obj("ad", ads("slider")), "image_ad", obj("ad", ads("image_ad")),
                "goods_list", rows(page(goodsOfKind("goods"), q.page(), size)));
    }

    private static Object categories(Req q) {
        int cat = q.has("cat_id") ? q.i("cat_id") : i(db(), "gift_root");
        JsonObject info = find(arr(db(), "categories"), "id", cat);
        List<JsonObject> subs = where(arr(db(), "categories"), "pid", cat);
        JsonArray list = new JsonArray();
        for (JsonObject c : subs) {
            list.add(obj("id", c.get("id"), "cat_name", s(c, "cat_name"), "thumb_img", s(c, "thumb_img"), "depth", 1));
        }
        JsonArray paged = new JsonArray();
        for (JsonElement e : q.has("page_size") ? page(all(list), q.page(), q.size(6)) : all(list)) {
            paged.add(e);
        }
        return ok("获取成功", "cat_info", obj("id", cat, "cat_name", s(info, "cat_name")), "cat_list", list, "sub_cat_list", paged);
    }

    private static Object categoryGoods(Req q) {
        return ok("获取成功", "goods_list", rows(page(inCategory(q.i("cat_id"), q.s("keyword")), q.page(), q.size(6))));
    }

    private static Object goodsList(Req q) {
        JsonArray a = new JsonArray();
        for (JsonObject g : inCategory(q.i("cat_id"), q.s("keyword"))) {
            a.add(obj("goods_id", g.get("goods_id"), "name", s(g, "name"), "thumbnail_pic", s(g, "thumb"), "price", price(g),
                    "brief", s(g, "brief")));
        }
        return ok(a.size() == 0 ? "没有找到相关商品" : "获取成功", "goods", a);
    }

    private static int cartCount(int uid) {
        int n = 0;
        for (JsonObject line : where(arr(db(), "carts"), "uid", uid)) {
            n += i(line, "goods_number");
        }
        return n;
    }

    private static boolean collected(int uid, int goodsId) {
        for (JsonObject f : where(arr(db(), "favorites"), "uid", uid)) {
            if (i(f, "goods_id") == goodsId) {
                return true;
            }
        }
        return false;
    }

    private static Object goodsInfo(Req q) {
        JsonObject g = goods(q.i("goods_id"));
        if (g == null) {
            return fail("商品不存在", "pic", new JsonArray(), "comments", new JsonArray());
        }
        int uid = q.uid();
        JsonArray pics = new JsonArray();
        for (JsonElement p : arr(g, "pics")) {
            pics.add(obj("big", p.getAsString(), "small", p.getAsString()));
        }
        List<JsonObject> newest = where(arr(db(), "comments"), "goods_id", s(g, "goods_id"));
        Collections.reverse(newest);
        JsonArray comments = new JsonArray();
        for (JsonObject c : newest) {
            JsonObject r = c.deepCopy();
            r.addProperty("user", s(c, "user_name"));
            comments.add(r);
        }
        return ok("获取成功", "goods_id", g.get("goods_id"), "name", s(g, "name"), "price", price(g), "mktprice", s(g, "mktprice"),
                "brief", s(g, "brief"), "thumbnail_pic", s(g, "thumb"), "buy_count", s(g, "buy_count"), "star", s(g, "star"),
                "stock", stock(g), "spec", arr(g, "specs"), "pic", pics, "is_collect", collected(uid, i(g, "goods_id")) ? 1 : 0,
                "cart_num", cartCount(uid), "intro", s(g, "intro"), "leaflets", s(g, "leaflets"), "comments", comments,
                "comment_count", comments.size());
    }

    private static Object favorite(Req q) {
        int uid = q.uid();
        JsonObject g = goods(q.i("goods_id"));
        if (UserRoutes.user(uid) == null) {
            return fail("请先登录");
        }
        if (g == null) {
            return fail("商品不存在");
        }
        if (collected(uid, i(g, "goods_id"))) {
            return fail("已收藏");
        }
        JsonArray favs = arr(db(), "favorites");
        int type = q.has("type") ? q.i("type") : "tour".equals(s(g, "kind")) ? 8 : "serve".equals(s(g, "kind")) ? 7 : 0;
        favs.add(obj("favorite_id", nextId(favs, "favorite_id"), "uid", uid, "goods_id", g.get("goods_id"), "type", type,
                "add_time", Server.now()));
        return ok("收藏成功");
    }

    private static Object myFavorites(Req q) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject f : where(arr(db(), "favorites"), "uid", q.uid())) {
            if (q.uid() != 0 && i(f, "type") == q.i("type")) {
                mine.add(0, f);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject f : page(mine, q.page(), q.size(10))) {
            JsonObject g = goods(i(f, "goods_id"));
            list.add(obj("favorite_id", f.get("favorite_id"), "goods_id", f.get("goods_id"), "type", f.get("type"),
                    "name", s(g, "name"), "pic", s(g, "thumb"), "price", price(g), "brief", s(g, "brief"),
                    "add_time", s(f, "add_time")));
        }
        return ok(mine.isEmpty() ? "暂无收藏" : "获取成功", "list", list);
    }

    private static JsonObject line(int cartId) {
        return find(arr(db(), "carts"), "cart_id", cartId);
    }

    private static Object addCart(Req q) {
        int uid = q.uid();
        JsonObject g = goods(q.i("goods_id"));
        int n = Math.max(1, q.i("goods_number"));
        if (UserRoutes.user(uid) == null) {
            return fail("请先登录");
        }
        if (g == null) {
            return fail("商品不存在");
        }
        JsonArray carts = arr(db(), "carts");
        JsonObject line = null;
        for (JsonObject l : where(carts, "uid", uid)) {
            if (i(l, "goods_id") == i(g, "goods_id") && s(l, "spec_value").equals(q.s("spec_value"))) {
                line = l;
            }
        }
        int have = line == null ? 0 : i(line, "goods_number");
        if (have + n > stock(g)) {
            return fail("库存不足");
        }
        if (line == null) {
            carts.add(obj("cart_id", nextId(carts, "cart_id"), "uid", uid, "goods_id", g.get("goods_id"), "goods_number", n,
                    "spec_value", q.s("spec_value")));
        } else {
            line.addProperty("goods_number", have + n);
        }
        return ok("已加入购物车", "cart_num", cartCount(uid));
    }

    private static JsonObject cartRow(JsonObject line) {
        JsonObject g = goods(i(line, "goods_id"));
        int n = i(line, "goods_number");
        double price = Double.parseDouble(price(g));
        return obj("cart_id", line.get("cart_id"), "goods_id", line.get("goods_id"), "name", s(g, "name"),
                "spec_name", s(line, "spec_value"), "pic", s(g, "thumb"), "num", n, "goods_number", n,
                "final_price", price * n, "goods_price", price, "sales_price", price, "salesprice", price,
                "mktprice", d(g, "mktprice"), "is_favorite", collected(i(line, "uid"), i(g, "goods_id")) ? 1 : 0,
                "stock", stock(g));
    }

    private static Object myCart(Req q) {
        JsonArray list = new JsonArray();
        double total = 0;
        for (JsonObject line : where(arr(db(), "carts"), "uid", q.uid())) {
            JsonObject r = cartRow(line);
            total += d(r, "final_price");
            list.add(r);
        }
        if (UserRoutes.user(q.uid()) == null) {
            return fail("请先登录", "goods_list", list, "total_price", 0, "total_nprice", 0, "dis_count", "10", "news_text", "");
        }
        return ok(list.size() == 0 ? "购物车是空的" : "获取成功", "goods_list", list, "total_price", total, "total_nprice", total,
                "dis_count", s(db(), "dis_count"), "news_text", s(db(), "news_text"));
    }

    private static Object updateCart(Req q) {
        JsonObject line = line(q.i("cart_id"));
        if (line == null) {
            return fail("购物车中没有该商品");
        }
        int n = q.i("number");
        if (n < 1) {
            return fail("商品数量不能少于1件");
        }
        if (n > stock(goods(i(line, "goods_id")))) {
            return fail("库存不足");
        }
        line.addProperty("goods_number", n);
        return ok("修改成功");
    }

    /** The user's cart lines named in a comma list (blanks and others' lines ignored). */
    private static List<JsonObject> lines(int uid, String ids) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject l = id.trim().matches("\\d+") ? line(Integer.parseInt(id.trim())) : null;
            if (l != null && i(l, "uid") == uid && uid != 0) {
                out.add(l);
            }
        }
        return out;
    }

    private static Object deleteCart(Req q) {
        List<JsonObject> l = lines(q.uid(), q.s("cart_id"));
        if (l.isEmpty()) {
            return fail("请选择要删除的商品");
        }
        for (JsonObject line : l) {
            Server.remove(arr(db(), "carts"), line);
        }
        return ok("删除成功");
    }

    private static JsonObject defaultAddress(int uid) {
        JsonObject a = PersonalRoutes.defaultAddress(uid);
        if (a == null) {
            return obj("id", 0, "name", "", "phone", "", "address", "请添加收货地址");
        }
        return obj("id", a.get("address_id"), "name", s(a, "name"), "phone", s(a, "phone"), "address", PersonalRoutes.fullAddress(a));
    }

    private static Object checkout(Req q) {
        int uid = q.uid();
        List<JsonObject> l = lines(uid, q.s("cart_id"));
        if (l.isEmpty()) {
            return fail("请选择要结算的商品", "default_address", defaultAddress(uid));
        }
        JsonArray list = new JsonArray();
        double total = 0;
        int count = 0;
        StringBuilder ids = new StringBuilder();
        for (JsonObject line : l) {
            JsonObject g = goods(i(line, "goods_id"));
            int n = i(line, "goods_number");
            if (n > stock(g)) {
                return fail(s(g, "name") + " 库存不足", "default_address", defaultAddress(uid));
            }
            double price = Double.parseDouble(price(g));
            list.add(obj("name", s(g, "name"), "final_price", price * n, "goods_price", price, "pic", s(g, "thumb"), "num", n,
                    "goods_integral", 0, "goods_id", g.get("goods_id"), "order_nprice", price * n, "mktprice", d(g, "mktprice"),
                    "sales_price", price));
            total += price * n;
            count += n;
            ids.append(ids.length() > 0 ? "," : "").append(s(line, "cart_id"));
        }
        child(db(), "cart_selection").addProperty(String.valueOf(uid), ids.toString());
        return ok("获取成功", "goods_count", count, "member_integral", PersonalRoutes.points(uid), "use_integral", 0,
                "use_integral_money", 0, "member_money", 0, "order_price", total, "order_nprice", total, "goods_list", list,
                "default_address", defaultAddress(uid));
    }

    private static double selectionTotal(int uid) {
        double total = 0;
        for (JsonObject line : lines(uid, s(child(db(), "cart_selection"), String.valueOf(uid)))) {
            total += Double.parseDouble(price(goods(i(line, "goods_id")))) * i(line, "goods_number");
        }
        return total;
    }

    private static Object cartCoupons(Req q) {
        if (UserRoutes.user(q.uid()) == null) {
            return fail("请先登录");
        }
        return PersonalRoutes.usableCoupons(q.uid(), selectionTotal(q.uid()));
    }

    private static JsonObject newOrder(int uid, int type, JsonArray items, double total) {
        JsonArray orders = arr(db(), "orders");
        int id = nextId(orders, "order_id");
        String sn = "GXTS".charAt(type - 1) + Server.today().toString().replace("-", "") + String.format("%05d", id);
        int count = 0;
        for (JsonObject it : all(items)) {
            count += i(it, "num");
            JsonObject g = goods(i(it, "goods_id"));
            g.addProperty("stock", stock(g) - i(it, "num"));
        }
        JsonObject o = obj("order_id", id, "order_sn", sn, "uid", uid, "type", type, "status", 2, "item", items,
                "goods_count", count, "total_price", total, "add_time", Server.now());
        orders.add(o);
        Server.log("order " + sn + " (type " + type + ") by uid " + uid + ": ¥" + money(total));
        return o;
    }

    private static JsonObject item(JsonObject g, int n) {
        return obj("goods_id", g.get("goods_id"), "name", s(g, "name"), "pic", s(g, "thumb"), "price", price(g), "num", n,
                "commented", 0);
    }

    private static Object createCartOrder(Req q) {
        int uid = q.uid();
        List<JsonObject> l = lines(uid, s(child(db(), "cart_selection"), String.valueOf(uid)));
        if (l.isEmpty()) {
            return fail("请选择要结算的商品", "order_sn", "");
        }
        JsonObject address = PersonalRoutes.address(uid, q.i("address_id"));
        if (address == null) {
            return fail("请选择收货地址", "order_sn", "");
        }
        JsonArray items = new JsonArray();
        double total = 0;
        for (JsonObject line : l) {
            JsonObject g = goods(i(line, "goods_id"));
            if (i(line, "goods_number") > stock(g)) {
                return fail(s(g, "name") + " 库存不足", "order_sn", "");
            }
            items.add(item(g, i(line, "goods_number")));
            total += Double.parseDouble(price(g)) * i(line, "goods_number");
        }
        JsonObject coupon = PersonalRoutes.usableCoupon(uid, q.i("coupon_id"), total);
        if (coupon != null) {
            total = Math.max(0, total - d(coupon, "coupon_price"));
            coupon.addProperty("used", 1);
        }
        JsonObject o = newOrder(uid, 1, items, total);
        o.addProperty("payment_id", q.i("payment_id"));
        o.addProperty("consignee", s(address, "name"));
        o.addProperty("phone", s(address, "phone"));
        o.addProperty("address", PersonalRoutes.fullAddress(address));
        for (JsonObject line : l) {
            Server.remove(arr(db(), "carts"), line);
        }
        child(db(), "cart_selection").remove(String.valueOf(uid));
        return ok("订单提交成功", "order_sn", s(o, "order_sn"), "order_id", o.get("order_id"), "total_price", total,
                "weixin_config", Server.wx(s(o, "order_sn")));
    }

    private static Object createTripOrder(Req q) {
        int uid = q.uid();
        JsonObject g = goods(q.i("goods_id"));
        LocalDate day = Server.date(q.s("travel_date"));
        if (UserRoutes.user(uid) == null) {
            return fail("请先登录");
        }
        if (g == null) {
            return fail("商品不存在");
        }
        boolean tour = q.i("type") == 3;
        if (!q.has("name") || !q.has("code") || !q.has("phone")) {
            return fail("请填写出行人、证件号和手机号");
        }
        if (!tour && !q.has("flight_number")) {
            return fail("航班号不能为空");
        }
        if (day == null || day.isBefore(Server.today())) {
            return fail("请选择今天或以后的出行日期");
        }
        if (stock(g) < 1) {
            return fail("该产品已售完");
        }
        JsonArray items = new JsonArray();
        items.add(item(g, 1));
        JsonObject o = newOrder(uid, tour ? 3 : 4, items, Double.parseDouble(price(g)));
        o.addProperty("traveller", q.s("name"));
        o.addProperty("card_no", q.s("code"));
        o.addProperty("phone", q.s("phone"));
        o.addProperty("travel_date", day.toString());
        o.addProperty("flight_number", q.s("flight_number"));
        return ok("订单提交成功", "order_sn", s(o, "order_sn"), "order_id", o.get("order_id"), "pay_amount", price(g),
                "weixin_config", Server.wx(s(o, "order_sn")));
    }

    private static JsonObject order(Req q, String key) {
        String v = q.s(key);
        JsonObject o = find(arr(db(), "orders"), "order_sn", v);
        if (o == null && v.matches("\\d+")) {
            o = find(arr(db(), "orders"), "order_id", Integer.parseInt(v));
        }
        return o != null && (q.uid() == 0 || i(o, "uid") == q.uid()) ? o : null;
    }

    private static Object pay(Req q) {
        JsonObject o = order(q, "order_sn");
        if (o == null) {
            return fail("订单不存在");
        }
        if ((q.has("status") ? q.i("status") : q.i("state")) != 1) {
            return fail("支付状态有误");
        }
        if (i(o, "status") != 2) {
            return fail("订单已支付");
        }
        o.addProperty("status", 3);
        o.addProperty("pay_time", Server.now());
        for (JsonObject it : all(o.getAsJsonArray("item"))) {
            JsonObject g = goods(i(it, "goods_id"));
            g.addProperty("buy_count", i(g, "buy_count") + i(it, "num"));
        }
        Server.log("order " + s(o, "order_sn") + " paid");
        return ok("支付成功");
    }

    private static Object orderList(Req q) {
        int uid = q.uid();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : where(arr(db(), "orders"), "uid", uid)) {
            if (uid != 0 && (q.i("type") == 0 || i(o, "type") == q.i("type")) && (q.i("status") == 0 || i(o, "status") == q.i("status"))) {
                mine.add(0, o);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : page(mine, q.page(), q.size(10))) {
            JsonObject r = o.deepCopy();
            r.add("weixin_config", Server.wx(s(o, "order_sn")));
            list.add(r);
        }
        return list;
    }

    /** Keyed by the order's id (order_info takes the same key); an order number finds nothing. */
    private static Object deleteOrder(Req q) {
        JsonObject o = find(arr(db(), "orders"), "order_id", q.s("order_id"));
        if (o == null || q.uid() != 0 && i(o, "uid") != q.uid()) {
            return fail("订单不存在");
        }
        if (i(o, "status") == 2) {
            for (JsonObject it : all(o.getAsJsonArray("item"))) {
                JsonObject g = goods(i(it, "goods_id"));
                g.addProperty("stock", stock(g) + i(it, "num"));
            }
        }
        Server.remove(arr(db(), "orders"), o);
        return ok("删除订单成功");
    }

    private static Object orderInfo(Req q) {
        JsonObject o = order(q, "order_id");
        JsonArray items = new JsonArray();
        if (o == null) {
            return fail("订单不存在", "item", items);
        }
        for (JsonObject it : all(o.getAsJsonArray("item"))) {
            if (i(it, "commented") == 0) {
                items.add(it);
            }
        }
        return ok("获取成功", "order_id", o.get("order_id"), "order_sn", s(o, "order_sn"), "order_state", o.get("status"), "item", items);
    }

    private static Object addComment(Req q) {
        int uid = q.uid();
        JsonObject u = UserRoutes.user(uid);
        JsonObject o = order(q, "order_id");
        if (u == null) {
            return fail("请先登录");
        }
        if (o == null || i(o, "status") != 3) {
            return fail("该订单不能评价");
        }
        if (!q.has("comment")) {
            return fail("请填写评价内容");
        }
        JsonObject it = null;
        for (JsonObject x : all(o.getAsJsonArray("item"))) {
            if (i(x, "goods_id") == q.i("goods_id") && i(x, "commented") == 0) {
                it = x;
            }
        }
        if (it == null) {
            return fail("该商品已评价");
        }
        String name = s(u, "name");
        JsonArray comments = arr(db(), "comments");
        comments.add(obj("comment_id", nextId(comments, "comment_id"), "goods_id", q.i("goods_id"), "uid", uid,
                "user_name", name.isEmpty() ? "匿名" : name.charAt(0) + "**", "touxiang", s(u, "touxiang"),
                "star", Math.max(1, Math.min(5, q.i("star"))), "content", q.s("comment"), "add_time", Server.now()));
        it.addProperty("commented", 1);
        boolean done = true;
        for (JsonObject x : all(o.getAsJsonArray("item"))) {
            done &= i(x, "commented") == 1;
        }
        if (done) {
            o.addProperty("status", 1);
        }
        return ok("评价成功");
    }

    static Object detailsPage(Req q, String id) {
        JsonObject g = id.matches("\\d+") ? goods(Integer.parseInt(id)) : null;
        if (g == null) {
            return null;
        }
        return Server.html(s(g, "name"), "<img src=\"" + s(g, "thumb") + "\" width=\"100%\"><p>￥" + price(g) + "</p><p>"
                + s(g, "brief") + "</p>" + s(g, "intro"));
    }
}
