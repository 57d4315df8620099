/*
 * Exercises the game details pages: intro, screenshots, H5 play, comments, likes, replies, gift
 * codes and package downloads. Helpers open screens with Robolectric, log in a newly registered
 * user for each call, and find text by walking the whole view tree after forcing a fresh layout,
 * since answers arrive asynchronously and may not be laid out yet. Several tests swap a server
 * route for one that fails or blocks; server().on returns the previous route, which is put back in
 * finally so later tests see normal answers. Waits go through waitFor and letTheAppSettle in
 * AppTestBase.
 */
package com.dorratro.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratro.gamebox.domain.MessageResult;
import com.dorratro.gamebox.network.GetDataImpl;
import com.dorratro.gamebox.ui.CommentDetailActivity;
import com.dorratro.gamebox.ui.GameDetailsActivity;
import com.dorratro.gamebox.ui.GameDetailsLIActivity;
import com.dorratro.gamebox.ui.H5WebActivity;
import com.dorratro.gamebox.ui.ImageActivity;
import com.dorratro.gamebox.ui.LoginActivity;
import com.dorratro.gamebox.ui.WriteCommentsActivity;
import com.dorratro.gamebox.util.MyApplication;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import me.weyye.hipermission.RequestActivity;
import standin.GameApi;
import standin.StandInServer;

public class GameDetailsTest extends AppTestBase {

    /**
     * Counts logins so each one registers a new name, detail1, then detail2 and so on, on the
     * shared server.
     */
    private static int users;

    private static void login() {
        String name = "detail" + (++users);
        MyApplication.id = server().users.register(name, "pw123456").uid;
        MyApplication.username = name;
        MyApplication.isLogined = true;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Opened with the game id in extra "gid"; ready once the game's name from the server's record
     * shows on screen.
     */
    private static GameDetailsLIActivity details(String gid) {
        GameDetailsLIActivity a = open(GameDetailsLIActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameDetailsLIActivity.class).putExtra("gid", gid));
        waitFor("the details", () -> shows(a, name(gid)));
        return a;
    }

    /** Game gid's page on its comments tab, once text, a comment the logged-in user posted there, shows. */
    private static GameDetailsLIActivity commented(String gid, String text) {
        // The comment is posted through the app's own data call, which returns its result
        // directly, before the page is opened.
        login();
        GetDataImpl.getInstance(RuntimeEnvironment.getApplication()).sendCommentUrl(gid, "0", text);
        GameDetailsLIActivity a = details(gid);
        a.findViewById(R.id.game_details_ll_conment).performClick();
        waitFor("the comment", () -> shows(a, text));
        return a;
    }

    /** The list row holding the text view that shows text. */
    private static View row(Activity a, String text) {
        // Goes two levels up from the matching text view to reach the list row in these layouts;
        // it throws if no view shows the text.
        return (View) find(a.getWindow().getDecorView(), text).getParent().getParent();
    }

    private static String name(String gid) {
        return server().area(GameApi.class).game(gid).get("name").getAsString();
    }

