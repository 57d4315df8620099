/*
 * Part of the backend stand-in (see StandInServer): red packets, the points mall, the draw (its
 * cost and prizes from the seed), the exchanges of points, red packet money and gold coins into
 * vouchers, the voucher records and the invitations.
 * Balances live on Users.User; the records, claims, stock and invitations are kept here.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static standin.StartApi.result;

public final class WalletApi {

    /** Claims of one red packet a day, and claims of one user a day. */
    static final int PACKET_QUANTITY = 100, DAILY_CLAIMS = 3;
    /** Points or gold coins for one yuan of vouchers; red packet money goes one to one. */
    static final int RATE = 100;
    /** The stock name of vouchers good for every game. */
    static final String ANY_GAME = "通用";

    /** One movement: what the user gave (cost of kind "score", "gift", "gold", or "mall" for the mall or a draw) and got. */
    static final class Rec {
        String uid, time, kind, name, game;
        int cost, money;
    }

    private final StandInServer s;
    final List<Rec> records = new ArrayList<>();
    /** Voucher uses in game payments: create_time, gamename, productname, money; by uid. */
    final Map<String, List<Map<String, String>>> uses = new HashMap<>();
    /** Vouchers left per game, by uid. */
    public final Map<String, Map<String, Integer>> stock = new HashMap<>();
    /** Uids that claimed, by red packet id and day. */
    final Map<String, Set<String>> claims = new HashMap<>();
    /** Mall items left, by gid. */
    final Map<String, Integer> mallLeft = new HashMap<>();
    /** Invited user names by the inviter's uid (friends who came by the invite link). */
    public final Map<String, List<String>> invites = new LinkedHashMap<>();
    private final Random random = new Random();

    WalletApi(StandInServer s) {
        this.s = s;
        for (JsonElement e : s.seed.getAsJsonArray("mall")) {
            mallLeft.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject().get("stock").getAsInt());
        }
        s.on("/GoldBox/Hongbao/getlist", this::packets);
        s.on("/GoldBox/Hongbao/gethb", this::claim);
        s.on("/GoldBox/GoldCoin/jfexchangedjq", c -> exchange(c, "score", RATE, ANY_GAME));
        s.on("/GoldBox/hongbao/dui_huan", c -> exchange(c, "gift", 1, ANY_GAME));
        s.on("/GoldBox/GoldCoin/exchangedjq", c -> exchange(c, "gold", RATE, gameName(c.param("gid"))));
        s.on("/GoldBox/GoldCoin/getcoin", c -> {
            Users.User u = s.users.of(c);
            Map<String, String> coin = new HashMap<>();
            coin.put("score", u == null ? "0" : String.valueOf(u.gold));
            return result(u == null ? "0" : "1", u == null ? "请先登录" : "", coin);
        });
        s.on("/GoldBox/GoldCoinvc/gamelist", c -> {
            List<Map<String, String>> games = new ArrayList<>();
            for (JsonElement e : s.seed.getAsJsonArray("games")) {
                Map<String, String> g = new LinkedHashMap<>();
                g.put("gid", e.getAsJsonObject().get("id").getAsString());
                g.put("gamename", e.getAsJsonObject().get("name").getAsString());
                games.add(g);
            }
            return result("1", "", games);
        });
        s.on("/GoldBox/Task/exchangelist", c -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Rec r : of(s.users.of(c), c.param("type"))) {
                if (!r.kind.equals("mall")) {
                    rows.add(row("create_time", r.time, "gamename", r.game,
                            "consume", r.cost + unit(r.kind), "money", String.valueOf(r.money)));
                }
            }
            return Map.of("lists", StandInServer.page(rows, c.intParam("pagecode", 1), 10));
        });
        s.on("/GoldBox/Task/djqpaylist", c -> {
            Users.User u = s.users.of(c);
            List<Map<String, String>> rows = u == null ? List.of() : uses.getOrDefault(u.uid, List.of());
            return Map.of("lists", StandInServer.page(rows, c.intParam("pagecode", 1), 10));
        });
        s.on("/GoldBox/Task/djq_remain", c -> {
            Users.User u = s.users.of(c);
            List<Map<String, String>> rows = new ArrayList<>();
            if (u != null) {
                stock.getOrDefault(u.uid, Map.of()).forEach((game, n) -> rows.add(row("gamename", game, "money", String.valueOf(n))));
            }
            return result("1", "", paged(rows, c.intParam("pagecode", 1)));
        });
        s.on("/GoldBox/Shop/listgift", c -> {
            List<Map<String, String>> rows = new ArrayList<>();
            List<JsonElement> all = new ArrayList<>();
            s.seed.getAsJsonArray("mall").forEach(all::add);
            String lastid = all.get(all.size() - 1).getAsJsonObject().get("id").getAsString();
            for (JsonElement e : all) {
                JsonObject m = e.getAsJsonObject();
                String gid = m.get("id").getAsString();
                rows.add(row("gid", gid, "name", m.get("name").getAsString(), "image", m.get("pic").getAsString(),
                        "price", m.get("price").getAsString(), "quantity", String.valueOf(mallLeft.get(gid)), "lastid", lastid));
            }
            return result("1", "", paged(rows, c.intParam("pagecode", 1)));
        });
        s.on("/GoldBox/Shop/gift", c -> {
            JsonObject m = mallItem(c.param("gid"));
            if (m == null) {
                return result("0", "商品不存在", null);
            }
            return result("1", "", row("gid", m.get("id").getAsString(), "name", m.get("name").getAsString(),
                    "image", m.get("pic").getAsString(), "price", m.get("price").getAsString(),
                    "quantity", String.valueOf(mallLeft.get(m.get("id").getAsString())), "content", m.get("content").getAsString()));
        });
        s.on("/GoldBox/Shop/checkjf", c -> {
            Users.User u = s.users.of(c);
            return u == null ? result("0", "请先登录", "") : result("1", "", String.valueOf(u.score));
        });
        s.on("/GoldBox/Shop/dogift", this::buy);
        s.on("/GoldBox/Shop/lottery", this::draw);
        s.on("/GoldBox/Shop/score", c -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Rec r : of(s.users.of(c), "")) {
                if (r.kind.equals("score") || r.kind.equals("mall")) {
                    rows.add(row("name", r.name, "score", "-" + r.cost, "create_time", r.time));
                }
            }
            return result("1", "", paged(rows, c.intParam("pagecode", 1)));
        });
        s.on("/GoldBox/welcomenew/about", c -> result("1", "", "邀请好友注册并登录盒子，每邀请一位好友，当天可多领取一次红包。"));
        s.on("/GoldBox/Invitednew/getlist", c -> {
            Users.User u = s.users.byUid(c.param("uid"));
            if (u == null) {
                return result("0", "请先登录", null);
            }
            Map<String, Object> mine = new LinkedHashMap<>();
            mine.put("url", "http://hz.gamebox.example/channel/Androidboxgame/down?uid=" + u.uid);
            mine.put("lists", invites.getOrDefault(u.uid, List.of()));
            return result("1", "", mine);
        });
        s.on("/GoldBox/invitednew/userlist", c -> {
            List<Map<String, String>> rank = new ArrayList<>();
            invites.entrySet().stream().sorted((a, b) -> b.getValue().size() - a.getValue().size()).forEach(e -> {
                Users.User u = s.users.byUid(e.getKey());
                rank.add(row("username", u == null ? e.getKey() : u.username, "count", String.valueOf(e.getValue().size())));
            });
            return result("1", "", rank);
        });
    }

    /** A voucher use in a game payment (made in the game, not in the box): null, or why it is refused. */
    public synchronized String useDjq(Users.User u, String game, String product, int money) {
        Map<String, Integer> mine = stock.computeIfAbsent(u.uid, k -> new LinkedHashMap<>());
        String from = mine.getOrDefault(game, 0) >= money ? game : ANY_GAME;
        if (mine.getOrDefault(from, 0) < money) {
            return "代金券不足";
        }
        mine.put(from, mine.get(from) - money);
        u.djq -= money;
        uses.computeIfAbsent(u.uid, k -> new ArrayList<>()).add(0,
                row("create_time", now(), "gamename", game, "productname", product, "money", String.valueOf(money)));
        return null;
    }

    private Object packets(Call c) {
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("user_residualtimes", String.valueOf(DAILY_CLAIMS - claimedToday(s.users.of(c))));
        msg.put("today", StandInServer.page(packets(0), c.intParam("pagecode", 1), 10));
        msg.put("yugao", packets(1));
        return Map.of("msg", msg);
    }

    /** The seed's red packets days from today: each starts offsetHours from this hour and is open an hour. */
    private synchronized List<Map<String, String>> packets(int days) {
        List<Map<String, String>> list = new ArrayList<>();
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        long now = System.currentTimeMillis();
        for (JsonElement e : s.seed.getAsJsonArray("redpackets")) {
            JsonObject p = e.getAsJsonObject();
            long start = hour.getTimeInMillis() + (p.get("offsetHours").getAsLong() + 24L * days) * 3600_000L;
            Map<String, String> t = packet(p, start);
            if (days == 0) {
                t.put("id", p.get("id").getAsString());
                t.put("djs", now < start ? "0" : now < start + 3600_000L ? "1" : "-1");
                t.put("isEnd", Integer.parseInt(t.get("receive_number")) >= PACKET_QUANTITY ? "1" : "0");
            }
            list.add(t);
        }
        return list;
    }

    private Map<String, String> packet(JsonObject p, long start) {
        int amount = p.get("amount").getAsInt();
        int taken = claims.getOrDefault(p.get("id").getAsString() + "@" + day(start), Set.of()).size();
        return row("date", day(start), "start_time", new SimpleDateFormat("HH:mm").format(new Date(start)),
                "end_time", new SimpleDateFormat("HH:mm").format(new Date(start + 3600_000L - 60_000L)),
                "receive_number", String.valueOf(taken), "quantity", String.valueOf(PACKET_QUANTITY),
                "receive_amount", String.valueOf(taken * amount), "total_amount", String.valueOf(PACKET_QUANTITY * amount));
    }

    private synchronized Object claim(Call c) {
        Users.User u = s.users.of(c);
        Map<String, String> today = null;
        for (Map<String, String> p : packets(0)) {
            if (p.get("id").equals(c.param("id"))) {
                today = p;
            }
        }
        String refusal = u == null ? "请先登录" : today == null ? "红包不存在"
                : today.get("djs").equals("0") ? "该红包暂未开放" : today.get("djs").equals("-1") ? "该红包已经结束"
                : today.get("isEnd").equals("1") ? "红包已抢完" : null;
        String key = c.param("id") + "@" + (today == null ? "" : today.get("date"));
        if (refusal == null && claims.getOrDefault(key, Set.of()).contains(u.uid)) {
            refusal = "您已经领取过该红包";
        } else if (refusal == null && claimedToday(u) >= DAILY_CLAIMS) {
            refusal = "今日领取次数已用完";
        }
        if (refusal != null) {
            return row("code", "0", "data", refusal);
        }
        int amount = Integer.parseInt(today.get("total_amount")) / PACKET_QUANTITY;
        claims.computeIfAbsent(key, k -> new HashSet<>()).add(u.uid);
        u.gift += amount;
        return row("code", "1", "data", "恭喜获得" + amount + "元红包");
    }

    private int claimedToday(Users.User u) {
        int n = 0;
        for (Map.Entry<String, Set<String>> e : claims.entrySet()) {
            if (u != null && e.getKey().endsWith("@" + day(System.currentTimeMillis())) && e.getValue().contains(u.uid)) {
                n++;
            }
        }
        return n;
    }

    /** num yuan of vouchers for game, paid with num * rate of the user's balance of kind. */
    private synchronized Object exchange(Call c, String kind, int rate, String game) {
        Users.User u = s.users.of(c);
        int num = c.intParam("num", 0);
        if (u == null) {
            return result("0", "请先登录", "");
        }
        if (num <= 0 || game == null) {
            return result("0", num <= 0 ? "请输入兑换数量" : "请选择游戏", "");
        }
        int cost = num * rate;
        int left = (kind.equals("score") ? u.score : kind.equals("gift") ? u.gift : u.gold) - cost;
        if (left < 0) {
            return result("0", kind.equals("score") ? "积分不足" : kind.equals("gift") ? "红包余额不足" : "金币不足", "");
        }
        if (kind.equals("score")) {
            u.score = left;
        } else if (kind.equals("gift")) {
            u.gift = left;
        } else {
            u.gold = left;
        }
        addVouchers(u, game, num);
        record(u, kind, num + "元代金券", game, cost, num);
        return result("1", "兑换成功", String.valueOf(left));
    }

    private synchronized Object buy(Call c) {
        Users.User u = s.users.byUid(c.param("uid"));
        JsonObject m = mallItem(c.param("gid"));
        if (u == null || m == null) {
            return result("0", u == null ? "请先登录" : "商品不存在", "");
        }
        int price = m.get("price").getAsInt();
        String gid = m.get("id").getAsString();
        if (mallLeft.get(gid) <= 0 || u.score < price) {
            return result("0", mallLeft.get(gid) <= 0 ? "库存不足" : "积分不足", "");
        }
        u.score -= price;
        mallLeft.put(gid, mallLeft.get(gid) - 1);
        record(u, "mall", m.get("name").getAsString(), "", price, 0);
        return result("1", "兑换成功", String.valueOf(u.score));
    }

    /** One draw: its cost in points, then a prize of the seed's list at random, added to the balance of its kind. */
    private synchronized Object draw(Call c) {
        Users.User u = s.users.byUid(c.param("uid"));
        JsonObject lottery = s.seed.getAsJsonObject("lottery");
        int cost = lottery.get("cost").getAsInt();
        if (u == null || u.score < cost) {
            return result("0", u == null ? "请先登录" : "积分不足", null);
        }
        JsonArray prizes = lottery.getAsJsonArray("prizes");
        JsonObject prize = prizes.get(random.nextInt(prizes.size())).getAsJsonObject();
        String name = prize.get("name").getAsString();
        int amount = prize.get("amount").getAsInt();
        u.score -= cost;
        switch (prize.get("kind").getAsString()) {
            case "score":
                u.score += amount;
                break;
            case "gold":
                u.gold += amount;
                break;
            case "gift":
                u.gift += amount;
                break;
            default:
                addVouchers(u, ANY_GAME, amount);
        }
        record(u, "mall", "抽奖：" + name, "", cost, 0);
        return result("1", "恭喜获得" + name, row("prize", name, "score", String.valueOf(u.score)));
    }

    /** num yuan of vouchers for game: the user's total and the stock of that game. */
    private void addVouchers(Users.User u, String game, int num) {
        u.djq += num;
        stock.computeIfAbsent(u.uid, k -> new LinkedHashMap<>()).merge(game, num, Integer::sum);
    }

    private void record(Users.User u, String kind, String name, String game, int cost, int money) {
        Rec r = new Rec();
        r.uid = u.uid;
        r.time = now();
        r.kind = kind;
        r.name = name;
        r.game = game;
        r.cost = cost;
        r.money = money;
        records.add(0, r);
    }

    /** The user's records, newest first, of kind (all when kind is empty). */
    private synchronized List<Rec> of(Users.User u, String kind) {
        List<Rec> mine = new ArrayList<>();
        for (Rec r : records) {
            if (u != null && r.uid.equals(u.uid) && (kind.isEmpty() || r.kind.equals(kind))) {
                mine.add(r);
            }
        }
        return mine;
    }

    private String gameName(String gid) {
        for (JsonElement e : s.seed.getAsJsonArray("games")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(gid)) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return null;
    }

    private JsonObject mallItem(String gid) {
        for (JsonElement e : s.seed.getAsJsonArray("mall")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(gid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, Object> paged(List<?> rows, int pagecode) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("now_page", pagecode);
        c.put("total_page", Math.max(1, (rows.size() + 9) / 10));
        c.put("lists", StandInServer.page(rows, pagecode, 10));
        return c;
    }

    private static String unit(String kind) {
        return kind.equals("score") ? "积分" : kind.equals("gift") ? "元红包" : "金币";
    }

    private static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
