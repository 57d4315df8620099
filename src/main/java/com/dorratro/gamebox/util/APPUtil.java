package com.dorratro.gamebox.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.Window;

import com.dorratro.gamebox.R;
import com.gyf.barlibrary.ImmersionBar;

import java.io.File;

/**
 * Facts about this app and other installed apps, installing a downloaded APK and the status bar
 * colour of the screens.
 */
public class APPUtil {

    /** Agent (channel) id used when the manifest names none under AGENT_ID. */
    static final String DEFAULT_AGENT_ID = "default";

    /**
     * The agent (channel) id this build was packaged for: the application meta-data AGENT_ID.
     */
    public static String getAgentId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get("AGENT_ID") != null) {
                return String.valueOf(meta.get("AGENT_ID"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return DEFAULT_AGENT_ID;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Hands the APK to the system installer; from Android N on through this app's FileProvider.
     */
    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, getPackageName(context) + ".fileProvider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static boolean isAPPInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether the APK named name (without ".apk") lies in the public Download folder. */
    public static boolean isApkExit(String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        return new File(dir, name + ".apk").exists();
    }

    public static boolean isApkFileExit(String path) {
        return path != null && new File(path).exists();
    }

    /** Starts the launcher screen of the installed app packageName. */
    public static void openOtherApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        context.startActivity(intent);
    }

    /** Colours the status bar with the toolbar colour (ImmersionBar, released by the screen's onDestroy). */
    public static void settoolbar(Window window, Activity activity) {
        ImmersionBar.with(activity).statusBarColor(R.color.toolbarcolor).init();
    }
}
