/*
 * Copies a database bundled in the app's assets to DbInfo.DATA_ANALYSIS_PATH when run as an init
 * task. The copy happens when the target file is missing, or when it exists and the bundled
 * version constant is above the version saved in preferences; after each copy that version is
 * saved. Errors are logged rather than thrown, so call returns 1 either way.
 */
package com.selrorix.galtenex.manager.init;

import android.content.Context;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.util.FileUtils;
import com.selrorix.galtenex.persistence.database.DbInfo;
import com.selrorix.galtenex.persistence.preferences.IPreferences;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;
import com.selrorix.galtenex.ui.application.GaltenexApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class InitTaskCopyDatabase extends InitTaskAbstract {
    private static final String COPY_DB_NAME = "galtenex_db_analysis.db";
    private ILogger log = LoggerFactory.getLogger(getClass());
    /**
     * Existing copies are replaced only when this exceeds the saved version: saved 6 gives a copy
     * and stores 7, after which saved 7 skips the copy.
     */
    private static final int ASSETS_DATABASE_VERSION = 7;

    public InitTaskCopyDatabase(Context context) {
        super(context);
    }

    private void copyAssestDatabaseToFile() {
        log.debug("---------------copyAssestDatabaseToFile() start----");
        IPreferences<Integer> preferences = PreferencesFactory.getInstance().getVersionCodePreferences();
        int nowVersionCode = ASSETS_DATABASE_VERSION;
        int oldVersionCode = preferences.get();

        log.debug("---------------copyAssestDatabaseToFile() nowVersionCode:{} oldVersionCode:{}", nowVersionCode,
                oldVersionCode);
        File file = new File(DbInfo.DATA_ANALYSIS_PATH);
        log.debug("---------------copyAssestDatabaseToFile() file:{}", file);

        InputStream is = null;
        try {

            is = GaltenexApplication.getContext().getAssets().open(COPY_DB_NAME);
            if (FileUtils.isExists(file)) {
                log.debug("-------------copyAssestDatabaseFile() exists----------");
                if (nowVersionCode > oldVersionCode) {
                    FileUtils.streamToFile(is, file);
                    // Stored only after streamToFile returns, so a copy that throws leaves the old
                    // value and is retried on the next run.
                    preferences.put(nowVersionCode);
                }
            } else {
                // A missing file is copied whatever the saved version is.
                log.debug("-------------copyAssestDatabaseFile() not exists----------");
                FileUtils.streamToFile(is, file);
                preferences.put(nowVersionCode);
            }
            log.debug("---------------copyAssestDatabaseToFile() ending-----");
        } catch (Exception e) {
            log.error(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                    log.debug("---------------copyAssestDatabaseToFile() is-----close-----");
                } catch (IOException e) {
                    log.error(e);
                }
            }
        }
    }

    @Override
    public Integer call() throws Exception {
        copyAssestDatabaseToFile();
        return 1;
    }

}
