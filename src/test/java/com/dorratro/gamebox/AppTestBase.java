package com.dorratro.gamebox;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.util.MyApplication;
import com.dorratro.gamebox.util.Util;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import standin.StandInServer;
import standin.Users;

/** Base of the app's tests: one stand-in server for the run, and bounded waits for the app's own background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static StandInServer server;

    protected static StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start();
                // The test network keeps the order of the app's calls, as a list that asks twice
                // (a first page, then the chosen one) expects: one call at a time.
                Method client = OkHttpClientManager.class.getDeclaredMethod("getClient");
                client.setAccessible(true);
                ((OkHttpClient) client.invoke(null)).dispatcher().setMaxRequests(1);
            } catch (IOException | ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    protected AppTestBase() {
        server();
    }

    /** Registers name (password "pass123") in the server if missing and logs the app in as LoginActivity does; the uid. */
    protected static String loginAs(String name) {
        Users.User u = server().users.byName(name);
        if (u == null) {
            u = server().users.register(name, "pass123");
        }
        MyApplication.username = name;
        MyApplication.id = u.uid;
        MyApplication.isLogined = true;
        MyApplication.role = u.nickname;
        Util.saveLogin(RuntimeEnvironment.getApplication(), "1", u.uid, name, u.nickname, u.password);
        return u.uid;
    }

    /** The body of a GET of url, as a web view, a browser or DownloadManager would fetch it. */
    protected static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Lets the app's calls still under way come back while this test's screens exist, so none lands in the next test. */
    @After
    public void letTheAppSettle() {
        long start = System.currentTimeMillis();
        long end = start + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while ((System.currentTimeMillis() - start < 100 || !server().quietFor(300)) && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the latest toast shows text. */
    protected static void toastIs(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the main looper (OkHttp callbacks, AsyncTask results) until the condition holds, 15 s at most. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
