/*
 * Keeps a bounded in-memory cache of barrage values keyed by each entry's key string, with the
 * value in one map and the entry object in a parallel map. Each set stores into both maps and then
 * evicts down to the configured maximum, dropping entries with the smallest lastAccess first.
 * Every eviction or removal of a stored value clears the barrage list on that entry's picInfo.
 * After shutDown, set stores nothing.
 */
package com.jaltelio.QDReader.comic.barrage;

import androidx.collection.ArrayMap;

import com.jaltelio.QDReader.comic.download.cache.DalsaTorMemoryCache;
import com.jaltelio.QDReader.comic.util.DebugLog2;
import com.jaltelio.QDReader.core.cache.QDBaseCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicBoolean;

public class DalsaTorBarrageCache<K extends DalsaTorMemoryCache.CacheEntry, V> implements QDBaseCache {
    private static final String TAG = DalsaTorBarrageCache.class.getSimpleName();
    /**
     * Value per key string; puts and removes in set, remove and trimToNum touch this map and
     * mKeyMap together.
     */
    private ArrayMap<String, V> mMap;
    private ArrayMap<String, K> mKeyMap;
    private int mMaxNum;
    private AtomicBoolean shutdown = new AtomicBoolean(false);

    public DalsaTorBarrageCache(int maxNum) {
        this.mMap = new ArrayMap<>();
        this.mKeyMap = new ArrayMap<>();
        this.mMaxNum = maxNum;
    }

    @Override
    public void clear() {
        // A limit of -1 can never satisfy size <= maxNum, so trimming runs until every entry is
        // evicted.
        this.trimToNum(-1);
    }

    /**
     * Runs after a value has left the cache and drops the barrage list held on the entry's
     * picInfo.
     */
    public void entryRemoved(K entry, V value) {
        if (DebugLog2.isEnabled()) {
            DebugLog2.log(TAG, DebugLog2.defaultTag, "entryRemoved = " + entry.picInfo);
        }
        if (entry.picInfo != null) {
            entry.picInfo.barrageList = null;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object get(Object key) {
        return get((K) key);
    }

    public int getCurrentNum() {
        return this.mMap.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean remove(Object key) {
        return remove((K) key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean set(Object key, Object value) {
        return set((K) key, (V) value);
    }

    public void shutDown() {
        shutdown.set(true);
    }

    public boolean shutDowned() {
        return shutdown.get();
    }

    public void trimToNum(int maxNum) {
        // Returns at once, without taking the lock, when either map is empty or the entry count is
        // already within maxNum.
        if (!(this.mMap.isEmpty() || this.mKeyMap.isEmpty() || this.mKeyMap.size() <= maxNum)) {
            if (DebugLog2.isEnabled()) {
                DebugLog2.log(TAG, DebugLog2.defaultTag, "barrage memcache trimToNum to " + maxNum + ",map size=" + this.mMap.size() + ",key size=" + this.mKeyMap.size());
            }
            synchronized (this) {
                Collection<K> entries = this.mKeyMap.values();
                ArrayList<K> list = new ArrayList<>(entries);

                // Sorts by lastAccess descending, then by sequence ascending on ties, so the tail
                // holds the least recently accessed entries. E.g. (lastAccess 5, seq 1), (3, 2),
                // (3, 4) sort to [5/1, 3/2, 3/4]; trimming to 2 drops only 3/4.
                Collections.sort(list, new Comparator<K>() {
                    @Override
                    public int compare(K o1, K o2) {
                        if (o1.lastAccess != o2.lastAccess) {
                            return o1.lastAccess <= o2.lastAccess ? 1 : -1;
                        } else {
                            return o1.sequence >= o2.sequence ? 1 : -1;
                        }
                    }
                });

                // Walks the sorted list from its end, evicting one entry per step until mKeyMap is
                // within maxNum or the list runs out.
                for (int i = list.size(); this.mKeyMap.size() > maxNum && i > 0; ) {
                    K entry = list.get(--i);

                    if (entry != null) {
                        String key = entry.key;
                        V value = this.mMap.remove(key);

                        this.mKeyMap.remove(key);
                        if (value != null) {
                            this.entryRemoved(entry, value);
                        }
                    }
                }
            }
        }
    }

    public V get(K key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        } else {
            synchronized (this) {
                V var = this.mMap.get(key.key);

                // On a hit the caller's entry object replaces the stored one, so its lastAccess
                // and sequence decide the next trim order.
                if (var != null) {
                    this.mKeyMap.put(key.key, key);
                }
                return var;
            }
        }
    }

    public boolean remove(K key) {
        // entryRemoved runs outside the lock, and only when a value was actually removed.
        if (key != null && this.mMap.containsKey(key.key)) {
            V value = null;

            synchronized (this) {
                value = this.mMap.remove(key.key);
                if (value != null) {
                    this.mKeyMap.remove(key.key);
                }
            }

            if (value != null) {
                this.entryRemoved(key, value);
                return true;
            }
        }

        return false;
    }

    public boolean set(K key, V value) {
        // After shutDown, set returns false and stores nothing.
        if (shutdown.get()) {
            return false;
        } else if (key == null) {
            throw new NullPointerException("key == null");
        } else {
            synchronized (this) {
                this.mMap.put(key.key, value);
                this.mKeyMap.put(key.key, key);
                // Trimming right after the put means a set can evict the entry it just added if
                // that entry sorts last.
                this.trimToNum(this.mMaxNum);
            }
            return true;
        }
    }
}
