/*
 * Robolectric tests that drive the app's wallet screens (red packets, coin and red-packet exchange
 * for vouchers, voucher records, the points mall, the lottery and the invite page) against the
 * server reached through server(). Each test first calls login(), which registers a fresh user
 * there and sets MyApplication's static login fields, so screens open as if that user were logged
 * in. Tests then poll with waitFor until the screen shows the expected state, and check both the
 * shown text and the user's fields on the server. To inject delay or failure, a test swaps a route
 * with server().on, which hands back the previous route. The new route may call that previous
 * route's answer to keep the normal data. A finally block puts the previous route back so later
 * tests get the usual answers.
 */
package com.dorratro.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorratro.gamebox.ui.CoinExchangeActivity;
import com.dorratro.gamebox.ui.DjqRecord;
import com.dorratro.gamebox.ui.ExchageActivity;
import com.dorratro.gamebox.ui.ExchageRecordActivity;
import com.dorratro.gamebox.ui.InvateActivity;
import com.dorratro.gamebox.ui.LotteryActivity;
import com.dorratro.gamebox.ui.MainActivity;
import com.dorratro.gamebox.ui.MallDetailActivity;
import com.dorratro.gamebox.ui.RedExchangeDjq;
import com.dorratro.gamebox.util.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandInServer;
import standin.Users;
import standin.WalletApi;

public class WalletTest extends AppTestBase {

    /**
     * Static, so it keeps counting across all tests in the class; it only feeds distinct user
     * names.
     */
    private static int users;

    /** A new user, logged in as LoginActivity leaves the app. */
    private static Users.User login() {
        // The counter keeps names distinct within one run and nanoTime keeps them apart from users
        // registered in earlier runs, so register is never handed a name that already exists.
        Users.User u = server().users.register("wallet" + (users++) + "_" + System.nanoTime(), "pw");
        // Only these three statics are set and no login screen is driven, so each test starts
        // directly on the screen it checks.
        MyApplication.isLogined = true;
        MyApplication.id = u.uid;
        MyApplication.username = u.username;
        return u;
    }

    private static String text(View v, int id) {
        // Throws if id is missing or is not a TextView; callers pass ids they expect to be text
        // views.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The rows a RecyclerView shows (laid out), that hold view id. */
    private static List<View> rows(RecyclerView rv, int id) {
        // A RecyclerView creates its row views only during layout, so the view is measured and
        // laid out at a fixed 1080 by 4000 px first. Only rows that fit in that height are
        // returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Rows without the id, such as a loading footer, are left out, so the count is of data
            // rows only.
            if (rv.getChildAt(i).findViewById(id) != null) {
                rows.add(rv.getChildAt(i));
            }
        }
        return rows;
    }

    /** The rows of page i of the voucher records that hold view id. */
    private static List<View> page(FragmentPagerAdapter pages, int i, int id) {
        // The page's view is null until its fragment has been created and laid out. The empty list
        // then makes a waitFor keep polling instead of failing. The page view's first child must
        // be the list.
        View v = pages.getItem(i).getView();
        return v == null ? List.of() : rows((RecyclerView) ((ViewGroup) v).getChildAt(0), id);
    }

    /**
     * Both CoinExchangeActivity and RedExchangeDjq go through this, so both must use these two
     * ids.
     */
    private static void exchange(Activity a, String num) {
        ((TextView) a.findViewById(R.id.exchange_et_num)).setText(num);
        a.findViewById(R.id.exchange_btn).performClick();
    }

    @Test
    public void redPacketOpenNowIsReceivedOnce() {
        Users.User u = login();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.selectTab(3);
        RecyclerView rv = m.findViewById(R.id.redpacket_rv);
        // Five rows must be laid out before a row can be picked. The adapter fills in only after
        // the server's answer arrives.
        waitFor("today's packets", () -> rows(rv, R.id.tvState).size() == 5);
        View open = null;
        // The loop keeps the last row whose state is the open one, not the first.
        for (View row : rows(rv, R.id.tvState)) {
            if (text(row, R.id.tvState).equals("抢红包")) {
                open = row;
            }
        }
        // The tip is checked before the claim, while the day's three claims are still unused.
        assertTrue(text(m.findViewById(R.id.layoutTip), R.id.tvTip).startsWith("今日还可领取 3 次"));
        open.performClick();
        // The server side is polled because the claim goes through the network; 10 is the amount
        // this packet pays.
        waitFor("claimed", () -> u.gift == 10);
        waitFor("dialog", () -> m.getSupportFragmentManager().findFragmentByTag("DialogRedPacket") != null);
        // The same row is tapped again after the claim. The refusal toast and the unchanged gift
        // of 10 show that the second tap paid nothing.
        open.performClick();
        toastIs("您已经领取过该红包");
        assertEquals(10, u.gift);
    }

