/*
 * Stores a boolean under "illness_list_is_init", which reads false when missing; put writes it
 * with a synchronous commit and remove deletes the key.
 */
package com.selrorix.galtenex.persistence.preferences;

class IllnessIsInitPreferences extends AbstractPreferences<Boolean> {
    @Override
    public Boolean get() {
        return  getPreferences().getBoolean("illness_list_is_init", false);
    }

    @Override
    public boolean put(Boolean value) {
        return getPreferences().putBoolean("illness_list_is_init", value).commit();
    }

    @Override
    public boolean remove() {
        return getPreferences().remove("illness_list_is_init");
    }
}
