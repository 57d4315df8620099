/*
 * Drives the account-trade screens against the server's deal area: helpers register and log in a
 * user, put one of that user's sub-accounts on sale through DealSellActivity, and read row texts
 * from RecyclerViews after forcing a layout. The tests then check the listing page, the seller's
 * records, the game filter, taking an offer off, buying and the login guard. Most checks poll with
 * waitFor, because the app's answers arrive on the main looper only as it is idled. The server and
 * the MyApplication login fields are shared across tests, so each selling test uses its own user
 * name, offer title and seed game position.
 */
package com.dorratro.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorratro.gamebox.ui.DealActivity;
import com.dorratro.gamebox.ui.DealDetailActivity;
import com.dorratro.gamebox.ui.DealGameFilterActivity;
import com.dorratro.gamebox.ui.DealRecordActivity;
import com.dorratro.gamebox.ui.DealSellActivity;
import com.dorratro.gamebox.ui.LoginActivity;
import com.dorratro.gamebox.util.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.DealApi;
import standin.Users;

public class DealTest extends AppTestBase {

    /**
     * The server's deal area; tests read the offers, orders and per-uid verification codes it
     * keeps in order to check what the app sent.
     */
    private static DealApi deals() {
        return server().area(DealApi.class);
    }

    /**
     * Registers unconditionally, so each name must be new to the shared server. The phone number
     * is built from the numeric uid: uid "5" gives 10000005 and so "13910000005"; a uid that is
     * not a number makes parseInt throw. Only the in-memory login fields are set, not the saved
     * login.
     */
    private static Users.User login(String name) {
        Users.User u = server().users.register(name, "pw");
        u.mobile = "139" + (10000000 + Integer.parseInt(u.uid));
        MyApplication.isLogined = true;
        MyApplication.id = u.uid;
        MyApplication.username = name;
        return u;
    }

    /**
     * Setting text directly fires text watchers but sends no key events.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The row at pos of a list, laid out. */
    private static View row(RecyclerView rv, int pos) {
        // Scrolling and then a full measure and layout at 1080x1920 make the RecyclerView bind the
        // row. findViewByPosition returns null while the row is not laid out, for instance before
        // the adapter has data, so callers poll this inside waitFor.
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.getLayoutManager().findViewByPosition(pos);
    }