    /** What a pull on the layout around view does: its spinner shows and the screen's listener is told. */
    static SwipeRefreshLayout pull(View view) throws ReflectiveOperationException {
        // Walks up from any view inside the layout. It ends in an error if no ancestor is a
        // SwipeRefreshLayout.
        while (!(view instanceof SwipeRefreshLayout)) {
            view = (View) view.getParent();
        }
        // The support SwipeRefreshLayout has no getter for its listener, so the private field is
        // read. setRefreshing(true) alone never calls the listener, so onRefresh is then called
        // directly, as a finished pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout) view).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
        return (SwipeRefreshLayout) view;
    }

    /** The red packets page of a logged-in user, once today's five packets show. */
    private static RecyclerView todaysPackets() {
        // The user and activity are not returned. The activity stays alive through the
        // RecyclerView the caller holds.
        login();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.selectTab(3);
        RecyclerView rv = m.findViewById(R.id.redpacket_rv);
        waitFor("today's packets", () -> rows(rv, R.id.tvState).size() == 5);
        return rv;
    }

    @Test
    public void aFailedRefreshOfTheRedPacketsStopsTheSpinnerAndSaysSo() throws Exception {
        RecyclerView rv = todaysPackets();
        // The throwing route stands in for a failed request. The toast and the stopped spinner are
        // what the screen must show when the refresh fails.
        StandInServer.Route packets = server().on("/GoldBox/Hongbao/getlist", c -> {
            throw new IOException("down");
        });
        try {
            SwipeRefreshLayout refresh = pull(rv);
            toastIs("网络错误");
            assertFalse(refresh.isRefreshing());
        } finally {
            server().on("/GoldBox/Hongbao/getlist", packets);
        }
    }

    @Test
    public void leavingTheRedPacketsBeforeTheyArriveIsSafe() {
        login();
        // The route blocks on this latch, for at most 10 seconds, so the packets request is still
        // pending when the activity is destroyed.
        CountDownLatch left = new CountDownLatch(1);
        AtomicBoolean asked = new AtomicBoolean();
        StandInServer.Route[] packets = new StandInServer.Route[1];
        // asked tells the test that the request reached the server. The route then answers with
        // the previous route's data once released.
        packets[0] = server().on("/GoldBox/Hongbao/getlist", c -> {
            asked.set(true);
            left.await(10, TimeUnit.SECONDS);
            return packets[0].answer(c);
        });
        try {
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
            c.get().selectTab(3);
            // Destroying the activity before this point could tear it down before any request was
            // made, and the test would check nothing.
            waitFor("the packets asked for", asked::get);
            c.pause().stop().destroy();
        } finally {
            // The normal route is put back first and the latch is released after it. The blocked
            // request then answers into an activity that is already destroyed.
            server().on("/GoldBox/Hongbao/getlist", packets[0]);
            left.countDown();
        }
        // Waits until the late answer has been handled within this test. The test passes if
        // handling it throws nothing.
        waitFor("the answer", () -> server().quietFor(300));
    }

