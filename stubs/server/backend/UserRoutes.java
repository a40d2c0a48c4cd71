// Account routes of the replacement backend: SMS codes, register, login, password reset, profile, appointments, feedback.
package backend;

import static backend.Server.arr;
import static backend.Server.child;
import static backend.Server.fail;
import static backend.Server.find;
import static backend.Server.nextId;
import static backend.Server.obj;
import static backend.Server.ok;
import static backend.Server.s;

import backend.Server.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Keeps accounts in the "user" data and enforces an order of calls for phone accounts. code stores
 * a code from Server.code(6) per phone and clears that phone's verified flag. checkCode swaps a
 * matching code for the flag. register or forgetPassword then require the flag and clear it on
 * success, so one verification allows one of them. The code is only passed to Server.log. Email
 * registration needs no verification. Login looks a user up by email when the name contains @, and
 * by phone otherwise. user(0) gives null, which the profile routes report as not logged in.
 */
final class UserRoutes {

    private UserRoutes() {
    }

    static void register() {
        Server.route("/api/user/code", UserRoutes::code);
        Server.route("/api/user/check_code", UserRoutes::checkCode);
        Server.route("/api/user/register", UserRoutes::register);
        Server.route("/api/user/login", UserRoutes::login);
        Server.route("/api/user/forget_password", UserRoutes::forgetPassword);
        Server.route("/api/user/userinfo", UserRoutes::userinfo);
        Server.route("/api/user/userinfo_save", UserRoutes::userinfoSave);
        Server.route("/v1/user/regemail", UserRoutes::registerEmail);
        Server.route("/api/user/make_appointment", UserRoutes::appointment);
        Server.route("/api/feedback/post", UserRoutes::feedback);
    }

    private static JsonObject db() {
        return Server.db("user");
    }

    private static JsonArray users() {
        return arr(db(), "users");
    }

    /** The user with this uid, or null (uid 0 = logged out). */
    static JsonObject user(int uid) {
        return uid == 0 ? null : find(users(), "uid", uid);
    }

    static JsonObject byPhone(String phone) {
        return phone.isEmpty() ? null : find(users(), "phone", phone);
    }

    private static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    private static Object code(Req q) {
        String phone = q.s("phone");
        if (!isPhone(phone)) {
            return fail("请输入正确的手机号");
        }
        int type = q.i("type");
        if (type == 1 && byPhone(phone) != null) {
            return fail("该手机号已注册");
        }
        if (type == 2 && byPhone(phone) == null) {
            return fail("该手机号未注册");
        }
        String code = Server.code(6);
        child(db(), "codes").addProperty(phone, code);
        child(db(), "verified").remove(phone);
        Server.log("sms to " + phone + ": code " + code);
        return ok("验证码已发送");
    }

    private static Object checkCode(Req q) {
        String phone = q.s("phone");
        String sent = s(child(db(), "codes"), phone);
        if (sent.isEmpty() || !sent.equals(q.s("code"))) {
            return fail("验证码错误");
        }
        child(db(), "codes").remove(phone);
        child(db(), "verified").addProperty(phone, true);
        return ok("验证成功");
    }

    private static Object register(Req q) {
        String phone = q.s("phone");
        if (byPhone(phone) != null) {
            return fail("该手机号已注册");
        }
        if (!child(db(), "verified").has(phone)) {
            return fail("请先验证手机号");
        }
        if (q.s("pwd").length() < 6) {
            return fail("密码不能少于6位");
        }
        int uid = nextId(users(), "uid");
        String name = q.has("name") ? q.s("name") : phone;
        users().add(obj("uid", uid, "phone", phone, "name", name, "password", q.s("pwd"), "nickname", name,
                "sex", "", "birthday", "", "email", "", "touxiang", Server.img("avatar_" + uid), "reg_time", Server.now()));
        child(db(), "verified").remove(phone);
        Server.log("user registered: uid " + uid + " phone " + phone);
        return ok("注册成功", "uid", uid);
    }

    private static Object login(Req q) {
        String name = q.has("username") ? q.s("username") : q.s("phone");
        JsonObject u = name.contains("@") ? find(users(), "email", name) : byPhone(name);
        if (u == null) {
            return fail("用户不存在");
        }
        if (!s(u, "password").equals(q.s("password"))) {
            return fail("密码错误");
        }
        return ok("登录成功", "uid", u.get("uid"), "mobile", s(u, "phone"), "uname", s(u, "name"));
    }

    private static Object forgetPassword(Req q) {
        String phone = q.s("phone");
        JsonObject u = byPhone(phone);
        if (u == null) {
            return fail("该手机号未注册");
        }
        if (!child(db(), "verified").has(phone)) {
            return fail("请先验证手机号");
        }
        if (q.s("password").length() < 6) {
            return fail("密码不能少于6位");
        }
        u.addProperty("password", q.s("password"));
        child(db(), "verified").remove(phone);
        return ok("密码修改成功");
    }

    private static Object userinfo(Req q) {
        JsonObject u = user(q.uid());
        if (u == null) {
            return fail("请先登录", "name", "", "touxiang", "");
        }
        return ok("获取成功", "uid", u.get("uid"), "name", s(u, "name"), "nickname", s(u, "nickname"), "touxiang", s(u, "touxiang"),
                "mobile", s(u, "phone"), "sex", s(u, "sex"), "birthday", s(u, "birthday"), "email", s(u, "email"), "integral", PersonalRoutes.points(q.uid()));
    }

    private static Object userinfoSave(Req q) {
        JsonObject u = user(q.uid());
        if (u == null) {
            return fail("请先登录");
        }
        if (!q.has("name")) {
            return fail("请输入姓名");
        }
        u.addProperty("name", q.s("name"));
        u.addProperty("sex", q.s("sex"));
        u.addProperty("birthday", q.s("birthday"));
        return ok("保存成功");
    }

    private static Object registerEmail(Req q) {
        String email = q.s("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail("请输入正确的邮箱");
        }
        if (find(users(), "email", email) != null) {
            return fail("该邮箱已注册");
        }
        if (q.s("password").length() < 6) {
            return fail("密码不能少于6位");
        }
        int uid = nextId(users(), "uid");
        String name = email.substring(0, email.indexOf('@'));
        users().add(obj("uid", uid, "phone", "", "name", name, "password", q.s("password"), "nickname", name,
                "sex", "", "birthday", "", "email", email, "touxiang", Server.img("avatar_" + uid), "reg_time", Server.now()));
        Server.log("user registered: uid " + uid + " email " + email);
        return ok("注册成功", "uid", uid);
    }

    private static Object appointment(Req q) {
        if (!q.has("name")) {
            return fail("请输入姓名");
        }
        if (!isPhone(q.s("mobile"))) {
            return fail("请输入正确的手机号");
        }
        JsonArray list = arr(db(), "appointments");
        list.add(obj("id", nextId(list, "id"), "name", q.s("name"), "mobile", q.s("mobile"), "add_time", Server.now()));
        return ok("预约成功，我们会尽快与您联系");
    }

    private static Object feedback(Req q) {
        if (!q.has("content")) {
            return fail("请输入反馈内容");
        }
        JsonArray list = arr(db(), "feedback");
        list.add(obj("id", nextId(list, "id"), "uid", q.i("uid"), "content", q.s("content"), "add_time", Server.now()));
        return ok("感谢您的反馈");
    }
}
