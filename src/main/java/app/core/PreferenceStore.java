/*
 * Keeps one shared wrapper over a SharedPreferences instance for reading and writing typed values
 * by key. Each writer opens an editor, puts one value and applies it; apply commits to memory at
 * once and writes to disk in the background.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton over SharedPreferences; preferences must be assigned before any getter or putter is called.
 */
public final class PreferenceStore {
    /**
     * volatile, together with the second null check inside the lock, ensures only one instance is
     * created when threads race in getInstance.
     */
    public static volatile PreferenceStore instance;
    public Context context;
    public SharedPreferences preferences;

    public static PreferenceStore getInstance() {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore();
                }
            }
        }
        return instance;
    }

    public final boolean getBoolean(String key) {
        // A missing key reads as false.
        return preferences.getBoolean(key, false);
    }

    public final void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Unlike the other putters, this one takes the value before the key.
     */
    public final void putInt(int value, String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public final void putLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public final void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
