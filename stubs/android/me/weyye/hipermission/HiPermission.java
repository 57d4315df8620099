// Stand-in for the HiPermission of me.weyye.hipermission (not served by any registry here): checks
// permissions with ContextCompat and asks for the missing ones through the platform's permission
// request (a support Fragment's requestPermissions, which goes through ActivityCompat), reporting
// each answer and the end through the PermissionCallback. From a context that is no
// FragmentActivity (e.g. the application) it asks through its own request screen, RequestActivity.
package me.weyye.hipermission;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class HiPermission {

    private static final int REQUEST_CODE = 1;
    private final Context context;
    private List<PermissionItem> permissions = new ArrayList<>();

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public HiPermission permissions(List<PermissionItem> permissionItems) {
        permissions = permissionItems;
        return this;
    }

    /** Asks for those of the permissions not yet held; with all held, only onFinish is called. */
    public void checkMutiPermission(PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        ArrayList<Integer> positions = new ArrayList<>();
        for (int i = 0; i < permissions.size(); i++) {
            if (!checkPermission(context, permissions.get(i).permission)) {
                missing.add(permissions.get(i).permission);
                positions.add(i);
            }
        }
        if (missing.isEmpty()) {
            callback.onFinish();
            return;
        }
        Context base = context;
        while (!(base instanceof FragmentActivity) && base instanceof ContextWrapper) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        if (!(base instanceof FragmentActivity)) {
            RequestActivity.callback = callback;
            context.startActivity(new Intent(context, RequestActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("permissions", missing.toArray(new String[0])).putIntegerArrayListExtra("positions", positions));
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.positions = positions;
        ((FragmentActivity) base).getSupportFragmentManager().beginTransaction()
                .add(fragment, "HiPermission").commitNowAllowingStateLoss();
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /** A view-less fragment that receives the platform's answer to the request. */
    public static class RequestFragment extends Fragment {
        PermissionCallback callback;
        List<Integer> positions;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            report(callback, positions, permissions, grantResults);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /** Tells callback of each answer (positions: the index of each permission in the list asked for) and of the end. */
    static void report(PermissionCallback callback, List<Integer> positions, String[] permissions, int[] grantResults) {
        if (callback == null) {
            return;
        }
        if (permissions.length == 0) {
            // The request was interrupted before the user answered.
            callback.onClose();
        } else {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    callback.onGuarantee(permissions[i], positions.get(i));
                } else {
                    callback.onDeny(permissions[i], positions.get(i));
                }
            }
            callback.onFinish();
        }
    }
}
