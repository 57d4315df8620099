/*
 * One AlertDialog class serves two modes chosen by type. Type 1 shows code, and its confirm button
 * hands that code back; any other type shows an input field, and confirm hands back its trimmed
 * text. Both buttons only notify the listener and neither dismisses the dialog. A static weak
 * reference to the most recently built instance lets closeKeyboard hide the keyboard from code
 * that holds no dialog, without keeping that dialog alive.
 */
package com.dorratro.gamebox.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratro.gamebox.R;

import java.lang.ref.WeakReference;

/**
 * The app's two small input dialogs. Type 1 shows a gift code to copy: doBind gets the code.
 * Type 2 asks for a new nickname: doBind gets the text typed in.
 */
public class WancmsDialog extends AlertDialog {

    public interface ClickListenerInterface {
        void doCancel();

        void doBind(String input);
    }

    /**
     * The dialog made last, for closeKeyboard.
     */
    private static WeakReference<WancmsDialog> last;

    private final Context context;
    private final String code;
    private final int type;
    private EditText input;
    private ClickListenerInterface clickListener;

    public WancmsDialog(Context context, String code, int type) {
        super(context);
        this.context = context;
        this.code = code;
        this.type = type;
        // Each constructor call replaces last, so closeKeyboard targets the newest dialog even if
        // it was never shown.
        last = new WeakReference<>(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wancms);
        TextView title = (TextView) findViewById(R.id.wancms_title);
        TextView codeView = (TextView) findViewById(R.id.wancms_code);
        input = (EditText) findViewById(R.id.wancms_input);
        Button confirm = (Button) findViewById(R.id.wancms_confirm);
        if (type == 1) {
            title.setText("礼包码");
            codeView.setText(code);
            input.setVisibility(View.GONE);
            confirm.setText("复制");
        } else {
            title.setText("修改昵称");
            codeView.setVisibility(View.GONE);
        }
        findViewById(R.id.wancms_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.doCancel();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // In type 1 the input field is hidden and its text is ignored. In the other
                    // mode, leading and trailing spaces are trimmed, and an empty string can still
                    // reach doBind.
                    clickListener.doBind(type == 1 ? code : input.getText().toString().trim());
                }
            }
        });
    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Opens the soft keyboard on the nickname field. May be called from any thread.
     */
    public void showKeyboard() {
        // input is set only in onCreate, so this does nothing before the dialog is first shown.
        if (input == null) {
            return;
        }
        // Posting to the view runs the focus request and showSoftInput on the UI thread.
        input.post(new Runnable() {
            @Override
            public void run() {
                input.requestFocus();
                imm(context).showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * Hides the soft keyboard, also after the dialog is gone.
     */
    public void hintKeyboard() {
        IBinder token = input != null ? input.getWindowToken() : null;
        // Once the dialog's window is gone, input has no window token, so the activity's decor
        // view token is used instead; this needs the dialog to have been built with an Activity
        // context.
        if (token == null && context instanceof Activity) {
            token = ((Activity) context).getWindow().getDecorView().getWindowToken();
        }
        if (token != null) {
            imm(context).hideSoftInputFromWindow(token, 0);
        }
    }

    /**
     * Hides the soft keyboard of the dialog made last.
     */
    public static void closeKeyboard() {
        WancmsDialog dialog = last != null ? last.get() : null;
        if (dialog != null) {
            dialog.hintKeyboard();
        }
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
