/*
 * Stores a boolean under "first_register", which is false when missing; put commits synchronously
 * and remove deletes the key.
 */
package com.selrorix.galtenex.persistence.preferences;

class FirstRegisterPreference extends AbstractPreferences<Boolean> {
    @Override
    public Boolean get() {
        return getPreferences().getBoolean("first_register",false);
    }

    @Override
    public boolean put(Boolean value) {
        return getPreferences().putBoolean("first_register",value).commit();
    }

    @Override
    public boolean remove() {
        return getPreferences().remove("first_register");
    }
}
