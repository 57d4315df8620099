package com.dorratro.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratro.gamebox.fragment.MainFragmentA;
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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.HomeApi;
import standin.StandInServer;

public class HomeTest extends AppTestBase {

    /** MainActivity's first page, hosted the way its pager hosts it. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainFragmentA()).commitNow();
        }
    }

    /** The calendar provider the host lacks: it stores nothing and numbers what is inserted. */
    public static class Calendar extends ContentProvider {
        private long next;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return new MatrixCursor(projection);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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

    private static Activity home() {
        Activity a = Robolectric.buildActivity(Host.class).setup().get();
        waitFor("the new games", () -> count(a, R.id.game_rv) > 10);
        return a;
    }

    /** The game names the list listId shows, once the screen is laid out. */
    private static List<String> names(Activity a, int listId) {
        layout(a);
        return texts(a.findViewById(listId));
    }

    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The game names shown in the rows of list. */
    private static List<String> texts(ViewGroup list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_game_name);
            if (name != null && name.isShown()) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** Rows of the list listId, its load-more footer included. */
    private static int count(Activity a, int listId) {
        return ((RecyclerView) a.findViewById(listId)).getAdapter().getItemCount();
    }

    private static View row(Activity a, int listId, int position) {
        return ((RecyclerView) a.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent next(Activity a, Class<?> type) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homePageShowsBannerRecommendedAndNewGamesAndLoadsMore() {
        Activity a = home();
        waitFor("the recommended games", () -> names(a, R.id.game_rv_new).size() == 6);
        assertEquals("九州三国", names(a, R.id.game_rv).get(0));
        ViewPager banner = (ViewPager) ((ViewGroup) a.findViewById(R.id.cb_tab)).getChildAt(0);
        waitFor("the banner", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 4);
        waitFor("the news line", () -> ((TextView) a.findViewById(R.id.main_test)).getText().toString().equals("恭喜小明充值游戏星海西游返88元"));

        NestedScrollView scroll = a.findViewById(R.id.game_nsv);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        waitFor("the second page", () -> count(a, R.id.game_rv) > 20);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void newGameWithoutPictureIsListed() {
        StandInServer.Route newGames = server().on("/GoldBox/gamevc/newgame1", null);
        server().on("/GoldBox/gamevc/newgame1", call -> {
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
        row(a, R.id.game_rv, 5).findViewById(R.id.item_game_type).performClick();
        Activity all = Robolectric.buildActivity(AllGameActivity.class, next(a, AllGameActivity.class)).setup().get();
        waitFor("the first category", () -> names(all, R.id.rv_newserver).equals(Arrays.asList("神域三国", "神域英雄", "星海传奇", "星海西游")));

        Intent third = new Intent(a, AllGameActivity.class).putExtra("position", 3);
        Activity all3 = Robolectric.buildActivity(AllGameActivity.class, third).setup().get();
        TabLayout tabs = all3.findViewById(R.id.recycler_tab_layout);
        waitFor("the fourth category", () -> tabs.getSelectedTabPosition() == 3
                && names(all3, R.id.rv_newserver).equals(Arrays.asList("青云霸业", "青云奇缘", "烈焰征途", "烈焰仙侠")));
    }

    @Test
    public void rankListsDifferByRankType() {
        Activity a = home();
        a.findViewById(R.id.btn_newserver).performClick();
        Activity rank = Robolectric.buildActivity(RankActivity.class, next(a, RankActivity.class)).setup().get();
        ViewPager pager = rank.findViewById(R.id.rank_pager);
        pager.setOffscreenPageLimit(2);
        List<String> tops = new ArrayList<>();
        waitFor("the three rank lists", () -> {
            tops.clear();
            collect(pager, tops);
            return tops.size() == 3 && !tops.contains("");
        });
        assertEquals(Arrays.asList("九州三国", "天命传奇", "星海传奇"), tops);
    }

    @Test
    public void zonesListTheirGames() {
        Activity a = home();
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
    public void gmBoxShowsItsGamesAndServersAndOpensTheNormalBox() {
        GMGameActivity gm = Robolectric.buildActivity(GMGameActivity.class).setup().get();
        waitFor("the GM games", () -> names(gm, R.id.h5game_rv).equals(Arrays.asList("幻世奇缘", "幻世霸业", "风暴征途", "风暴仙侠")));
        gm.findViewById(R.id.game_details_ll_conment).performClick();
        gm.findViewById(R.id.radio_button_history).performClick();
        waitFor("the opened servers", () -> {
            layout(gm);
            View history = gm.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.view_pager_open_service + ":2").getView();
            return texts(history.findViewById(R.id.recycler_service)).equals(Arrays.asList("风暴仙侠", "幻世霸业"));
        });
        gm.findViewById(R.id.ll_normalgame).performClick();
        Intent normal = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NormalActivity.class.getName(), normal.getComponent().getClassName());
        assertTrue(gm.isFinishing());
    }

    /** The first game of each rank page's header. */
    private static void collect(View v, List<String> tops) {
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
        tab.getTabAt(2).select();
        waitFor("the reservable games", () -> names(a, R.id.main_rv_ordergame).size() == 5);
        return a;
    }

    @Test
    public void reservingAsksForLoginWhenLoggedOutAndIsStoredWhenLoggedIn() {
        MyApplication.logout();
        Activity a = reservations();
        row(a, R.id.main_rv_ordergame, 0).performClick();
        Intent details = next(a, GameDetailsLIActivity.class);
        assertEquals("0", details.getStringExtra("gametype"));
        Activity d = Robolectric.buildActivity(GameDetailsLIActivity.class, details).setup().get();
        d.findViewById(R.id.text_download).performClick();
        next(d, LoginActivity.class);

        String uid = loginAs("home_reserver");
        Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        Activity b = reservations();
        TextView reserve = row(b, R.id.main_rv_ordergame, 1).findViewById(R.id.game_download_tv);
        reserve.performClick();
        HomeApi home = server().area(HomeApi.class);
        waitFor("the stored reservation", () -> home.reservations.getOrDefault(uid, Set.of()).contains("7"));
        assertEquals("已预约", reserve.getText().toString());
        TextView again = row(reservations(), R.id.main_rv_ordergame, 1).findViewById(R.id.game_download_tv);
        assertEquals("已预约", again.getText().toString());
    }
}
