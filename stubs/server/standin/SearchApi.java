/*
 * Part of the backend stand-in (see StandInServer): the search page's addresses — the hot games
 * shown before a search, and the games whose name holds the keyword (val) — for the box's games
 * (GoldBox) and for the H5 games (Gamebox).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SearchApi {

    SearchApi(StandInServer s) {
        s.on("/GoldBox/gamevc/search", call -> games(s, 0, null));
        s.on("/Gamebox/game/search", call -> games(s, 1, null));
        s.on("/GoldBox/gamevc/toSearch", call -> games(s, 0, call.param("val")));
        s.on("/Gamebox/game/toSearch", call -> games(s, 1, call.param("val")));
    }

    /** The games of the kind h5 (0 box, 1 H5): the hot ones when val is null, else those whose name holds val. */
    private static List<Map<String, Object>> games(StandInServer s, int h5, String val) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject();
            String name = g.get("name").getAsString();
            if (g.get("h5").getAsInt() != h5
                    || (val == null ? g.get("hot").getAsInt() != 1 : !name.contains(val.trim()))) {
                continue;
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", g.get("id").getAsString());
            r.put("gamename", name);
            r.put("pic1", g.get("icon").getAsString());
            r.put("box_discount", g.get("discount").getAsString());
            r.put("fuli", Arrays.asList(g.get("fuli").getAsString(), g.get("welfare").getAsString()));
            found.add(r);
        }
        return found;
    }
}
