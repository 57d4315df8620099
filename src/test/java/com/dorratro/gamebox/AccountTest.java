/*
 * Robolectric tests drive the account screens against the test server reached through server().
 * They cover registering by name or by phone, logging in, the me page, changing the nickname and
 * the portrait, logging out, binding a phone and the real-name check. Each test runs real
 * activities by setting text and clicking views, then checks both what the UI shows and what the
 * server's user records hold. Tests that replace a server route with server().on put the returned
 * earlier route back in a finally block. MyApplication.isLogined and MyApplication.id are static
 * state that carry the login result between screens.
 */
package com.dorratro.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.dorratro.gamebox.ui.AuthenticationActivity;
import com.dorratro.gamebox.ui.LoginActivity;
import com.dorratro.gamebox.ui.MainActivity;
import com.dorratro.gamebox.ui.SafeActivity;
import com.dorratro.gamebox.ui.SettingActivity;
import com.dorratro.gamebox.util.MyApplication;
import com.dorratro.gamebox.util.RegisterDialogUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import standin.AccountApi;
import standin.StandInServer;
import standin.Users;

public class AccountTest extends AppTestBase {

    /**
     * Sets the text directly rather than typing it. The view must exist in the activity's current
     * layout, or the cast result is null and setText throws.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static LoginActivity login() {
        // setup takes the activity through create, start and resume, so its views are ready for
        // clicks.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The phone registration page, once a code was sent to phone. */
    private static LoginActivity phoneRegistration(String phone) {
        LoginActivity a = login();
        // The register link opens registration and the phone tab opens the phone form; the code
        // button exists only once that form is shown, hence the wait.
        a.findViewById(R.id.tv_register).performClick();
        a.findViewById(R.id.tv_tab_phone).performClick();
        waitFor("phone page", () -> a.findViewById(R.id.btn_get_identifycode) != null);
        type(a, R.id.et_username, phone);
        a.findViewById(R.id.btn_get_identifycode).performClick();
        // The issued code itself is read by the callers from the AccountApi area's codes map.
        toastIs("验证码已经发送");
        return a;
    }

