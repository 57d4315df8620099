package com.dorratro.gamebox.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The game packages (.apk) downloaded to the shared Download folder, where the downloads are
 * saved and the callers install them from.
 */
public class StorageApkUtil {

    private static final String APK = ".apk";

    private static File downloadDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * Whether the Download folder holds the package name + ".apk".
     */
    public static boolean isApkExit(String name) {
        return new File(downloadDir(), name + APK).isFile();
    }

    /**
     * The names, without ".apk", of the packages in the Download folder; empty when there are
     * none or the folder cannot be read.
     */
    public static List<String> getFileName() {
        List<String> names = new ArrayList<>();
        File[] files = downloadDir().listFiles();
        if (files != null) {
            for (File f : files) {
                String n = f.getName();
                if (f.isFile() && n.endsWith(APK)) {
                    names.add(n.substring(0, n.length() - APK.length()));
                }
            }
        }
        return names;
    }

    /**
     * Deletes the file, if it is there.
     */
    public static void deleteFile(File file, Context context) {
        if (file.exists()) {
            file.delete();
        }
    }
}
