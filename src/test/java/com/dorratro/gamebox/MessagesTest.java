/*
 * Drives the message center, the unread flag, the gift pages and the events list, and checks both
 * what the screens show and what the server's MessageApi and GameApi areas then hold. Helpers find
 * the RecyclerView of a pager page, read the unread flag through NetWork, and drag a list past its
 * end so it asks for more rows. TasksTest's login and texts are reused. Tests that replace a route
 * with server().on keep the route that on returned and put it back in a finally block, so later
 * tests meet the seeded server.
 */
package com.dorratro.gamebox;

import static com.dorratro.gamebox.TasksTest.login;
import static com.dorratro.gamebox.TasksTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorratro.gamebox.domain.UnReadResult;
import com.dorratro.gamebox.fragment.HotGiftFragment;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.ui.EventActivity;
import com.dorratro.gamebox.ui.MessageCenterActivity;
import com.dorratro.gamebox.ui.MessageDetailsActivity;
import com.dorratro.gamebox.ui.MyGiftActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;
import standin.GameApi;
import standin.MessageApi;
import standin.StandInServer;
import standin.Users;

public class MessagesTest extends AppTestBase {

    /**
     * The server's message area; tests compare its per-user unread count before and after the app
     * acts.
     */
    private static MessageApi messages() {
        return server().area(MessageApi.class);
    }

    /** The list of the page'th fragment of a pager. */
    private static RecyclerView list(ViewPager pager, int page, int id) {
        // Relies on getItem returning the fragment the pager already shows; a fragment whose view
        // is not yet created gives null from getView, and findViewById then fails.
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return (RecyclerView) f.getView().findViewById(id);
    }

