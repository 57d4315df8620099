// Stand-in for the request screen of me.weyye.hipermission (not served by any registry here): a
// view-less activity through which HiPermission asks from a context that is no FragmentActivity
// (e.g. the application). It makes the platform's permission request, reports each answer and the
// end to the PermissionCallback, and closes.
package me.weyye.hipermission;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

public class RequestActivity extends Activity {

    /** The callback of the request this screen makes. */
    static PermissionCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra("permissions"), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        HiPermission.report(callback, getIntent().getIntegerArrayListExtra("positions"), permissions, grantResults);
        callback = null;
        finish();
    }
}
