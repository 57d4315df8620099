package com.dorratro.gamebox.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * Short toasts, opening a screen, and the saved login record that MyApplication restores on start.
 */
public class Util {

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void skip(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    /**
     * Saves the login record; isLogin "1" marks a logged-in user.
     */
    public static void saveLogin(Context context, String isLogin, String id, String username, String role, String password) {
        loginRecord(context).edit()
                .putString("isLogin", isLogin)
                .putString("id", id)
                .putString("username", username)
                .putString("role", role)
                .putString("password", password)
                .apply();
    }

    /**
     * Saves a changed nickname, shown in place of the role, into the login record.
     */
    public static void saveUserName(Context context, String name) {
        loginRecord(context).edit()
                .putString("role", name)
                .apply();
    }

    static SharedPreferences loginRecord(Context context) {
        return context.getSharedPreferences("login", Context.MODE_PRIVATE);
    }
}
