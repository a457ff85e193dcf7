/*
 * Persists a boolean under "set_alias_success", which reads false when absent; put writes it with
 * a synchronous commit and remove deletes the key.
 */
package com.selrorix.galtenex.persistence.preferences;

class AliasStatePreferences extends AbstractPreferences<Boolean> {

    @Override
    public Boolean get() {
        return getPreferences().getBoolean("set_alias_success", false);
    }

    @Override
    public boolean put(Boolean value) {
        return getPreferences().putBoolean("set_alias_success", value).commit();
    }

    @Override
    public boolean remove() {
        return getPreferences().remove("set_alias_success");
    }
}
