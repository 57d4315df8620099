/*
 * Part of the backend stand-in (see StandInServer): rebates. A user's game charges (VipApi.gamePays)
 * of one game on one day can be rebated once; an application for them is stored under review ("0")
 * and listed with the user's applications. A rejected one ("-1") may be sent again.
 */
package standin;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RebateApi {

    public static final class Application {
        public String username, gid, gamename, money, time, uptime, state = "0", addition, servername, roleid, rolename;
    }

    private final StandInServer s;
    public final List<Application> applications = new ArrayList<>();

    RebateApi(StandInServer s) {
        this.s = s;
        s.on("/GoldBox/gm/checkFanli", call -> StartApi.result("1", "", new ArrayList<>(rebatable(call.param("username")).values())));
        s.on("/GoldBox/gm/applyFanli", this::apply);
        s.on("/GoldBox/gm/listFanli", call -> {
            List<Application> mine = new ArrayList<>();
            for (Application a : list()) {
                if (a.username.equals(call.param("username"))) {
                    mine.add(0, a);
                }
            }
            return StartApi.result(s.users.byName(call.param("username")) == null ? "-1" : "1", "", mine);
        });
    }

    /** The user's charges by game and day ("gid date") that no application under review or granted covers. */
    private synchronized Map<String, Map<String, String>> rebatable(String username) {
        Map<String, Map<String, String>> found = new LinkedHashMap<>();
        for (VipApi.GamePay p : new ArrayList<>(s.area(VipApi.class).gamePays)) {
            String key = p.gid + " " + p.date;
            if (!p.username.equals(username) || applied(username, key)) {
                continue;
            }
            Map<String, String> c = found.computeIfAbsent(key, k -> new LinkedHashMap<>());
            c.put("gid", p.gid);
            c.put("gamename", p.gamename);
            c.put("date", p.date);
            c.put("money", String.valueOf(Integer.parseInt(c.getOrDefault("money", "0")) + p.money));
            c.put("addition", c.containsKey("addition") ? c.get("addition") + "," + p.orderid : p.orderid);
        }
        return found;
    }

    private boolean applied(String username, String key) {
        for (Application a : applications) {
            if (a.username.equals(username) && (a.gid + " " + a.time).equals(key) && !"-1".equals(a.state)) {
                return true;
            }
        }
        return false;
    }

    private synchronized Object apply(Call call) {
        Map<String, String> c = rebatable(call.param("username")).get(call.param("gid") + " " + call.param("time"));
        if (c == null) {
            return StartApi.result("0", "没有可申请返利的充值", "");
        }
        if (call.param("servername").isEmpty() || call.param("roleid").isEmpty() || call.param("rolename").isEmpty()) {
            return StartApi.result("0", "请填写区服和角色", "");
        }
        Application a = new Application();
        a.username = call.param("username");
        a.gid = c.get("gid");
        a.gamename = c.get("gamename");
        a.money = c.get("money");
        a.time = c.get("date");
        a.uptime = LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        a.addition = call.param("ext");
        a.servername = call.param("servername");
        a.roleid = call.param("roleid");
        a.rolename = call.param("rolename");
        applications.add(a);
        return StartApi.result("1", "提交成功，请等待审核", "");
    }

    private synchronized List<Application> list() {
        return new ArrayList<>(applications);
    }
}
