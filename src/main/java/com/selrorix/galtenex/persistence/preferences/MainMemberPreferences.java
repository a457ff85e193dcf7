/*
 * Stores an integer under "main_id", which reads as 0 when absent; put commits synchronously and
 * remove deletes the key.
 */
package com.selrorix.galtenex.persistence.preferences;

class MainMemberPreferences extends AbstractPreferences<Integer> {
    @Override
    public Integer get() {
        return getPreferences().getInt("main_id", 0);
    }

    @Override
    public boolean put(Integer value) {
        return getPreferences().putInt("main_id", value).commit();
    }

    @Override
    public boolean remove() {
        return getPreferences().remove("main_id");
    }
}
