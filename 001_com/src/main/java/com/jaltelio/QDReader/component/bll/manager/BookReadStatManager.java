package com.jaltelio.QDReader.component.bll.manager;

import android.text.TextUtils;

import com.jaltelio.QDReader.repository.entity.BookItem;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Reading statistics of books.
 */
public class BookReadStatManager {

    /**
     * The statistics key ("Sp") that the server hands out with a book and that reading-time
     * reports carry. Keys are kept per QD book id; a book without a kept key falls back to the
     * one stored with the shelf book, else "".
     */
    public static class ReadTimeKeyHelper {

        private static final ConcurrentHashMap<Long, String> keys = new ConcurrentHashMap<>();

        public static void saveKey(long qdBookId, String key) {
            if (key == null) {
                keys.remove(qdBookId);
            } else {
                keys.put(qdBookId, key);
            }
        }

        /** A book opened from the shelf makes its stored key the current one. */
        public static void onBookOpened(long qdBookId, String key) {
            saveKey(qdBookId, key);
        }

        public static String getKey(long qdBookId) {
            String key = keys.get(qdBookId);
            if (key != null) {
                return key;
            }
            BookItem bookItem = QDBookManager.getInstance().getBookByQdId(qdBookId);
            if (bookItem != null && !TextUtils.isEmpty(bookItem.Sp)) {
                keys.put(qdBookId, bookItem.Sp);
                return bookItem.Sp;
            }
            return "";
        }

        public static String getSp(long qdBookId) {
            return getKey(qdBookId);
        }

        public static String getReadTimeKey(long qdBookId) {
            return getKey(qdBookId);
        }

        public static String buildKey(long qdBookId) {
            return getKey(qdBookId);
        }
    }
}
