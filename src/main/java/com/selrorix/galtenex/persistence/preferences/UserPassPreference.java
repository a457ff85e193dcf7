/*
 * Stores a string under "account_pass"; get returns null, not an empty string, when nothing is
 * saved, so callers must check for null.
 */
package com.selrorix.galtenex.persistence.preferences;

public class UserPassPreference extends AbstractPreferences<String> {

    @Override
    public String get() {
        return  getPreferences().getString("account_pass",null);
    }

    @Override
    public boolean put(String value) {
        return getPreferences().putString("account_pass", value).commit();
    }
    @Override
    public boolean remove() {
        return getPreferences().remove("account_pass");
    }
}