    /** MainActivity showing its fifth page, the "me" page. */
    private static ActivityController<MainActivity> mePage() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().selectTab(4);
        return c;
    }

    @Test
    public void registerByNameThenLogInAndMePageShowsUser() {
        LoginActivity a = login();
        a.findViewById(R.id.tv_register).performClick();
        waitFor("register page", () -> a.findViewById(R.id.btn_register) != null);
        // On the name form, et_yzm holds the password and et_pwd its repeat: with et_pwd left
        // empty, registerRefusesTakenNameAndEmptyField gets the enter-the-password-again toast.
        type(a, R.id.et_username, "player01");
        type(a, R.id.et_yzm, "secret1");
        type(a, R.id.et_pwd, "secret1");
        a.findViewById(R.id.btn_register).performClick();
        // Registering also logs in, and a successful login finishes the LoginActivity.
        waitFor("register and login", a::isFinishing);
        assertTrue(MyApplication.isLogined);
        // Reading the record back through login also proves the password was stored as typed.
        Users.User u = server().users.login("player01", "secret1");
        assertEquals(u.uid, MyApplication.id);

        MyApplication.logout();
        // The server record is changed while logged out, so the me page can show these values only
        // through a fresh fetch after the next login.
        u.score = 120;
        u.supermember = "1";
        LoginActivity b = login();
        type(b, R.id.et_account, "player01");
        type(b, R.id.et_password, "secret1");
        b.findViewById(R.id.btn_login).performClick();
        waitFor("login", b::isFinishing);
        assertEquals(u.uid, MyApplication.id);

        MainActivity m = mePage().get();
        // The balance arrives after the page opens, so the test waits for the 120 set above.
        waitFor("balances", () -> "120".equals(text(m, R.id.integral_t)));
        assertEquals(View.VISIBLE, m.findViewById(R.id.user_tv_username).getVisibility());
        assertEquals("player01", text(m, R.id.user_tv_username));
        assertEquals("player01", text(m, R.id.tv_nick));
        // This row depends on the supermember value "1" set above.
        waitFor("VIP row", () -> m.findViewById(R.id.user_ll_vip).getVisibility() == View.VISIBLE);
    }

    @Test
    public void registerByNameLogsInThoughTheScreenIsLeftMeanwhile() {
        MyApplication.logout();
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = c.get();
        a.findViewById(R.id.tv_register).performClick();
        waitFor("register page", () -> a.findViewById(R.id.btn_register) != null);
        type(a, R.id.et_username, "player10");
        type(a, R.id.et_yzm, "secret10");
        type(a, R.id.et_pwd, "secret10");
        a.findViewById(R.id.btn_register).performClick();
        // The screen is destroyed right after the click, before the answer comes back; the login
        // must still complete and set the user id.
        c.pause().stop().destroy();
        waitFor("register and login", () -> MyApplication.isLogined);
        assertEquals(server().users.byName("player10").uid, MyApplication.id);
    }

    @Test
    public void phoneRegisterWhoseLoginFailsStaysOnTheScreen() {
        MyApplication.logout();
        LoginActivity a = phoneRegistration("13800000011");
        type(a, R.id.et_pwd, "secret11");
        type(a, R.id.et_yzm, server().area(AccountApi.class).codes.get("13800000011"));
        String path = "/GoldBox/user/login";
        AtomicBoolean asked = new AtomicBoolean();
        // Only the login route throws, so the registration itself goes through and the login that
        // follows it fails; asked records that the app did try to log in.
        StandInServer.Route login = server().on(path, call -> {
            asked.set(true);
            throw new IOException("login down");
        });
        try {
            a.findViewById(R.id.btn_register).performClick();
            // Waits for the login attempt, a quiet server and the register dialog to be gone, so
            // the asserts see the final state.
            waitFor("the failed login", () -> asked.get() && server().quietFor(300) && !RegisterDialogUtil.isShowing());
        } finally {
            // The original route comes back even if the wait fails, so later tests see the normal
            // server.
            server().on(path, login);
        }
        assertFalse(MyApplication.isLogined);
        assertFalse(a.isFinishing());
    }

    @Test
    public void mePageShowsTheUsernameWhenTheNicknameIsEmpty() {
        // register returns the record, so its nickname can be emptied before logging in.
        server().users.register("player13", "pass123").nickname = "";
        loginAs("player13");
        assertEquals("player13", text(mePage().get(), R.id.tv_nick));
    }

    @Test
    public void loginRefusesEmptyFieldAndWrongPassword() {
        server().users.register("player02", "secret2");
        LoginActivity a = login();
        type(a, R.id.et_account, "player02");
        a.findViewById(R.id.btn_login).performClick();
        // The empty password is refused before any request, so the latest toast is checked at
        // once, unlike the server's refusal below.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_password, "wrong22");
        a.findViewById(R.id.btn_login).performClick();
        toastIs("用户名或密码错误");
        assertFalse(a.isFinishing());
        assertFalse(MyApplication.isLogined);
    }

    @Test
    public void registerRefusesTakenNameAndEmptyField() {
        server().users.register("player03", "secret3");
        LoginActivity a = login();
        a.findViewById(R.id.tv_register).performClick();
        waitFor("register page", () -> a.findViewById(R.id.btn_register) != null);
        type(a, R.id.et_username, "player03");
        type(a, R.id.et_yzm, "other33");
        a.findViewById(R.id.btn_register).performClick();
        assertEquals("请再次输入密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_pwd, "other33");
        a.findViewById(R.id.btn_register).performClick();
        toastIs("用户名已存在");
        assertFalse(MyApplication.isLogined);
        // The taken name keeps its first password: the new one cannot log in.
        assertNull(server().users.login("player03", "other33"));
    }

    @Test
    public void phoneRegisterNeedsTheIssuedCode() {
        LoginActivity a = phoneRegistration("13800000004");
        String code = server().area(AccountApi.class).codes.get("13800000004");
        type(a, R.id.et_pwd, "secret4");
        // Chooses a wrong code that is sure to differ from the issued one.
        type(a, R.id.et_yzm, code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.btn_register).performClick();
        toastIs("验证码错误");
        assertFalse(MyApplication.isLogined);
        type(a, R.id.et_yzm, code);
        a.findViewById(R.id.btn_register).performClick();
        waitFor("register and login", a::isFinishing);
        assertTrue(MyApplication.isLogined);
        // The new account's mobile field shows that the phone path created it.
        assertEquals("13800000004", server().users.byUid(MyApplication.id).mobile);
    }

    @Test
    public void changedNicknameIsShownAndStored() {
        String uid = loginAs("player05");
        ActivityController<MainActivity> c = mePage();
        MainActivity m = c.get();
        m.findViewById(R.id.rl_nicheng).performClick();
        // The latest dialog is the nickname editor; its ids are those of WancmsDialog's layout.
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.wancms_input)).setText("大侠");
        d.findViewById(R.id.wancms_confirm).performClick();
        waitFor("new nickname", () -> "大侠".equals(text(m, R.id.tv_nick)));
        assertEquals("大侠", server().users.byUid(uid).nickname);
        // Pausing and resuming checks that the name survives a refresh of the page, not only the
        // immediate update.
        c.pause().resume();
        assertEquals("大侠", text(m, R.id.tv_nick));
    }

    @Test
    public void grantingStorageOpensTheAlbumAndThePickedPictureBecomesThePortrait() throws Exception {
        Users.User u = server().users.byUid(loginAs("player09"));
        // the phone state was granted at start, so the main window's own request is not pending
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity m = mePage().get();
        m.findViewById(R.id.user_iv_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        // The album button asks for storage; the test grants it to the app and reports the grant
        // through the activity's callback, as the system would.
        ShadowActivity.PermissionsRequest asked = shadowOf(m).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        m.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = startedFor(m, Intent.ACTION_PICK);
        File picture = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(m).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Done when the server holds a portrait and the app's headimgurl matches it.
        waitFor("the portrait", () -> !u.portrait.isEmpty() && u.portrait.equals(MyApplication.headimgurl));
        // a large square picture is scaled down to the portrait's size
        assertTrue(ImageIO.read(new URL(u.portrait)).getWidth() < 1000);
    }

    /** The intent of the next activity m started for a result with action. */
    private static Intent startedFor(MainActivity m, String action) {
        // Each call takes the next recorded start, so intents skipped here are gone for later
        // callers.
        Intent started = shadowOf(m).getNextStartedActivityForResult().intent;
        while (!action.equals(started.getAction())) { // past the permission requests
            started = shadowOf(m).getNextStartedActivityForResult().intent;
        }
        return started;
    }

    @Test
    public void aCancelledPhotoOrAnUnreadablePictureUploadsNothing() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no picture from a file that holds none
        loginAs("player12");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // FileProvider keeps the storage folder it first saw; each test on this host has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        MainActivity m = mePage().get();
        AtomicInteger uploads = new AtomicInteger();
        StandInServer.Route[] upload = new StandInServer.Route[1];
        // Wraps the normal upload route to count calls; upload[0] holds the route it replaced,
        // which the lambda still answers through.
        upload[0] = server().on("/GoldBox/file/uploadavart", c -> {
            uploads.incrementAndGet();
            return upload[0].answer(c);
        });
        try {
            // Clears earlier toasts so the null check below sees only this step's.
            ShadowToast.reset();
            m.findViewById(R.id.user_iv_icon).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.shooting).performClick();
            // A cancelled camera result with no data must be ignored silently: no toast and no
            // upload.
            shadowOf(m).receiveResult(startedFor(m, MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, null);
            waitFor("the app's calls", () -> server().quietFor(300));
            assertNull(ShadowToast.getTextOfLatestToast());
            assertEquals(0, uploads.get());

            m.findViewById(R.id.user_iv_icon).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
            File notAPicture = File.createTempFile("picked", ".png");
            Files.write(notAPicture.toPath(), "no picture".getBytes(StandardCharsets.UTF_8));
            // A file of plain text does not decode as a picture, which must give the failure toast
            // and no upload.
            shadowOf(m).receiveResult(startedFor(m, Intent.ACTION_PICK), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAPicture)));
            toastIs("失败");
            waitFor("the app's calls", () -> server().quietFor(300));
            assertEquals(0, uploads.get());
        } finally {
            // Puts the original upload route back for later tests.
            server().on("/GoldBox/file/uploadavart", upload[0]);
        }
    }

    @Test
    public void logoutReturnsMePageToLoggedOut() {
        loginAs("player06");
        ActivityController<MainActivity> c = mePage();
        // While logged in, the login prompt is hidden.
        assertEquals(View.GONE, c.get().findViewById(R.id.user_tv_login).getVisibility());
        // The me page is stopped while SettingActivity is in front, then restarted, so the checks
        // below see it after logout.
        c.pause().stop();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.btn_logout).performClick();
        assertTrue(s.isFinishing());
        c.restart().start().resume();
        assertFalse(MyApplication.isLogined);
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.user_tv_login).getVisibility());
        assertEquals("点击立即登录", text(c.get(), R.id.tv_nick));
    }

    @Test
    public void bindingAPhoneIsStored() {
        Users.User u = server().users.byUid(loginAs("player07"));
        SafeActivity a = Robolectric.buildActivity(SafeActivity.class).setup().get();
        // The bind state comes from the server, so the test waits for it before typing.
        waitFor("unbound state", () -> "未绑定手机".equals(text(a, R.id.tv_bind_state)));
        type(a, R.id.et_phone, "13800000007");
        a.findViewById(R.id.btn_get_identifycode).performClick();
        toastIs("验证码已发送");
        type(a, R.id.et_yzm, server().area(AccountApi.class).codes.get("13800000007"));
        a.findViewById(R.id.btn_bind).performClick();
        waitFor("bound state", () -> "已绑定手机".equals(text(a, R.id.tv_bind_state)));
        assertEquals("13800000007", u.mobile);
    }

    @Test
    public void realNameCheckIsStored() {
        Users.User u = server().users.byUid(loginAs("player08"));
        AuthenticationActivity a = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        waitFor("unchecked state", () -> "未认证".equals(text(a, R.id.tv_auth_state)));
        type(a, R.id.et_name, "张三");
        type(a, R.id.et_idcard, "1101011990");
        a.findViewById(R.id.btn_submit).performClick();
        // A 10-character number is refused before any request, with the 18-digit toast.
        assertEquals("请输入18位身份证号", ShadowToast.getTextOfLatestToast());
        // Eighteen characters ending in X pass the local check.
        type(a, R.id.et_idcard, "11010119900101123X");
        a.findViewById(R.id.btn_submit).performClick();
        waitFor("checked state", () -> "已认证".equals(text(a, R.id.tv_auth_state)));
        assertEquals("张三", u.realName);
        assertEquals(View.GONE, a.findViewById(R.id.btn_submit).getVisibility());
    }
}
