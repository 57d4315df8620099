/*
 * Part of the backend stand-in (see StandInServer): the home page and the game lists — banner
 * slides and the advert, the rebate news line, recommended games, the newest, hot, rank,
 * speed-up, transfer and GM lists, the categories and each category's games, the open servers
 * (start times offsetHours from now) and the games open for reservation, whose reservations are
 * kept per user. Box addresses (GoldBox) list the box games, H5 addresses (Gamebox) the H5 games.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public final class HomeApi {

    private static final int SIZE = 10;
    /** The games each user (by uid) reserved. */
    public final Map<String, Set<String>> reservations = new ConcurrentHashMap<>();
    private final StandInServer s;

    HomeApi(StandInServer s) {
        this.s = s;
        s.on("/GoldBox/gamevc/gameSlide", c -> slides("gid"));
        s.on("/GoldBox/gamevc/mvSlide", c -> Map.of("c", slides("id")));
        s.on("/GoldBox/Task/fanlilist", c -> marquee());
        s.on("/GoldBox/gamevc/index", c -> recommend(0));
        s.on("/Gamebox/game/index", c -> recommend(1));
        s.on("/GoldBox/gamevc/newgame", c -> page(c, games(0, g -> true, "date")));
        s.on("/GoldBox/gamevc/newgame1", c -> page(c, games(0, g -> true, "date")));
        s.on("/GoldBox/gamevc/hotgame", c -> page(c, games(0, flag("hot"), "downloads")));
        s.on("/GoldBox/gamevc/index_games", c -> page(c, games(0, g -> true, "downloads")));
        s.on("/GoldBox/gamevc/paygames", c -> page(c, games(0, g -> true, "pays")));
        s.on("/GoldBox/gamevc/speedup", c -> page(c, games(0, flag("speedup"), "date")));
        s.on("/GoldBox/gamevc/transfer", c -> page(c, games(0, g -> g.get("transfer").getAsString().equals(c.param("transfer")), "date")));
        s.on("/GoldBox/gamevc/gmgame", c -> page(c, games(1, g -> true, "date")));
        s.on("/GoldBox/gamevc/allTypeGame", c -> page(c, games(0, type(c.param("gametype")), "date")));
        s.on("/Gamebox/game/allTypeGame", c -> page(c, games(1, type(c.param("gametype")), "date")));
        s.on("/GoldBox/gamevc/gamestypes", c -> types(0));
        s.on("/Gamebox/game/gamestypes", c -> types(1));
        s.on("/GoldBox/gamevc/getserver", c -> servers(c, 0));
        s.on("/Gamebox/game/getserver", c -> servers(c, 1));
        s.on("/GoldBox/Reservation/index", this::reservable);
        s.on("/GoldBox/Reservation/addreservation", this::reserve);
    }

    private List<JsonObject> seed(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject game(String id) {
        return s.area(GameApi.class).game(id);
    }

    private static Predicate<JsonObject> flag(String name) {
        return g -> g.get(name).getAsInt() == 1;
    }

    /** Category id "0" (or none) is every category. */
    private static Predicate<JsonObject> type(String id) {
        return g -> id.isEmpty() || id.equals("0") || g.get("type").getAsString().equals(id);
    }

    /** The games of kind h5 (0 box, 1 H5) that pass, the highest order value (date, downloads...) first. */
    private List<JsonObject> games(int h5, Predicate<JsonObject> which, String order) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : seed("games")) {
            if (g.get("h5").getAsInt() == h5 && which.test(g)) {
                list.add(g);
            }
        }
        Comparator<JsonObject> by = order.equals("date")
                ? Comparator.comparing((JsonObject g) -> g.get(order).getAsString())
                : Comparator.comparingLong((JsonObject g) -> g.get(order).getAsLong());
        list.sort(by.reversed());
        return list;
    }

    /** A game as the list beans read it (AllGameResult, SyGameResult, ReservationResult rows). */
    private static Map<String, Object> row(JsonObject g) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", g.get("id").getAsString());
        r.put("gid", g.get("id").getAsString());
        r.put("gamename", g.get("name").getAsString());
        r.put("pic1", g.get("icon").getAsString());
        r.put("typeword", g.get("typeName").getAsString());
        r.put("cellAbstract", g.get("typeName").getAsString());
        r.put("gamesize", g.get("size").getAsString());
        r.put("box_discount", g.get("discount").getAsString());
        r.put("fuli", Arrays.asList(g.get("fuli").getAsString(), g.get("welfare").getAsString()));
        r.put("slide_pic", g.get("pic").getAsString());
        r.put("excerpt", g.get("intro").getAsString());
        return r;
    }

    private static Map<String, Object> paged(String key, List<?> all, int pagecode) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("now_page", pagecode);
        r.put("total_page", Math.max(1, (all.size() + SIZE - 1) / SIZE));
        r.put(key, StandInServer.page(all, pagecode, SIZE));
        return r;
    }

    private static Map<String, Object> page(Call c, List<JsonObject> games) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject g : games) {
            rows.add(row(g));
        }
        return paged("lists", rows, c.intParam("pagecode", 1));
    }

    private List<Map<String, String>> slides(String idKey) {
        List<Map<String, String>> list = new ArrayList<>();
        for (JsonObject sl : seed("slides")) {
            list.add(Map.of(idKey, sl.get("gid").getAsString(), "slide_pic", sl.get("pic").getAsString()));
        }
        return list;
    }

    private Map<String, Object> marquee() {
        List<Map<String, String>> c = new ArrayList<>();
        for (JsonObject m : seed("marquee")) {
            c.add(Map.of("username", m.get("username").getAsString(),
                    "gamename", game(m.get("gid").getAsString()).get("name").getAsString(),
                    "amount", m.get("amount").getAsString()));
        }
        return Map.of("a", "1", "c", c);
    }

    private List<Map<String, String>> recommend(int h5) {
        List<Map<String, String>> list = new ArrayList<>();
        for (JsonObject g : games(h5, flag("recommend"), "downloads")) {
            list.add(Map.of("gameId", g.get("id").getAsString(), "gameName", g.get("name").getAsString(),
                    "imageUrl", g.get("icon").getAsString(), "welfare", g.get("welfare").getAsString(),
                    "fuli", g.get("fuli").getAsString()));
        }
        return list;
    }

    /** The categories that hold games of kind h5. */
    private Map<String, Object> types(int h5) {
        List<Map<String, String>> c = new ArrayList<>();
        for (JsonObject t : seed("categories")) {
            if (!games(h5, type(t.get("id").getAsString()), "date").isEmpty()) {
                c.add(Map.of("id", t.get("id").getAsString(), "name", t.get("name").getAsString()));
            }
        }
        return Map.of("a", 1, "b", "", "c", c);
    }

    /** time 3: servers opening today, 2: on a later day, 4: on an earlier day; soonest first (4: latest first). */
    private Map<String, Object> servers(Call c, int h5) {
        long now = System.currentTimeMillis();
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date(now));
        String time = c.param("time");
        int want = time.equals("3") ? 0 : time.equals("2") ? 1 : -1;
        List<Map<String, String>> list = new ArrayList<>();
        for (JsonObject sv : seed("servers")) {
            JsonObject g = game(sv.get("gid").getAsString());
            long start = now + sv.get("offsetHours").getAsLong() * 3600_000L;
            int day = new SimpleDateFormat("yyyyMMdd").format(new Date(start)).compareTo(today);
            if (g.get("h5").getAsInt() != h5 || Integer.signum(day) != want) {
                continue;
            }
            Map<String, String> r = new LinkedHashMap<>();
            r.put("gid", g.get("id").getAsString());
            r.put("gamename", g.get("name").getAsString());
            r.put("servername", sv.get("name").getAsString());
            r.put("sid", sv.get("id").getAsString());
            r.put("pic", g.get("icon").getAsString());
            r.put("start_time", new SimpleDateFormat("MM-dd HH:mm").format(new Date(start)));
            r.put("start_time_r", String.valueOf(start / 1000));
            r.put("tag", start <= now ? "1" : "0");
            list.add(r);
        }
        Comparator<Map<String, String>> soonest = Comparator.comparingLong(r -> Long.parseLong(r.get("start_time_r")));
        list.sort(want < 0 ? soonest.reversed() : soonest);
        return paged("server", list, c.intParam("page", 1));
    }

    /** A reservable game as the user sees it: reserved or not, its launch day and reservation count. */
    private Map<String, Object> reservation(JsonObject g, Users.User user) {
        String id = g.get("id").getAsString();
        Map<String, Object> r = row(g);
        r.put("isyuyue", user != null && reservations.getOrDefault(user.uid, Set.of()).contains(id) ? "1" : "0");
        String date = g.get("date").getAsString();
        r.put("updatetimeyuye", date);
        r.put("remind2", String.valueOf(LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
        r.put("totalyuyue", String.valueOf(reservations.values().stream().filter(set -> set.contains(id)).count()));
        List<Map<String, String>> photo = new ArrayList<>();
        for (JsonElement shot : g.getAsJsonArray("screenshots")) {
            photo.add(Map.of("url", shot.getAsString()));
        }
        r.put("photo", photo);
        return r;
    }

    private Object reservable(Call c) {
        Users.User user = s.users.of(c);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject g : seed("games")) {
            if (g.get("reservable").getAsInt() == 1) {
                rows.add(reservation(g, user));
            }
        }
        return paged("lists", rows, c.intParam("pagecode", 1));
    }

    /** Stores the reservation of a known user for a reservable game and answers its row; else an empty page. */
    private Object reserve(Call c) {
        Users.User user = s.users.of(c);
        JsonObject g = game(c.param("gid"));
        List<Map<String, Object>> rows = new ArrayList<>();
        if (user != null && g != null && g.get("reservable").getAsInt() == 1) {
            reservations.computeIfAbsent(user.uid, k -> ConcurrentHashMap.newKeySet()).add(g.get("id").getAsString());
            rows.add(reservation(g, user));
        }
        return paged("lists", rows, 1);
    }
}
