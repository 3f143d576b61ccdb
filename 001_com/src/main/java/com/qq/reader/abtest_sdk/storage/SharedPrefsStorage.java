package com.qq.reader.abtest_sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * LocalStorage of strings in one SharedPreferences file.
 */
public class SharedPrefsStorage implements LocalStorage<String> {

    private SharedPreferences preferences;

    @Override
    public void createSpace(Context context, String name) {
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public void store(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public String restore(String key, String defaultValue) {
        return preferences == null ? defaultValue : preferences.getString(key, defaultValue);
    }
}