    @Test
    public void refreshedPacketRowKeepsItsOwnTimes() throws Exception {
        RecyclerView rv = todaysPackets();
        // With five packets, index 2 is the one open now.
        assertEquals("抢红包", text(rows(rv, R.id.tvState).get(2), R.id.tvState));
        // the day's list now leaves out its first packet, so the open packet's row shows the next one
        StandInServer.Route today = server().on("/GoldBox/Hongbao/getlist", null);
        // The answer is a nested map: msg, then today, then the list of packets. Removing entry 0
        // shifts every packet up one row.
        server().on("/GoldBox/Hongbao/getlist", call -> {
            Object answer = today.answer(call);
            ((List<?>) ((Map<?, ?>) ((Map<?, ?>) answer).get("msg")).get("today")).remove(0);
            return answer;
        });
        try {
            pull(rv);
            waitFor("the refreshed packets", () -> rows(rv, R.id.tvState).size() == 4);
            // After the shift, row 2 holds what was packet 3 (0-based) of the original five, which
            // has not started yet.
            View row = rows(rv, R.id.tvState).get(2);
            assertEquals("即将开始", text(row, R.id.tvState));
            // Moves the main looper's clock ahead one hour, so any delayed posts the row's
            // countdowns scheduled all run. The use-time view must still be visible afterwards.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
            assertEquals(View.VISIBLE, row.findViewById(R.id.tvUseTime).getVisibility());
        } finally {
            server().on("/GoldBox/Hongbao/getlist", today);
        }
    }

