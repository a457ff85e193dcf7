/*
 * Keeps an integer under "first_into_app", which reads as 0 until something is stored; put commits
 * it and remove deletes the key.
 */
package com.selrorix.galtenex.persistence.preferences;

class FirstIntoAppPreferences extends AbstractPreferences<Integer> {
    @Override
    public Integer get() {
        return getPreferences().getInt("first_into_app",0);
    }

    @Override
    public boolean put(Integer value) {
        return getPreferences().putInt("first_into_app",value).commit();
    }

    @Override
    public boolean remove() {
        return getPreferences().remove("first_into_app");
    }
}
