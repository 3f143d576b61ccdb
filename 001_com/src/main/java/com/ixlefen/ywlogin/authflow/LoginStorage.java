package com.ixlefen.ywlogin.authflow;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltelio.QDReader.core.ApplicationContext;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Keeps what the sign-in service answered (the "data" of a login, or a refreshed session) and the
 * sign-in flow's own marks, in the sign-in SDK's preferences. Each key of a saved JSON object is
 * stored as a string under its own name; a null object is ignored.
 */
public class LoginStorage {

    private static final String PREFS_NAME = "ywlogin_storage";
    private static final LoginStorage INSTANCE = new LoginStorage();

    private LoginStorage() {
    }

    public static LoginStorage getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = ApplicationContext.getInstance();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveJson(JSONObject json) {
        SharedPreferences prefs = prefs();
        if (json == null || prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value == null || value == JSONObject.NULL) {
                editor.remove(key);
            } else {
                editor.putString(key, String.valueOf(value));
            }
        }
        editor.apply();
    }

    public void putLong(String key, long value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putLong(key, value).apply();
        }
    }
}
