package ru.peltebex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings (dark_mode, show_modal, born_date, years), kept in its SharedPreferences so
 * that every screen reads what another stored, across restarts too.
 */
public class Storage {
    private static Storage instance;
    private final Context context;
    private final SharedPreferences preferences;

    private Storage(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("storage", Context.MODE_PRIVATE);
    }

    /**
     * A new application context (a new process, or a new test) gets a new instance.
     */
    public static Storage getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new Storage(context);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void addBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void addString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
