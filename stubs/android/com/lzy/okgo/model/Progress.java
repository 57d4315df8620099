// Stand-in for the Progress of com.lzy.okgo (not served by any registry here): the state of one
// download as DownloadTask reports it to its DownloadListeners (always on the main thread).
package com.lzy.okgo.model;

public class Progress {

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    /** Where the file is written. */
    public String filePath;
    public int status = NONE;
    /** 0 to 1; stays 0 while the server gives no length. */
    public float fraction;
    /** What ended the transfer with ERROR. */
    public Throwable exception;
    /** The caller's own object kept with the task. */
    public Object extra1;
}