    /** The texts of view id in the rows of a list. */
    private static List<String> texts(RecyclerView rv, int id) {
        // Only rows attached after laying out from row 0 are read, so the result holds at most
        // what fits in 1920 pixels; rows without view id are skipped.
        row(rv, 0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = (TextView) rv.getChildAt(i).findViewById(id);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** Puts the user's sub-account in game gamePos (0-based in the seed) on sale through DealSellActivity. */
    private static DealSellActivity sell(Users.User u, int gamePos, String title, boolean rightCode) throws Exception {
        DealSellActivity a = Robolectric.buildActivity(DealSellActivity.class).setup().get();
        RecyclerView games = (RecyclerView) a.findViewById(R.id.rv_game);
        // The game list comes from the server, so the row at gamePos exists only once that answer
        // is bound.
        waitFor("games", () -> row(games, gamePos) != null);
        row(games, gamePos).performClick();
        RecyclerView xiaohaos = (RecyclerView) a.findViewById(R.id.rv_xiaohao);
        // Choosing a game loads its sub-accounts; the first one is taken.
        waitFor("sub-account", () -> row(xiaohaos, 0) != null);
        row(xiaohaos, 0).performClick();
        // Tapping the first photo slot starts a picker activity; its intent is taken from the
        // shadow below and answered with a three-byte temp file, as if the user had picked it.
        row((RecyclerView) a.findViewById(R.id.rv_photo), 0).findViewById(R.id.image_photo).performClick();
        File photo = File.createTempFile("shot", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        type(a, R.id.et_title, title);
        type(a, R.id.et_price, "88");
        type(a, R.id.et_phone, u.mobile);
        // Asking for a code makes the server store one under the user's uid, which the next step
        // types back, or a wrong value when rightCode is false.
        a.findViewById(R.id.tv_yzm).performClick();
        toastIs("验证码已发送");
        type(a, R.id.et_yzm, rightCode ? deals().codes.get(u.uid) : "000000x");
        a.findViewById(R.id.btn_submit).performClick();
        // Only an accepted code closes the screen; on a refusal the caller inspects the still-open
        // activity.
        if (rightCode) {
            waitFor("submitted", a::isFinishing);
        }
        return a;
    }

    /**
     * Linear search over the server's offers by title; null when none matches, which the tests use
     * to prove nothing was stored.
     */
    private static DealApi.Offer offer(String title) {
        for (DealApi.Offer o : deals().offers) {
            if (o.title.equals(title)) {
                return o;
            }
        }
        return null;
    }

    /**
     * DealActivity is a fragment here, hosted in a bare FragmentActivity; commitNow makes its view
     * exist before the list is looked up. The one-element array hands the host back to callers
     * that need to click on it or feed it results.
     */
    private static RecyclerView dealPage(FragmentActivity[] host) {
        host[0] = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DealActivity page = new DealActivity();
        host[0].getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return (RecyclerView) page.getView().findViewById(R.id.deal_recycler);
    }

    @Test
    public void offerPutOnSaleIsListedAndInSellerRecords() throws Exception {
        Users.User u = login("dealseller1");
        sell(u, 1, "龙城满级号", true);
        // The single chosen photo should arrive as exactly one picture on the offer.
        assertEquals(1, offer("龙城满级号").pics.size());
        RecyclerView list = dealPage(new FragmentActivity[1]);
        waitFor("listed", () -> texts(list, R.id.text_deal_title).contains("龙城满级号"));
        DealRecordActivity records = Robolectric.buildActivity(DealRecordActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) records.findViewById(R.id.deal_recycler);
        waitFor("record", () -> texts(rv, R.id.text_status).contains("出售中"));
        assertEquals(List.of("龙城满级号"), texts(rv, R.id.text_deal_title));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        DealSellActivity a = sell(login("dealseller2"), 6, "错码号", false);
        toastIs("验证码错误");
        assertFalse(a.isFinishing());
        assertEquals(null, offer("错码号"));
    }

    @Test
    public void gameFilterShowsOnlyThatGamesOffers() throws Exception {
        Users.User u = login("dealseller3");
        sell(u, 2, "剑影号", true);
        sell(u, 3, "烈焰号", true);
        FragmentActivity[] host = new FragmentActivity[1];
        RecyclerView list = dealPage(host);
        waitFor("both listed", () -> texts(list, R.id.text_deal_title).containsAll(List.of("剑影号", "烈焰号")));
        // The filter button starts DealGameFilterActivity for a result; that activity is built
        // from the same intent, so the result can be routed back to the host.
        host[0].findViewById(R.id.filtrate_game).performClick();
        Intent asked = shadowOf(host[0]).getNextStartedActivity();
        DealGameFilterActivity filter = Robolectric.buildActivity(DealGameFilterActivity.class, asked).setup().get();
        type(filter, R.id.et_search, "剑影英");
        filter.findViewById(R.id.tv_search).performClick();
        RecyclerView games = (RecyclerView) filter.findViewById(R.id.rv_game);
        // Searching for part of a name should narrow the list to the one matching game.
        waitFor("game found", () -> texts(games, R.id.text_game).equals(List.of("剑影英雄")));
        row(games, 0).performClick();
        // Choosing a game finishes with result code 2, which the host is then given exactly as
        // Android would deliver it.
        assertEquals(2, shadowOf(filter).getResultCode());
        shadowOf(host[0]).receiveResult(asked, 2, shadowOf(filter).getResultIntent());
        waitFor("filtered", () -> texts(list, R.id.text_deal_title).contains("剑影号"));
        assertFalse(texts(list, R.id.text_deal_title).contains("烈焰号"));
        for (String game : texts(list, R.id.text_deal_game_name)) {
            assertEquals("剑影英雄", game);
        }
    }

    @Test
    public void takingOfferOffRemovesItFromList() throws Exception {
        Users.User u = login("dealseller4");
        sell(u, 4, "苍穹号", true);
        sell(u, 7, "战魂号", true);
        DealRecordActivity records = Robolectric.buildActivity(DealRecordActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) records.findViewById(R.id.deal_recycler);
        // The later offer is listed first, so row 1 is the earlier offer, the one taken off below.
        waitFor("records", () -> texts(rv, R.id.text_deal_title).equals(List.of("战魂号", "苍穹号")));
        row(rv, 1).findViewById(R.id.text_offshelf).performClick();
        toastIs("下架成功");
        waitFor("taken off", () -> texts(rv, R.id.text_status).equals(List.of("出售中", "已下架")));
        RecyclerView list = dealPage(new FragmentActivity[1]);
        waitFor("list loaded", () -> texts(list, R.id.text_deal_title).contains("战魂号"));
        assertFalse(texts(list, R.id.text_deal_title).contains("苍穹号"));
        // On the server a taken-off offer carries status "-2", and the public list no longer shows
        // it.
        assertEquals("-2", offer("苍穹号").status);
    }

    @Test
    public void buyingEndsUnpaid() throws Exception {
        sell(login("dealseller5"), 5, "幻世号", true);
        DealApi.Offer o = offer("幻世号");
        login("dealbuyer5");
        // The details screen is opened the way the list opens it, with the offer id and mode 10.
        Intent open = new Intent(MyApplication.getContext(), DealDetailActivity.class).putExtra("id", o.id).putExtra("mode", 10);
        DealDetailActivity a = Robolectric.buildActivity(DealDetailActivity.class, open).setup().get();
        waitFor("details", () -> "幻世号".equals(((TextView) a.findViewById(R.id.tv_title)).getText().toString()));
        a.findViewById(R.id.btn_buy).performClick();
        toastIs("支付失败！");
        // Orders are copied and filtered to this offer: exactly one must exist, unpaid, and the
        // offer keeps status "1".
        List<DealApi.Order> orders = new ArrayList<>(deals().orders);
        orders.removeIf(r -> !r.offerId.equals(o.id));
        assertEquals(1, orders.size());
        assertFalse(orders.get(0).paid);
        assertEquals("1", o.status);
    }

    @Test
    public void sellingNeedsLogin() {
        // Logged out, the sell button must open LoginActivity and toast a text containing the word
        // checked.
        MyApplication.isLogined = false;
        FragmentActivity[] host = new FragmentActivity[1];
        dealPage(host);
        host[0].findViewById(R.id.image_sell).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(host[0]).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("登陆"));
    }

    @Test
    public void gameChosenWhileTheFirstPageLoadsListsOnlyThatGame() throws Exception {
        sell(login("dealseller6"), 0, "星辰号", true);
        FragmentActivity[] host = new FragmentActivity[1];
        RecyclerView list = dealPage(host);
        host[0].findViewById(R.id.filtrate_game).performClick();
        // The filter result is delivered straight after the click, while the first page's call may
        // still be running. AppTestBase limits the client to one request at a time, so the first
        // page and the filtered page come back in order, and the filtered page must be what stays
        // shown.
        shadowOf(host[0]).receiveResult(shadowOf(host[0]).getNextStartedActivity(), 2,
                new Intent().putExtra(DealActivity.GAME_NAME, "剑影英雄"));
        letTheAppSettle();
        assertFalse(texts(list, R.id.text_deal_title).contains("星辰号"));
    }
}
