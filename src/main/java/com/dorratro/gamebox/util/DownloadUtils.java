package com.dorratro.gamebox.util;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;

/**
 * Downloads a game's package through OkDownload, under the game id as the task's tag, the same
 * task the game details screen shows and resumes.
 */
public class DownloadUtils {

    /**
     * Told on the main thread: progress in percent while loading, success once the file is there.
     */
    public interface DownloadNotifyProgressListener {
        void progress(int progress);

        void success();
    }

    public static DownloadUtils getInstance(Context context) {
        return new DownloadUtils();
    }

    /**
     * Starts (or resumes) the download of url for game gid; a download of gid already running
     * goes on and listener follows it.
     */
    public void startDownload(String url, String gamename, String gid, final DownloadNotifyProgressListener listener) {
        DownloadTask task = OkDownload.getInstance().getTask(gid);
        if (task == null) {
            task = OkDownload.request(gid, OkGo.<File>get(url)).save();
        }
        task.register(new DownloadListener("DownloadUtils:" + gid) {
            @Override
            public void onStart(Progress progress) {
            }

            @Override
            public void onProgress(Progress progress) {
                if (progress.status == Progress.LOADING) {
                    listener.progress((int) (progress.fraction * 100));
                }
            }

            @Override
            public void onError(Progress progress) {
            }

            @Override
            public void onFinish(File file, Progress progress) {
                listener.success();
            }

            @Override
            public void onRemove(Progress progress) {
            }
        }).start();
    }
}
