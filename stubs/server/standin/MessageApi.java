/*
 * Part of the backend stand-in (see StandInServer): messages, events and gifts. Every user gets
 * the seed's messages (newest first) and, as interaction messages, the replies other users wrote
 * to that user's comments (GameApi); what each user has read is kept here. The events list and
 * the event picture come from the seed's events (newest first), and each event's page shows its
 * title and date; the hot gifts are the seed's gifts marked hot, and "my gifts" are the codes the
 * user got from GameApi.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MessageApi {

    private static final String PAGE = "http://hz.gamebox.example/GoldBox/Message/show?id=";

    private final StandInServer s;
    /** The ids of the messages each user (by name) has read. */
    private final Map<String, Set<String>> read = new LinkedHashMap<>();

    MessageApi(StandInServer s) {
        this.s = s;
        s.on("/GoldBox/Message/index", c -> page(messages(c.param("username"), false), c.intParam("pagecode", 1)));
        s.on("/GoldBox/Message/hudongios", c -> page(messages(c.param("username"), true), c.intParam("pagecode", 1)));
        s.on("/GoldBox/Message/log", c -> {
            if (s.users.byName(c.param("username")) != null) {
                read(c.param("username")).add(c.param("id"));
            }
            return Map.of("lists", List.of());
        });
        s.on("/GoldBox/Message/alllog", c -> {
            if (s.users.byName(c.param("username")) == null) {
                return Map.of("code", "0");
            }
            for (boolean replies : new boolean[]{false, true}) {
                for (Map<String, Object> m : messages(c.param("username"), replies)) {
                    read(c.param("username")).add((String) m.get("id"));
                }
            }
            return Map.of("code", "1");
        });
        s.on("/GoldBox/Message/unread", c -> Map.of("data", unread(c.param("username")) > 0 ? "1" : "0"));
        s.on("/GoldBox/Message/show", c -> {
            for (JsonElement e : s.seed.getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (("n" + m.get("id").getAsString()).equals(c.param("id"))) {
                    return "<html><body><h3>" + m.get("title").getAsString() + "</h3><p>"
                            + m.get("content").getAsString() + "</p></body></html>";
                }
            }
            return null;
        });
        s.on("/GoldBox/Information/fanlihuodong", c -> StartApi.result("1", "", events()));
        for (JsonElement e : s.seed.getAsJsonArray("events")) {
            JsonObject ev = e.getAsJsonObject();
            s.on(URI.create(ev.get("url").getAsString()).getPath(), c -> GameApi.html(ev.get("title"), ev.get("date")));
        }
        s.on("/GoldBox/gm/tjSlide", c -> {
            List<Map<String, String>> events = events();
            return events.isEmpty() ? StartApi.result("0", "", null)
                    : StartApi.result("1", "", Map.of("pic", events.get(0).get("pic"), "url", events.get(0).get("url")));
        });
        s.on("/GoldBox/gift/hotgift", c -> {
            List<Map<String, String>> hot = new ArrayList<>();
            for (JsonElement e : s.seed.getAsJsonArray("gifts")) {
                if (e.getAsJsonObject().get("hot").getAsInt() == 1) {
                    hot.add(gift(e.getAsJsonObject()));
                }
            }
            return paged(hot, c.intParam("pagecode", 1));
        });
        s.on("/GoldBox/user/mygift", c -> {
            Users.User u = s.users.byUid(c.param("uid"));
            if (u == null) {
                return StartApi.result("0", "请先登录", null);
            }
            List<Map<String, String>> mine = new ArrayList<>();
            GameApi games = s.area(GameApi.class);
            synchronized (games) {
                Map<String, String> codes = games.codes.getOrDefault(u.uid, Map.of());
                for (JsonElement e : s.seed.getAsJsonArray("gifts")) {
                    String code = codes.get(e.getAsJsonObject().get("id").getAsString());
                    if (code != null) {
                        Map<String, String> g = gift(e.getAsJsonObject());
                        g.put("code", code);
                        mine.add(g);
                    }
                }
            }
            return StartApi.result("1", "", paged(mine, c.intParam("pagecode", 1)));
        });
    }

    private synchronized Set<String> read(String username) {
        return read.computeIfAbsent(username, k -> new HashSet<>());
    }

    /** Whether the user has read any message. */
    public boolean readAny(String username) {
        return !read(username).isEmpty();
    }

    /** How many of the user's messages (both kinds) are unread. */
    public int unread(String username) {
        int n = 0;
        for (boolean replies : new boolean[]{false, true}) {
            for (Map<String, Object> m : messages(username, replies)) {
                n += "0".equals(m.get("status")) ? 1 : 0;
            }
        }
        return n;
    }

    /** The user's messages, newest first: the seed's, or the replies to the user's comments. */
    private List<Map<String, Object>> messages(String username, boolean replies) {
        List<Map<String, Object>> rows = new ArrayList<>();
        Users.User u = s.users.byName(username);
        if (u == null) {
            return rows;
        }
        if (!replies) {
            for (JsonElement e : s.seed.getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                rows.add(0, message(username, "n" + m.get("id").getAsString(), m.get("title").getAsString(),
                        m.get("date").getAsString(), PAGE + "n" + m.get("id").getAsString()));
            }
            return rows;
        }
        GameApi games = s.area(GameApi.class);
        synchronized (games) {
            for (GameApi.Comment reply : games.comments) {
                for (GameApi.Comment mine : games.comments) {
                    if (mine.id.equals(reply.pid) && mine.uid.equals(u.uid) && !reply.uid.equals(u.uid)) {
                        Map<String, Object> m = message(username, "r" + reply.id,
                                s.users.byUid(reply.uid).nickname + " 回复了你：" + reply.content, reply.time, "");
                        m.put("becommentsinfo", comment(mine, u));
                        rows.add(0, m);
                    }
                }
            }
        }
        return rows;
    }

    private Map<String, Object> message(String username, String id, String title, String time, String url) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("status", read(username).contains(id) ? "1" : "0");
        m.put("title", title);
        m.put("createtime", time);
        m.put("url", url);
        return m;
    }

    /** The user's comment a reply answers, as CommentDetailActivity shows it. */
    private Map<String, Object> comment(GameApi.Comment m, Users.User u) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("post_id", m.gid);
        r.put("id", m.id);
        r.put("avatar", u.portrait);
        r.put("full_name", u.nickname);
        r.put("content", m.content);
        r.put("createtime", m.time);
        r.put("good", String.valueOf(m.likers.size()));
        for (String k : new String[]{"number_reply", "coin", "is_kefu", "hao", "ping", "qian", "zhu", "juewei"}) {
            r.put(k, "0");
        }
        r.put("dataflag", Map.of("th", 0, "pl", 0, "qd", 0, "fz", 0));
        return r;
    }

    private List<Map<String, String>> events() {
        List<Map<String, String>> rows = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("events")) {
            JsonObject ev = e.getAsJsonObject();
            rows.add(0, Map.of("title", ev.get("title").getAsString(), "pic", ev.get("pic").getAsString(),
                    "url", ev.get("url").getAsString(), "date", ev.get("date").getAsString()));
        }
        return rows;
    }

    /** A seed gift with its game's name and icon. */
    private Map<String, String> gift(JsonObject gift) {
        Map<String, String> g = new LinkedHashMap<>();
        g.put("id", gift.get("id").getAsString());
        g.put("name", gift.get("name").getAsString());
        g.put("content", gift.get("content").getAsString());
        for (JsonElement e : s.seed.getAsJsonArray("games")) {
            if (e.getAsJsonObject().get("id").getAsInt() == gift.get("gid").getAsInt()) {
                g.put("gamename", e.getAsJsonObject().get("name").getAsString());
                g.put("pic", e.getAsJsonObject().get("icon").getAsString());
            }
        }
        return g;
    }

    private static Map<String, Object> paged(List<?> rows, int pagecode) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("now_page", pagecode);
        p.put("total_page", Math.max(1, (rows.size() + 9) / 10));
        p.put("lists", StandInServer.page(rows, pagecode, 10));
        return p;
    }

    private static Map<String, Object> page(List<Map<String, Object>> rows, int pagecode) {
        return Map.of("lists", StandInServer.page(rows, pagecode, 10));
    }
}
