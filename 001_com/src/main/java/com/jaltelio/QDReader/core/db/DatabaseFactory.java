package com.jaltelio.QDReader.core.db;

/**
 * Hands out the per-folder SQLite files (BookDatabase): getDatabase(userId, 0) is the file of a
 * user kept in the shared "0/" folder, which ReadDurationTracker still reads the old reading
 * tables from. resetInstance() closes every open one, e.g. before folders are moved.
 */
public class DatabaseFactory {

    public static BaseDatabase getDatabase(long dbId, long bookId) throws Exception {
        return BookDatabase.getDatabase(dbId, bookId);
    }

    public static void resetInstance() {
        BookDatabase.closeAll();
    }
}
