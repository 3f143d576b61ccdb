package com.jaltelio.QDReader.core.cache;

import com.jaltelio.QDReader.core.util.FileUtil;

import java.io.File;

/**
 * Text values by key, one file each in a FileCache folder (NetworkCache keeps its entries here).
 */
public class CacheStorage {

    private final FileCache cache;

    public CacheStorage(FileCache cache) {
        this.cache = cache;
    }

    public boolean put(String key, String value) {
        return cache.save(key, value == null ? "" : value);
    }

    /** The stored text, or null when the key has none. */
    public String get(String key) {
        if (!cache.exists2(key)) {
            return null;
        }
        return FileUtil.readTextFile(new File(cache.getPath(key)));
    }

    public boolean contains(String key) {
        return cache.exists2(key);
    }
}
