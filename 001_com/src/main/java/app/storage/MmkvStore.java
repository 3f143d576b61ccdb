package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import app.App;

/**
 * Named key-value stores, kept in SharedPreferences (no native MMKV here). getRootDir binds the
 * stores to the application context and returns the stores' root folder.
 */
public class MmkvStore {

    private static volatile Context context;

    public static String getRootDir(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
        Context c = getContext();
        if (c == null) {
            return null;
        }
        File dir = new File(c.getFilesDir(), "mmkv");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static Context getContext() {
        return context != null ? context : App.getContext();
    }

    protected static SharedPreferences getDefaultPreferences(String sharedName) {
        return getPreferencesWithMode(sharedName, Context.MODE_PRIVATE);
    }

    protected static SharedPreferences getPreferencesWithMode(String sharedName, int mode) {
        return getContext().getSharedPreferences(sharedName, mode);
    }

    protected static SharedPreferences.Editor editDefault(String sharedName) {
        return getDefaultPreferences(sharedName).edit();
    }

    protected static SharedPreferences.Editor editWithMode(String sharedName, int mode) {
        return getPreferencesWithMode(sharedName, mode).edit();
    }

    protected static void applyEditor(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
