// Stand-in for the DownloadListener of com.lzy.okserver (not served by any registry here): told, on
// the main thread, of one DownloadTask's start, progress, pause (onProgress with PAUSE), error,
// finish and removal. A task keeps one listener per tag: registering another with the same tag
// replaces it.
package com.lzy.okserver.download;

import com.lzy.okgo.model.Progress;

import java.io.File;

public abstract class DownloadListener {

    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    public abstract void onError(Progress progress);

    public abstract void onFinish(File file, Progress progress);

    public abstract void onRemove(Progress progress);
}
