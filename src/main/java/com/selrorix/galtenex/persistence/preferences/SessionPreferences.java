/*
 * Stores a string under "user_session", which is empty when unset; put commits synchronously and
 * remove deletes the key.
 */
package com.selrorix.galtenex.persistence.preferences;

class SessionPreferences extends AbstractPreferences<String> {
    @Override
    public String get() {
        return getPreferences().getString("user_session", "");
    }

    @Override
    public boolean put(String value) {
        return getPreferences().putString("user_session", value).commit();
    }

    @Override
    public boolean remove() {
        return getPreferences().remove("user_session");
    }
}
