/*
 * Saves and restores an UploadBugStateModel as two keys: an upload-success flag and a string kept
 * under "bug_file_name", which the model calls its crash time.
 */
package com.selrorix.galtenex.persistence.preferences;

import com.selrorix.galtenex.model.UploadBugStateModel;

class CrashStatePreferences extends AbstractPreferences<UploadBugStateModel> {
    @Override
    public UploadBugStateModel get() {
        // Builds a new model on each call; with nothing saved, the flag defaults to true and the
        // time to an empty string.
        UploadBugStateModel stateModel = new UploadBugStateModel();
        stateModel.setIsUploadSuccess(getPreferences()
                .getBoolean("is_upload_bug_ok", true));
        stateModel.setCrashTime(getPreferences().getString("bug_file_name",
                ""));
        return stateModel;
    }

    @Override
    public boolean put(UploadBugStateModel uploadBugStateModel) {
        return getPreferences()
                .putBoolean("is_upload_bug_ok",
                        uploadBugStateModel.isUploadSuccess())
                .putString("bug_file_name", uploadBugStateModel.getCrashTime())
                .commit();
    }

    @Override
    public boolean remove() {
        // Short-circuits, so if removing the flag fails, the file-name key is left in place.
        return getPreferences().remove("is_upload_bug_ok")
                && getPreferences().remove("bug_file_name");
    }
}
