/*
 * Part of the backend stand-in (see StandInServer): the addresses the start calls — the splash
 * picture, push registration, the app update check and its package, and the start-up notice.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StartApi {

    /** The newest app package the backend offers (from the seed). */
    public final JsonObject update;
    /** The start-up notices; the newest is shown. */
    public final JsonArray notices;
    /** Push registration ids by user name, as the app registered them. */
    public final Map<String, String> pushIds = new LinkedHashMap<>();

    StartApi(StandInServer s) {
        update = s.seed.getAsJsonObject("update").deepCopy();
        notices = s.seed.getAsJsonArray("notices").deepCopy();
        s.on("/GoldBox/gamevc/getloading", call -> {
            JsonObject slide = s.seed.getAsJsonArray("slides").get(0).getAsJsonObject();
            return result("1", slide.get("pic").getAsString(), slide.get("gid").getAsString());
        });
        s.on("/Apicloud/Getjpush/start", call -> {
            if (call.param("registration_id").isEmpty()) {
                return "0";
            }
            pushIds.put(call.param("username"), call.param("registration_id"));
            return "1";
        });
        s.on("/GoldBox/Updatevc/versionCode", call -> {
            Map<String, String> c = new LinkedHashMap<>();
            c.put("version", update.get("versionCode").getAsString());
            c.put("text", update.get("content").getAsString());
            c.put("download_url", "http://hz.gamebox.example/GoldBox/Updatevc/download");
            return result("1", "", c);
        });
        // where the update package is: a POST (MainActivity) is answered with its download address (b)
        // and its name (c); a GET (SettingActivity hands this address to DownloadManager) gets the package
        s.on("/GoldBox/Updatevc/download", call -> call.method.equals("GET") ? s.area(DownloadApi.class).update
                : result("1", update.get("url").getAsString(), "游戏盒子"));
        s.on("/GoldBox/Gameinfo/box_start", call -> {
            Map<String, String> notice = new LinkedHashMap<>();
            notice.put("status", notices.size() == 0 ? "0" : "1");
            if (notices.size() > 0) {
                JsonObject last = notices.get(notices.size() - 1).getAsJsonObject();
                notice.put("object_id", last.get("id").getAsString());
                notice.put("gg", last.get("title").getAsString() + "\n" + last.get("content").getAsString());
            }
            return notice;
        });
    }

    /** The backend's usual answer: a status, a message and the content. */
    static Map<String, Object> result(String a, String b, Object c) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("a", a);
        r.put("b", b);
        r.put("c", c);
        return r;
    }
}
