/*
 * Stores a string under "new_user_id", which is empty when unset; put commits synchronously and
 * remove deletes the key.
 */
package com.selrorix.galtenex.persistence.preferences;

class UserPreferences extends AbstractPreferences<String> {
    @Override
    public String get() {
        return getPreferences().getString("new_user_id", "");
    }

    @Override
    public boolean put(String value) {
        return getPreferences().putString("new_user_id", value).commit();
    }

    @Override
    public boolean remove() {
        return getPreferences().remove("new_user_id");
    }
}
