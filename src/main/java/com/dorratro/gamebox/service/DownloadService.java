package com.dorratro.gamebox.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The download service of the manifest. Binding it gives a DownloadBinder, the type the game
 * details screens keep a field of; the downloads themselves run in DownloadUtils.
 */
public class DownloadService extends Service {

    private final DownloadBinder binder = new DownloadBinder();

    public class DownloadBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
