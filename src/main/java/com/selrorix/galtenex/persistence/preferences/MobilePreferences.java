/*
 * Holds a string under "mobile_id", which is empty when unset; put refuses null or empty input,
 * returning false without writing anything.
 */
package com.selrorix.galtenex.persistence.preferences;

import android.text.TextUtils;

class MobilePreferences extends AbstractPreferences<String> {
    @Override
    public String get() {
        return getPreferences().getString("mobile_id", "");
    }

    @Override
    public boolean put(String value) {
        return !TextUtils.isEmpty(value) && getPreferences().putString("mobile_id", value).commit();
    }

    @Override
    public boolean remove() {
        return getPreferences().remove("mobile_id");
    }
}
