/*
 * Checks, through Robolectric, what the app does from launch onward: reaching the main window with
 * its five pages, the splash screen's skip and back, the bottom tabs, the update dialog and its
 * download, the notice dialog and the floating buttons. Screens are built with Robolectric and
 * driven by clicks. The helpers inherited from AppTestBase wait for asynchronous results and reach
 * the server's data. The update record and notice list of the StartApi area are shared state, so a
 * test that changes them must keep later starts in mind or put the data back in a finally block.
 */
package com.dorratro.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dorratro.gamebox.fragment.MainFragmentA;
import com.dorratro.gamebox.fragment.RedPacketFragment;
import com.dorratro.gamebox.fragment.UserFragment;
import com.dorratro.gamebox.ui.DaliyActivity;
import com.dorratro.gamebox.ui.DealActivity;
import com.dorratro.gamebox.ui.LoginActivity;
import com.dorratro.gamebox.ui.MainActivity;
import com.dorratro.gamebox.ui.SettingActivity;
import com.dorratro.gamebox.ui.SplishActivity;
import com.dorratro.gamebox.view.NoticeDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import standin.StartApi;

public class StartTest extends AppTestBase {


    @Test
    public void startReachesMainWindowWithItsFivePages() throws Exception {
        // AppLauncher.launch hands back the activity the start ends on, and the cast fails here if
        // that is not MainActivity.
        MainActivity main = (MainActivity) AppLauncher.launch();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.vp_content)).getAdapter();
        // Position i of the adapter must hold an instance of types[i]; positions 2 and 4 both
        // expect UserFragment.
        Class<?>[] types = {MainFragmentA.class, DealActivity.class, UserFragment.class, RedPacketFragment.class, UserFragment.class};
        assertEquals(types.length, pages.getCount());
        for (int i = 0; i < types.length; i++) {
            assertTrue(types[i].isInstance(pages.getItem(i)));
            // isAdded also requires each page to be attached to the activity, not only created by
            // getItem.
            assertTrue(pages.getItem(i).isAdded());
        }
    }

    @Test
    public void skipOnTheSplashOpensTheMainWindow() {
        SplishActivity splash = Robolectric.buildActivity(SplishActivity.class).setup().visible().get();
        View skip = splash.findViewById(R.id.tv_jump);
        // A click made before a listener is attached would do nothing and the finish check below
        // would fail, so the click waits for the listener.
        waitFor("the skip button", skip::hasOnClickListeners);
        skip.performClick();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnTheSplashOpensNothingMore() throws InterruptedException {
        ActivityController<SplishActivity> splash = Robolectric.buildActivity(SplishActivity.class).setup();
        // Back is pressed and the activity destroyed before the delay runs out; sleeping and then
        // idling the main looper runs any delayed task still queued, so a start that had not been
        // cancelled would show up as a next started activity.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        Thread.sleep(3500); // past the splash's 3 s
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void eachTabShowsItsPageAndColoursItsLabel() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_content);
        // the pages hold views with the same ids: look in the bottom bar
        View bar = (View) main.findViewById(R.id.ll_add).getParent();
        // Each row is {tab clicked, page index it must select, label that must take the selected
        // colour}.
        int[][] tabs = {{R.id.ll_gift, 1, R.id.tv_gift}, {R.id.ll_message, 3, R.id.tv_message},
                {R.id.ll_user, 4, R.id.tv_user}, {R.id.ll_game, 0, R.id.tv_game}};
        int selected = main.getResources().getColor(R.color.primaryTextColor);
        for (int[] tab : tabs) {
            bar.findViewById(tab[0]).performClick();
            assertEquals(tab[1], pager.getCurrentItem());
            for (int label : new int[]{R.id.tv_game, R.id.tv_gift, R.id.tv_message, R.id.tv_user}) {
                int colour = ((TextView) bar.findViewById(label)).getCurrentTextColor();
                // True only for the clicked tab's label: after the gift tab, tv_gift must have
                // primaryTextColor and tv_game, tv_message and tv_user must not.
                assertEquals(label == tab[2], colour == selected);
            }
        }
    }

    @Test
    public void updateDialogOnlyForAHigherVersionCode() {
        // The update record is shared server data, so changing versionCode here alters what each
        // later start in this test receives.
        JsonObject update = server().area(StartApi.class).update;
        update.addProperty("versionCode", 1); // the installed version
        Robolectric.buildActivity(MainActivity.class).setup();
        // A fixed wait rather than a condition, because what is checked is that no dialog appears
        // at all.
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        update.addProperty("versionCode", 2); // the seed's, higher
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_update_content));
    }

    @Test
    public void updatePackageSignedOtherwiseIsNotInstalled() {
        // The seeded update record is used untouched here, and its higher version code makes the
        // dialog appear.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_update_download).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The download-complete receiver being registered is taken as the sign that the download
        // was queued; broadcasting earlier would reach no receiver.
        waitFor("the download to be queued", () -> shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getIntentFilter().hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every started activity, and none may carry a view or install-package action, so
        // the finished package is not handed on for installing.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_VIEW.equals(started.getAction()) || Intent.ACTION_INSTALL_PACKAGE.equals(started.getAction()));
        }
    }

    @Test
    public void updateFromTheSettingsDownloadsThePackage() throws Exception {
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity s = settings.get();
        s.findViewById(R.id.setting_rL_versionupdate).performClick();
        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) s.getSystemService(Context.DOWNLOAD_SERVICE));
        waitFor("the download", () -> downloads.getRequestCount() > 0);
        // The last queued request is the one this click made; the body fetched from its URI must
        // begin with the served package line.
        String url = shadowOf(downloads.getRequest(downloads.getRequestCount() - 1)).getUri().toString();
        assertTrue(fetch(url).startsWith("package file /apk/gamebox-update.apk"));
        // Destroying the settings screen must also unregister its download-complete receiver.
        settings.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getIntentFilter().hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));
    }

    @Test
    public void noticeShowsOncePerNoticeId() {
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the notice", () -> noticeShown());
        // Clears the record of shown dialogs so that the second start's check sees only dialogs
        // opened after this point.
        ShadowDialog.reset();

        Robolectric.buildActivity(MainActivity.class).setup();
        // A fixed wait, since the check is that the already seen notice does not show again.
        settle();
        assertFalse(noticeShown());

        JsonObject notice = new JsonObject();
        notice.addProperty("id", 2);
        notice.addProperty("title", "新公告");
        notice.addProperty("content", "第二条公告");
        // Notice id 2 has not been shown before, so it must show on the third start.
        server().area(StartApi.class).notices.add(notice);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            waitFor("the new notice", () -> noticeShown());
        } finally {
            // Index 1 is the added notice only if the list held one notice before it; removing it
            // keeps the shared data as later tests expect.
            server().area(StartApi.class).notices.remove(1);
        }
    }

    @Test
    public void floatingButtonOpensSignInOrLoginAndCustomerServiceSaysQqIsMissing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View signIn = main.findViewById(R.id.main_fab_qiandao);
        // The main button toggles the sub-buttons: this click shows sign-in, and the last click
        // below hides it again.
        main.findViewById(R.id.main_fab).performClick();
        assertEquals(View.VISIBLE, signIn.getVisibility());
        signIn.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After logging in, the same sign-in button leads to DaliyActivity instead of
        // LoginActivity.
        loginAs("starter");
        signIn.performClick();
        assertEquals(DaliyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.main_fab_kefu).performClick();
        assertEquals("未安装手机qq", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.main_fab).performClick();
        assertEquals(View.GONE, signIn.getVisibility());
    }

    @Test
    public void firstBackPressDoesNotLeave() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // onKeyDown returning true means the first back press is consumed: the activity stays open
        // and only the toast appears.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    private static boolean noticeShown() {
        // Looks at every dialog shown since the last ShadowDialog.reset, not only the latest one.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof NoticeDialog);
    }

    /** Lets the start's calls come back. */
    private static void settle() {
        // waitFor is given a condition on the clock that turns true 1500 ms from now, which gives
        // the start's calls that long to answer.
        long end = System.currentTimeMillis() + 1500;
        waitFor("the start calls", () -> System.currentTimeMillis() > end);
    }
}
