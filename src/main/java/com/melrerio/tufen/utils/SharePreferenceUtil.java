/*
 * Lazily created singleton whose getters and setters look up the same private preferences file,
 * FILE_NAME, through the application context on every call. The SharedPreferences object is not
 * kept in a field. Each write uses apply, so the in-memory value changes at once and the disk
 * write is queued.
 */
package com.melrerio.tufen.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrerio.tufen.base.BaseApp;

import java.util.Set;

/**
 * The app's one SharedPreferences file, reached through the application context.
 */
public class SharePreferenceUtil {
    private static final String FILE_NAME = "tufen";
    private static SharePreferenceUtil instance;

    private SharePreferenceUtil() {
    }

    /**
     * Synchronized so that two threads racing on first use cannot each create an instance.
     */
    public static synchronized SharePreferenceUtil getInstance() {
        if (instance == null) {
            instance = new SharePreferenceUtil();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return BaseApp.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getValue(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public String getValue(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    /**
     * Returns defValue when the key is absent, and that can be null.
     */
    public Set<String> getArrayList(String key, Set<String> defValue) {
        return preferences().getStringSet(key, defValue);
    }

    public void setValue(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public void setValue(String key, Set<String> value) {
        preferences().edit().putStringSet(key, value).apply();
    }
}
