/*
 * Startup task that re-sends a saved crash log. It reads the crash state from preferences and, if
 * that state does not report a successful upload, loads the log file named after the crash time
 * and posts it through VolleyFactory with an UploadBugVolleyHandler; call then returns 3.
 */
package com.selrorix.galtenex.manager.init;

import android.content.Context;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.util.FileUtils;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.handler.UploadBugVolleyHandler;
import com.selrorix.galtenex.model.CrashModel;
import com.selrorix.galtenex.model.UploadBugStateModel;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;
import com.selrorix.galtenex.ui.handler.CrashHandler;

public class InitTaskUploadCrashReport extends InitTaskAbstract {
    private ILogger log = LoggerFactory.getLogger(getClass());

    public InitTaskUploadCrashReport(Context context) {
        super(context);
    }

    private void uploadCrashReport() {
        log.debug("--------------uploadCrashReport ()---start---");
        UploadBugStateModel uploadBugStateModel = PreferencesFactory.getInstance().getCrashStatePreferences().get();
        log.debug("--------------uploadCrashReport ()---uploadBugStateModel:{}", uploadBugStateModel);

        // The preference must return a non-null model; nothing in this method marks the state as
        // uploaded.
        if (!uploadBugStateModel.isUploadSuccess()) {
            CrashModel crashModel = new CrashModel();
            String timeCrash = uploadBugStateModel.getCrashTime();
            // crashTime must be a decimal number, since a NumberFormatException is not caught here
            // and leaves call; a time of "1500" reads the file at SDCARD_CRASH followed by
            // "1500.log".
            crashModel.setTime(Long.parseLong(timeCrash));
            String fileName = CrashHandler.SDCARD_CRASH + timeCrash + ".log";
            crashModel.setBug(FileUtils.fileToStringWithLines(fileName));
            log.debug("--------------uploadCrashReport ()---CrashModel:{}", crashModel);

            VolleyFactory.getInstance(getContext()).postRequest(new UploadBugVolleyHandler(getContext(), crashModel));
        }
    }

    @Override
    public Integer call() throws Exception {
        uploadCrashReport();
        return 3;
    }

}
