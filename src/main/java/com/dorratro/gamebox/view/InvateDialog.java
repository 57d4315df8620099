/*
 * A themed dialog whose five buttons each report a tap to the one listener set through
 * setClicklistener. onCreate inflates the layout and makes the dialog itself the click handler for
 * every button. onClick then maps the tapped view id to one listener method.
 */
package com.dorratro.gamebox.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dorratro.gamebox.R;

/**
 * The share sheet of the invite link: QQ, QQ zone, WeChat, WeChat moments, or cancel. Each tap
 * goes to the matching method of the listener.
 */
public class InvateDialog extends Dialog implements View.OnClickListener {

    /**
     * One callback per button. onClick never dismisses the dialog, so an implementation that wants
     * it closed must do that itself.
     */
    public interface ClickListenerInterface {
        void doCancel();

        void doQQShare();

        void doQQZoneShare();

        void doWechatShare();

        void doWechatZonehare();
    }

    private ClickListenerInterface clickListener;

    public InvateDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invate);
        findViewById(R.id.invate_qq).setOnClickListener(this);
        findViewById(R.id.invate_qzone).setOnClickListener(this);
        findViewById(R.id.invate_wechat).setOnClickListener(this);
        findViewById(R.id.invate_moments).setOnClickListener(this);
        findViewById(R.id.invate_cancel).setOnClickListener(this);
    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set do nothing.
        if (clickListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.invate_qq) {
            clickListener.doQQShare();
        } else if (id == R.id.invate_qzone) {
            clickListener.doQQZoneShare();
        } else if (id == R.id.invate_wechat) {
            clickListener.doWechatShare();
        } else if (id == R.id.invate_moments) {
            clickListener.doWechatZonehare();
        } else {
            // Any id not matched above, invate_cancel included, ends in doCancel.
            clickListener.doCancel();
        }
    }
}
