/*
 * Checks the task, daily sign-in and ranking screens against the server reached through
 * AppTestBase. The static helpers set up a logged-in user, read texts from views, lay out
 * RecyclerView rows to read them, and open the novice task list through the task hub. Tests read
 * and set the server's user records directly, such as score and mobile. A test that swaps a server
 * route for a failing or empty answer keeps the route that server().on returns and restores it in
 * a finally block, so the change does not reach later tests.
 */
package com.dorratro.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratro.gamebox.ui.DaliyActivity;
import com.dorratro.gamebox.ui.JueWeiShowActivity;
import com.dorratro.gamebox.ui.LoginActivity;
import com.dorratro.gamebox.ui.SafeActivity;
import com.dorratro.gamebox.ui.TaskNew;
import com.dorratro.gamebox.ui.TasksActivity;
import com.dorratro.gamebox.ui.UserRankActivity;
import com.dorratro.gamebox.util.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.Users;

public class TasksTest extends AppTestBase {

    /**
     * Registers the user on the server with password pw and sets the app's static login fields, so
     * screens act as that user without going through the login screen. It returns the server
     * record, whose fields the tests then set and read.
     */
    static Users.User login(String name) {
        Users.User u = server().users.register(name, "pw");
        MyApplication.isLogined = true;
        MyApplication.id = u.uid;
        MyApplication.username = name;
        return u;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of view id in the laid-out rows of a list. */
    static List<String> texts(RecyclerView rv, int id) {
        // Measuring and laying out at 1080x1920 makes the RecyclerView bind its rows as children;
        // only rows placed within that area are read, and rows without the view id are skipped.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives null when no dialog has been shown, so waitFor conditions that compare a literal
        // with equals simply stay false.
        return d == null ? null : ((TextView) d.findViewById(R.id.task_dialog_content)).getText().toString();
    }

    private static ActivityController<TaskNew> noviceTasks() {
        TasksActivity hub = Robolectric.buildActivity(TasksActivity.class).setup().get();
        // The novice task screen is built from the intent the hub starts, so it gets the same
        // extras as when a user opens it.
        hub.findViewById(R.id.task_re_new).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        ActivityController<TaskNew> c = Robolectric.buildActivity(TaskNew.class, next).setup();
        RecyclerView rv = c.get().findViewById(R.id.rv_tasks);
        waitFor("novice tasks", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return c;
    }

    @Test
    public void finishedTaskGivesItsPointsOnceAndShowsDone() {
        Users.User u = login("tasker1");
        // With this nickname set on the server record, the first row must show the claim label.
        u.nickname = "新昵称";
        ActivityController<TaskNew> c = noviceTasks();
        RecyclerView rv = c.get().findViewById(R.id.rv_tasks);
        assertEquals("领取", texts(rv, R.id.task_button).get(0));
        rv.getChildAt(0).performClick();
        waitFor("claimed", () -> "领取成功，获得20积分".equals(dialogText()));
        assertEquals(20, u.score);
        // A second click on the same row must be refused and leave the score at 20, so the points
        // are paid once.
        rv.getChildAt(0).performClick();
        waitFor("refused", () -> "该任务已领取过奖励".equals(dialogText()));
        assertEquals(20, u.score);

        // After pause and resume the first row's label must change to the done text, and the
        // refresh button then shows the 20 points.
        c.pause().resume();
        waitFor("done", () -> "已完成".equals(texts(rv, R.id.task_button).get(0)));
        c.get().findViewById(R.id.task_refresh_intregal).performClick();
        waitFor("points shown", () -> "20".equals(text(c.get(), R.id.task_my_text)));
    }

    @Test
    public void aClaimWithoutAnswerSaysSoAndGivesNothing() {
        Users.User u = login("tasker4");
        u.nickname = "新昵称";
        RecyclerView rv = noviceTasks().get().findViewById(R.id.rv_tasks);
        // server().on returns the route it replaces; it is kept in claim and put back in finally.
        StandInServer.Route claim = server().on("/GoldBox/task/achieve", c -> { throw new IOException("down"); });
        try {
            rv.getChildAt(0).performClick();
            // An IOException on the claim call must give the network-error toast and no points.
            toastIs("网络错误，请稍后再试");
            assertEquals(0, u.score);
        } finally {
            server().on("/GoldBox/task/achieve", claim);
        }
    }

    @Test
    public void loggedOutUserIsSentToLoginFromATask() {
        MyApplication.logout();
        TaskNew t = noviceTasks().get();
        RecyclerView rv = t.findViewById(R.id.rv_tasks);
        // Logged out, the first task shows the in-progress label instead of the claim label, and a
        // click leads to LoginActivity.
        assertEquals("进行中", texts(rv, R.id.task_button).get(0));
        rv.getChildAt(0).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signingInTwiceOnOneDayCountsOnce() {
        Users.User u = login("signer1");
        // A bound phone number lets the sign-in go ahead; without one the user is sent to
        // SafeActivity, as the next test shows.
        u.mobile = "13800000001";
        DaliyActivity a = Robolectric.buildActivity(DaliyActivity.class).setup().get();
        a.findViewById(R.id.daliy_li5).performClick();
        // One sign-in gives 10 points and a count of 1, and today's marker is hidden; a second
        // click on the same day only gives a toast.
        waitFor("signed", () -> "已签到".equals(text(a, R.id.daliy_btn)) && u.score == 10);
        waitFor("today marked", () -> a.findViewById(R.id.daliy_text_qian5).getVisibility() == View.GONE);
        assertEquals("1", text(a, R.id.daliy_num));
        a.findViewById(R.id.daliy_li5).performClick();
        toastIs("今天已经签过了");
        assertEquals(10, u.score);
    }

    @Test
    public void signingInWithoutBoundPhoneOpensSafety() {
        login("signer2");
        DaliyActivity a = Robolectric.buildActivity(DaliyActivity.class).setup().get();
        a.findViewById(R.id.daliy_li5).performClick();
        waitFor("safety", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SafeActivity.class.getName(), next.getComponent().getClassName());
        // The safety screen is opened with the extra open set to 1.
        assertEquals("1", next.getStringExtra("open"));
    }

    @Test
    public void signInScreenStaysOpenWhenItsCallsFail() {
        Users.User u = login("signer3");
        u.mobile = "13800000003";
        // The first three routes fail from the start; the phone-bind check is made to fail only
        // after the first click, so the second click also meets a failing bind check.
        String[] paths = {"/GoldBox/Shop/signinlist", "/GoldBox/GoldCoin/getcoin", "/GoldBox/Shop/signin", "/GoldBox/user/phoneBangState"};
        StandInServer.Route[] old = new StandInServer.Route[paths.length];
        try {
            for (int i = 0; i < 3; i++) {
                old[i] = server().on(paths[i], c -> { throw new IOException("down"); });
            }
            DaliyActivity a = Robolectric.buildActivity(DaliyActivity.class).setup().get();
            letTheAppSettle();
            a.findViewById(R.id.daliy_li5).performClick();
            letTheAppSettle();
            old[3] = server().on(paths[3], c -> { throw new IOException("down"); });
            a.findViewById(R.id.daliy_li5).performClick();
            letTheAppSettle();
            assertNotEquals("已签到", text(a, R.id.daliy_btn));
        } finally {
            for (int i = 0; i < paths.length; i++) {
                // Only the routes that were replaced are restored; old[3] stays null if the test
                // failed before it was set.
                if (old[i] != null) {
                    server().on(paths[i], old[i]);
                }
            }
        }
    }

    @Test
    public void titleLevelsListAllThirtyRanks() {
        ListView list = Robolectric.buildActivity(JueWeiShowActivity.class).setup().get().findViewById(R.id.juewei_list);
        // Exactly 30 rows; the last, at index 29, must show level 30 and 1000000.
        assertEquals(30, list.getAdapter().getCount());
        View last = list.getAdapter().getView(29, null, list);
        assertEquals("等级30", ((TextView) last.findViewById(R.id.item_jueweishow_level)).getText().toString());
        assertEquals("1000000", ((TextView) last.findViewById(R.id.item_jueweishow_money)).getText().toString());
    }

    @Test
    public void pointsRankIsInOrderAndShowsOwnPlace() {
        Users.User a = server().users.register("ranker1", "pw");
        Users.User b = server().users.register("ranker2", "pw");
        Users.User me = login("ranker3");
        // The expected order is ranker2 (900003), ranker3 (900002), ranker1 (900001), which puts
        // the logged-in ranker3 in second place.
        a.score = 900001;
        b.score = 900003;
        me.score = 900002;
        UserRankActivity act = Robolectric.buildActivity(UserRankActivity.class).setup().get();
        waitFor("own rank", () -> !text(act, R.id.user_level).isEmpty());
        ((TabLayout) act.findViewById(R.id.wind_recycler_tab)).getTabAt(2).select();
        RecyclerView rv = act.findViewById(R.id.recycler_rank);
        // Waits until at least three rows are laid out, since the order check reads the first
        // three.
        waitFor("points rank", () -> texts(rv, R.id.item_username).size() >= 3);
        assertEquals(List.of("ranker2", "ranker3", "ranker1"), texts(rv, R.id.item_username).subList(0, 3));
        waitFor("own place", () -> "第2名".equals(text(act, R.id.user_level)));
        assertEquals("900002", text(act, R.id.user_number));
    }

    @Test
    public void rankRefreshedTwiceListsEachUserOnce() {
        login("ranker4").score = 900004;
        UserRankActivity act = Robolectric.buildActivity(UserRankActivity.class).setup().get();
        ((TabLayout) act.findViewById(R.id.wind_recycler_tab)).getTabAt(2).select();
        RecyclerView rv = act.findViewById(R.id.recycler_rank);
        waitFor("points rank", () -> rv.getAdapter().getItemCount() > 0);
        letTheAppSettle();
        // Row count after the first load; two quick refreshes must not add the same users again.
        int rows = rv.getAdapter().getItemCount();
        act.findViewById(R.id.text_Refresh).performClick();
        act.findViewById(R.id.text_Refresh).performClick();
        letTheAppSettle();
        assertEquals(rows, rv.getAdapter().getItemCount());
    }

    @Test
    public void emptyRankShowsNoRows() {
        login("ranker5");
        StandInServer.Route[] old = new StandInServer.Route[1];
        // old is a one-element array so the lambda can call the route it replaces. Requests that
        // carry a username or a type other than 4 go to that route, and only the type-4 board
        // request without a username gets the empty list.
        old[0] = server().on("/GoldBox/user/rankinglist", c -> c.params.containsKey("username") || !"4".equals(c.param("type"))
                ? old[0].answer(c) : "{\"a\":\"1\",\"b\":\"\",\"c\":[]}");
        try {
            UserRankActivity act = Robolectric.buildActivity(UserRankActivity.class).setup().get();
            ((TabLayout) act.findViewById(R.id.wind_recycler_tab)).getTabAt(3).select();
            letTheAppSettle();
            assertEquals(0, ((RecyclerView) act.findViewById(R.id.recycler_rank)).getAdapter().getItemCount());
        } finally {
            server().on("/GoldBox/user/rankinglist", old[0]);
        }
    }

    @Test
    public void rankBackOnScreenShowsTheBoardOfItsTab() {
        login("ranker6");
        ActivityController<UserRankActivity> c = Robolectric.buildActivity(UserRankActivity.class).setup();
        TabLayout tabs = c.get().findViewById(R.id.wind_recycler_tab);
        tabs.getTabAt(2).select();
        waitFor("points board", () -> "总积分".equals(text(c.get(), R.id.user_one)));
        // Going through stop and restart and then refreshing must put the screen back on tab 0,
        // whose heading is the amount label rather than the points label of tab 2.
        c.pause().stop().restart().start().resume();
        c.get().findViewById(R.id.text_Refresh).performClick();
        letTheAppSettle();
        // The TabLayout found before the restart is the same view, so its selected position
        // reflects the reset.
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals("金额  ", text(c.get(), R.id.user_one));
    }
}
