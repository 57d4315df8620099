/*
 * A dialog in the app's dialog style with two buttons that both dismiss it; one of them first
 * opens the message centre.
 */
package com.dorratro.gamebox.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratro.gamebox.R;

/**
 * Tells of unread messages; "查看" opens the message centre from activity.
 */
public class MessageDialog extends Dialog {

    private final Activity activity;

    public MessageDialog(Context context, Activity activity) {
        super(context, R.style.dialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        findViewById(R.id.message_look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is named by a package-qualified class string and started from the
                // stored activity, not from the dialog's context.
                activity.startActivity(new Intent().setClassName(activity, "com.dorratro.gamebox.ui.MessageCenterActivity"));
                dismiss();
            }
        });
        findViewById(R.id.message_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
