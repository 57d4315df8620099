/*
 * Checks the shared support classes directly, outside any screen: the login and user-info stores,
 * calendar events, downloaded package files, order signing, the height-wrapping pager and the
 * red-packet dialog. The calendar test registers FakeCalendar under the calendar authority.
 * FakeCalendar is an in-memory provider that keeps inserted rows per table, so the test can read
 * what CalenderUtils wrote and see what it deleted.
 */
package com.dorratro.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.CalendarContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratro.gamebox.db.SaveUserInfoManager;
import com.dorratro.gamebox.db.UserLoginInfoDao;
import com.dorratro.gamebox.domain.EventCenter;
import com.dorratro.gamebox.domain.GetRedPacketResult;
import com.dorratro.gamebox.util.CalenderUtils;
import com.dorratro.gamebox.util.Rsa;
import com.dorratro.gamebox.util.StorageApkUtil;
import com.dorratro.gamebox.view.DialogRedPacket;
import com.dorratro.gamebox.view.WrapContentViewpager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules of the shared support classes that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class SupportRulesTest {

    /**
     * The Robolectric application, used by each test as the Context for the support classes.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void savedLoginIsFoundAgainAfterRestartUntilDeleted() {
        UserLoginInfoDao.getInstance(app).saveUserLoginInfo("player01", "secret1");
        // A second getInstance stands for a fresh start: the login saved through the first must
        // still be found by name, and an unknown name must not.
        UserLoginInfoDao restarted = UserLoginInfoDao.getInstance(app);
        assertTrue(restarted.findUserLoginInfoByName("player01"));
        assertFalse(restarted.findUserLoginInfoByName("player02"));
        restarted.deleteUserLoginByName("player01");
        assertFalse(UserLoginInfoDao.getInstance(app).findUserLoginInfoByName("player01"));
    }

    @Test
    public void userInfoIsEmptyUntilSavedThenKept() {
        // A key that was never saved reads as the empty string, not null.
        assertEquals("", SaveUserInfoManager.getInstance(app).get("imeil"));
        SaveUserInfoManager.getInstance(app).save("imeil", "uuid-1");
        assertEquals("uuid-1", SaveUserInfoManager.getInstance(app).get("imeil"));
    }

    @Test
    public void calendarEventStartsAtServerTimeAndIsDeletedByTitle() {
        // Routes CalenderUtils' content-resolver calls for the calendar authority to FakeCalendar,
        // so the rows it writes can be inspected.
        FakeCalendar calendar = Robolectric.setupContentProvider(FakeCalendar.class, CalendarContract.AUTHORITY);
        long calendarId = CalenderUtils.addCalendarAccount(app);
        // Adding the account a second time returns the same id and adds no second calendar row.
        assertEquals(calendarId, CalenderUtils.addCalendarAccount(app));
        assertEquals(1, calendar.rows("calendars").size());

        // the server sends Unix seconds; a time already in milliseconds is kept
        assertTrue(CalenderUtils.addCalendarEvent(app, "game1", "s1", 1700000000L, 0));
        // 1700000000 seconds becomes 1700000000000 ms, and 1700000000000, already in milliseconds,
        // is stored as is, so both events start at the same instant.
        assertTrue(CalenderUtils.addCalendarEvent(app, "game2", "s2", 1700000000000L, 1));
        List<ContentValues> events = calendar.rows("events");
        assertEquals(1700000000000L, (long) events.get(0).getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(1700000000000L, (long) events.get(1).getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(calendarId, (long) events.get(0).getAsLong(CalendarContract.Events.CALENDAR_ID));
        List<ContentValues> reminders = calendar.rows("reminders");
        // The last argument 0 gives a 0-minute reminder and 1 gives 24 * 60 = 1440 minutes.
        assertEquals(0, (int) reminders.get(0).getAsInteger(CalendarContract.Reminders.MINUTES));
        assertEquals(24 * 60, (int) reminders.get(1).getAsInteger(CalendarContract.Reminders.MINUTES));

        CalenderUtils.deleteCalendarEvent(app, "game1");
        // events is the provider's live list, so the delete by title shows here without a new
        // query.
        assertEquals(1, events.size());
        assertEquals("game2", events.get(0).getAsString(CalendarContract.Events.TITLE));
    }

    @Test
    public void downloadedPackagesAreListedByNameAndDeleted() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The public download folder may not exist yet in the test file system, so it is created
        // before files are put in it.
        dir.mkdirs();
        File apk = new File(dir, "游戏盒子.apk");
        assertTrue(apk.createNewFile());
        assertTrue(new File(dir, "game2.apk").createNewFile());
        assertTrue(new File(dir, "notes.txt").createNewFile());

        // Only the .apk files are listed, with the extension dropped, and notes.txt is left out;
        // sorting makes the check independent of directory order.
        List<String> names = StorageApkUtil.getFileName();
        Collections.sort(names);
        assertEquals(Arrays.asList("game2", "游戏盒子"), names);
        assertTrue(StorageApkUtil.isApkExit("游戏盒子"));
        StorageApkUtil.deleteFile(apk, app);
        assertFalse(StorageApkUtil.isApkExit("游戏盒子"));
    }

    @Test
    public void orderSignatureVerifiesWithThePublicKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String order = "partner=\"2088\"&subject=\"VIP\"&total_fee=\"140.00\"";

        // getEncoded gives the PKCS#8 bytes of the private key, which Rsa.sign takes
        // Base64-encoded; the result is decoded below as Base64.
        String sign = Rsa.sign(order, Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT));

        // Verifying with SHA1withRSA over the UTF-8 bytes of the order checks that Rsa.sign uses
        // that algorithm and that encoding.
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(pair.getPublic());
        verifier.update(order.getBytes(StandardCharsets.UTF_8));
        assertTrue(verifier.verify(Base64.decode(sign, Base64.DEFAULT)));
    }

    @Test
    public void wrapContentPagerTakesTheHeightOfTheCurrentPage() {
        final WrapContentViewpager pager = new WrapContentViewpager(app);
        // Each page's height comes only from setMinimumHeight, so page 0 is 100 tall and page 1 is
        // 300.
        final int[] heights = {100, 300};
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return heights.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(app);
                page.setMinimumHeight(heights[position]);
                container.addView(page);
                return page;
            }
        });
        // ViewPager makes its pages only once it is in a window
        Robolectric.setupActivity(FragmentActivity.class).setContentView(pager);
        // Exact width and an AT_MOST height of 1000 let the pager pick its own height, up to 1000.
        int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);
        pager.measure(width, height);
        pager.layout(0, 0, 480, pager.getMeasuredHeight());
        // On the first layout the pager takes page 0's height, 100, not the taller page's 300.
        assertEquals(100, pager.getMeasuredHeight());

        pager.setCurrentItem(1, false);
        // resetHeight(1) after switching pages makes the next measure give page 1's height, 300.
        pager.resetHeight(1);
        pager.measure(width, height);
        pager.layout(0, 0, 480, pager.getMeasuredHeight());
        assertEquals(300, pager.getMeasuredHeight());
    }

    @Test
    public void redPacketDialogShowsTheClaimPostedBeforeIt() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        GetRedPacketResult claim = new GetRedPacketResult();
        claim.setCode("1");
        claim.setData("获得红包 5 元");
        // Posted as a sticky event before the dialog is created; the assertion below shows the
        // dialog still receives it.
        EventBus.getDefault().postSticky(new EventCenter<>(190, claim));

        DialogRedPacket dialog = DialogRedPacket.getInstance();
        dialog.show(activity.getSupportFragmentManager());
        // Idling the main looper runs the dialog fragment's pending transaction, so getView is not
        // null below.
        ShadowLooper.idleMainLooper();

        TextView message = dialog.getView().findViewById(R.id.red_packet_message);
        assertEquals("获得红包 5 元", message.getText().toString());
        dialog.dismiss();
        // EventBus.getDefault is shared across the process, so the sticky event is cleared to keep
        // it from reaching later tests.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The calendar provider of a phone: keeps the rows it is given, per table. */
    public static class FakeCalendar extends ContentProvider {
        /**
         * Rows per table, keyed by the first path segment of the URI, such as calendars, events
         * and reminders.
         */
        private final Map<String, List<ContentValues>> tables = new HashMap<>();

        /**
         * Creates a table's list on first use and returns the live list, which tests read and
         * which insert and delete change in place.
         */
        List<ContentValues> rows(String table) {
            List<ContentValues> rows = tables.get(table);
            if (rows == null) {
                rows = new ArrayList<>();
                tables.put(table, rows);
            }
            return rows;
        }

        /**
         * Expects selection as column=? terms joined by AND, with args in the same order; a row
         * matches when each named column equals its arg as a string. For example, title=? with
         * args {game1} matches the row whose title is game1.
         */
        private boolean matches(ContentValues row, String selection, String[] args) {
            String[] columns = selection.split(" AND ");
            for (int i = 0; i < columns.length; i++) {
                if (!args[i].equals(row.getAsString(columns[i].replace("=?", "").trim()))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> rows = rows(uri.getPathSegments().get(0));
            ContentValues row = new ContentValues(values);
            // _id is one more than the row count before the add, the same number that the returned
            // URI ends with.
            row.put("_id", rows.size() + 1L);
            rows.add(row);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the projected columns are copied, in projection order, and a column the row
            // lacks gives null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows(uri.getPathSegments().get(0))) {
                if (matches(row, selection, args)) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        values[i] = row.get(projection[i]);
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            List<ContentValues> rows = rows(uri.getPathSegments().get(0));
            int before = rows.size();
            // Walks backward so that removing index i does not shift rows still to be checked.
            for (int i = rows.size() - 1; i >= 0; i--) {
                if (matches(rows.get(i), selection, args)) {
                    rows.remove(i);
                }
            }
            // The number of rows removed, 0 when nothing matched.
            return before - rows.size();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
