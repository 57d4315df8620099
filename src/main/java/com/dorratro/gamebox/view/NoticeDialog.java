/*
 * Shows a notice string in a dialog with a close button, parsing the text as HTML when the dialog
 * is created.
 */
package com.dorratro.gamebox.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dorratro.gamebox.R;

/**
 * The platform's pop-up notice. The notice text may carry simple HTML.
 */
public class NoticeDialog extends Dialog {

    private final String notice;

    public NoticeDialog(Context context, int theme, String notice) {
        super(context, theme);
        this.notice = notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below. A null notice shows as empty text and
        // never reaches Html.fromHtml.
        setContentView(R.layout.dialog_notice);
        ((TextView) findViewById(R.id.notice_content)).setText(notice == null ? "" : Html.fromHtml(notice));
        findViewById(R.id.notice_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
