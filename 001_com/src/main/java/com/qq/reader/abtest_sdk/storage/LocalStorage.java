package com.qq.reader.abtest_sdk.storage;

import android.content.Context;

/**
 * Key-value store of the A/B-test SDK's last answers, kept between runs.
 */
public interface LocalStorage<T> {

    /**
     * Opens (or creates) the named store; must be called before store and restore.
     */
    void createSpace(Context context, String name);

    void store(String key, T value);

    T restore(String key, T defaultValue);
}
