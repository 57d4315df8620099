package com.dorratro.gamebox.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The application: the login state and the other values the screens share, the application
 * context, and the image library set up for the SimpleDraweeViews. A login saved by
 * Util.saveLogin with "1" is taken up again on start.
 */
public class MyApplication extends Application {

    private static Context context;

    public static boolean isLogined = false;
    public static String id = "";
    public static String username = "";
    /** The nickname. */
    public static String role = "";
    /** Avatar address; "" means the default logo. */
    public static String headimgurl = "";
    /** How the user logged in, "weixin" for WeChat. */
    public static String loginType = "";
    public static String imei = "";
    public static String phoneType = "android";
    public static String appId = "1";
    public static String gameId = "1";
    /** Points, as last read from the mall. */
    public static String score = "";
    public static String customer_server_qq = "";
    /** -1: no download running. */
    public static int download_status = -1;
    public static DownloadUtils.DownloadNotifyProgressListener mDownloadNotifyListener;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Fresco.initialize(this);
        SharedPreferences login = Util.loginRecord(this);
        isLogined = "1".equals(login.getString("isLogin", ""));
        id = login.getString("id", "");
        username = login.getString("username", "");
        role = login.getString("role", "");
    }

    public static Context getContext() {
        return context;
    }

    /** Forgets the user here and in the saved login record. */
    public static void logout() {
        isLogined = false;
        id = "";
        username = "";
        role = "";
        headimgurl = "";
        loginType = "";
        score = "";
        Util.saveLogin(context, "0", "", "", "", "");
    }
}
