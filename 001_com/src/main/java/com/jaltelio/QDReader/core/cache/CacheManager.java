/*
 * Hands out the app's file caches through FileCache.getInstance, so callers asking for the same
 * directory share one instance. There are three entry points: a cache under the image path, a
 * default cache under the cache path, and a CacheStorage wrapped around that default cache.
 */
package com.jaltelio.QDReader.core.cache;

import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 缓存管理，提供两种缓存：临时缓存和持久缓存，均为FileCache。
 * 
 * 每个目录对应的FileCache实例在整个应用的生命周期内保持唯一，
 * 由FileCache.getInstance在类内部保证。
 * 
 */
public final class CacheManager
{
    public static FileCache getPersistentCache()
    {
        AppMethodBeat.i(57322);
        // 初始化持久缓存目录
        FileCache cache = FileCache.getInstance(StoragePaths2.getImagePath());
        AppMethodBeat.o(57322);
        return cache;
    }

    /** The default temporary cache as a key-value text store. */
    public static CacheStorage getStorage()
    {
        // The cast cannot fail, because getDefaultCache only ever returns a value obtained from
        // FileCache.getInstance.
        return new CacheStorage((FileCache) getDefaultCache());
    }

    /**
     * 获取默认的临时缓存对象
     * 
     * @return 默认的临时缓存对象
     */
    public static Cache2 getDefaultCache()
    {
        AppMethodBeat.i(57319);
        FileCache cache = null;
        // If the first lookup throws, the error is logged and the lookup is repeated exactly once;
        // an exception from the second attempt reaches the caller.
        try
        {
            // 初始化临时缓存目录
            cache = FileCache.getInstance(StoragePaths2.getCachePath());
        } catch (Exception e)
        {
            Logger.exception(e);
            // 失败后再尝试一次
            cache = FileCache.getInstance(StoragePaths2.getCachePath());
        }
        AppMethodBeat.o(57319);
        return cache;
    }
}
