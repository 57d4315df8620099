package com.dorratro.gamebox.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads the app's own update package through the system DownloadManager. The package is saved
 * as Download/游戏盒子.apk, the file the callers' DOWNLOAD_COMPLETE receivers install.
 */
public class DownloadManagerUtil {

    /**
     * File name of the update package in the Download folder.
     */
    private static final String APK_NAME = "游戏盒子.apk";

    private static DownloadManagerUtil instance;

    public static synchronized DownloadManagerUtil getInstance() {
        if (instance == null) {
            instance = new DownloadManagerUtil();
        }
        return instance;
    }

    /**
     * Queues the download of url and returns its DownloadManager id. The download shows a
     * notification while it runs and when it is done.
     */
    public long downloadAPK(String url, Context context) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(APK_NAME);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, APK_NAME);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return manager.enqueue(request);
    }
}
