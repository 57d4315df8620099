package com.dorratro.gamebox.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratro.gamebox.R;

/**
 * Task pop-ups: the server's answer to claiming a task, or what a task asks for (title, short
 * text and how to finish it). The int the callers pass tells which task screen shows it; the look
 * is the same for all.
 */
public class TaskDialog extends Dialog {

    private final String title;
    private final String content;
    private final String hint;

    /**
     * The server's message, e.g. the answer to claiming a task.
     */
    public TaskDialog(Context context, String message, int type) {
        this(context, "提示", message, null);
    }

    public TaskDialog(Context context, String title, String content, String hint, int type) {
        this(context, title, content, hint);
    }

    public TaskDialog(Context context, String title, String content, String hint) {
        super(context, R.style.dialog);
        this.title = title;
        this.content = content;
        this.hint = hint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_task);
        ((TextView) findViewById(R.id.task_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.task_dialog_content)).setText(content);
        TextView hintView = (TextView) findViewById(R.id.task_dialog_hint);
        if (TextUtils.isEmpty(hint)) {
            hintView.setVisibility(View.GONE);
        } else {
            hintView.setText(hint);
        }
        findViewById(R.id.task_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
