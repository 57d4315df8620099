/*
 * Stand-in for the game box backend, which can't be had here. A small JDK HTTP server on
 * 127.0.0.1 that the app reaches as its HTTP proxy (start() sets http.proxyHost/http.proxyPort),
 * so the app's own addresses (hz.gamebox.example, h5.gamebox.example, ...) come here unchanged.
 * It reads the path of the absolute request URI and answers each address the app calls, computed
 * from the seed data (seed.json) and the state kept in memory by the area classes (*Api).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class StandInServer {

    /** One address of the backend: answers a call with a String (sent as is), a picture's byte[], a PackageFile or an object sent as JSON. */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    /** A package file (an app to install), sent as such. */
    public static final class PackageFile {
        final byte[] bytes;

        PackageFile(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    public static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<Class<?>, Object> areas = new HashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastAnswer;
    /** The seed data: lists of games, categories, gifts, servers, news, tasks, mall items, ... */
    public final JsonObject seed;
    /** The registered users and their balances, shared by every area. */
    public final Users users = new Users();

    private StandInServer() throws IOException {
        try (InputStreamReader in = new InputStreamReader(
                StandInServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(in, JsonObject.class);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        }));
        addAreas();
    }

    /** Each area of the backend registers its addresses here. */
    private void addAreas() {
        area(new StartApi(this));
        area(new HomeApi(this));
        area(new DealApi(this));
        area(new AccountApi(this));
        area(new WalletApi(this));
        area(new VipApi(this));
        area(new RebateApi(this));
        area(new SearchApi(this));
        area(new DownloadApi(this));
        area(new GameApi(this));
        area(new TaskApi(this));
        area(new MessageApi(this));
    }

    /** Starts a fresh server (empty state) on a free port and points the JVM's HTTP proxy at it. */
    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        server.http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** path as in the app's address, without host: "/GoldBox/gamevc/getloading"; the route it replaces, or null. */
    public Route on(String path, Route route) {
        return routes.put(path, route);
    }

    /** Registers an area object so that other areas can reach its state. */
    <T> T area(T area) {
        areas.put(area.getClass(), area);
        return area;
    }

    @SuppressWarnings("unchecked")
    public <T> T area(Class<T> type) {
        return (T) areas.get(type);
    }

    /** The page (1-based pagecode) of a list. */
    public static <T> List<T> page(List<T> all, int pagecode, int size) {
        int from = Math.max(0, (pagecode - 1) * size);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    /** True when no call is in progress and none has been answered for the last quietMs. */
    public boolean quietFor(long quietMs) {
        return busy.get() == 0 && System.currentTimeMillis() - lastAnswer >= quietMs;
    }

    private void serve(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try {
            answer(ex);
        } finally {
            lastAnswer = System.currentTimeMillis();
            busy.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Call call = Call.read(ex);
            Route route = routes.get(call.path);
            Object answer;
            if (route != null) {
                answer = route.answer(call);
            } else if (call.path.matches("(?i).*\\.(png|jpe?g|gif|webp)$")) {
                answer = placeholder(call.path);
            } else {
                answer = null;
            }
            if (answer == null) {
                status = 404;
                body = ("no such address: " + call.path).getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            } else if (answer instanceof PackageFile) {
                body = ((PackageFile) answer).bytes;
                type = "application/vnd.android.package-archive";
            } else if (answer instanceof byte[]) {
                body = (byte[]) answer;
                type = "image/png";
            } else if (answer instanceof String) {
                body = ((String) answer).getBytes(StandardCharsets.UTF_8);
            } else {
                body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A small solid picture, its colour taken from the address. */
    static byte[] placeholder(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((path.hashCode() & 0xffff) / 65535f, 0.5f, 0.85f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
