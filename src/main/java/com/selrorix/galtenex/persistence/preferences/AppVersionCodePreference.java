/*
 * Holds an integer under "app_ver_code" that reads as 1, not 0, when unset; put commits the value
 * and remove deletes the key.
 */
package com.selrorix.galtenex.persistence.preferences;

class AppVersionCodePreference extends AbstractPreferences<Integer> {
    @Override
    public Integer get() {
        return  getPreferences().getInt("app_ver_code", 1);
    }

    @Override
    public boolean put(Integer value) {
        return getPreferences().putInt("app_ver_code",value).commit();
    }

    @Override
    public boolean remove() {
        return getPreferences().remove("app_ver_code");
    }
}