    /** Lays the whole screen out anew and tells whether a text view shows text. */
    private static boolean shows(Activity a, String text) {
        // The null pass marks every view for layout so the measure below recomputes views whose
        // content changed after their last layout; otherwise newly bound text might not be laid
        // out yet.
        View root = a.getWindow().getDecorView();
        find(root, null);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, text) != null;
    }

    /** The text view showing text; with text null, marks every view to be measured again. */
    private static View find(View v, String text) {
        // Depth-first, returning the first text view in tree order whose text contains text, so a
        // partial match counts. With text null it visits every view and returns null.
        if (text == null) {
            v.forceLayout();
        } else if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void anotherGameOpenedFromTheIntroLeavesTheFirstGamesIntro() {
        GameDetailsLIActivity a = details("10");
        RecyclerView others = a.findViewById(R.id.gamedetails_rv_game);
        // Both the first game's intro and a non-empty list of other games must be in before one is
        // tapped.
        waitFor("the other games", () -> shows(a, "第10号游戏的简介") && others.getAdapter().getItemCount() > 0);
        others.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent other = shadowOf(a).getNextStartedActivity();
        GameDetailsLIActivity b = open(GameDetailsLIActivity.class, other);
        waitFor("the other game's intro", () -> shows(b, "第" + other.getStringExtra("gid") + "号游戏的简介"));
        // Opening the second game must not overwrite the first page's intro.
        String intro = ((TextView) a.findViewById(R.id.jianjie_tv_introduce)).getText().toString();
        assertTrue(intro, intro.contains("第10号游戏的简介"));
    }

    @Test
    public void detailsShowTheGameAndItsScreenshotsOpenFullScreen() {
        GameDetailsLIActivity a = details("10");
        waitFor("the intro and a gift", () -> shows(a, "第10号游戏的简介") && shows(a, "豪华礼包") && shows(a, "S2区"));
        // Tapping a screenshot opens ImageActivity with all three image URLs, and the viewer pages
        // through all three.
        a.findViewById(R.id.game_details_rv_propaganda).findViewById(R.id.sdv_jianjie).performClick();
        Intent image = shadowOf(a).getNextStartedActivity();
        assertEquals(3, image.getStringArrayExtra("imgurl").length);
        ImageActivity viewer = open(ImageActivity.class, image);
        assertEquals(3, ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.image_viewpager)).getAdapter().getCount());
    }

    @Test
    public void h5GamePlaysItsPageOnceLoggedIn() {
        GameDetailsActivity a = open(GameDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameDetailsActivity.class).putExtra("gid", "6"));
        waitFor("the H5 game", () -> shows(a, name("6")));
        // Logged out, the download button opens LoginActivity; after login the same button opens
        // H5WebActivity with the game's play page URL.
        a.findViewById(R.id.game_details_btn_download).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        login();
        a.findViewById(R.id.game_details_btn_download).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(H5WebActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://h5.gamebox.example/Gamebox/play/6.html", play.getStringExtra("weburl"));
    }

    @Test
    public void commentWrittenLoggedInAppearsInTheCommentsTabLoggedOutOpensLogin() {
        GameDetailsLIActivity a = details("2");
        // The comment button is guarded the same way: login first, then WriteCommentsActivity.
        a.findViewById(R.id.gamedetail_iv_comment).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        login();
        a.findViewById(R.id.gamedetail_iv_comment).performClick();
        WriteCommentsActivity write = open(WriteCommentsActivity.class, shadowOf(a).getNextStartedActivity());
        ((EditText) write.findViewById(R.id.writecomments_content)).setText("好玩的游戏");
        write.findViewById(R.id.writecomments_send).performClick();
        waitFor("the comment sent", write::isFinishing);
        // A new details page is opened so the comments tab loads again from the server and must
        // include the new comment.
        GameDetailsLIActivity again = details("2");
        again.findViewById(R.id.game_details_ll_conment).performClick();
        waitFor("the comment in the tab", () -> shows(again, "好玩的游戏"));
    }

    @Test
    public void aFailedCommentsCallLeavesTheTabEmpty() {
        // Every comments call now fails with an IOException; quietFor(300) waits until the server
        // has had no call for 300 ms, so the tab's request has been answered before its item count
        // is checked.
        StandInServer.Route comments = server().on("/GoldBox/Comments/get", c -> {
            throw new IOException("down");
        });
        try {
            GameDetailsLIActivity a = details("9");
            a.findViewById(R.id.game_details_ll_conment).performClick();
            waitFor("the comments call", () -> server().quietFor(300));
            assertEquals(0, ((RecyclerView) a.findViewById(R.id.fragment_comments)).getAdapter().getItemCount());
        } finally {
            server().on("/GoldBox/Comments/get", comments);
        }
    }

    @Test
    public void emptyCommentIsRefused() {
        login();
        WriteCommentsActivity write = open(WriteCommentsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WriteCommentsActivity.class).putExtra("gid", "3"));
        ((EditText) write.findViewById(R.id.writecomments_content)).setText("   ");
        write.findViewById(R.id.writecomments_send).performClick();
        assertEquals("文章内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(write.isFinishing());
    }

    @Test
    public void aCommentWithoutAnswerKeepsTheScreenAndItsText() {
        login();
        WriteCommentsActivity write = open(WriteCommentsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WriteCommentsActivity.class).putExtra("gid", "3"));
        // The commit route now throws, so the app gets no usable answer; the screen must stay open
        // with the typed text kept.
        StandInServer.Route send = server().on("/GoldBox/Comments/commit", call -> {
            throw new IllegalStateException("no answer");
        });
        try {
            ((EditText) write.findViewById(R.id.writecomments_content)).setText("好游戏");
            write.findViewById(R.id.writecomments_send).performClick();
            toastIs("网络错误，请稍后再试");
            assertFalse(write.isFinishing());
            assertEquals("好游戏", ((EditText) write.findViewById(R.id.writecomments_content)).getText().toString());
        } finally {
            server().on("/GoldBox/Comments/commit", send);
        }
    }

    @Test
    public void aCommentIsLikedOncePerUser() {
        login();
        // The first user posts the comment directly and the call answers "1"; a second user then
        // likes it.
        assertEquals("1", GetDataImpl.getInstance(RuntimeEnvironment.getApplication()).sendCommentUrl("4", "0", "第一条评论").getA());
        login();
        GameDetailsLIActivity a = details("4");
        a.findViewById(R.id.game_details_ll_conment).performClick();
        waitFor("the comment", () -> shows(a, "第一条评论"));
        // Clears any sticky comment event left from earlier tests before the row is tapped to open
        // the detail screen.
        EventBus.getDefault().removeStickyEvent(MessageResult.ListsBean.BecommentsinfoBean.class);
        row(a, "第一条评论").performClick();
        CommentDetailActivity detail = open(CommentDetailActivity.class, shadowOf(a).getNextStartedActivity());
        // The first like is accepted and the second by the same user is refused.
        detail.findViewById(R.id.rv_comments_iv_like).performClick();
        toastIs("点赞成功");
        detail.findViewById(R.id.rv_comments_iv_like).performClick();
        toastIs("您已经点过赞了");
        // Every comment on the server is checked: exactly one liker on this comment and none on
        // any other.
        for (GameApi.Comment c : server().area(GameApi.class).comments) {
            assertEquals(c.content.equals("第一条评论") ? 1 : 0, c.likers.size());
        }
    }

    @Test
    public void aLikeWithoutAnswerSaysSo() {
        GameDetailsLIActivity a = commented("9", "九号游戏的评论");
        StandInServer.Route like = server().on("/GoldBox/Comments/good", call -> {
            throw new IllegalStateException("no answer");
        });
        try {
            // The like button in the comment row calls the failing route, and the app must answer
            // with its network error toast.
            row(a, "九号游戏的评论").findViewById(R.id.rv_comments_iv_like).performClick();
            toastIs("网络错误，请稍后再试");
        } finally {
            server().on("/GoldBox/Comments/good", like);
        }
    }

    @Test
    public void aReplyWithoutAnswerKeepsItsTextAndSaysSo() {
        GameDetailsLIActivity a = commented("12", "十二号游戏的评论");
        row(a, "十二号游戏的评论").performClick();
        CommentDetailActivity detail = open(CommentDetailActivity.class, shadowOf(a).getNextStartedActivity());
        StandInServer.Route send = server().on("/GoldBox/Comments/commit", call -> {
            throw new IllegalStateException("no answer");
        });
        try {
            ((EditText) detail.findViewById(R.id.comment_detail_et)).setText("我的回复");
            detail.findViewById(R.id.comment_detail_send).performClick();
            toastIs("网络错误，请稍后再试");
            assertEquals("我的回复", ((EditText) detail.findViewById(R.id.comment_detail_et)).getText().toString());
        } finally {
            server().on("/GoldBox/Comments/commit", send);
        }
    }

    @Test
    public void aReplyIsStoredUnderTheGameOfItsComment() {
        GameDetailsLIActivity a = commented("8", "八号游戏的评论");
        // Opening another game's page in between must not change which game a reply on the first
        // page belongs to: the detail intent still carries gid "8".
        details("14"); // another game's page, as from the change-a-batch list
        row(a, "八号游戏的评论").performClick();
        assertEquals("8", shadowOf(a).getNextStartedActivity().getStringExtra("gid"));
    }

    @Test
    public void eachUserGetsTheirOwnGiftCode() {
        login();
        GameDetailsLIActivity a = details("5");
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Resetting dialogs makes the latest dialog the one opened by this round's tap.
            ShadowDialog.reset();
            waitFor("the gift", () -> shows(a, "领取"));
            row(a, "剩余").findViewById(R.id.btn_download).performClick();
            waitFor("the code", () -> ShadowDialog.getLatestDialog() != null);
            codes.add(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.wancms_code)).getText().toString());
            // Logging in a new user before the second round makes each code belong to a different
            // user.
            login();
        }
        // Codes are 12 characters, and the two users' codes differ.
        assertEquals(12, codes.get(0).length());
        assertNotEquals(codes.get(0), codes.get(1));
    }

    @Test
    public void downloadAsksForStorageThenWritesThePackageAndShowsProgress() throws Exception {
        login();
        GameDetailsLIActivity a = details("7");
        TextView button = a.findViewById(R.id.text_download);
        List<String> shown = new ArrayList<>();
        // Records every text the download button shows, so the 100% progress text is still seen
        // after it is replaced by the install text.
        button.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        button.performClick();
        // The tap starts the permission library's RequestActivity; the request it made is granted
        // and answered with two grants, one for each permission asked.
        RequestActivity ask = open(RequestActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShadowActivity.PermissionsRequest asked = shadowOf(ask).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        ask.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor("the download", () -> "安装".equals(button.getText().toString()));
        assertTrue(shown.toString(), shown.contains("已下载100.00%"));
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "game7.apk");
        // The saved package must begin with the body the server serves for this game's package
        // path.
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("package file /apk/game7.apk"));
    }

    private static void grantStorage() {
        // Granted in advance so downloads start without the permission screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void downloadTappedBeforeTheDetailsArriveStartsNothing() {
        login();
        grantStorage();
        CountDownLatch details = new CountDownLatch(1);
        StandInServer.Route[] old = new StandInServer.Route[1];
        // The details route is held on the latch until after the tap, so the download button is
        // pressed before any details exist; the array lets the lambda call the previous route it
        // replaces.
        old[0] = server().on("/GoldBox/gamevc/gameDetails", c -> {
            details.await(10, TimeUnit.SECONDS);
            return old[0].answer(c);
        });
        GameDetailsLIActivity a;
        try {
            a = open(GameDetailsLIActivity.class, new Intent(RuntimeEnvironment.getApplication(), GameDetailsLIActivity.class).putExtra("gid", "9"));
            a.findViewById(R.id.text_download).performClick();
        } finally {
            // Released in finally so the held call can finish, even if opening the screen fails.
            details.countDown();
            server().on("/GoldBox/gamevc/gameDetails", old[0]);
        }
        waitFor("the details", () -> shows(a, name("9")));
        letTheAppSettle();
        // No download task may exist for this game after the details arrive and the app settles.
        assertNull(OkDownload.getInstance().getTask("9"));
    }

    @Test
    public void failedDownloadIsNotStartedAgainWhenThePageComesBack() {
        login();
        grantStorage();
        // Only the path of the game's package URL is used to override its route.
        String apk = URI.create(server().area(GameApi.class).game("11").get("apk").getAsString()).getPath();
        int[] asked = {0};
        // Each package request is counted and fails, so the download ends in an error.
        StandInServer.Route old = server().on(apk, c -> {
            asked[0]++;
            throw new IOException("gone");
        });
        try {
            ActivityController<GameDetailsLIActivity> c = Robolectric.buildActivity(GameDetailsLIActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), GameDetailsLIActivity.class).putExtra("gid", "11")).setup();
            waitFor("the details", () -> shows(c.get(), name("11")));
            c.get().findViewById(R.id.text_download).performClick();
            waitFor("the failure", () -> OkDownload.getInstance().getTask("11") != null
                    && OkDownload.getInstance().getTask("11").progress.status == Progress.ERROR);
            // Pausing and resuming the page must neither retry the failed download nor keep its
            // task: the button shows its initial text again, the task is gone and the package was
            // asked for just once.
            c.pause().resume();
            letTheAppSettle();
            assertEquals("下载", ((TextView) c.get().findViewById(R.id.text_download)).getText().toString());
            assertNull(OkDownload.getInstance().getTask("11"));
            assertEquals(1, asked[0]);
        } finally {
            server().on(apk, old);
        }
    }
}
