/*
 * Keeps laid-out page lists per chapter in one process-wide LRU map of 500000 size units. An EPUB
 * chapter costs a fixed share of that map; any other chapter costs its largest page end index.
 * Entries are written under chapterId_bookId_new and read under chapterId_bookId first, then the
 * _new form, and the removal methods cover one or both forms. setCachePageCount changes the EPUB
 * share and empties the map when the share changes, while createCache replaces the map wholesale.
 * Most lookups, writes and removals log exceptions instead of throwing them.
 */
package com.jaltelio.QDReader.readerengine.cache;

import androidx.collection.LruCache;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.readerengine.entity.QDPageCategory;
import com.jaltelio.QDReader.readerengine.entity.QDRichPageCacheItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class QDRichPageCache {
    /**
     * Volatile so the double-checked getInstance never hands out a half-built instance.
     */
    private volatile static QDRichPageCache instance;
    private LruCache<String, QDRichPageCacheItem> cache;
    private static int maxPages = 15;
    /**
     * With 15 pages, 500000 / 15 = 33333 by integer division, so 15 EPUB chapters fill the map (15
     * × 33333 = 499995).
     */
    private static int maxSize = 500000 / maxPages;

    private QDRichPageCache() {
        AppMethodBeat.i(82064);
        createCache();
        AppMethodBeat.o(82064);
    }

    public static QDRichPageCache getInstance() {
        AppMethodBeat.i(82063);
        if (instance == null) {
            synchronized (QDRichPageCache.class) {
                if (instance == null) {
                    instance = new QDRichPageCache();
                }
            }
        }

        AppMethodBeat.o(82063);
        return instance;
    }

    public static void setCachePageCount(int pageCount) {
        // pageCount must not be 0, since the division throws ArithmeticException before any state
        // changes. Example: 10 gives 50000, which differs from 33333, so the map is emptied first.
        int newSize = 500000 / pageCount;
        if (instance != null && instance.cache != null && newSize != maxSize) {
            // Entries must leave the cache under the same size they were added with.
            instance.cache.evictAll();
        }
        maxPages = pageCount;
        maxSize = newSize;
    }

    public void createCache() {
        // Evicts every entry of the previous map, running entryRemoved for each, before dropping
        // it. The new map starts empty with its limit fixed at 500000 whatever maxPages is.
        AppMethodBeat.i(82070);
        if (cache != null) {
            try {
                cache.evictAll();
            } catch (Exception e) {
                Logger.exception(e);
            }

            cache = null;
        }
        cache = new LruCache<String, QDRichPageCacheItem>(500000) {
            @Override
            protected void entryRemoved(boolean evicted, String key, QDRichPageCacheItem oldValue, QDRichPageCacheItem newValue) {
                AppMethodBeat.i(90538);
                super.entryRemoved(evicted, key, oldValue, newValue);

                if (oldValue != null && oldValue != newValue && oldValue.getPageItems() != null) {
                    oldValue.getPageItems().size();
                }
                AppMethodBeat.o(90538);
            }

            // EPUB pages count as a fixed share of the cache; others by their largest end index
            @Override
            protected int sizeOf(String key, QDRichPageCacheItem value) {
                AppMethodBeat.i(90545);
                // The first page item decides the category of the whole entry.
                boolean isEPubPage = value != null && value.getPageItems() != null &&
                        value.getPageItems().size() > 0 &&
                        value.getPageItems().get(0).getPageCategory() == QDPageCategory.PAGE_CATEGORY_QD_EPUB;
                // Starts at 0 and only rises, so the result is never negative, as LruCache
                // requires; an entry with no pages costs nothing against the limit.
                int size = 0;

                if (isEPubPage) {
                    size = maxSize;
                } else if (value != null && value.getPageItems() != null) {
                    for (int i = 0; i < value.getPageItems().size(); i++) {
                        QDRichPageItem pageItem = value.getPageItems().get(i);

                        if (size < pageItem.getEndIndex()) {
                            size = pageItem.getEndIndex();
                        }
                    }
                }
                AppMethodBeat.o(90545);
                return size;
            }
        };
        AppMethodBeat.o(82070);
    }

    public void removeByType(long bookId, QDRichPageType pageType) {
        // PAGE_TYPE_ALL removes every entry of the book; any other type removes only entries whose
        // first page has that type. Entries without pages are kept.
        AppMethodBeat.i(82077);
        ArrayList<String> keys = new ArrayList<>();
        // Iterates a copy and gathers keys first, so the removals in the second loop cannot
        // disturb this iteration.
        LinkedHashMap<String, QDRichPageCacheItem> map = (LinkedHashMap<String, QDRichPageCacheItem>) cache.snapshot();

        for (Map.Entry<String, QDRichPageCacheItem> entry : map.entrySet()) {
            // A plain key and its _new form split to the same first part, so both forms match.
            String key = entry.getKey();
            QDRichPageCacheItem value = entry.getValue();
            // Compares the key's first part with bookId exactly. Callers swap the two id arguments,
            // so that part holds the book id.
            boolean isContentPage = key.split("_")[0].equals(String.valueOf(bookId));

            if (isContentPage && value != null && value.getPageItems() != null &&
                    value.getPageItems().size() > 0) {
                if (pageType == QDRichPageType.PAGE_TYPE_ALL) {
                    keys.add(key);
                } else if (value.getPageItems().get(0).getPageType() == pageType) {
                    keys.add(key);
                }
            }
        }

        for (String tmpKey : keys) {
            try {
                cache.remove(tmpKey);
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        AppMethodBeat.o(82077);
    }

    public QDRichPageCacheItem getCacheItem(long bookId, long chapterId) {
        AppMethodBeat.i(82088);
        try {
            // The plain key wins over the _new key that putCacheItem writes. Null comes back when
            // neither key is held or the lookup throws.
            QDRichPageCacheItem item = cache.get(chapterId + "_" + bookId);

            if (item == null) {
                item = cache.get(chapterId + "_" + bookId + "_new");
            }

            AppMethodBeat.o(82088);
            return item;
        } catch (Exception e) {
            Logger.exception(e);
        }

        AppMethodBeat.o(82088);
        return null;
    }

    public void putCacheItem(long bookId, long chapterId, QDRichPageCacheItem item) {
        AppMethodBeat.i(82084);
        try {
            // Always writes the _new form. A second put for the same ids replaces the entry, and
            // LruCache may then evict least recently used entries to stay under the limit.
            cache.put(chapterId + "_" + bookId + "_new", item);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(82084);
    }

    public void removeCacheItem(long bookId, long chapterId) {
        AppMethodBeat.i(82089);
        try {
            // Removes only the plain key; an entry written by putCacheItem stays in the map.
            cache.remove(chapterId + "_" + bookId);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(82089);
    }

    public void removeCacheItems(long bookId, long chapterId, boolean forceRefresh) {
        AppMethodBeat.i(82090);
        // Without forceRefresh nothing is removed. With it, both forms go, each in its own try so
        // that one failure does not skip the other.
        if (forceRefresh) {
            try {
                cache.remove(chapterId + "_" + bookId);
            } catch (Exception e) {
                Logger.exception(e);
            }

            try {
                cache.remove(chapterId + "_" + bookId + "_new");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        AppMethodBeat.o(82090);
    }

    public boolean renameKey(String newKey, String oldKey) {
        AppMethodBeat.i(82097);
        // Moves the entry from oldKey to newKey. Returns true only when newKey already held an
        // entry, which the move drops. When oldKey is absent it returns false and changes nothing.
        QDRichPageCacheItem oldItem = cache.remove(oldKey);

        if (oldItem != null) {
            QDRichPageCacheItem existsItem = cache.get(newKey);
            boolean exists = existsItem != null;
            try {
                cache.remove(newKey);
                cache.put(newKey, oldItem);
            } catch (Exception e) {
                Logger.exception(e);
            }
            AppMethodBeat.o(82097);
            return exists;
        }
        AppMethodBeat.o(82097);
        return false;
    }
}
