/*
 * Stores an integer under "account_id", which reads as 0 when nothing is saved; put commits
 * synchronously and remove deletes the key.
 */
package com.selrorix.galtenex.persistence.preferences;

class AccountPreferences extends AbstractPreferences<Integer> {
    @Override
    public Integer get() {
        return getPreferences().getInt("account_id", 0);
    }

    @Override
    public boolean put(Integer value) {
        return getPreferences().putInt("account_id", value).commit();
    }

    @Override
    public boolean remove() {
        return getPreferences().remove("account_id");
    }
}
