package com.dorratro.gamebox.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Locks the "get code" button while a verification code is on its way: the button shows the
 * seconds left and is enabled again, as "重新获取", when the time is up.
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final Button button;

    public CountDownTimerUtils(Context context, Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("重新获取");
    }
}
