/*
 * Part of the backend stand-in (see StandInServer): charges. The JZ pay addresses make an UNPAID
 * order from what the app sends (a VIP tier or an amount of platform coins); only paid(orderid),
 * the payment service's notice (which no part of the app sends: tests alone call it), marks it
 * paid and raises the user's VIP state or platform coins. Also the coin balance, the coin charge
 * records and the game charge records (charges made inside games, which the app never makes:
 * gamePay stands for the game's side).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VipApi {

    /** VIP tiers by the app's product code "0".."5": price and months. */
    private static final int[] TIER_PRICE = {25, 49, 72, 140, 275, 10000};
    private static final int[] TIER_MONTHS = {1, 3, 6, 12, 24, 120};

    public static final class Order {
        public String orderid, username, payid, product, time;
        public boolean vip, paid;
        public int money;
    }

    /** A charge made inside a game. */
    public static final class GamePay {
        public String orderid, username, gid, gamename, date;
        public int money;
    }

    private final StandInServer s;
    public final List<Order> orders = new ArrayList<>();
    public final List<GamePay> gamePays = new ArrayList<>();

    VipApi(StandInServer s) {
        this.s = s;
        s.on("/GoldBox/Jzsvip/pay", call -> order(call, true));
        s.on("/GoldBox/Jzpaynew/pay", call -> order(call, false));
        s.on("/GoldBox/Pay/index", call -> {
            Users.User u = s.users.byUid(StandInServer.GSON.fromJson(call.body, JsonObject.class).get("d").getAsString());
            return u == null ? "0" : String.valueOf(u.money);
        });
        s.on("/GoldBox/Pay/ptbRecord", call -> {
            List<Object> rows = new ArrayList<>();
            for (Order o : list(orders)) {
                if (o.paid && !o.vip && o.username.equals(name(call))) {
                    rows.add(row(o.orderid, "", o.money, o.payid, o.time));
                }
            }
            return records(rows, call);
        });
        s.on("/GoldBox/Pay/gameRecord", call -> {
            List<Object> rows = new ArrayList<>();
            for (GamePay p : list(gamePays)) {
                if (p.username.equals(name(call))) {
                    rows.add(row(p.orderid, p.gamename, p.money, "ptb", p.date));
                }
            }
            return records(rows, call);
        });
    }

    /** A new order from the app's form, or (GET ?orderid=) the web pay page of an order. */
    private synchronized Object order(Call call, boolean vip) {
        for (Order o : orders) {
            if (o.orderid.equals(call.param("orderid"))) {
                return "<html><body>订单 " + o.orderid + "：" + o.money + " 元，" + (o.paid ? "已支付" : "待支付") + "</body></html>";
            }
        }
        Users.User u = s.users.of(call);
        double price;
        try {
            price = Double.parseDouble(call.param("price"));
        } catch (NumberFormatException e) {
            price = -1;
        }
        int tier = call.intParam("productname", -1);
        if (u == null) {
            return StartApi.result("0", "请先登录", "");
        }
        if (vip ? tier < 0 || tier >= TIER_PRICE.length || price != TIER_PRICE[tier] : price < 1 || price != Math.floor(price)) {
            return StartApi.result("0", "金额不正确", "");
        }
        Order o = new Order();
        o.orderid = "yx" + System.currentTimeMillis() + orders.size();
        o.username = u.username;
        o.payid = call.param("payid");
        o.product = vip ? String.valueOf(tier) : "";
        o.vip = vip;
        o.money = (int) price;
        o.time = LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        orders.add(o);
        Map<String, String> c = new LinkedHashMap<>();
        c.put("orderid", o.orderid);
        c.put("orderinfo", "out_trade_no=\"" + o.orderid + "\"&subject=\"" + (vip ? "购买超级会员" : "平台币充值")
                + "\"&total_fee=\"" + o.money + "\"&payid=\"" + o.payid + "\"");
        c.put("payurl", "http://" + call.host + call.path + "?orderid=" + o.orderid);
        return StartApi.result("1", "下单成功", c);
    }

    /** The payment service's notice that the order is paid: the VIP time or the coins are given once. */
    public synchronized boolean paid(String orderid) {
        for (Order o : orders) {
            if (o.orderid.equals(orderid) && !o.paid) {
                o.paid = true;
                Users.User u = s.users.byName(o.username);
                if (o.vip) {
                    LocalDate from = "1".equals(u.supermember) ? LocalDate.parse(u.vipExpiry) : LocalDate.now();
                    u.supermember = "1";
                    u.vipExpiry = from.plusMonths(TIER_MONTHS[Integer.parseInt(o.product)]).toString();
                } else {
                    u.money += o.money;
                }
                return true;
            }
        }
        return false;
    }

    /** A charge of money made in game gid on date (yyyy-MM-dd), as the game reports it. */
    public synchronized GamePay gamePay(String username, String gid, int money, String date) {
        GamePay p = new GamePay();
        p.orderid = "gp" + (gamePays.size() + 1);
        p.username = username;
        p.gid = gid;
        p.gamename = gameName(s, gid);
        p.money = money;
        p.date = date;
        gamePays.add(p);
        return p;
    }

    static String gameName(StandInServer s, String gid) {
        for (JsonElement e : s.seed.getAsJsonArray("games")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(gid)) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    private String name(Call call) {
        Users.User u = s.users.of(call);
        return u == null ? "" : u.username;
    }

    private synchronized <T> List<T> list(List<T> l) {
        return new ArrayList<>(l);
    }

    private static Map<String, Object> row(String orderid, String gamename, int money, String paytype, String time) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("orderid", orderid);
        r.put("gamename", gamename);
        r.put("money", String.valueOf(money));
        r.put("paytype", paytype);
        r.put("time", time);
        return r;
    }

    /** One page (10 rows, newest first) in the shape of PayRecordsResult. */
    private static Map<String, Object> records(List<Object> rows, Call call) {
        java.util.Collections.reverse(rows);
        int page = call.intParam("pagecode", 1);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("now_page", page);
        data.put("total_page", Math.max(1, (rows.size() + 9) / 10));
        data.put("lists", StandInServer.page(rows, page, 10));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("data", data);
        return r;
    }
}
