package com.torrenix.wordsearchlib;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * An anonymous id of this install for the dictionary service: made once at random and kept in the
 * library's preferences.
 */
public class UserIdUtils {

    private static final String PREFS = "wordsearchlib";
    private static final String KEY_USER_ID = "user_id";

    public static synchronized String getUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_USER_ID, null);
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_USER_ID, id).apply();
        }
        return id;
    }
}
