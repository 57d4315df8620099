// Stand-in for the DownloadTask of com.lzy.okserver (not served by any registry here): downloads
// one URL with OkHttp into the public Downloads folder (the file named as the URL's last path
// segment), reporting progress to its listeners on the main thread. pause() stops the transfer;
// start() after a pause asks the server for the rest (HTTP Range) and appends it, or writes the
// whole file anew when the server sends it all.
package com.lzy.okserver.download;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DownloadTask {

    public final Progress progress = new Progress();
    private final String tag;
    private final GetRequest<File> request;
    private final Map<String, DownloadTask> registry;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private int priority;
    private Call call;
    /** Bumped by start, pause and remove: reports of an older run are dropped. */
    private int run;

    /** A task of OkDownload (made by OkDownload.request); save() files it in registry. */
    public DownloadTask(String tag, GetRequest<File> request, Map<String, DownloadTask> registry) {
        this.tag = tag;
        this.request = request;
        this.registry = registry;
        String name = Uri.parse(request.getUrl()).getLastPathSegment();
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        progress.filePath = new File(folder, name == null || name.isEmpty() ? tag + ".apk" : name).getPath();
    }

    /** Kept with the task; every task here starts at once, so there is no queue for it to order. */
    public DownloadTask priority(int priority) {
        this.priority = priority;
        return this;
    }

    public DownloadTask extra1(Object extra1) {
        progress.extra1 = extra1;
        return this;
    }

    public DownloadTask save() {
        registry.put(tag, this);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        listeners.put(listener.tag, listener);
        return this;
    }

    public void unRegister(String tag) {
        listeners.remove(tag);
    }

    public void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            return;
        }
        final File file = new File(progress.filePath);
        final long from = progress.status == Progress.PAUSE && file.exists() ? file.length() : 0;
        final int thisRun = ++run;
        progress.status = Progress.WAITING;
        progress.exception = null;
        for (DownloadListener listener : new ArrayList<>(listeners.values())) {
            listener.onStart(progress);
        }
        call = request.newCall(from);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    report(thisRun, Progress.ERROR, progress.fraction, e, null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + request.getUrl());
                    }
                    boolean append = from > 0 && response.code() == 206;
                    long done = append ? from : 0;
                    long length = response.body().contentLength();
                    long total = length < 0 ? -1 : done + length;
                    file.getParentFile().mkdirs();
                    int shownPercent = -1;
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(file, append)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != shownPercent) {
                                shownPercent = percent;
                                report(thisRun, Progress.LOADING, total > 0 ? (float) done / total : 0, null, null);
                            }
                        }
                    }
                    report(thisRun, Progress.FINISH, 1f, null, file);
                } catch (IOException e) {
                    if (!call.isCanceled()) {
                        report(thisRun, Progress.ERROR, progress.fraction, e, null);
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    public void pause() {
        run++;
        if (call != null) {
            call.cancel();
        }
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            progress.status = Progress.PAUSE;
        }
        for (DownloadListener listener : new ArrayList<>(listeners.values())) {
            listener.onProgress(progress);
        }
    }

    /** Stops the transfer and forgets the task (the file stays). */
    public void remove() {
        run++;
        if (call != null) {
            call.cancel();
        }
        registry.remove(tag);
        for (DownloadListener listener : new ArrayList<>(listeners.values())) {
            listener.onRemove(progress);
        }
        listeners.clear();
    }

    /** From the transfer thread: sets the progress and tells the listeners, on the main thread. */
    private void report(final int fromRun, final int status, final float fraction, final Throwable error, final File file) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (fromRun != run) {
                    return;
                }
                progress.status = status;
                progress.fraction = fraction;
                progress.exception = error;
                for (DownloadListener listener : new ArrayList<>(listeners.values())) {
                    if (status == Progress.ERROR) {
                        listener.onError(progress);
                    } else if (status == Progress.FINISH) {
                        listener.onFinish(file, progress);
                    } else {
                        listener.onProgress(progress);
                    }
                }
            }
        });
    }
}
