// Stand-in for the OkDownload of com.lzy.okserver (not served by any registry here): the app's
// download tasks by tag. request() makes a task, its save() files it here under the tag, so that
// getTask finds it later; removeTask stops it and forgets it.
package com.lzy.okserver;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class OkDownload {

    private static final OkDownload INSTANCE = new OkDownload();
    private final Map<String, DownloadTask> tasks = new HashMap<>();

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    public static DownloadTask request(String tag, GetRequest<File> request) {
        return new DownloadTask(tag, request, INSTANCE.tasks);
    }

    /** The saved task of this tag, or null. */
    public DownloadTask getTask(String tag) {
        return tasks.get(tag);
    }

    public void removeTask(String tag) {
        DownloadTask task = tasks.get(tag);
        if (task != null) {
            task.remove();
        }
    }
}
