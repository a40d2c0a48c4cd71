// Trip routes of the replacement backend: VIP services list, tailor-made tours and tour guides (the products themselves live in shop.json).
package backend;

import static backend.Server.arr;
import static backend.Server.fail;
import static backend.Server.find;
import static backend.Server.obj;
import static backend.Server.ok;
import static backend.Server.page;
import static backend.Server.s;

import backend.Server.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the trip and guide endpoints from the "trip" data. Handlers read id lists or guide
 * records there, turn each id into a product through ShopRoutes.goods (ids that match no product
 * are dropped), and render products with ShopRoutes.row. Lists are paged with the request's page
 * and size (default 10), except guide details, which take page 1 of size 3.
 */
final class TripRoutes {

    private TripRoutes() {
    }

    static void register() {
        Server.route("/api/goods_trip/trip_list", TripRoutes::tripList);
        Server.route("/api/guide/index", TripRoutes::tailorHome);
        Server.route("/api/guide/recommend_list", TripRoutes::recommended);
        Server.route("/api/guide/guide_list", TripRoutes::guides);
        Server.route("/api/guide/guide_details", TripRoutes::guideDetails);
        Server.route("/api/guide/guide_goods_list", TripRoutes::guideGoods);
    }

    private static JsonObject db() {
        return Server.db("trip");
    }

    private static JsonArray rows(List<JsonObject> goods) {
        JsonArray a = new JsonArray();
        for (JsonObject g : goods) {
            a.add(ShopRoutes.row(g));
        }
        return a;
    }

    /** Products named by an id list of the data. */
    private static List<JsonObject> listed(JsonArray ids) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject g = ShopRoutes.goods(id.getAsInt());
            if (g != null) {
                l.add(g);
            }
        }
        return l;
    }

    private static Object tripList(Req q) {
        JsonArray ads = new JsonArray();
        for (JsonElement e : arr(db(), "trip_ads")) {
            ads.add(obj("ad_pic", e.getAsString()));
        }
        return ok("获取成功", "ad_list", ads, "goods_list", rows(page(ShopRoutes.goodsOfKind("serve"), q.page(), q.size(10))));
    }

    private static Object tailorHome(Req q) {
        return ok("获取成功", "banner", Server.HOST + "/api/static/daoyou_02.png", "recommend_list", rows(listed(arr(db(), "recommend"))),
                "fit_list", rows(listed(arr(db(), "fit"))));
    }

    private static Object recommended(Req q) {
        List<JsonObject> l = listed(arr(db(), "recommend"));
        for (JsonObject g : ShopRoutes.goodsOfKind("tour")) {
            if (!l.contains(g)) {
                l.add(g);
            }
        }
        return ok("获取成功", "list", rows(page(l, q.page(), q.size(10))));
    }

    private static JsonObject guide(int id) {
        return find(arr(db(), "guides"), "id", id);
    }

    private static Object guides(Req q) {
        JsonArray a = new JsonArray();
        for (JsonObject g : page(Server.all(arr(db(), "guides")), q.page(), q.size(10))) {
            a.add(obj("id", g.get("id"), "name", s(g, "name"), "avatar", s(g, "avatar"), "sex", s(g, "sex"), "age", s(g, "age"),
                    "aptitude", s(g, "aptitude"), "working_time", s(g, "working_time"), "goodat", s(g, "goodat")));
        }
        return ok("获取成功", "list", a);
    }

    private static Object guideDetails(Req q) {
        JsonObject g = guide(q.i("id"));
        if (g == null) {
            return fail("导游不存在", "guide_goods", new JsonArray());
        }
        JsonObject details = g.deepCopy();
        details.remove("goods");
        return ok("获取成功", "guide_details", details, "guide_goods", rows(page(listed(arr(g, "goods")), 1, 3)));
    }

    private static Object guideGoods(Req q) {
        JsonObject g = guide(q.i("id"));
        if (g == null) {
            return fail("导游不存在", "guide_goods", new JsonArray());
        }
        return ok("获取成功", "guide_goods", rows(page(listed(arr(g, "goods")), q.page(), q.size(10))));
    }
}
