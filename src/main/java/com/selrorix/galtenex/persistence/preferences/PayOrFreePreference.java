/*
 * Stores a boolean under "is_pay_doctor", which reads false when missing; put commits
 * synchronously and remove deletes the key.
 */
package com.selrorix.galtenex.persistence.preferences;

public class PayOrFreePreference extends AbstractPreferences<Boolean> {
    @Override
    public Boolean get() {
        return getPreferences().getBoolean("is_pay_doctor",false);
    }

    @Override
    public boolean put(Boolean value) {
        return getPreferences().putBoolean("is_pay_doctor",value).commit();
    }

    @Override
    public boolean remove() {
        return getPreferences().remove("is_pay_doctor");
    }
}
