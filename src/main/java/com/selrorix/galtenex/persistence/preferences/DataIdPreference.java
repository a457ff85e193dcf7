/*
 * Stores a string under "data_id"; get returns null when nothing is saved, so callers must handle
 * null rather than an empty string.
 */
package com.selrorix.galtenex.persistence.preferences;

public class DataIdPreference extends AbstractPreferences<String> {

    @Override
    public String get() {
        return getPreferences().getString("data_id", null);
    }

    @Override
    public boolean put(String value) {
        return getPreferences().putString("data_id",value).commit();
    }

    @Override
    public boolean remove() {
        return getPreferences().remove("data_id");
    }
}
