/*
 * Gives the app one shared access point for writing and blanking URL-keyed entries in the default
 * cache. getInstance lazily creates the single instance under the class lock. putCache writes
 * straight through, while clearCache works under an instance lock.
 */
package com.jaltelio.QDReader.component.network;

import android.text.TextUtils;

import com.jaltelio.QDReader.core.cache.Cache2;
import com.jaltelio.QDReader.core.cache.CacheManager;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class CacheHelper {
    private static CacheHelper instance;
    private final Object lock;

    private CacheHelper() {
        AppMethodBeat.i(131994);
        lock = new Object();
        AppMethodBeat.o(131994);
    }

    public static synchronized CacheHelper getInstance() {
        AppMethodBeat.i(131992);
        if (instance == null) {
            instance = new CacheHelper();
        }
        CacheHelper cacheHelper = instance;
        AppMethodBeat.o(131992);
        return cacheHelper;
    }

    public void putCache(String url, String json) {
        AppMethodBeat.i(131996);
        CacheManager.getDefaultCache().save(url, json);
        AppMethodBeat.o(131996);
    }

    /**
     * Clearing overwrites an existing entry with an empty string rather than removing it, and
     * empty or null URLs and URLs with no entry are ignored. The lock orders concurrent clears
     * only, since putCache does not take it.
     */
    public void clearCache(String url) {
        AppMethodBeat.i(131997);
        Logger.d("clearCache:" + url);
        synchronized (this.lock) {
            if (!TextUtils.isEmpty(url)) {
                Cache2 cache = CacheManager.getDefaultCache();
                if (cache.exists2(url)) {
                    cache.save(url, "");
                }
            }
        }
        AppMethodBeat.o(131997);
    }
}
