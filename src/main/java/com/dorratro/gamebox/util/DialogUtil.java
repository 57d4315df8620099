package com.dorratro.gamebox.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A wait dialog owned by one screen. It may be made while the screen is being built: the dialog
 * itself is only created by the first showProgress.
 */
public class DialogUtil {

    private final Context context;
    private final String msg;
    private ProgressDialog dialog;

    public DialogUtil(Context context, String msg) {
        this.context = context;
        this.msg = msg;
    }

    public void showProgress() {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(msg);
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    public void dismissProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
