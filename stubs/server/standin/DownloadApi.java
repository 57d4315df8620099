/*
 * Part of the backend stand-in (see StandInServer): the package files the app downloads (a small
 * generated file for each seed game's "apk" address and for the app update's), and the customer
 * service contact. The update's package is also served by the update's own address (StartApi)
 * and by an invite link (GameApi).
 */
package standin;

import com.google.gson.JsonElement;

import java.net.URI;
import java.nio.charset.StandardCharsets;

public final class DownloadApi {

    /** The app update's package. */
    final StandInServer.PackageFile update;

    DownloadApi(StandInServer s) {
        for (JsonElement e : s.seed.getAsJsonArray("games")) {
            apk(s, e.getAsJsonObject().get("apk").getAsString());
        }
        update = apk(s, s.seed.getAsJsonObject("update").get("url").getAsString());
        s.on("/GoldBox/user/about", call -> StartApi.result("1", "", s.seed.getAsJsonObject("customer")));
    }

    /** Serves url's path with a file named after it (not a signed package). */
    private static StandInServer.PackageFile apk(StandInServer s, String url) {
        String path = URI.create(url).getPath();
        StandInServer.PackageFile body = new StandInServer.PackageFile(
                ("package file " + path + "\n").repeat(64).getBytes(StandardCharsets.UTF_8));
        s.on(path, call -> body);
        return body;
    }
}
