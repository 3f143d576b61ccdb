package com.tencent.upgrade.storage;

/**
 * A value kept in the SDK's preferences under a key: get() reads it (the default when nothing is
 * stored), set() stores it, and set(null) removes it so the default comes back.
 */
public class PersistenceObject<T> {

    private final String key;
    private final T defaultValue;

    public PersistenceObject(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @SuppressWarnings("unchecked")
    public synchronized T get() {
        Object value = PreferencesManager.getInstance().getParam(key, defaultValue);
        return value == null ? defaultValue : (T) value;
    }

    public synchronized void set(T value) {
        if (value == null) {
            PreferencesManager.getInstance().remove(key);
        } else {
            PreferencesManager.getInstance().saveParam(key, value);
        }
    }

    @Override
    public String toString() {
        return key + "=" + get();
    }
}
