/*
 * Memoizes call() for cacheDuration milliseconds and recomputes when the cache is empty or stale;
 * call must return non-null, since cached!! throws otherwise.
 */
package com.jaltelio.QDReader.readerengine.decoration.reward

class TimeCache<T>(private val cacheDuration: Long, private val call: () -> T) {

    private var cached: T? = null

    private var cachedTime = 0L

    fun get(): T {
        if (cached == null || System.currentTimeMillis() - cachedTime > cacheDuration) {
            cached = call()
            cachedTime = System.currentTimeMillis()
        }
        return cached!!
    }
}
