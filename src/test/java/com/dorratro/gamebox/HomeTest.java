/*
 * Drives the home page and the screens it opens under Robolectric, against routes answered by the
 * base class's server(), and checks the game names and labels they show. Host and NewServers put
 * MainFragmentA or NewServerFragment on screen, and Calendar is registered under the calendar
 * authority so that reservations have a provider to insert into. Helpers lay the window out at a
 * fixed size before reading rows, because a RecyclerView has no row views until it is laid out. A
 * test that changes a route keeps the route it replaces and puts it back in a finally block, so
 * later tests get the usual answers.
 */
package com.dorratro.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratro.gamebox.fragment.MainFragmentA;
import com.dorratro.gamebox.fragment.NewServerFragment;
import com.dorratro.gamebox.ui.AllGameActivity;
import com.dorratro.gamebox.ui.GMGameActivity;
import com.dorratro.gamebox.ui.GameDetailsLIActivity;
import com.dorratro.gamebox.ui.LoginActivity;
import com.dorratro.gamebox.ui.MaxVipActivity;
import com.dorratro.gamebox.ui.NormalActivity;
import com.dorratro.gamebox.ui.RankActivity;
import com.dorratro.gamebox.ui.SpeedUpActivity;
import com.dorratro.gamebox.ui.TransferActivity;
import com.dorratro.gamebox.util.MyApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.HomeApi;
import standin.StandInServer;

public class HomeTest extends AppTestBase {

