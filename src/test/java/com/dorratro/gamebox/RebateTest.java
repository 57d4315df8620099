/*
 * Tests RebateInfoActivity in two roles. Opened plainly, it hosts a pager: page 0 lists game
 * charges that can be rebated and page 1 the user's applications. Opened with the intent a page-0
 * row starts, it is the application form. Tests seed charges through VipApi.gamePay and
 * applications through RebateApi, then read game names from either page by index into LIST and
 * NAME. One test makes the charge check answer with nothing and restores the route afterwards.
 */
package com.dorratro.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dorratro.gamebox.ui.RebateInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.RebateApi;
import standin.StandInServer;
import standin.Users;
import standin.VipApi;

/** Issue 14: the rebate pages on RebateInfoActivity, and its application form. */
public class RebateTest extends AppTestBase {

    /**
     * Both arrays are indexed by page number: LIST[i] is page i's list view and NAME[i] the view
     * in its rows that holds the game name.
     */
    private static final int[] LIST = {R.id.recycler_rebate, R.id.recycler_rebate_record};
    private static final int[] NAME = {R.id.rebate_apply_name, R.id.text_rebate_game_name};

    /** The game names on page i (0 the charges that can be rebated, 1 the applications). */
    private static List<String> page(Activity host, int i) {
        ViewPager pager = host.findViewById(R.id.rebate_viewpager);
        View v = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
        return v == null ? new ArrayList<>() : PayTest.rows((RecyclerView) v.findViewById(LIST[i]), NAME[i]);
    }

    /** Opens the form for the one charge on the apply page and sends it with these fields. */
    private static Activity apply(String server, String roleId, String roleName) {
        Activity host = Robolectric.buildActivity(RebateInfoActivity.class).setup().get();
        // The seeded charge's game must be the only row on page 0 before the form can be opened
        // from it.
        waitFor("the charge to rebate", () -> page(host, 0).equals(Arrays.asList("星海西游")));
        ViewPager pager = host.findViewById(R.id.rebate_viewpager);
        RecyclerView rv = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recycler_rebate);
        rv.getChildAt(0).performClick();
        Intent form = shadowOf(host).getNextStartedActivity();
        // The tapped row hands the charge's date to the form.
        assertEquals("2026-02-01", form.getStringExtra("date"));
        Activity a = Robolectric.buildActivity(RebateInfoActivity.class, form).setup().get();
        ((EditText) a.findViewById(R.id.rebate_et_server)).setText(server);
        ((EditText) a.findViewById(R.id.rebate_et_roleid)).setText(roleId);
        ((EditText) a.findViewById(R.id.rebate_et_rolename)).setText(roleName);
        // Submits without waiting for anything; callers check the toast, whether the form closes,
        // or the stored application.
        a.findViewById(R.id.rebate_btn_submit).performClick();
        return a;
    }

    @Test
    public void applyingFromTheListStoresAnApplicationShownInTheRecords() {
        Users.User u = PayTest.login();
        VipApi pays = server().area(VipApi.class);
        // Two charges of 60 and 40 for the same game and date must show as a single row and lead
        // to one application for money "100", their sum.
        pays.gamePay(u.username, "1", 60, "2026-02-01");
        pays.gamePay(u.username, "1", 40, "2026-02-01");
        Activity form = apply("1服", "r1", "角色");
        waitFor("the answer", form::isFinishing);

        // The newest application is the last one in the list.
        RebateApi.Application stored = server().area(RebateApi.class).applications.get(server().area(RebateApi.class).applications.size() - 1);
        assertEquals(u.username, stored.username);
        assertEquals("100", stored.money);
        Activity host = Robolectric.buildActivity(RebateInfoActivity.class).setup().get();
        waitFor("the application", () -> page(host, 1).equals(Arrays.asList("星海西游")));
        // Once applied for, the charge no longer appears as one that can be rebated.
        assertTrue(page(host, 0).isEmpty());
    }

    @Test
    public void formWithoutRoleIsRefused() {
        Users.User u = PayTest.login();
        server().area(VipApi.class).gamePay(u.username, "1", 10, "2026-02-01");
        // Empty role id and name must be refused on the device: a toast, the form stays open, and
        // no application from this user reaches the server.
        Activity form = apply("1服", "", "");
        toastIs("请填写区服和角色");
        assertFalse(form.isFinishing());
        for (RebateApi.Application a : server().area(RebateApi.class).applications) {
            assertTrue(!a.username.equals(u.username));
        }
    }

    @Test
    public void recordsShowTheApplicationsOfTheUserAskedFor() {
        Users.User other = PayTest.login();
        // The second login is the one in effect, so the records page must show only u's
        // application, not other's.
        Users.User u = PayTest.login();
        RebateApi rebates = server().area(RebateApi.class);
        rebates.applications.add(application(other, "天命西游"));
        rebates.applications.add(application(u, "星海西游"));
        Activity host = Robolectric.buildActivity(RebateInfoActivity.class).setup().get();
        waitFor("the user's application", () -> page(host, 1).equals(Arrays.asList("星海西游")));
    }

    @Test
    public void aReloadWithoutAListEmptiesTheApplyPage() {
        Users.User u = PayTest.login();
        server().area(VipApi.class).gamePay(u.username, "1", 10, "2026-02-01");
        ActivityController<RebateInfoActivity> c = Robolectric.buildActivity(RebateInfoActivity.class).setup();
        waitFor("the charge to rebate", () -> page(c.get(), 0).equals(Arrays.asList("星海西游")));
        // The check path now answers a map whose b is empty, which the apply page must treat as no
        // charges.
        StandInServer.Route charges = server().on("/GoldBox/gm/checkFanli", call -> Map.of("a", "1", "b", ""));
        try {
            // The pause and resume make the screen ask the check path again, and this time it gets
            // the empty answer.
            c.pause().resume();
            waitFor("the emptied page", () -> page(c.get(), 0).isEmpty());
        } finally {
            server().on("/GoldBox/gm/checkFanli", charges);
        }
    }

    private static RebateApi.Application application(Users.User u, String game) {
        RebateApi.Application a = new RebateApi.Application();
        a.username = u.username;
        a.gamename = game;
        return a;
    }
}
