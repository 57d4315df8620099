package com.dorratro.gamebox.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one app-wide "please wait" dialog shown while a login, register or page load runs.
 */
public class RegisterDialogUtil {

    private static ProgressDialog dialog;

    /**
     * Shows a wait dialog with msg, closing any earlier one first. The user cannot cancel it.
     */
    public static void showDialog(Context context, String msg) {
        dismissDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            ProgressDialog d = dialog;
            dialog = null;
            if (d.isShowing()) {
                d.dismiss();
            }
        }
    }
}