    /** The unread flag as MainActivity and the "me" page ask for it. */
    private static String unreadFlag() {
        // A one-slot array lets the anonymous callback hand back its result, because inner classes
        // and lambdas may only capture effectively final locals. onError leaves the slot null, so
        // only a response with non-null data satisfies the wait condition.
        String[] data = new String[1];
        NetWork.getInstance().checkunRead(new OkHttpClientManager.ResultCallback<UnReadResult>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(UnReadResult response) {
                data[0] = response.getData();
            }
        });
        waitFor("unread check", () -> data[0] != null);
        return data[0];
    }

    private static RecyclerView notices(MessageCenterActivity a) {
        RecyclerView rv = list(a.findViewById(R.id.messagecenter_viewpager), 0, R.id.notice_recyclerView);
        // The expected count is the size of the seeded messages array, so the condition holds only
        // once every seeded message has a title on screen; with three seeded messages, three
        // titles are needed.
        int all = server().seed.getAsJsonArray("messages").size();
        waitFor("messages", () -> texts(rv, R.id.message_title).size() == all);
        return rv;
    }

    @Test
    public void openingAnUnreadMessageMarksItRead() {
        login("reader1");
        MessageCenterActivity a = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView rv = notices(a);
        int unread = messages().unread("reader1");
        // The first row must begin unread for reader1, or the later check that it turned read
        // proves nothing.
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.message_unread).getVisibility());
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The tap passes the first message's web address in the url extra, and the details screen
        // must load exactly that address into its WebView.
        assertEquals("http://hz.gamebox.example/GoldBox/Message/show?id=n3", next.getStringExtra("url"));
        MessageDetailsActivity page = Robolectric.buildActivity(MessageDetailsActivity.class, next).setup().get();
        assertEquals(next.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.message_webview)).getLastLoadedUrl());
        // The count is taken before the tap and compared as unread - 1, so the details screen must
        // mark exactly one message read on the server.
        waitFor("read", () -> messages().unread("reader1") == unread - 1);
        // The titles are discarded; the call is made for its effect on the list before the markers
        // are read. The second row must still be unread, so only the opened message changed.
        texts(rv, R.id.message_title);
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.message_unread).getVisibility());
        assertEquals(View.VISIBLE, rv.getChildAt(1).findViewById(R.id.message_unread).getVisibility());
    }

    @Test
    public void readAllClearsTheUnreadCount() {
        login("reader2");
        // reader2 starts with unread messages, so the flag reads "1" before the quick-read tap and
        // must read "0" after it.
        assertEquals("1", unreadFlag());
        MessageCenterActivity a = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        notices(a);
        // One tap must do three things: show the finished toast, zero reader2's unread count on
        // the server, and flip the flag the app reads.
        a.findViewById(R.id.message_quickly).performClick();
        toastIs("读取完毕");
        assertEquals(0, messages().unread("reader2"));
        assertEquals("0", unreadFlag());
    }

    @Test
    public void giftGotFromHotGiftsIsInMyGiftsWithItsCode() {
        login("gifter1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment hot = HotGiftFragment.getInstance(1);
        // commitNow attaches the fragment at once, so its view exists on the next line; a plain
        // commit would leave getView null until the main looper runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
        RecyclerView rv = hot.getView().findViewById(R.id.gift_rv);
        waitFor("hot gifts", () -> !texts(rv, R.id.gift_tv_name).isEmpty());
        String name = texts(rv, R.id.gift_tv_name).get(0);
        // Tapping the first gift's button gets a code, which shows up in the latest dialog's
        // wancms_code view.
        rv.getChildAt(0).findViewById(R.id.btn_download).performClick();
        waitFor("code", () -> ShadowDialog.getLatestDialog() != null);
        String code = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.wancms_code)).getText().toString();

        MyGiftActivity my = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
        RecyclerView mine = my.findViewById(R.id.mygift_rv);
        waitFor("my gifts", () -> !texts(mine, R.id.game_tv_size).isEmpty());
        assertEquals(name, texts(mine, R.id.game_tv_name).get(0));
        // My gifts shows the code after a fixed literal prefix in the size column, so code X must
        // read as that prefix followed by X.
        assertEquals("礼包码：" + code, texts(mine, R.id.game_tv_size).get(0));
        // Copying first opens a confirmation dialog, and only its confirm button puts the code on
        // the clipboard.
        mine.getChildAt(0).findViewById(R.id.game_btn_copy).performClick();
        Dialog copy = ShadowDialog.getLatestDialog();
        copy.findViewById(R.id.wancms_confirm).performClick();
        ClipboardManager clip = (ClipboardManager) my.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Drags a list, shorter than its rows, up past its last row, slowly, and lets go. */
    private static void dragToTheEnd(RecyclerView rv) {
        // An exact 1080 by 600 size makes the list shorter than its rows, which leaves room to
        // scroll.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 600);
        long t = SystemClock.uptimeMillis();
        // All four events share the down time t. The first move travels 50 px, enough to start the
        // drag; the second jumps to y -5000, far past the last row. Half a second and more between
        // moves keeps the release velocity low, so the gesture is a drag and not a fling.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 550, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 500, 500, 0)); // starts the drag
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 500, -5000, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 500, -5000, 0));
        // Idling the main looper for one second runs the settling scroll and any load-more work it
        // posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void myGiftsPageThatFailsComesAtTheNextStopAtTheEnd() {
        Users.User u = login("gifter2");
        Map<String, String> codes = new LinkedHashMap<>();
        // Eleven codes with ids 1 to 11 are one more than the page of ten the first wait expects,
        // so the second page holds exactly one gift.
        for (int id = 1; id <= 11; id++) {
            codes.put(String.valueOf(id), "code" + id);
        }
        GameApi games = server().area(GameApi.class);
        synchronized (games) {
            games.codes.put(u.uid, codes);
        }
        String path = "/GoldBox/user/mygift";
        AtomicInteger calls = new AtomicInteger();
        StandInServer.Route[] mine = new StandInServer.Route[1];
        // The handler needs the previous route, which exists only once on returns, so it reads it
        // through a one-element array. Call number 2 (the second page) throws an IOException, and
        // every other call is passed to the saved route.
        mine[0] = server().on(path, c -> {
            if (calls.incrementAndGet() == 2) {
                throw new IOException("no network");
            }
            return mine[0].answer(c);
        });
        try {
            MyGiftActivity my = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
            RecyclerView rv = my.findViewById(R.id.mygift_rv);
            // Ten items means the first page has arrived; no footer is counted yet at this point.
            waitFor("the first page", () -> rv.getAdapter().getItemCount() == 10);
            dragToTheEnd(rv);
            waitFor("the second page to fail", () -> calls.get() == 2);
            letTheAppSettle();
            // The second page failed once, so a second drag has to ask for it again; the third
            // call is answered normally.
            dragToTheEnd(rv);
            // 12 = the 11 gifts plus one footer row.
            waitFor("the last gift", () -> rv.getAdapter().getItemCount() == 11 + 1); // and the footer
        } finally {
            // Puts the saved route back, even when a wait fails.
            server().on(path, mine[0]);
        }
    }

    @Test
    public void eventsListShowsTheStandInsEventsAndOpensTheirPages() throws Exception {
        EventActivity a = Robolectric.buildActivity(EventActivity.class).setup().get();
        RecyclerView rv = list(a.findViewById(R.id.event_main), 0, R.id.event_rv);
        JsonArray events = server().seed.getAsJsonArray("events");
        waitFor("events", () -> texts(rv, R.id.event_tv_title).size() == events.size());
        // The newest event is the last element of the seeded array, and it must be the first row
        // of the list.
        JsonObject newest = events.get(events.size() - 1).getAsJsonObject();
        assertEquals(newest.get("title").getAsString(), texts(rv, R.id.event_tv_title).get(0));
        rv.getChildAt(0).performClick();
        String url = shadowOf(a).getNextStartedActivity().getStringExtra("url");
        assertEquals(newest.get("url").getAsString(), url);
        // The address from the intent must also serve a page that contains the event's title.
        assertTrue(fetch(url).contains(newest.get("title").getAsString()));
    }
}
