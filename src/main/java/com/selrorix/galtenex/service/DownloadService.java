/*
 * A bound Android service whose onBind returns the binder field; DownloadBinder is a Binder
 * subclass that adds no methods of its own.
 */
package com.selrorix.galtenex.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class DownloadService extends Service {

    private DownloadBinder binder;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    public class DownloadBinder extends Binder {

    }
}
