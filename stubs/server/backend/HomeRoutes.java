// Home-area routes of the replacement backend: home page, news, articles, weather, version, regions and the HTML pages.
package backend;

import static backend.Server.all;
import static backend.Server.arr;
import static backend.Server.fail;
import static backend.Server.find;
import static backend.Server.i;
import static backend.Server.obj;
import static backend.Server.ok;
import static backend.Server.page;
import static backend.Server.s;

import backend.Server.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register() {
        Server.route("/api/home/index", HomeRoutes::index);
        Server.route("/api/news/news_info", HomeRoutes::newsInfo);
        Server.route("/api/news/news_list", HomeRoutes::newsList);
        Server.route("/api/article/header_list", HomeRoutes::headerList);
        Server.route("/api/article/shanxi_list", HomeRoutes::shanxiList);
        Server.route("/api/article/shanxi_info", HomeRoutes::shanxiInfo);
        Server.route("/api/article/get_article_cat", HomeRoutes::articleCats);
        Server.route("/api/article/get_article_list", HomeRoutes::tipsList);
        Server.route("/api/weather/city", HomeRoutes::weatherCities);
        Server.route("/api/weather/get_weather", HomeRoutes::weather);
        Server.route("/api/system/version", HomeRoutes::version);
        Server.route("/api/index/get_area", HomeRoutes::area);
        Server.route("/api/about", HomeRoutes::about);
        Server.prefix("/api/about/index/", HomeRoutes::about);
        Server.prefix("/mobile/goods/", HomeRoutes::mobilePage);
    }

    private static JsonObject db() {
        return Server.db("home");
    }

    /** News newest first. */
    private static List<JsonObject> news() {
        List<JsonObject> l = all(arr(db(), "news"));
        l.sort(Comparator.comparing((JsonObject o) -> s(o, "update_time")).reversed());
        return l;
    }

    private static Object index(Req q) {
        JsonArray articles = new JsonArray();
        for (JsonObject n : page(news(), 1, 5)) {
            articles.add(obj("id", n.get("id"), "title", s(n, "title")));
        }
        JsonObject g = ShopRoutes.goods(i(db(), "promote_goods_id"));
        JsonObject promote = obj("id", 0, "goods_name", "", "promote_price", "", "limit_end_time", "", "thumb_img", "");
        if (g != null && ShopRoutes.stock(g) > 0) {
            // the flash sale ends at midnight: the countdown is what is left of today
            int left = 24 * 3600 - LocalTime.now().toSecondOfDay();
            promote = obj("id", g.get("goods_id"), "goods_name", s(g, "name"), "promote_price", s(g, "promote_price"),
                    "limit_end_time", (left / 3600) + ":" + (left / 60 % 60) + ":" + (left % 60), "thumb_img", s(g, "thumb"));
        }
        return ok("获取成功", "ad_top", arr(db(), "ad_top"), "article_list", articles, "promote_goods", promote,
                "ad_bottom", arr(db(), "ad_bottom"));
    }

    private static Object newsInfo(Req q) {
        JsonObject n = find(arr(db(), "news"), "id", q.i("id"));
        if (n == null) {
            return fail("文章不存在", "title", "", "update_time", "", "content", "", "img", "");
        }
        return ok("获取成功", "id", n.get("id"), "title", s(n, "title"), "update_time", s(n, "update_time"),
                "content", s(n, "content"), "img", s(n, "img"), "summary", s(n, "summary"));
    }

    private static JsonObject newsRow(JsonObject n) {
        return obj("id", n.get("id"), "title", s(n, "title"), "summary", s(n, "summary"), "update_time", s(n, "update_time"),
                "img", s(n, "img"));
    }

    private static Object newsList(Req q) {
        JsonArray list = new JsonArray();
        for (JsonObject n : page(news(), q.page(), q.size(10))) {
            list.add(newsRow(n));
        }
        return ok("获取成功", "list", list);
    }

    private static Object headerList(Req q) {
        JsonArray list = new JsonArray();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : news()) {
            if (q.i("cat_id") == 0 || i(n, "cat_id") == q.i("cat_id")) {
                l.add(n);
            }
        }
        for (JsonObject n : page(l, q.page(), q.size(10))) {
            list.add(newsRow(n));
        }
        return ok("获取成功", "rslist", list);
    }

    private static Object shanxiList(Req q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : all(arr(db(), "shanxi"))) {
            if (s(a, "title").contains(q.s("title")) || s(a, "description").contains(q.s("title"))) {
                l.add(a);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject a : page(l, q.page(), q.size(10))) {
            list.add(obj("id", a.get("id"), "title", s(a, "title"), "img", s(a, "img"), "description", s(a, "description")));
        }
        return ok("获取成功", "list", list);
    }

    /** The headline categories, as a bare array. */
    private static Object articleCats(Req q) {
        JsonArray list = new JsonArray();
        for (JsonObject c : all(arr(db(), "news_cats"))) {
            list.add(obj("cat_id", c.get("id"), "cat_name", s(c, "name")));
        }
        return list;
    }

    /** Travel tips, paged; their detail is read through shanxi_info. */
    private static Object tipsList(Req q) {
        JsonArray list = new JsonArray();
        for (JsonObject a : page(all(arr(db(), "tips")), q.page(), q.size(10))) {
            list.add(newsRow(a));
        }
        return ok("获取成功", "list", list);
    }

    private static Object shanxiInfo(Req q) {
        JsonObject a = find(arr(db(), "shanxi"), "id", q.i("id"));
        if (a == null) {
            a = find(arr(db(), "tips"), "id", q.i("id"));
        }
        if (a == null) {
            return fail("文章不存在", "content", "", "img", "", "title", "");
        }
        return ok("获取成功", "id", a.get("id"), "title", s(a, "title"), "content", s(a, "content"), "img", s(a, "img"));
    }

    /** One day's weather of a city, computed from the city's pattern and the date. */
    private static JsonObject day(JsonObject city, LocalDate d) {
        JsonObject w = db().getAsJsonObject("weather");
        JsonArray pattern = city.getAsJsonArray("pattern");
        long n = d.toEpochDay();
        JsonObject cond = w.getAsJsonArray("conditions").get(pattern.get((int) (n % pattern.size())).getAsInt()).getAsJsonObject();
        int shift = (int) (n * 7 % 5) - 2 + (int) Math.round(10 * Math.cos(2 * Math.PI * (d.getDayOfYear() - 200) / 365.0));
        int low = i(city, "low") + shift;
        int high = i(city, "high") + shift;
        return obj("week", "星期" + "一二三四五六日".charAt(d.getDayOfWeek().getValue() - 1), "date", d.toString(),
                "fd", s(cond, "name"), "fc", low + "℃~" + high + "℃", "icon", s(cond, "icon"), "low", low, "high", high);
    }

    private static Object weather(Req q) {
        JsonObject w = db().getAsJsonObject("weather");
        String name = q.has("city") ? q.s("city") : s(w, "default_city");
        if (name.endsWith("市") && name.length() > 2) {
            name = name.substring(0, name.length() - 1);
        }
        JsonObject city = find(w.getAsJsonArray("cities"), "city", name);
        if (city == null) {
            return fail("暂无该城市的天气数据", "city_name", name, "temperature", "", "fa", "", "winds", "", "wind", "",
                    "date", "", "week", "", "icon", "", "weather_list", new JsonArray());
        }
        LocalDate today = Server.today();
        JsonObject now = day(city, today);
        JsonArray list = new JsonArray();
        for (int k = 1; k <= 3; k++) {
            list.add(day(city, today.plusDays(k)));
        }
        int temp = i(now, "low") + (i(now, "high") - i(now, "low")) * Math.min(LocalTime.now().getHour(), 14) / 14;
        return ok("获取成功", "city_name", name, "temperature", temp + "℃", "fa", s(now, "fd"), "winds", s(city, "winds"),
                "wind", s(city, "wind"), "date", s(now, "date"), "week", s(now, "week"), "icon", s(now, "icon"),
                "fc", s(now, "fc"), "weather_list", list);
    }

    /** The cities that have weather, as a bare array. */
    private static Object weatherCities(Req q) {
        JsonArray list = new JsonArray();
        for (JsonObject c : all(db().getAsJsonObject("weather").getAsJsonArray("cities"))) {
            list.add(obj("city_name", s(c, "city")));
        }
        return list;
    }

    private static Object version(Req q) {
        JsonObject v = db().getAsJsonObject("version");
        int mine = q.has("versionCode") ? q.i("versionCode") : q.i("version_code");
        if (mine > 0 && mine < i(v, "versionCode")) {
            return ok("发现新版本", "version", s(v, "version"), "versionCode", v.get("versionCode"), "url", s(v, "url"),
                    "content", s(v, "content"));
        }
        return fail("已是最新版本", "version", s(v, "version"), "versionCode", v.get("versionCode"), "url", s(v, "url"),
                "content", s(v, "content"));
    }

    /** Children of a region (parent_id, pid or id; 0 = provinces). */
    private static Object area(Req q) {
        int pid = q.has("parent_id") ? q.i("parent_id") : q.has("pid") ? q.i("pid") : q.i("id");
        JsonArray list = new JsonArray();
        for (JsonObject r : Server.where(arr(db(), "regions"), "pid", pid)) {
            list.add(r);
        }
        return ok("获取成功", "list", list);
    }

    static String region(int id) {
        return s(find(arr(db(), "regions"), "id", id), "name");
    }

    /** Province, city and district names run together, as addresses show them. */
    static String regionText(int province, int city, int area) {
        String p = region(province);
        String c = region(city);
        return p + (c.equals(p) ? "" : c) + region(area);
    }

    private static String paragraphs(JsonObject page) {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : arr(page, "paragraphs")) {
            b.append("<p>").append(e.getAsString()).append("</p>");
        }
        for (JsonElement e : arr(page, "items")) {
            JsonObject it = e.getAsJsonObject();
            b.append("<h4>").append(s(it, "name")).append("</h4><p>").append(s(it, "text")).append("</p>");
        }
        return b.toString();
    }

    private static Object about(Req q) {
        String id = q.path.startsWith("/api/about/index/") ? q.path.substring("/api/about/index/".length()) : "0";
        JsonObject page = db().getAsJsonObject("about").getAsJsonObject(id);
        return page == null ? null : Server.html(s(page, "title"), paragraphs(page));
    }

    private static Object mobilePage(Req q) {
        String slug = q.path.substring("/mobile/goods/".length());
        if (slug.startsWith("details/")) {
            return ShopRoutes.detailsPage(q, slug.substring("details/".length()));
        }
        JsonObject page = db().getAsJsonObject("pages").getAsJsonObject(slug);
        return page == null ? null : Server.html(s(page, "title"), paragraphs(page));
    }
}
