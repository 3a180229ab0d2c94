/*
 * Wraps a private SharedPreferences file for storing string and boolean settings. The file is
 * named "config" unless the caller supplies another name. Writes go through apply, so they are
 * visible to reads at once and saved to disk in the background.
 */
package cn.com.velbevan.ui.corelib.configuration;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConfigurationManager {

    private static final String PREFERENCES_NAME = "config";

    private SharedPreferences mPreferences;

    public ConfigurationManager(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public ConfigurationManager(Context context, String customPreferenceName) {
        mPreferences = context.getSharedPreferences(customPreferenceName, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Returns null when the key has never been written.
     */
    public String getString(String key) {
        return mPreferences.getString(key, null);
    }

    /**
     * Returns false when the key has never been written.
     */
    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

}
