/*
 * Part of the backend stand-in (see StandInServer): one game's page — its details (box and H5,
 * with the counts of its comments and of its accounts on sale in DealApi), events and news,
 * other games to change to, the game's comments and replies (kept per game, newest first; a
 * user likes a comment once), gift codes (one per user and gift, for any gift of the seed), the
 * address of the game's package (the box's own package for an invite link), and the pages of the
 * news and of the H5 games.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class GameApi {

    /** A comment (pid "0") or a reply to comment pid. */
    public static final class Comment {
        public final String id, gid, pid, uid, content, time;
        public final Set<String> likers = new HashSet<>();

        Comment(String id, String gid, String pid, String uid, String content) {
            this.id = id;
            this.gid = gid;
            this.pid = pid;
            this.uid = uid;
            this.content = content;
            this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        }
    }

    /** Comments and replies of all games, oldest first. */
    public final List<Comment> comments = new ArrayList<>();
    /** Gift codes claimed: by uid, then by gift id. */
    public final Map<String, Map<String, String>> codes = new HashMap<>();
    /** How many times "change a batch" was asked, by game. */
    private final Map<String, Integer> batches = new HashMap<>();
    private final StandInServer s;

    GameApi(StandInServer s) {
        this.s = s;
        s.on("/GoldBox/gamevc/gameDetails", this::details);
        s.on("/Gamebox/game/gameDetails", this::details);
        s.on("/GoldBox/gamevc/getInfomationan", c -> Map.of("lists", news(c.param("gid"))));
        s.on("/Gamebox/game/getInfomation", c -> Map.of("lists", news(c.param("gid"))));
        s.on("/GoldBox/gamevc/gamechange", c -> change(c.param("gid"), 0));
        s.on("/Gamebox/game/gamechange", c -> change(c.param("gid"), 1));
        s.on("/GoldBox/Gameinfo/new_msg", c -> {
            List<Map<String, String>> news = news(c.param("gid"));
            Map<String, String> none = Map.of("post_title", "", "openurl", "");
            return Map.of("hd", news.isEmpty() ? none : news.get(0),
                    "gl", news.size() < 2 ? none : news.get(1));
        });
        s.on("/GoldBox/Comments/get", c -> page(c.param("gid"), "0", c.intParam("pagecode", 1)));
        s.on("/GoldBox/Comments/listscomments", c -> page(c.param("gid"), c.param("pid"), c.intParam("pagecode", 1)));
        s.on("/GoldBox/Comments/commit", this::commit);
        s.on("/GoldBox/Comments/good", this::like);
        s.on("/GoldBox/gift/getCode", this::code);
        for (JsonElement e : s.seed.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            s.on("/GoldBox/news/" + n.get("id").getAsString() + ".html", c -> html(n.get("title"), n.get("content")));
        }
        for (JsonElement e : s.seed.getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject();
            s.on("/Gamebox/play/" + g.get("id").getAsString() + ".html", c -> html(g.get("name"), g.get("intro")));
        }
        s.on("/channel/Androidboxgame/down", c -> {
            String gid = c.param("gid").isEmpty() ? c.param("game") : c.param("gid");
            if (gid.isEmpty() && !c.param("uid").isEmpty()) {
                return s.area(DownloadApi.class).update; // an inviter's link: the box's own package
            }
            JsonObject g = game(gid);
            if (g == null) {
                return StartApi.result("-1", "游戏不存在", "");
            }
            return StartApi.result("1", g.get("apk").getAsString(), "game" + g.get("id").getAsString());
        });
    }

    /** A news, event or H5 game's page: its title and text. */
    static String html(JsonElement title, JsonElement text) {
        return "<html><body><h3>" + title.getAsString() + "</h3><p>" + text.getAsString() + "</p></body></html>";
    }

    public JsonObject game(String gid) {
        for (JsonElement e : s.seed.getAsJsonArray("games")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(gid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> of(JsonElement list, String gid) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            if (e.getAsJsonObject().get("gid").getAsString().equals(gid)) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private Object details(Call c) {
        JsonObject g = game(c.param("gid"));
        if (g == null) {
            return Map.of("a", -1);
        }
        String id = g.get("id").getAsString();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", id);
        d.put("gamename", g.get("name").getAsString());
        d.put("pic1", g.get("icon").getAsString());
        d.put("apkname", g.get("package").getAsString());
        d.put("content", g.get("intro").getAsString());
        d.put("box_content", g.get("intro").getAsString());
        d.put("fanli", g.get("fuli").getAsString());
        d.put("vippiv", "http://img.gamebox.example/vip/" + id + ".png");
        d.put("score", g.get("score").getAsString());
        d.put("cellAbstract", g.get("typeName").getAsString());
        d.put("gamesize", g.get("size").getAsString());
        d.put("box_discount", g.get("discount").getAsString());
        d.put("fuli", Arrays.asList(g.get("fuli").getAsString(), g.get("welfare").getAsString(), g.get("typeName").getAsString()));
        d.put("is_bt", 1);
        d.put("android_url", g.get("apk").getAsString());
        d.put("weburl", g.get("h5").getAsInt() == 1 ? "http://h5.gamebox.example/Gamebox/play/" + id + ".html" : "");
        d.put("commentsnum", count(id, "0"));
        int onSale = 0;
        DealApi deals = s.area(DealApi.class);
        synchronized (deals) {
            for (DealApi.Offer o : deals.offers) {
                onSale += id.equals(o.gid) && "1".equals(o.status) ? 1 : 0;
            }
        }
        d.put("transactionsnum", onSale);
        List<Map<String, String>> photos = new ArrayList<>();
        for (JsonElement e : g.getAsJsonArray("screenshots")) {
            photos.add(Map.of("url", e.getAsString()));
        }
        d.put("photo", photos);
        List<Map<String, String>> kf = new ArrayList<>();
        for (JsonObject sv : of(s.seed.get("servers"), id)) {
            long at = System.currentTimeMillis() + sv.get("offsetHours").getAsLong() * 3600_000L;
            kf.add(Map.of("servername", sv.get("name").getAsString(),
                    "start_time", new SimpleDateFormat("MM-dd HH:mm").format(new Date(at))));
        }
        d.put("kf", kf);
        List<Map<String, String>> gifts = new ArrayList<>();
        for (JsonObject gift : of(s.seed.get("gifts"), id)) {
            gifts.add(Map.of("id", gift.get("id").getAsString(), "name", gift.get("name").getAsString(),
                    "content", gift.get("content").getAsString(), "remain", String.valueOf(remain(gift))));
        }
        d.put("gift", gifts);
        return Map.of("a", 1, "c", d);
    }

    /** The game's news, newest first. */
    private List<Map<String, String>> news(String gid) {
        List<Map<String, String>> found = new ArrayList<>();
        for (JsonObject n : of(s.seed.get("news"), gid)) {
            found.add(0, Map.of("post_title", n.get("title").getAsString(), "post_date", n.get("date").getAsString(),
                    "openurl", "http://hz.gamebox.example/GoldBox/news/" + n.get("id").getAsString() + ".html"));
        }
        return found;
    }

    /** The next four other games of the same kind (box or H5), a new batch on each call. */
    private synchronized List<Map<String, Object>> change(String gid, int h5) {
        List<JsonObject> others = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("h5").getAsInt() == h5 && !g.get("id").getAsString().equals(gid)) {
                others.add(g);
            }
        }
        int batch = batches.merge(gid, 1, Integer::sum) - 1;
        List<Map<String, Object>> found = new ArrayList<>();
        for (int i = 0; i < Math.min(4, others.size()); i++) {
            JsonObject g = others.get((batch * 4 + i) % others.size());
            found.add(Map.of("id", g.get("id").getAsString(), "gamename", g.get("name").getAsString(),
                    "pic1", g.get("icon").getAsString(),
                    "fuli", Arrays.asList(g.get("fuli").getAsString(), g.get("welfare").getAsString())));
        }
        return found;
    }

    private synchronized int count(String gid, String pid) {
        int n = 0;
        for (Comment m : comments) {
            n += m.gid.equals(gid) && m.pid.equals(pid) ? 1 : 0;
        }
        return n;
    }

    /** One page (five) of the comments of gid under pid, newest first. */
    private synchronized Object page(String gid, String pid, int pagecode) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Comment m : comments) {
            if (m.gid.equals(gid) && m.pid.equals(pid)) {
                rows.add(0, row(m));
            }
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("now_page", pagecode);
        c.put("total_page", (rows.size() + 4) / 5);
        c.put("lists", StandInServer.page(rows, pagecode, 5));
        return StartApi.result("1", "", c);
    }

    private Map<String, Object> row(Comment m) {
        Users.User u = s.users.byUid(m.uid);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", m.id);
        r.put("full_name", u.nickname);
        r.put("avatar", u.portrait.isEmpty() ? "http://img.gamebox.example/avatar/" + u.uid + ".png" : u.portrait);
        r.put("content", m.content);
        r.put("createtime", m.time);
        r.put("good", String.valueOf(m.likers.size()));
        r.put("number_reply", String.valueOf(count(m.gid, m.id)));
        r.put("coin", "0");
        r.put("superX", "1".equals(u.supermember) ? 1 : 0);
        r.put("is_kefu", "0");
        for (String k : new String[]{"hao", "ping", "qian", "zhu", "juewei"}) {
            r.put(k, "0");
        }
        r.put("dataflag", Map.of("th", 0, "pl", 0, "qd", 0, "fz", 0));
        return r;
    }

    private synchronized Object commit(Call c) {
        Users.User u = s.users.of(c);
        String content = c.param("content").trim();
        if (u == null) {
            return StartApi.result("-1", "请先登录", null);
        }
        if (game(c.param("gid")) == null || content.isEmpty()) {
            return StartApi.result("-1", content.isEmpty() ? "评论内容不能为空" : "游戏不存在", null);
        }
        String pid = c.param("pid").isEmpty() ? "0" : c.param("pid");
        comments.add(new Comment(String.valueOf(comments.size() + 1), c.param("gid"), pid, u.uid, content));
        return StartApi.result("1", "评论成功", null);
    }

    private synchronized Object like(Call c) {
        Users.User u = s.users.of(c);
        if (u == null) {
            return StartApi.result("-1", "请先登录", null);
        }
        for (Comment m : comments) {
            if (m.id.equals(c.param("id"))) {
                return m.likers.add(u.uid) ? StartApi.result("1", "点赞成功", null)
                        : StartApi.result("-1", "您已经点过赞了", null);
            }
        }
        return StartApi.result("-1", "评论不存在", null);
    }

    private int remain(JsonObject gift) {
        int taken = 0;
        synchronized (this) {
            for (Map<String, String> mine : codes.values()) {
                taken += mine.containsKey(gift.get("id").getAsString()) ? 1 : 0;
            }
        }
        return gift.get("total").getAsInt() - taken;
    }

    /** A code of gift id for the user uid: made on the first ask, the same one on later asks. */
    private synchronized Object code(Call c) {
        Users.User u = s.users.byUid(c.param("uid"));
        JsonObject gift = null;
        for (JsonElement e : s.seed.getAsJsonArray("gifts")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(c.param("id"))) {
                gift = e.getAsJsonObject();
            }
        }
        if (u == null || gift == null) {
            return Map.of("a", -1, "b", u == null ? "请先登录" : "礼包不存在");
        }
        Map<String, String> mine = codes.computeIfAbsent(u.uid, k -> new LinkedHashMap<>());
        String code = mine.get(c.param("id"));
        if (code == null) {
            if (remain(gift) <= 0) {
                return Map.of("a", -1, "b", "礼包已领完");
            }
            code = UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase();
            mine.put(c.param("id"), code);
        }
        return Map.of("a", 1, "b", "领取成功", "c", Map.of("code", code));
    }
}
