/*
 * Wraps the app's private "galtenex" SharedPreferences file behind a lazily built singleton.
 * Getters read straight from the file. Put methods stage changes on one editor shared by all
 * callers and return it, so nothing is saved until a caller invokes commit or apply on that
 * editor. remove and removeAll instead open a fresh editor and commit at once.
 */
package com.selrorix.galtenex.persistence.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrorix.galtenex.ui.application.GaltenexApplication;

import java.util.Map;

public final class GaltenexPreferences {
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile GaltenexPreferences instance;
    private SharedPreferences preferences;
    /**
     * Created once and reused, so staged but uncommitted puts from one caller are saved whenever
     * any other caller commits this editor.
     */
    private SharedPreferences.Editor editor;

    private GaltenexPreferences() {
        preferences = GaltenexApplication.getContext().getSharedPreferences("galtenex", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static GaltenexPreferences getInstance() {
        if (instance == null) {
            synchronized (GaltenexPreferences.class) {
                if (instance == null) {
                    instance = new GaltenexPreferences();
                }
            }
        }
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public SharedPreferences.Editor putString(String key, String value) {
        return editor.putString(key, value);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public SharedPreferences.Editor putLong(String key, long value) {
        return editor.putLong(key, value);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public SharedPreferences.Editor putInt(String key, int value) {
        return editor.putInt(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        return editor.putBoolean(key, value);
    }

    public float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public SharedPreferences.Editor putFloat(String key, float value) {
        return editor.putFloat(key, value);
    }

    public boolean removeAll() {
        // Uses its own editor and commits synchronously, clearing every key in the file, not only
        // those of one preference class.
        return preferences.edit().clear().commit();
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    public boolean remove(String keyName) {
        return preferences.edit().remove(keyName).commit();
    }
}
