/*
 * Stores a long under "unbind_time", which reads as 0 when absent; put commits synchronously and
 * remove deletes the key.
 */
package com.selrorix.galtenex.persistence.preferences;

public class UnBindTimePreference extends AbstractPreferences<Long> {
    @Override
    public Long get() {
        return getPreferences().getLong("unbind_time",0l);
    }

    @Override
    public boolean put(Long value) {
        return getPreferences().putLong("unbind_time",value).commit();
    }

    @Override
    public boolean remove() {
        return getPreferences().remove("unbind_time");
    }
}