    @Test
    public void coinExchangeMovesBalanceIntoVoucherRecordsAndStock() {
        Users.User u = login();
        // Worked numbers: 3 vouchers from 1000 gold leave 700, so one voucher costs 100 gold here.
        u.gold = 1000;
        CoinExchangeActivity a = Robolectric.buildActivity(CoinExchangeActivity.class).setup().get();
        waitFor("gold shown", () -> text(a.getWindow().getDecorView(), R.id.exchange_tv_balance).equals("1000"));
        Spinner games = a.findViewById(R.id.exchange_sp_game);
        waitFor("games", () -> games.getAdapter() != null);
        // The second entry of the game list is used. Its name is read back because the records and
        // the stock are keyed by it.
        games.setSelection(1);
        String game = (String) games.getSelectedItem();
        exchange(a, "3");
        toastIs("兑换成功");
        assertEquals("700", text(a.getWindow().getDecorView(), R.id.exchange_tv_balance));
        assertEquals(700, u.gold);
        assertEquals(3, u.djq);
        // one yuan of them spent in that game's payment
        assertEquals(null, server().area(WalletApi.class).useDjq(u, game, "60元宝", 1));

        // Records page 0 lists exchanges, page 1 lists uses and page 2 lists stock. The exchange
        // record uses a full-width colon and the usage record an ASCII one, exactly as the two
        // pages show them.
        DjqRecord d = Robolectric.buildActivity(DjqRecord.class).setup().get();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) d.findViewById(R.id.djq_record_pager)).getAdapter();
        waitFor("exchange record", () -> page(pages, 0, R.id.item_use_gamename).size() == 1);
        assertEquals(game + "：300金币", text(page(pages, 0, R.id.item_use_gamename).get(0), R.id.item_use_gamename));
        waitFor("usage record", () -> page(pages, 1, R.id.item_use_gamename).size() == 1);
        assertEquals(game + ":60元宝", text(page(pages, 1, R.id.item_use_gamename).get(0), R.id.item_use_gamename));
        // The stock page is checked only after this button is clicked. It is expected to show 3
        // bought minus 1 used, so 2.
        d.findViewById(R.id.Djq_record_btn3).performClick();
        waitFor("stock", () -> page(pages, 2, R.id.stock_number).size() == 1);
        assertEquals("2", text(page(pages, 2, R.id.stock_number).get(0), R.id.stock_number));
    }

    @Test
    public void aStockPageThatFailedIsLoadedOnRetry() {
        Users.User u = login();
        // Eleven games with stocks 1 to 11. The first page shows 10 rows, so the eleventh needs a
        // second page.
        Map<String, Integer> stock = new LinkedHashMap<>();
        for (int i = 1; i <= 11; i++) {
            stock.put("游戏" + i, i);
        }
        server().area(WalletApi.class).stock.put(u.uid, stock);
        StandInServer.Route[] remain = new StandInServer.Route[1];
        // Pages after the first fail, so the list stops at 10 rows with its retry footer.
        remain[0] = server().on("/GoldBox/Task/djq_remain", c -> {
            if (c.intParam("pagecode", 1) > 1) {
                throw new IOException("down");
            }
            return remain[0].answer(c);
        });
        DjqRecord d = Robolectric.buildActivity(DjqRecord.class).setup().get();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) d.findViewById(R.id.djq_record_pager)).getAdapter();
        d.findViewById(R.id.Djq_record_btn3).performClick();
        TextView[] footer = new TextView[1];
        try {
            waitFor("the failed page", () -> {
                if (page(pages, 2, R.id.stock_number).size() != 10) {
                    return false;
                }
                RecyclerView rv = (RecyclerView) ((ViewGroup) pages.getItem(2).getView()).getChildAt(0);
                // The footer is the last laid-out child. It is kept in an array because the lambda
                // cannot assign a local.
                footer[0] = (TextView) rv.getChildAt(rv.getChildCount() - 1);
                return "加载失败，点击重试".equals(footer[0].getText().toString());
            });
        } finally {
            // The route is restored before the footer is tapped, so the retry gets the real second
            // page and the list grows to 11.
            server().on("/GoldBox/Task/djq_remain", remain[0]);
        }
        footer[0].performClick();
        waitFor("the second page", () -> page(pages, 2, R.id.stock_number).size() == 11);
    }

    @Test
    public void exchangeTheBalanceCannotCoverIsRefused() {
        Users.User u = login();
        // With a balance of 2, an exchange of 5 must be refused, leaving both the gift and the
        // voucher count unchanged.
        u.gift = 2;
        RedExchangeDjq a = Robolectric.buildActivity(RedExchangeDjq.class).setup().get();
        exchange(a, "5");
        toastIs("红包余额不足");
        assertEquals(2, u.gift);
        assertEquals(0, u.djq);
    }

    @Test
    public void mallExchangeTakesPointsAndStockAndIsRecorded() {
        Users.User u = login();
        // Worked numbers: the first good costs 1000, so 1500 drops to 500, and a second exchange
        // at 500 is refused.
        u.score = 1500;
        ExchageActivity a = Robolectric.buildActivity(ExchageActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.mall_exchage_rv);
        waitFor("goods", () -> rows(rv, R.id.exchage_btn_exchage).size() == 6);
        View first = rows(rv, R.id.exchage_btn_exchage).get(0);
        first.findViewById(R.id.exchage_btn_exchage).performClick();
        // The screen reads the points again into MyApplication.score, a string, after the
        // exchange.
        waitFor("points read again", () -> "500".equals(MyApplication.score));
        assertEquals(500, u.score);
        // Rows are fetched anew after each click, because the list may rebind its views.
        rows(rv, R.id.exchage_btn_exchage).get(0).findViewById(R.id.exchage_btn_exchage).performClick();
        toastIs("积分不足");

        // A tap on the row itself, not its button, opens the detail screen.
        rows(rv, R.id.exchage_btn_exchage).get(0).performClick();
        // getNextStartedActivity removes the intent from the queue, so the detail intent must be
        // taken before the record button queues its own.
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(MallDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity d = Robolectric.buildActivity(MallDetailActivity.class, detail).setup().get();
        waitFor("detail", () -> text(d.getWindow().getDecorView(), R.id.mall_detail_quantity).equals("还剩19件"));

        a.findViewById(R.id.exchage_btn_record).performClick();
        Intent records = shadowOf(a).getNextStartedActivity();
        Activity r = Robolectric.buildActivity(ExchageRecordActivity.class, records).setup().get();
        RecyclerView list = r.findViewById(R.id.exchage_record_rv);
        waitFor("record", () -> rows(list, R.id.record_tv_score).size() == 1);
        // One record, the 1000 points of the exchange above, shown as a negative amount.
        assertEquals("-1000", text(rows(list, R.id.record_tv_score).get(0), R.id.record_tv_score));
    }

    @Test
    public void mallRefreshedBeforeItsFirstPageShowsEachGoodOnce() throws Exception {
        String path = "/GoldBox/Shop/listgift";
        CountDownLatch refreshed = new CountDownLatch(1);
        StandInServer.Route[] goods = new StandInServer.Route[1];
        // The route holds each answer for up to 5 seconds, so the first page is still pending when
        // the pull asks for a refresh.
        goods[0] = server().on(path, c -> {
            refreshed.await(5, TimeUnit.SECONDS); // a slow network
            return goods[0].answer(c);
        });
        try {
            ExchageActivity a = Robolectric.buildActivity(ExchageActivity.class).setup().get();
            pull(a.findViewById(R.id.mall_exchage_srl));
            refreshed.countDown();
            RecyclerView rv = a.findViewById(R.id.mall_exchage_rv);
            // The count is checked only after letTheAppSettle. A count of 6 goods plus the footer
            // shows that neither answer was added twice.
            waitFor("goods", () -> rv.getAdapter().getItemCount() > 0);
            letTheAppSettle();
            assertEquals(6 + 1, rv.getAdapter().getItemCount()); // and the footer
        } finally {
            server().on(path, goods[0]);
        }
    }

    @Test
    public void mallRefreshThatFailsKeepsTheGoodsAndSaysSo() throws Exception {
        ExchageActivity a = Robolectric.buildActivity(ExchageActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.mall_exchage_rv);
        waitFor("goods", () -> rows(rv, R.id.exchage_btn_exchage).size() == 6);
        String path = "/GoldBox/Shop/listgift";
        // Set up after the first six goods are shown, so the failing refresh has data it must
        // keep.
        StandInServer.Route goods = server().on(path, c -> {
            throw new IOException("no network");
        });
        try {
            SwipeRefreshLayout pull = pull(a.findViewById(R.id.mall_exchage_srl));
            toastIs("网络异常，请稍后再试");
            assertFalse(pull.isRefreshing());
            // Still six goods plus the footer: a failed refresh leaves the list as it was.
            assertEquals(6 + 1, rv.getAdapter().getItemCount());
        } finally {
            server().on(path, goods);
        }
    }

    @Test
    public void drawFromTheMePageShowsEachPrizeAndThePointsFallTillTooFew() {
        Users.User u = login();
        // The test relies on 250 points paying for both draws and on 99 being too few for one.
        u.score = 250;
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.selectTab(4);
        m.findViewById(R.id.rl_lottery).performClick();
        Activity a = Robolectric.buildActivity(LotteryActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        waitFor("the points", () -> "250".equals(text(a.getWindow().getDecorView(), R.id.lottery_tv_score)));
        List<String> prizes = new ArrayList<>();
        // Prize names come from the server's seed data, the same source the draw picks from.
        server().seed.getAsJsonObject("lottery").getAsJsonArray("prizes").forEach(p -> prizes.add(p.getAsJsonObject().get("name").getAsString()));
        // before is set again after each draw, so each pass checks that this draw lowered the
        // points.
        for (int draw = 0, before = u.score; draw < 2; draw++, before = u.score) {
            // The toasts are cleared so the wait below sees only this draw's toast.
            ShadowToast.reset();
            a.findViewById(R.id.lottery_btn_draw).performClick();
            waitFor("a prize", () -> ShadowToast.getTextOfLatestToast() != null);
            String prize = text(a.getWindow().getDecorView(), R.id.lottery_tv_prize);
            assertTrue(prize, prizes.contains(prize));
            assertEquals("恭喜获得" + prize, ShadowToast.getTextOfLatestToast());
            assertEquals(String.valueOf(u.score), text(a.getWindow().getDecorView(), R.id.lottery_tv_score));
            // The screen's points must match the server's and be lower than before the draw.
            assertTrue(u.score < before);
        }
        u.score = 99;
        a.findViewById(R.id.lottery_btn_draw).performClick();
        toastIs("积分不足");
        assertEquals(99, u.score);
    }

    @Test
    public void inviteScreenShowsFriendsRankingAndALinkToTheBoxsPackage() throws Exception {
        Users.User u = login();
        // A mutable list, placed directly on the server, so the invite screen has one friend and
        // the ranking shows one invite.
        server().area(WalletApi.class).invites.put(u.uid, new ArrayList<>(List.of("friend_of_" + u.username)));
        InvateActivity a = Robolectric.buildActivity(InvateActivity.class).setup().get();
        View v = a.getWindow().getDecorView();
        waitFor("friends", () -> text(v, R.id.invate_tv_friends).contains("friend_of_" + u.username));
        // The ranking line is the user name, two spaces, then the invite count.
        waitFor("ranking", () -> text(v, R.id.invate_tv_rank).contains(u.username + "  邀请1人"));
        assertTrue(text(v, R.id.invate_tv_url).endsWith("uid=" + u.uid));
        // The link on screen is fetched from the server. Its answer must begin with the package
        // text, which shows the link leads to the app's package.
        assertTrue(fetch(text(v, R.id.invate_tv_url)).startsWith("package file /apk/gamebox-update.apk"));
    }
}
