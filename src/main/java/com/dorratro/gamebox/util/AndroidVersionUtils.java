package com.dorratro.gamebox.util;

import android.os.Build;

/**
 * Platform version checks.
 */
public class AndroidVersionUtils {

    /**
     * True on Android 5.0 (Lollipop) and later.
     */
    public static boolean overLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
