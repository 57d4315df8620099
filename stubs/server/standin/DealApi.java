/*
 * Part of the backend stand-in (see StandInServer): account trading. A user puts a sub-account
 * (小号) of a game on sale with its photos and the code sent to the phone; offers are listed by
 * state and game, opened, changed and taken off by their seller, and listed in the seller's (and
 * buyer's) records. Buying: the Alipay and JZ pay addresses make an UNPAID order; only
 * paid(orderid), the payment service's notice (which no part of the app sends: tests alone call
 * it), sells the offer. The stand-in keeps no play history: every user has one sub-account in every
 * game, its charged amount the user's charges in that game (VipApi.gamePays). Codes are kept in
 * codes by uid (an SMS service would deliver them; tests read them here).
 */
package standin;

import static standin.StartApi.result;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class DealApi {

    public static final class Offer {
        public String id, uid, gid, gamename, xiaohaoId, nickname, prices, gathering, title, describe, secondaryCode, server, time;
        /** "1" on sale, "2" sold, "-2" taken off. */
        public String status = "1";
        public String buyer = "";
        public List<String> pics = new ArrayList<>();
    }

    public static final class Order {
        public String orderid, uid, offerId, payid;
        public boolean paid;
    }

    private static final Map<String, String> STATUS = Map.of("1", "出售中", "2", "已出售", "3", "已购买", "-2", "已下架");

    private final StandInServer s;
    public final List<Offer> offers = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final Map<String, String> codes = new LinkedHashMap<>();
    private final Random random = new Random();

    DealApi(StandInServer s) {
        this.s = s;
        s.on("/GoldBox/transaction/transactionlists", this::list);
        s.on("/GoldBox/transaction/trades", this::records);
        s.on("/GoldBox/transaction/details", this::details);
        s.on("/GoldBox/transaction/searchxiaohaogamelists", call -> games(call.param("gamename")));
        s.on("/GoldBox/transaction/gamelists", call -> games(""));
        s.on("/GoldBox/transaction/xiaohaolists", this::xiaohaos);
        s.on("/GoldBox/transaction/off", this::off);
        s.on("/GoldBox/user/yzm2", this::code);
        s.on("/GoldBox/transaction/submit", this::submit);
        s.on("/GoldBox/Buyxiaohaoalipay/buy", call -> {
            Object made = order(call);
            if (!(made instanceof Order)) {
                return made;
            }
            Offer o = find(((Order) made).offerId);
            return result("1", "下单成功", "out_trade_no=\"" + ((Order) made).orderid + "\"&subject=\"" + o.title
                    + "\"&total_fee=\"" + o.prices + "\"");
        });
        s.on("/GoldBox/Pigpay/buy", call -> {
            Object made = order(call);
            return "<html><body>" + (made instanceof Order ? "<h3>订单 " + ((Order) made).orderid + "</h3><p>未支付</p>"
                    : "<p>" + ((Map<?, ?>) made).get("b") + "</p>") + "</body></html>";
        });
    }

    private synchronized Offer find(String id) {
        for (Offer o : offers) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    private synchronized Object list(Call call) {
        String status = "1".equals(call.param("sell")) ? "2" : "1";
        List<Offer> found = new ArrayList<>();
        for (Offer o : offers) {
            if (o.status.equals(status) && (call.param("gamename").isEmpty() || o.gamename.equals(call.param("gamename")))) {
                found.add(o);
            }
        }
        Comparator<Offer> byPrice = Comparator.comparingDouble(o -> Double.parseDouble(o.prices));
        if ("1".equals(call.param("order"))) {
            found.sort(byPrice.reversed());
        } else if ("2".equals(call.param("order"))) {
            found.sort(byPrice);
        } else {
            Collections.reverse(found);
        }
        int page = call.intParam("pagecode", 1);
        List<Object> rows = new ArrayList<>();
        for (Offer o : StandInServer.page(found, page, 10)) {
            Map<String, Object> row = row(o);
            row.put("pic1", o.pics.isEmpty() ? "" : o.pics.get(0));
            row.put("sell", "2".equals(o.status) ? 1 : 0);
            row.put("time", o.time);
            rows.add(row);
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("now_page", page);
        c.put("total_page", Math.max(1, (found.size() + 9) / 10));
        c.put("lists", rows);
        return result("1", "", c);
    }

    /** model "2": the offers the user bought; otherwise those the user put on sale. Newest first. */
    private synchronized Object records(Call call) {
        String uid = call.param("uid");
        boolean bought = "2".equals(call.param("model"));
        List<Object> rows = new ArrayList<>();
        for (Offer o : offers) {
            if (bought ? o.buyer.equals(uid) && !uid.isEmpty() : o.uid.equals(uid)) {
                String status = bought ? "3" : o.status;
                Map<String, Object> row = row(o);
                row.put("status", status);
                row.put("status_str", STATUS.get(status));
                row.put("auditing_remark", "");
                row.put("pic", o.pics.isEmpty() ? "" : o.pics.get(0));
                rows.add(row);
            }
        }
        Collections.reverse(rows);
        return result("1", "", Map.of("lists", StandInServer.page(rows, call.intParam("pagecode", 1), 10)));
    }

    private static Map<String, Object> row(Offer o) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", o.id);
        row.put("title", o.title);
        row.put("gamename", o.gamename);
        row.put("prices", o.prices);
        return row;
    }

    /** An offer on sale or sold, or any offer of the seller asking. */
    private synchronized Object details(Call call) {
        Offer o = find(call.param("transaction_id"));
        if (o == null || "-2".equals(o.status) && !o.uid.equals(call.param("uid"))) {
            return result("0", "商品不存在", null);
        }
        Map<String, Object> c = row(o);
        c.put("gid", o.gid);
        c.put("xiaohao_id", o.xiaohaoId);
        c.put("nickname", o.nickname);
        c.put("hint", String.valueOf(charged(s.users.byUid(o.uid), o.gid)));
        c.put("server", o.server);
        c.put("describe", o.describe);
        c.put("time", o.time);
        c.put("sell", "2".equals(o.status) ? 1 : 0);
        c.put("pics", o.pics);
        return result("1", "", c);
    }

    /** The games whose name holds name. */
    private Object games(String name) {
        List<Object> rows = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("name").getAsString().contains(name)) {
                rows.add(Map.of("id", g.get("id").getAsString(), "pic", g.get("icon").getAsString(), "gamename", g.get("name").getAsString()));
            }
        }
        return Map.of("lists", rows);
    }

    /** The user's sub-account in game gid, unless it is sold. */
    private synchronized Object xiaohaos(Call call) {
        Users.User u = s.users.byUid(call.param("uid"));
        String id = call.param("uid") + "-" + call.param("gid");
        List<Object> rows = new ArrayList<>();
        if (u != null && !VipApi.gameName(s, call.param("gid")).isEmpty() && open(id, "2", null) == null) {
            rows.add(Map.of("xiaohao_id", id, "nickname", u.username + "的小号", "hint", String.valueOf(charged(u, call.param("gid")))));
        }
        return Map.of("lists", rows);
    }

    /** The offer other than except of sub-account xiaohao in one of the states, or null. */
    private Offer open(String xiaohao, String states, Offer except) {
        for (Offer o : offers) {
            if (o != except && o.xiaohaoId.equals(xiaohao) && states.contains(o.status)) {
                return o;
            }
        }
        return null;
    }

    private int charged(Users.User u, String gid) {
        VipApi vip = s.area(VipApi.class);
        int sum = 0;
        synchronized (vip) {
            for (VipApi.GamePay p : vip.gamePays) {
                if (u != null && p.username.equals(u.username) && p.gid.equals(gid)) {
                    sum += p.money;
                }
            }
        }
        return sum;
    }

    private synchronized Object off(Call call) {
        Offer o = find(call.param("transaction_id"));
        if (o == null || !o.uid.equals(call.param("uid"))) {
            return result("0", "无权操作", null);
        }
        if (!"1".equals(o.status)) {
            return result("0", "该商品不在出售中", null);
        }
        o.status = "-2";
        return result("1", "下架成功", null);
    }

    /** A code for the user whose account or bound phone is val. */
    private synchronized Object code(Call call) {
        Users.User u = s.users.byName(call.param("val"));
        if (u == null) {
            return result("0", "该手机号未绑定账号", null);
        }
        codes.put(u.uid, String.format("%06d", random.nextInt(1000000)));
        return result("1", "验证码已发送", null);
    }

    /** A new offer, or with id a change of the seller's offer not sold; on sale at once. */
    private synchronized Object submit(Call call) {
        Users.User u = s.users.byUid(call.param("uid"));
        String id = call.param("id");
        Offer o = id.isEmpty() ? new Offer() : find(id);
        String gid = call.param("gid");
        String xiaohao = call.param("xiaohao_id");
        double price;
        try {
            price = Double.parseDouble(call.param("prices"));
        } catch (NumberFormatException e) {
            price = 0;
        }
        String refused = u == null ? "请先登录"
                : o == null || !id.isEmpty() && (!o.uid.equals(u.uid) || "2".equals(o.status)) ? "商品不存在"
                : VipApi.gameName(s, gid).isEmpty() ? "请选择游戏"
                : !xiaohao.equals(u.uid + "-" + gid) ? "请选择小号"
                : open(xiaohao, "12", o) != null ? "该小号已在出售"
                : !(price > 0) ? "请输入正确的售价"
                : call.param("title").trim().isEmpty() ? "请输入标题"
                : id.isEmpty() && call.files.isEmpty() ? "请上传截图"
                : call.param("yzm").isEmpty() || !call.param("yzm").equals(codes.get(u.uid)) ? "验证码错误" : null;
        if (refused != null) {
            return result("0", refused, null);
        }
        codes.remove(u.uid);
        if (id.isEmpty()) {
            o.id = String.valueOf(offers.size() + 1);
            o.uid = u.uid;
            offers.add(o);
        }
        o.gid = gid;
        o.gamename = VipApi.gameName(s, gid);
        o.xiaohaoId = xiaohao;
        o.nickname = u.username + "的小号";
        o.prices = call.param("prices");
        o.gathering = call.param("gathering");
        o.title = call.param("title");
        o.describe = call.param("describe");
        o.secondaryCode = call.param("secondary_code");
        o.server = call.param("server");
        o.time = LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        o.status = "1";
        if (!call.files.isEmpty()) {
            o.pics = new ArrayList<>();
            for (Map.Entry<String, byte[]> file : call.files.entrySet()) {
                byte[] picture = file.getValue();
                String path = "/GoldBox/upload/deal/" + o.id + "-" + System.nanoTime() + "-" + file.getKey() + ".jpg";
                s.on(path, c -> picture);
                o.pics.add("http://hz.gamebox.example" + path);
            }
        }
        return result("1", id.isEmpty() ? "提交成功" : "修改成功", null);
    }

    /** An unpaid order of an offer on sale for a buyer other than its seller, or the refusal. */
    private synchronized Object order(Call call) {
        Users.User u = s.users.byUid(call.param("uid"));
        Offer o = find(call.param("transaction_id"));
        if (u == null) {
            return result("0", "请先登录", null);
        }
        if (o == null || !"1".equals(o.status)) {
            return result("0", "该商品已下架或已售出", null);
        }
        if (o.uid.equals(u.uid)) {
            return result("0", "不能购买自己的商品", null);
        }
        Order order = new Order();
        order.orderid = "dx" + System.currentTimeMillis() + orders.size();
        order.uid = u.uid;
        order.offerId = o.id;
        order.payid = call.param("payid").isEmpty() ? "zfb" : call.param("payid");
        orders.add(order);
        return order;
    }

    /** The payment service's notice that the order is paid: the offer is sold to its buyer once. */
    public synchronized boolean paid(String orderid) {
        for (Order order : orders) {
            Offer o = find(order.offerId);
            if (order.orderid.equals(orderid) && !order.paid && "1".equals(o.status)) {
                order.paid = true;
                o.status = "2";
                o.buyer = order.uid;
                return true;
            }
        }
        return false;
    }
}
