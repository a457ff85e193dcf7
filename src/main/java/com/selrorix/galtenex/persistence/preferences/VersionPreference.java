/*
 * Stores an integer under "assest_database_version_code", which reads as 0 when absent; put
 * commits synchronously and remove deletes the key.
 */
package com.selrorix.galtenex.persistence.preferences;

class VersionPreference extends AbstractPreferences<Integer> {
    @Override
    public Integer get() {
        return  getPreferences().getInt("assest_database_version_code",0);
    }

    @Override
    public boolean put(Integer value) {
        return getPreferences().putInt("assest_database_version_code",value).commit();
    }

    @Override
    public boolean remove() {
        return getPreferences().remove("assest_database_version_code");
    }
}
