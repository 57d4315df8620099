/*
 * Checks the downloaded-games screen and customer service. The first test downloads a package
 * through DownloadUtils into the public Download folder, then opens GameDownloadActivity and
 * installs from and deletes the listed file. The second reads the customer contact from the
 * server's seed and expects ServiceActivity to show it.
 */
package com.dorratro.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratro.gamebox.ui.GameDownloadActivity;
import com.dorratro.gamebox.ui.ServiceActivity;
import com.dorratro.gamebox.util.DownloadUtils;
import com.dorratro.gamebox.util.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Issue 16: the downloaded games screen and customer service against the stand-in. */
public class DownloadsTest extends AppTestBase {

    @Test
    public void finishedDownloadIsListedInstalledFromAndDeleted() {
        // A one-element array lets the anonymous listener set a flag the waiting lambda can read.
        boolean[] done = {false};
        DownloadUtils.getInstance(RuntimeEnvironment.getApplication()).startDownload(
                "http://hz.gamebox.example/apk/game1.apk", "星海西游", "1",
                new DownloadUtils.DownloadNotifyProgressListener() {
                    public void progress(int progress) {
                    }

                    public void success() {
                        done[0] = true;
                    }
                });
        waitFor("the download", () -> done[0]);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // As on a device, the public Download folder lies in external storage (the installer's
        // FileProvider root); the host keeps the two apart unless told.
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        // The file is expected under the URL's last path segment in the public Download folder.
        File apk = new File(downloads, "game1.apk");
        assertTrue(apk.length() > 0);

        GameDownloadActivity a = Robolectric.buildActivity(GameDownloadActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_download);
        // A ListView creates its row views only once measured and laid out, so child 0 exists only
        // after this.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        // The row shows the file name without its extension.
        assertEquals("game1", ((TextView) row.findViewById(R.id.tv_apk_name)).getText().toString());

        // Install must start a view intent typed as an Android package, which needs the storage
        // root set above to resolve the file.
        row.findViewById(R.id.btn_install).performClick();
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // A long click opens a confirmation dialog; its positive button deletes the file, and
        // idling runs the deletion and list refresh before the checks.
        row.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(apk.exists());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void customerServiceShowsContactFromStandIn() {
        ServiceActivity a = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        // The expected number is read from the server's seed, so the test does not depend on its
        // value.
        String qq = server().seed.getAsJsonObject("customer").get("qq").getAsString();
        TextView shown = a.findViewById(R.id.service_tv_qq);
        waitFor("the contact", () -> qq.equals(shown.getText().toString()));
        // Besides the text view, the app keeps the contact in a static field that other screens
        // can read.
        assertEquals(qq, MyApplication.customer_server_qq);
        // No QQ on this host: the QQ button says so.
        a.findViewById(R.id.service_btn_qq).performClick();
        assertEquals("未安装手机qq", ShadowToast.getTextOfLatestToast());
    }
}
