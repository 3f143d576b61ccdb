/*
 * Wraps the app's package-named SharedPreferences in a process-wide singleton that reads and
 * writes values by their runtime type. saveParam chooses the typed put from the value's simple
 * class name and falls back to Gson JSON for Serializable objects. getParam uses the default
 * object's simple class name to choose the matching getter and decodes any other type from JSON
 * into the default's class. init must run before any get, save or remove, because preferences
 * stays null until then. Writes share one lazily created editor and commit synchronously.
 */
package com.tencent.upgrade.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.Serializable;

public class PreferencesManager {
    private static final String BOOLEAN = "Boolean";
    private static final String FLOAT = "Float";
    private static final String INTEGER = "Integer";
    private static final String LONG = "Long";
    private static final String STRING = "String";
    public static PreferencesManager preferencesUtil = null;
    private Object object = null;
    /**
     * Null until init is called; every read and the editor creation dereference it.
     */
    private SharedPreferences preferences = null;
    /**
     * Created on the first remove or saveParam and then reused; both writers are synchronized on
     * this instance.
     */
    private SharedPreferences.Editor editor = null;

    public static PreferencesManager getInstance() {
        AppMethodBeat.i(44766);
        // The outer check skips locking once the instance exists; the inner one stops two threads
        // that both saw null from creating two instances.
        if (preferencesUtil == null) {
            synchronized (PreferencesManager.class) {
                if (preferencesUtil == null) {
                    preferencesUtil = new PreferencesManager();
                }
            }
        }
        PreferencesManager preferencesManager = preferencesUtil;
        AppMethodBeat.o(44766);
        return preferencesManager;
    }

    /**
     * Reads the JSON string under key with "" as fallback; Gson yields null for that empty string,
     * so a missing key returns null, not defaultObject, and parse errors are swallowed to null
     * too.
     */
    private Object getObject(String key, Object defaultObject) {
        AppMethodBeat.i(44806);
        Object obj = null;
        try {
            obj = new Gson().fromJson(this.preferences.getString(key, ""), defaultObject.getClass());
        } catch (IllegalStateException e) {
        } catch (JsonSyntaxException e2) {
        }
        AppMethodBeat.o(44806);
        return obj;
    }

    public Object getParam(String key, Object defaultObject) {
        AppMethodBeat.i(44802);
        // Without a default there is no class to choose a getter from, so null is returned.
        if (defaultObject == null) {
            AppMethodBeat.o(44802);
            return null;
        }
        // Dispatch is by name, e.g. a default of 5 is an Integer, so getInt(key, 5) is called and
        // boxed; the stored value must have the same type or the SharedPreferences getter throws
        // ClassCastException.
        String simpleName = defaultObject.getClass().getSimpleName();
        if (STRING.equals(simpleName)) {
            String string = this.preferences.getString(key, (String) defaultObject);
            AppMethodBeat.o(44802);
            return string;
        } else if (INTEGER.equals(simpleName)) {
            Integer intValue = Integer.valueOf(this.preferences.getInt(key, ((Integer) defaultObject).intValue()));
            AppMethodBeat.o(44802);
            return intValue;
        } else if (BOOLEAN.equals(simpleName)) {
            Boolean booleanValue = Boolean.valueOf(this.preferences.getBoolean(key, ((Boolean) defaultObject).booleanValue()));
            AppMethodBeat.o(44802);
            return booleanValue;
        } else if (FLOAT.equals(simpleName)) {
            Float floatValue = Float.valueOf(this.preferences.getFloat(key, ((Float) defaultObject).floatValue()));
            AppMethodBeat.o(44802);
            return floatValue;
        } else if (LONG.equals(simpleName)) {
            Long longValue = Long.valueOf(this.preferences.getLong(key, ((Long) defaultObject).longValue()));
            AppMethodBeat.o(44802);
            return longValue;
        } else {
            // Non-primitive defaults are read back as JSON written by saveParam, decoded into the
            // default's runtime class.
            Object storedObject = getObject(key, defaultObject);
            AppMethodBeat.o(44802);
            return storedObject;
        }
    }

    private PreferencesManager() {
    }

    public void init(Context context) {
        AppMethodBeat.i(44771);
        // Mode 0 is MODE_PRIVATE; the file is named after the package, so it is shared with any
        // other code using that name.
        this.preferences = context.getSharedPreferences(context.getPackageName(), 0);
        AppMethodBeat.o(44771);
    }

    public synchronized void remove(String key) {
        AppMethodBeat.i(44812);
        if (this.editor == null) {
            this.editor = this.preferences.edit();
        }
        this.editor.remove(key);
        // commit writes synchronously on the calling thread before returning.
        this.editor.commit();
        AppMethodBeat.o(44812);
    }

    public synchronized void saveParam(String key, Object value) {
        AppMethodBeat.i(44790);
        if (this.editor == null) {
            this.editor = this.preferences.edit();
        }
        // A null value throws NullPointerException here, before anything is written.
        String simpleName = value.getClass().getSimpleName();
        if (STRING.equals(simpleName)) {
            this.editor.putString(key, (String) value);
        } else if (INTEGER.equals(simpleName)) {
            this.editor.putInt(key, ((Integer) value).intValue());
        } else if (BOOLEAN.equals(simpleName)) {
            this.editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (FLOAT.equals(simpleName)) {
            this.editor.putFloat(key, ((Float) value).floatValue());
        } else if (LONG.equals(simpleName)) {
            this.editor.putLong(key, ((Long) value).longValue());
        } else if (value instanceof Serializable) {
            this.editor.putString(key, new Gson().toJson(value));
        } else {
            // The throw happens before anything is put or committed, so the stored data is left
            // unchanged.
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException(value.getClass().getName() + " 必须实现Serializable接口!");
            AppMethodBeat.o(44790);
            throw illegalArgumentException;
        }
        this.editor.commit();
        AppMethodBeat.o(44790);
    }
}
