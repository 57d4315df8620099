/*
 * Part of the backend stand-in (see StandInServer): tasks, the daily sign-in and the user ranks.
 * A task (seed "tasks") is ready to claim once the user's state meets its "done" rule; claiming
 * it adds its score to the user's points once (a daily task once a day). A sign-in counts once a
 * day and adds signScore points. The ranks order the users by money, points or sign-in days.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class TaskApi {

    private final StandInServer s;
    private final JsonObject tasks;
    /** Sign-in days by uid. */
    private final Map<String, TreeSet<LocalDate>> signins = new LinkedHashMap<>();
    /** Claimed tasks by uid: the tid, for a daily task tid@day. */
    private final Map<String, Set<String>> claimed = new LinkedHashMap<>();

    TaskApi(StandInServer s) {
        this.s = s;
        tasks = s.seed.getAsJsonObject("tasks");
        s.on("/GoldBox/Task/Junior", c -> list(s.users.of(c), "novice"));
        s.on("/GoldBox/Task/daily", c -> list(s.users.of(c), "daily"));
        s.on("/GoldBox/Task/medal", c -> list(s.users.of(c), "medal"));
        s.on("/GoldBox/task/check", c -> {
            Users.User u = s.users.of(c);
            boolean all = u != null;
            for (Map<String, String> t : list(u, "novice").get("c")) {
                all &= "1".equals(t.get("finished"));
            }
            return StartApi.result(all ? "1" : "0", "", null);
        });
        s.on("/GoldBox/task/achieve", this::achieve);
        s.on("/GoldBox/Shop/signin", this::sign);
        s.on("/GoldBox/Shop/signin_log", c -> {
            Users.User u = s.users.byUid(c.param("uid"));
            return StartApi.result(u == null ? "0" : "1", "",
                    Map.of("is_check", u != null && days(u).contains(LocalDate.now()) ? "1" : "0"));
        });
        s.on("/GoldBox/Shop/signinlist", this::record);
        s.on("/GoldBox/user/rankinglist", this::rank);
    }

    private synchronized TreeSet<LocalDate> days(Users.User u) {
        return signins.computeIfAbsent(u.uid, k -> new TreeSet<>());
    }

    private String key(String list, JsonObject t) {
        return t.get("tid").getAsString() + ("daily".equals(list) ? "@" + LocalDate.now() : "");
    }

    /** "1" claimed, "0" done and ready to claim, "-1" not done yet. */
    private synchronized String state(Users.User u, String list, JsonObject t) {
        if (u == null) {
            return "-1";
        }
        if (claimed.computeIfAbsent(u.uid, k -> new HashSet<>()).contains(key(list, t))) {
            return "1";
        }
        String rule = t.get("done").getAsString();
        boolean done;
        switch (rule) {
            case "nickname": done = !u.nickname.equals(u.username); break;
            case "mobile": done = !u.mobile.isEmpty(); break;
            case "realname": done = !u.realName.isEmpty(); break;
            case "portrait": done = !u.portrait.isEmpty(); break;
            case "read": done = s.area(MessageApi.class).readAny(u.username); break;
            case "signin": done = !days(u).isEmpty(); break;
            case "today": done = days(u).contains(LocalDate.now()); break;
            default: done = rule.startsWith("days") && days(u).size() >= Integer.parseInt(rule.substring(4));
        }
        return done ? "0" : "-1";
    }

    private Map<String, List<Map<String, String>>> list(Users.User u, String list) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (JsonElement e : tasks.getAsJsonArray(list)) {
            JsonObject t = e.getAsJsonObject();
            Map<String, String> row = new LinkedHashMap<>();
            for (String k : new String[]{"tid", "title", "excerpt", "score", "tips"}) {
                row.put(k, t.get(k).getAsString());
            }
            row.put("finished", state(u, list, t));
            rows.add(row);
        }
        return Map.of("c", rows);
    }

    private synchronized Object achieve(Call c) {
        Users.User u = s.users.of(c);
        if (u == null) {
            return StartApi.result("0", "请先登录", null);
        }
        for (String list : new String[]{"novice", "daily", "medal"}) {
            for (JsonElement e : tasks.getAsJsonArray(list)) {
                JsonObject t = e.getAsJsonObject();
                if (!t.get("tid").getAsString().equals(c.param("tid"))) {
                    continue;
                }
                String state = state(u, list, t);
                if (!"0".equals(state)) {
                    return StartApi.result("0", "1".equals(state) ? "该任务已领取过奖励" : "任务还未完成", null);
                }
                claimed.get(u.uid).add(key(list, t));
                u.score += t.get("score").getAsInt();
                return StartApi.result("1", "领取成功，获得" + t.get("score").getAsString() + "积分", null);
            }
        }
        return StartApi.result("0", "任务不存在", null);
    }

    private synchronized Object sign(Call c) {
        Users.User u = s.users.byUid(c.param("uid"));
        if (u == null) {
            return StartApi.result("0", "请先登录", null);
        }
        if (!days(u).add(LocalDate.now())) {
            return StartApi.result("0", "今天已经签过了", null);
        }
        u.score += tasks.get("signScore").getAsInt();
        return StartApi.result("1", "签到成功，获得" + tasks.get("signScore").getAsString() + "积分", String.valueOf(u.score));
    }

    /** Today and the four days before, the total of sign-in days and the longest run. */
    private synchronized Object record(Call c) {
        Users.User u = s.users.byUid(c.param("uid"));
        if (u == null) {
            return StartApi.result("0", "请先登录", null);
        }
        TreeSet<LocalDate> days = days(u);
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i <= 4; i++) {
            LocalDate day = LocalDate.now().minusDays(i);
            r.put("_$" + i, Map.of("time", day.format(DateTimeFormatter.ofPattern("MM-dd")), "falg", days.contains(day) ? 1 : 0));
        }
        int max = 0;
        int run = 0;
        for (LocalDate day : days) {
            run = days.contains(day.minusDays(1)) ? run + 1 : 1;
            max = Math.max(max, run);
        }
        r.put("qian_max", max);
        r.put("qian_num", days.size());
        r.put("jifen", tasks.get("signScore").getAsString());
        return StartApi.result("1", "", r);
    }

    /** Types 1 and 2 (土豪榜): money (payments are not dated here); 3: points; 6: sign-in days; others none. */
    private int value(Users.User u, String type) {
        switch (type) {
            case "1":
            case "2":
                return u.money;
            case "3":
                return u.score;
            case "6":
                return days(u).size();
            default:
                return 0;
        }
    }

    /** The first 50 users with a value, highest first; with a username, that user's own place. */
    private Object rank(Call c) {
        String type = c.param("type");
        List<Users.User> ranked = new ArrayList<>();
        for (Users.User u : s.users.all()) {
            if (value(u, type) > 0) {
                ranked.add(u);
            }
        }
        ranked.sort((a, b) -> value(b, type) - value(a, type));
        ranked = StandInServer.page(ranked, 1, 50);
        if (c.params.containsKey("username")) {
            Users.User me = s.users.byName(c.param("username"));
            int place = ranked.indexOf(me);
            Map<String, String> mine = new LinkedHashMap<>();
            mine.put("avatar", me == null ? "" : me.portrait);
            mine.put("rank", place < 0 ? "未上榜" : "第" + (place + 1) + "名");
            mine.put("total_money", me == null ? "0" : String.valueOf(value(me, type)));
            return StartApi.result("1", "", mine);
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Users.User u : ranked) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("user_login", u.nickname);
            row.put("avatar", u.portrait);
            row.put("total_money", String.valueOf(value(u, type)));
            for (String k : new String[]{"hao", "qian", "zhu", "juewei"}) {
                row.put(k, "0");
            }
            rows.add(row);
        }
        return StartApi.result(rows.isEmpty() ? "0" : "1", rows.isEmpty() ? "暂无排名" : "", rows);
    }
}
