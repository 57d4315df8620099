package com.dorratro.gamebox.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small text values of the user kept across launches (SharedPreferences "userinfo").
 */
public class SaveUserInfoManager {

    private final SharedPreferences sp;

    private SaveUserInfoManager(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
    }

    public static SaveUserInfoManager getInstance(Context context) {
        return new SaveUserInfoManager(context);
    }

    /**
     * The value saved under key, or "" when there is none.
     */
    public String get(String key) {
        return sp.getString(key, "");
    }

    public void save(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
