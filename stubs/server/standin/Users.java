/*
 * Part of the backend stand-in (see StandInServer): the registered users, kept in memory, with
 * the balances and states that the areas of the backend read and change.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Users {

    public static final class User {
        public final String uid;
        public final String username;
        public String password;
        public String nickname;
        public String mobile = "";
        public String portrait = "";
        public String realName = "";
        public String idCard = "";
        /** "1" for a VIP (super member). */
        public String supermember = "0";
        /** The last day of the VIP time (yyyy-MM-dd), "" before any. */
        public String vipExpiry = "";
        /** points (积分), gold coins (金币), platform coins (平台币), red packet money (红包), vouchers (代金券) */
        public int score;
        public int gold;
        public int money;
        public int gift;
        public int djq;

        User(String uid, String username, String password) {
            this.uid = uid;
            this.username = username;
            this.password = password;
            this.nickname = username;
        }
    }

    private final Map<String, User> byUid = new LinkedHashMap<>();

    /** A new user, or null when the name is taken. */
    public synchronized User register(String username, String password) {
        if (username.isEmpty() || byName(username) != null) {
            return null;
        }
        User user = new User(String.valueOf(byUid.size() + 1001), username, password);
        byUid.put(user.uid, user);
        return user;
    }

    /** The user whose name and password match, or null. */
    public synchronized User login(String username, String password) {
        User user = byName(username);
        return user != null && user.password.equals(password) ? user : null;
    }

    public synchronized User byUid(String uid) {
        return byUid.get(uid);
    }

    /** The user with this name (or, failing that, this mobile number), or null. */
    public synchronized User byName(String name) {
        for (User u : byUid.values()) {
            if (u.username.equals(name) || (!u.mobile.isEmpty() && u.mobile.equals(name))) {
                return u;
            }
        }
        return null;
    }

    /** The user a call names by uid, username or name, or null. */
    public User of(Call call) {
        User u = byUid(call.param("uid"));
        if (u == null) {
            u = byName(call.param("username"));
        }
        return u;
    }

    public synchronized List<User> all() {
        return new ArrayList<>(byUid.values());
    }
}
