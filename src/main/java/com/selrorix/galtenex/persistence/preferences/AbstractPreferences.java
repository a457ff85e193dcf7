/*
 * Base for typed single-value stores: subclasses read and write their own keys through the shared
 * GaltenexPreferences, while clear and getAll act on the whole preference file.
 */
package com.selrorix.galtenex.persistence.preferences;

import java.util.Map;

public abstract class AbstractPreferences<T> implements IPreferences<T> {
    private GaltenexPreferences preferences;

    public AbstractPreferences() {
        preferences = GaltenexPreferences.getInstance();
    }

    public GaltenexPreferences getPreferences() {
        return preferences;
    }

    @Override
    public boolean clear() {
        // Wipes every key in the file, not just the keys this subclass owns.
        return preferences.removeAll();
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    @Override
    public abstract T get();

    @Override
    public abstract boolean put(T value);

    @Override
    public abstract boolean remove();
}
