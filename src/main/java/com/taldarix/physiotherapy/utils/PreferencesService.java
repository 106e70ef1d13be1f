/*
 * Wraps the context's default SharedPreferences behind typed getters and setters for booleans and
 * strings. One instance is shared through injection, so every caller reads and writes the same
 * store.
 */
package com.taldarix.physiotherapy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's default shared preferences (the same ones the settings screen writes).
 */
@Singleton
public class PreferencesService
{
    private final SharedPreferences _preferences;

    @Inject
    public PreferencesService(Context context)
    {
        // The preferences object is fetched once and reused for every read and write.
        _preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getBoolean(String key, boolean defaultValue)
    {
        return _preferences.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue)
    {
        return _preferences.getString(key, defaultValue);
    }

    public void setBoolean(String key, boolean value)
    {
        // apply writes to disk in the background, but later reads through the same preferences
        // object see the new value at once.
        _preferences.edit().putBoolean(key, value).apply();
    }

    public void setString(String key, String value)
    {
        _preferences.edit().putString(key, value).apply();
    }
}
