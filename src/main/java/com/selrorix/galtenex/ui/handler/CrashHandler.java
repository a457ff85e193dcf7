/*
 * Catches uncaught exceptions for the whole process. init makes the singleton the default handler
 * and keeps the one it replaced. uncaughtException writes the stack trace to a time-named file
 * under SDCARD_CRASH, records the crash time with an upload-pending flag in the preferences, and
 * then passes the exception on to the kept handler.
 */
package com.selrorix.galtenex.ui.handler;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.util.FileUtils;
import com.selrorix.galtenex.model.UploadBugStateModel;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;
import com.selrorix.galtenex.ui.application.GaltenexApplication;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes an uncaught exception to SDCARD_CRASH + time + ".log" and marks it in the prefs, so the
 * next start uploads it (InitTaskUploadCrashReport). The previous handler then ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Built once at class load from the first external cache directory returned for the
     * application context.
     */
    public static final String SDCARD_CRASH = ContextCompat.getExternalCacheDirs(GaltenexApplication.getContext())[0]
            .getAbsolutePath() + "/crash/";

    private static CrashHandler instance;
    private ILogger log = LoggerFactory.getLogger(getClass());
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Installs this handler once; later calls keep it.
     */
    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check a second call would keep this handler as defaultHandler, and
        // forwarding would call itself without end.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // One timestamp names the log file and fills crashTime, so the two match.
            long time = System.currentTimeMillis();
            StringWriter writer = new StringWriter();
            ex.printStackTrace(new PrintWriter(writer));
            FileUtils.createDirectory(SDCARD_CRASH);
            FileUtils.stringToFile(writer.toString(), new File(SDCARD_CRASH + time + ".log"));
            UploadBugStateModel state = new UploadBugStateModel();
            state.setIsUploadSuccess(false);
            state.setCrashTime(String.valueOf(time));
            PreferencesFactory.getInstance().getCrashStatePreferences().put(state);
        } catch (Exception e) {
            log.error(e);
        }
        // With no previous handler the method returns without forwarding.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