    /** MainActivity's first page, hosted the way its pager hosts it. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that the fragment's support widgets
            // inflate against it.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            // commitNow adds the fragment synchronously, so its views exist by the time setup()
            // returns and the helpers can find them by id.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainFragmentA()).commitNow();
        }
    }

    /** The list of the servers opening today, hosted on its own. */
    public static class NewServers extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, NewServerFragment.getInstance("0")).commitNow();
        }
    }

    /** The calendar provider the host lacks: it stores nothing and numbers what is inserted. */
    public static class Calendar extends ContentProvider {
        /**
         * The last id handed out; insert pre-increments it, so the first insert gets id 1.
         */
        private long next;
        /**
         * Titles of the inserted rows in insertion order; the calendar test compares this list
         * with the one event it expects.
         */
        final List<String> titles = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // An empty cursor with the requested columns, so a lookup for an existing row finds
            // nothing.
            return new MatrixCursor(projection);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only rows that carry a title are recorded, so inserts without a title leave titles
            // unchanged.
            if (values.containsKey(CalendarContract.Events.TITLE)) {
                titles.add(values.getAsString(CalendarContract.Events.TITLE));
            }
            // Each insert returns the given uri with a fresh id appended, e.g. the second insert
            // returns uri/2.
            return ContentUris.withAppendedId(uri, ++next);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * waitFor repeats until the new-games adapter has more than ten items; counting the footer, 11
     * items is the first page, which the refresh test below also checks for.
     */
    private static Activity home() {
        Activity a = Robolectric.buildActivity(Host.class).setup().get();
        waitFor("the new games", () -> count(a, R.id.game_rv) > 10);
        return a;
    }

    /** The game names the list listId shows, once the screen is laid out. */
    private static List<String> names(Activity a, int listId) {
        // Layout must come first: without it the list has no child rows and texts() would return
        // nothing.
        layout(a);
        return texts(a.findViewById(listId));
    }

    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // An exact 1080 by 1920 frame makes row creation and scroll offsets independent of the
        // shadow display's size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The game names shown in the rows of list. */
    private static List<String> texts(ViewGroup list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_game_name);
            // Rows without a visible name view, such as the footer, add nothing, so the result
            // holds game names only.
            if (name != null && name.isShown()) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** Rows of the list listId, its load-more footer included. */
    private static int count(Activity a, int listId) {
        // Counts adapter items rather than laid-out rows, so it needs no layout and includes the
        // load-more footer.
        return ((RecyclerView) a.findViewById(listId)).getAdapter().getItemCount();
    }

    private static View row(Activity a, int listId, int position) {
        // Only works for a position that currently has a view holder; for a row that isn't laid
        // out, findViewHolderForAdapterPosition returns null and this throws.
        return ((RecyclerView) a.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent next(Activity a, Class<?> type) {
        // Pops the next intent the activity started; if none was started, intent is null and the
        // assertion line throws.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homePageShowsBannerRecommendedAndNewGamesAndLoadsMore() {
        Activity a = home();
        waitFor("the recommended games", () -> names(a, R.id.game_rv_new).size() == 6);
        assertEquals("九州三国", names(a, R.id.game_rv).get(0));
        // The banner's pager is its first child; its adapter only appears once the slides arrive.
        ViewPager banner = (ViewPager) ((ViewGroup) a.findViewById(R.id.cb_tab)).getChildAt(0);
        waitFor("the banner", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 4);
        waitFor("the news line", () -> ((TextView) a.findViewById(R.id.main_test)).getText().toString().equals("恭喜小明充值游戏星海西游返88元"));

        NestedScrollView scroll = a.findViewById(R.id.game_nsv);
        // Scrolls to the bottom (content height minus viewport height), which makes the page ask
        // for the next page; more than 20 items then means a second page was appended.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        waitFor("the second page", () -> count(a, R.id.game_rv) > 20);
    }

    @Test
    public void afterPagingAndARefreshScrollingDownLoadsTheSecondPageAgain() throws Exception {
        Activity a = home();
        NestedScrollView scroll = a.findViewById(R.id.game_nsv);
        toBottom(a, scroll);
        waitFor("the second page", () -> count(a, R.id.game_rv) > 20);
        // A pull-to-refresh after paging; idling three seconds lets the refresh's delayed work on
        // the main looper run.
        WalletTest.pull(a.findViewById(R.id.swipe_container));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // the reservable games are asked for last
        waitFor("the refreshed lists", () -> count(a, R.id.main_rv_ordergame) > 0 && count(a, R.id.game_rv) == 11);
        // A refreshed list is back to 11 items, so scrolling down must fetch page two anew, which
        // shows that the refresh reset the paging state.
        toBottom(a, scroll);
        waitFor("the second page again", () -> count(a, R.id.game_rv) > 20);
    }

    private static void toBottom(Activity a, NestedScrollView scroll) {
        // Lays out first so the measured heights used for the bottom offset are current.
        layout(a);
        // Scrolling to the top first makes the next scrollTo an actual change even if the view
        // already sits at the bottom.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
    }

    @Test
    public void advertWithNoEntriesOpensNothing() {
        String path = "/GoldBox/gamevc/mvSlide";
        // The advert route answers with an empty "c" list; the route it replaces is kept and
        // restored in finally.
        StandInServer.Route advert = server().on(path, call -> Map.of("c", List.of()));
        try {
            Activity a = home();
            ViewPager banner = (ViewPager) ((ViewGroup) a.findViewById(R.id.cb_tab)).getChildAt(0);
            // the slides are asked for after the advert
            waitFor("the banner", () -> banner.getAdapter() != null);
            // With no entries, clicking the advert must start no activity.
            a.findViewById(R.id.main_iv_advertising).performClick();
            assertNull(shadowOf(a).getNextStartedActivity());
        } finally {
            server().on(path, advert);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void newGameWithoutPictureIsListed() {
        // Passing null returns the current route, which the next line then wraps.
        StandInServer.Route newGames = server().on("/GoldBox/gamevc/newgame1", null);
        server().on("/GoldBox/gamevc/newgame1", call -> {
            // Takes the usual answer and drops pic1 from the first game, so the first row has no
            // picture and must still be listed first.
            Map<String, Object> page = (Map<String, Object>) newGames.answer(call);
            ((List<Map<String, Object>>) page.get("lists")).get(0).remove("pic1");
            return page;
        });
        try {
            assertEquals("九州三国", names(home(), R.id.game_rv).get(0));
        } finally {
            server().on("/GoldBox/gamevc/newgame1", newGames);
        }
    }

    @Test
    public void categoryEntryOpensThatCategorysGames() {
        Activity a = home();
        // The row at position 5 is laid out after home(); its category entry starts an intent,
        // which is then built into a real AllGameActivity.
        row(a, R.id.game_rv, 5).findViewById(R.id.item_game_type).performClick();
        Activity all = Robolectric.buildActivity(AllGameActivity.class, next(a, AllGameActivity.class)).setup().get();
        waitFor("the first category", () -> names(all, R.id.rv_newserver).equals(Arrays.asList("神域三国", "神域英雄", "星海传奇", "星海西游")));

        // A position extra of 3 must select the fourth tab and list that tab's games.
        Intent third = new Intent(a, AllGameActivity.class).putExtra("position", 3);
        Activity all3 = Robolectric.buildActivity(AllGameActivity.class, third).setup().get();
        TabLayout tabs = all3.findViewById(R.id.recycler_tab_layout);
        waitFor("the fourth category", () -> tabs.getSelectedTabPosition() == 3
                && names(all3, R.id.rv_newserver).equals(Arrays.asList("青云霸业", "青云奇缘", "烈焰征途", "烈焰仙侠")));
    }

    @Test
    public void aCategoryPageThatFailedIsLoadedOnRetry() {
        // Appends eight deep copies of the first seeded game with ids 100 to 107 and new names,
        // keeping its other fields; the first category then spans two pages, ten games on the
        // first and twelve in all once the second page loads.
        JsonArray games = server().seed.getAsJsonArray("games");
        int seeded = games.size();
        for (int i = 0; i < 8; i++) {
            JsonObject g = games.get(0).getAsJsonObject().deepCopy();
            g.addProperty("id", 100 + i);
            g.addProperty("name", "星海" + i + "号");
            games.add(g);
        }
        // The route is held in an array so that the lambda can reach the route it replaces, which
        // is only known once on() returns.
        StandInServer.Route[] category = new StandInServer.Route[1];
        category[0] = server().on("/GoldBox/gamevc/allTypeGame", c -> {
            // Requests for page two or later fail, so page one loads and the next page shows the
            // failure footer.
            if (c.intParam("pagecode", 1) > 1) {
                throw new IOException("down");
            }
            return category[0].answer(c);
        });
        try {
            Activity all = Robolectric.buildActivity(AllGameActivity.class).setup().get();
            waitFor("the first page of the first category", () -> server().quietFor(300) && names(all, R.id.rv_newserver).size() == 10);
            // Position 10, right after the ten games, is the footer, a plain TextView.
            TextView footer = (TextView) row(all, R.id.rv_newserver, 10);
            waitFor("the failed page", () -> {
                // Each check idles the main looper for a second so that delayed loads posted to it
                // run before the footer text is read.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return footer.getText().toString().equals("加载失败，点击重试");
            });
            // The usual route is put back before the click, so the retry asks for page two again
            // and now gets it.
            server().on("/GoldBox/gamevc/allTypeGame", category[0]);
            footer.performClick();
            waitFor("the second page", () -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return names(all, R.id.rv_newserver).size() == 12;
            });
        } finally {
            server().on("/GoldBox/gamevc/allTypeGame", category[0]);
            // Removes the appended copies from the shared seed so that other tests see the seeded
            // count.
            while (games.size() > seeded) {
                games.remove(seeded);
            }
        }
    }

    @Test
    public void refreshingTodaysServersReplacesTheListAndAFailureStopsTheSpinner() throws Exception {
        Activity a = Robolectric.buildActivity(NewServers.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_newserver);
        waitFor("today's servers", () -> rv.getAdapter().getItemCount() > 0);
        int servers = rv.getAdapter().getItemCount();
        SwipeRefreshLayout refresh = a.findViewById(R.id.refresh_layout);
        // Every refresh fails while this route is installed; the first wait checks that a failure
        // still stops the spinner.
        StandInServer.Route today = server().on("/GoldBox/gamevc/getserver", c -> {
            throw new IOException("down");
        });
        try {
            WalletTest.pull(refresh);
            waitFor("the failure", () -> !refresh.isRefreshing());
        } finally {
            server().on("/GoldBox/gamevc/getserver", today);
        }
        // With the route restored, a second pull must replace the list rather than append to it,
        // so the count matches the first load.
        WalletTest.pull(refresh);
        waitFor("the refreshed list", () -> !refresh.isRefreshing());
        assertEquals(servers, rv.getAdapter().getItemCount());
    }

    @Test
    public void rankListsDifferByRankType() {
        Activity a = home();
        // This button starts RankActivity, whose intent is then built into a real activity.
        a.findViewById(R.id.btn_newserver).performClick();
        Activity rank = Robolectric.buildActivity(RankActivity.class, next(a, RankActivity.class)).setup().get();
        ViewPager pager = rank.findViewById(R.id.rank_pager);
        // Keeping two pages off screen makes all three rank fragments create their views, so
        // collect can reach each header.
        pager.setOffscreenPageLimit(2);
        List<String> tops = new ArrayList<>();
        waitFor("the three rank lists", () -> {
            tops.clear();
            collect(pager, tops);
            // An empty name means a header whose data hasn't arrived yet, so the wait tries again.
            return tops.size() == 3 && !tops.contains("");
        });
        assertEquals(Arrays.asList("九州三国", "天命传奇", "星海传奇"), tops);
    }

    @Test
    public void rankListPagesOnAfterComingBackToIt() {
        ActivityController<RankActivity> c = Robolectric.buildActivity(RankActivity.class).setup();
        ViewPager pager = c.get().findViewById(R.id.rank_pager);
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.ranklist_rv);
        waitFor("the whole ranking", () -> pagedToTheEnd(list));
        // Takes the screen through pause, stop, restart and back to resume; the list must then
        // reach its end again.
        c.pause().stop().restart().start().resume();
        waitFor("the ranking read again to its end", () -> pagedToTheEnd(list));
    }

    /** Lays all rows of the rank list out, lets a next page be asked for; true once it shows 17 games and the end. */
    private static boolean pagedToTheEnd(RecyclerView list) {
        // A 20000 pixel tall frame lays every row out at once, so the footer becomes a child and
        // can ask for the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Idling two seconds lets a next page that was asked for arrive before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View last = list.getChildAt(list.getChildCount() - 1);
        return texts(list).size() == 17 && last instanceof TextView && "没有更多数据了".equals(((TextView) last).getText().toString());
    }

    @Test
    public void reservingAComingServerAfterGrantingTheCalendarRemindsOfThatServerOnce() {
        // The returned instance is kept so its recorded titles can be checked at the end.
        Calendar calendar = Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        GMGameActivity gm = Robolectric.buildActivity(GMGameActivity.class).setup().get();
        gm.findViewById(R.id.game_details_ll_conment).performClick();
        gm.findViewById(R.id.radio_button_immediate).performClick();
        RecyclerView[] coming = new RecyclerView[1];
        waitFor("the coming servers", () -> {
            layout(gm);
            // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so
            // this finds page 1 of the outer pager, then page 1 of its inner pager, and that
            // page's list.
            coming[0] = gm.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.gm_rv_game + ":1")
                    .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager_open_service + ":1")
                    .getView().findViewById(R.id.recycler_service);
            return texts(coming[0]).equals(Arrays.asList("幻世霸业", "风暴仙侠"));
        });
        // Clicking the second coming server asks for permissions; the test grants what was asked
        // for and delivers the result by hand, with one grant for each of the two entries it
        // passes.
        coming[0].findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.game_item_rl_download).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(gm).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        gm.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // One title, made of the second server's name and its zone, shows that a single event was
        // inserted for that server.
        assertEquals(Arrays.asList("风暴仙侠S5区"), calendar.titles);
    }

    @Test
    public void zonesListTheirGames() {
        Activity a = home();
        // btn_tuijian starts SpeedUpActivity and btn_gift starts TransferActivity.
        a.findViewById(R.id.btn_tuijian).performClick();
        Activity speed = Robolectric.buildActivity(SpeedUpActivity.class, next(a, SpeedUpActivity.class)).setup().get();
        waitFor("the speed-up games", () -> names(speed, R.id.speed_rv).size() == 8);
        assertEquals("青云霸业", names(speed, R.id.speed_rv).get(0));
        a.findViewById(R.id.btn_gift).performClick();
        Activity zone = Robolectric.buildActivity(TransferActivity.class, next(a, TransferActivity.class)).setup().get();
        waitFor("the first transfer zone", () -> names(zone, R.id.fragment_transfer_rv).size() == 6);
        assertEquals("九州三国", names(zone, R.id.fragment_transfer_rv).get(0));
        Activity vip = Robolectric.buildActivity(MaxVipActivity.class).setup().get();
        waitFor("the reservable games", () -> names(vip, R.id.speed_rv).size() == 5);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void speedUpPageThatFailsIsAskedForAgain() {
        String path = "/GoldBox/gamevc/speedup";
        // A copy-on-write list lets the waits read the recorded page numbers while the route adds
        // to them.
        List<Integer> asked = new CopyOnWriteArrayList<>();
        StandInServer.Route[] speedup = new StandInServer.Route[1];
        speedup[0] = server().on(path, c -> {
            asked.add(c.intParam("pagecode", 1));
            // The second request fails; with total_page forced to 2, that request is for page two,
            // so the log expected at the end is 1, 2, 2.
            if (asked.size() == 2) {
                throw new IOException("no network");
            }
            Map<String, Object> page = (Map<String, Object>) speedup[0].answer(c);
            page.put("total_page", 2);
            return page;
        });
        try {
            Activity a = Robolectric.buildActivity(SpeedUpActivity.class).setup().get();
            // Eight games plus the footer item.
            waitFor("the first page", () -> count(a, R.id.speed_rv) == 8 + 1);
            ((RecyclerView) a.findViewById(R.id.speed_rv)).scrollToPosition(8);
            waitFor("the second page to fail", () -> {
                layout(a);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return "加载失败，点击重试".equals(((TextView) row(a, R.id.speed_rv, 8)).getText().toString());
            });
            // Clicking the failure footer must ask for page two once more.
            row(a, R.id.speed_rv, 8).performClick();
            waitFor("the second page again", () -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return asked.size() == 3;
            });
            assertEquals(Arrays.asList(1, 2, 2), asked);
        } finally {
            server().on(path, speedup[0]);
        }
    }

    @Test
    public void gmBoxShowsItsGamesAndServersAndOpensTheNormalBox() {
        GMGameActivity gm = Robolectric.buildActivity(GMGameActivity.class).setup().get();
        waitFor("the GM games", () -> names(gm, R.id.h5game_rv).equals(Arrays.asList("幻世奇缘", "幻世霸业", "风暴征途", "风暴仙侠")));
        gm.findViewById(R.id.game_details_ll_conment).performClick();
        gm.findViewById(R.id.radio_button_history).performClick();
        waitFor("the opened servers", () -> {
            layout(gm);
            View history = gm.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.gm_rv_game + ":1")
                    .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager_open_service + ":2").getView();
            return texts(history.findViewById(R.id.recycler_service)).equals(Arrays.asList("风暴仙侠", "幻世霸业"));
        });
        // The started intent is read from the application's record of started activities, and the
        // GM screen must be finishing afterwards.
        gm.findViewById(R.id.ll_normalgame).performClick();
        Intent normal = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NormalActivity.class.getName(), normal.getComponent().getClassName());
        assertTrue(gm.isFinishing());
    }

    @Test
    public void gmAllGamesStayH5GamesWhenTheScreenIsRecreated() {
        ActivityController<GMGameActivity> c = Robolectric.buildActivity(GMGameActivity.class).setup();
        // Opens the tab that holds rv_newserver; recreate() then rebuilds the activity, and the
        // list must still hold the H5 games.
        c.get().findViewById(R.id.game_details_ll_trading).performClick();
        c.recreate();
        waitFor("the H5 games", () -> names(c.get(), R.id.rv_newserver).containsAll(Arrays.asList("幻世奇缘", "风暴仙侠")));
    }

    /** The first game of each rank page's header. */
    private static void collect(View v, List<String> tops) {
        // Walks the view tree depth first, so names are added in pager child order.
        if (v.getId() == R.id.first_game_name) {
            tops.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), tops);
            }
        }
    }

    private static Activity reservations() {
        Activity a = home();
        TabLayout tab = a.findViewById(R.id.main_tab);
        // The third tab holds the reservable games, five of which must be listed.
        tab.getTabAt(2).select();
        waitFor("the reservable games", () -> names(a, R.id.main_rv_ordergame).size() == 5);
        return a;
    }

    @Test
    public void reservingAsksForLoginWhenLoggedOutAndIsStoredWhenLoggedIn() {
        // Logged out, clicking a reservable game opens its details with gametype "0", and the
        // details download button starts LoginActivity.
        MyApplication.logout();
        Activity a = reservations();
        row(a, R.id.main_rv_ordergame, 0).performClick();
        Intent details = next(a, GameDetailsLIActivity.class);
        assertEquals("0", details.getStringExtra("gametype"));
        Activity d = Robolectric.buildActivity(GameDetailsLIActivity.class, details).setup().get();
        d.findViewById(R.id.text_download).performClick();
        next(d, LoginActivity.class);

        // loginAs returns the user id that the server keys reservations by.
        String uid = loginAs("home_reserver");
        Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        // Permissions are granted up front, so reserving inserts into the calendar without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        Activity b = reservations();
        TextView reserve = row(b, R.id.main_rv_ordergame, 1).findViewById(R.id.game_download_tv);
        reserve.performClick();
        HomeApi home = server().area(HomeApi.class);
        // The second row's game must be stored under this user as id "7", and its label must then
        // read reserved.
        waitFor("the stored reservation", () -> home.reservations.getOrDefault(uid, Set.of()).contains("7"));
        assertEquals("已预约", reserve.getText().toString());
        // A fresh home page reads the reserved state back from the server, so the label holds
        // after reopening.
        TextView again = row(reservations(), R.id.main_rv_ordergame, 1).findViewById(R.id.game_download_tv);
        assertEquals("已预约", again.getText().toString());
    }
}
