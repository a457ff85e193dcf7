/*
 * Appends tagged, timestamped lines to a text file in external storage, doing the writes on a
 * single background HandlerThread so callers of postLogMessage never wait on the disk. The lazily
 * created singleton opens the file once in append mode and keeps that stream for all later writes.
 * Writes run one at a time, in the order they were posted.
 */
package com.selrorix.galtenex.lib.log;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DebugAndroidLogFile {
    private static DebugAndroidLogFile instance = null;

    private Handler mHandler = null;
    private FileOutputStream fos = null;
    private HandlerThread thread = new HandlerThread("DebugAndroidLogFile");

    private DebugAndroidLogFile() {
        thread.start();
        // The thread must be started before getLooper, or there would be no looper to attach the
        // Handler to.
        mHandler = new Handler(thread.getLooper());


        try {
            // If opening fails, fos stays null and every later write ends in the catch block,
            // which prints the stack trace.
            fos = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/oppo_zhuti_log.txt", true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static synchronized DebugAndroidLogFile getInstance() {
        if (instance == null) {
            instance = new DebugAndroidLogFile();
        }
        return instance;

    }

    public void postLogMessage(final String tag, final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Date d = new Date(System.currentTimeMillis());
                String str = SimpleDateFormat.getDateTimeInstance().format(d);
                // Produces "<locale date-time>::tag::message" followed by a newline, encoded as
                // UTF-8 below.
                String msg = str + "::" + tag + "::" + message + "\n";
                try {
                    fos.write(msg.getBytes("UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
