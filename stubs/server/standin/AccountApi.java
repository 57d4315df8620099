/*
 * Part of the backend stand-in (see StandInServer): accounts. Register by user name or by phone
 * with a code, login, user info and VIP state, nickname, portrait upload, phone binding, real-name
 * check and the user agreement. Codes are issued per phone number and kept in codes (an SMS
 * service would deliver them; tests read them here); a code is used up when it is accepted.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountApi {

    /** Money paid that each rank (爵位 title 0..29) needs, as JueWeiShowActivity lists them. */
    private static final int[] TITLE_MONEY = {0, 6, 30, 100, 200, 500, 1000, 2000, 3000, 4500, 6000, 8000, 10000,
            20000, 30000, 40000, 50000, 60000, 70000, 80000, 100000, 200000, 300000, 400000, 500000, 600000, 700000,
            800000, 900000, 1000000};

    /** The last code issued to each phone number. */
    public final Map<String, String> codes = new LinkedHashMap<>();
    /** The uploaded portraits by file name. */
    private final Map<String, byte[]> portraits = new ConcurrentHashMap<>();
    private final Random random = new Random();

    AccountApi(StandInServer s) {
        Users users = s.users;
        s.on("/GoldBox/user/GeneralReg", call -> {
            boolean noPassword = call.param("password").isEmpty();
            Users.User u = noPassword ? null : users.register(call.param("username"), call.param("password"));
            Map<String, Object> r = StartApi.result("", u != null ? "注册成功" : noPassword ? "请输入密码" : "用户名已存在", null);
            r.put("a", u != null ? 1 : 0);
            return r;
        });
        s.on("/GoldBox/user/yzm", call -> {
            String phone = call.param("val");
            if (!phone.matches("1\\d{10}")) {
                return StartApi.result("0", "请输入正确的手机号", null);
            }
            Users.User owner = users.byName(phone);
            if (call.param("uid").isEmpty() ? owner != null : owner != null && !owner.uid.equals(call.param("uid"))) {
                return StartApi.result("0", "该手机号已被使用", null);
            }
            String code;
            synchronized (codes) {
                code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
            }
            return StartApi.result("1", "验证码已发送", null);
        });
        s.on("/GoldBox/user/register", call -> {
            String phone = call.param("username");
            if (!useCode(phone, call.param("yzm"))) {
                return StartApi.result("0", "验证码错误", null);
            }
            Users.User u = call.param("password").isEmpty() ? null : users.register(phone, call.param("password"));
            if (u == null) {
                return StartApi.result("0", "该手机号已被使用", null);
            }
            u.mobile = phone;
            return StartApi.result("1", "注册成功", null);
        });
        s.on("/GoldBox/user/login", call -> {
            Users.User u = users.login(call.param("username"), call.param("password"));
            if (u == null) {
                return StartApi.result("0", "用户名或密码错误", null);
            }
            Map<String, String> c = new LinkedHashMap<>();
            c.put("id", u.uid);
            c.put("username", u.username);
            c.put("nicename", u.nickname);
            return StartApi.result("1", "登录成功", c);
        });
        s.on("/GoldBox/gameinfo/userinfo", call -> {
            Users.User u = users.of(call);
            if (u == null) {
                return StartApi.result("0", "用户不存在", null);
            }
            int title = 0;
            while (title + 1 < TITLE_MONEY.length && u.money >= TITLE_MONEY[title + 1]) {
                title++;
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("score", String.valueOf(u.score));
            c.put("gift", String.valueOf(u.gift));
            c.put("gold", String.valueOf(u.gold));
            c.put("money", String.valueOf(u.money));
            c.put("title", title);
            return StartApi.result("1", "", c);
        });
        s.on("/GoldBox/Supermember/getSupermember", call -> {
            Users.User u = users.of(call);
            if (u == null) {
                return StartApi.result("0", "用户不存在", null);
            }
            Map<String, String> c = new LinkedHashMap<>();
            c.put("supermember", u.supermember);
            c.put("membership_expiry_time", u.vipExpiry);
            return StartApi.result("1", "", c);
        });
        s.on("/GoldBox/user/setName", call -> {
            Users.User u = users.of(call);
            String name = call.param("name").trim();
            if (u == null || name.isEmpty()) {
                return StartApi.result("0", u == null ? "用户不存在" : "昵称不能为空", null);
            }
            u.nickname = name;
            return StartApi.result("1", "修改成功", null);
        });
        s.on("/GoldBox/file/uploadavart", call -> {
            Users.User u = users.of(call);
            byte[] picture = call.files.get("file");
            if (u == null || picture == null || picture.length == 0) {
                return StartApi.result("0", "上传失败", null);
            }
            String name = u.uid + "-" + portraits.size() + ".jpg";
            portraits.put(name, picture);
            u.portrait = "http://hz.gamebox.example/GoldBox/upload/portrait?f=" + name;
            return StartApi.result("1", "", u.portrait);
        });
        s.on("/GoldBox/upload/portrait", call -> portraits.get(call.param("f")));
        s.on("/GoldBox/user/phoneBangState", call -> {
            Users.User u = users.of(call);
            if (u == null) {
                return StartApi.result("0", "用户不存在", null);
            }
            Map<String, Integer> c = new LinkedHashMap<>();
            c.put("state", u.mobile.isEmpty() ? 0 : 1);
            return StartApi.result("1", "", c);
        });
        s.on("/GoldBox/user/phoneBinding", call -> {
            Users.User u = users.of(call);
            String phone = call.param("phone");
            if (u == null || !u.mobile.isEmpty()) {
                return StartApi.result("0", u == null ? "用户不存在" : "已绑定手机", null);
            }
            if (!useCode(phone, call.param("yzm"))) {
                return StartApi.result("0", "验证码错误", null);
            }
            u.mobile = phone;
            return StartApi.result("1", "绑定成功", null);
        });
        s.on("/GoldBox/user/jieBinding", call -> {
            Users.User u = users.of(call);
            String phone = call.param("phone");
            if (u == null || u.mobile.isEmpty() || !u.mobile.equals(phone)) {
                return StartApi.result("0", "不是绑定的手机号", null);
            }
            if (!useCode(phone, call.param("yzm"))) {
                return StartApi.result("0", "验证码错误", null);
            }
            u.mobile = "";
            return StartApi.result("1", "解绑成功", null);
        });
        s.on("/GoldBox/user/is_check", call -> {
            Users.User u = users.of(call);
            if (u == null || u.realName.isEmpty()) {
                return StartApi.result("0", "未认证", null);
            }
            Map<String, String> c = new LinkedHashMap<>();
            c.put("name", u.realName);
            c.put("idcard", u.idCard.substring(0, 4) + "**********" + u.idCard.substring(14));
            return StartApi.result("1", "已认证", c);
        });
        s.on("/GoldBox/user/idcheck", call -> {
            Users.User u = users.of(call);
            String name = call.param("name").trim();
            String idcard = call.param("idcard").trim().toUpperCase();
            if (u == null || !u.realName.isEmpty()) {
                return StartApi.result("0", u == null ? "用户不存在" : "已经实名认证", null);
            }
            if (name.isEmpty() || !idcard.matches("\\d{17}[\\dX]")) {
                return StartApi.result("0", "请输入正确的姓名和身份证号", null);
            }
            u.realName = name;
            u.idCard = idcard;
            return StartApi.result("1", "认证成功", null);
        });
        s.on("/GoldBox/user/information", call -> "<html><body><h3>用户协议</h3><p>"
                + s.seed.get("agreement").getAsString() + "</p></body></html>");
    }

    /** Whether code is the one issued to phone; an accepted code is used up. */
    private boolean useCode(String phone, String code) {
        synchronized (codes) {
            if (code.isEmpty() || !code.equals(codes.get(phone))) {
                return false;
            }
            codes.remove(phone);
            return true;
        }
    }
}
