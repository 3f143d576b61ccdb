/*
 * Keeps a BookDatabase for one user and one book. The database is opened in the constructor and
 * reopened by getDatabase whenever it is missing or closed. An open failure is logged and leaves
 * the field null, so callers can receive null.
 */
package com.jaltelio.QDReader.database.dao;

import com.jaltelio.QDReader.core.db.BookDatabase;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class DatabaseHolder {

    private long bookId;
    private long userId;
    private BookDatabase database;

    DatabaseHolder(long userId, long bookId) {
        AppMethodBeat.i(141582);
        this.userId = userId;
        this.bookId = bookId;
        try {
            database = BookDatabase.getDatabase(userId, bookId);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(141582);
    }

    BookDatabase getDatabase() {
        AppMethodBeat.i(141583);
        // Covers a failed open in the constructor as well as a database that was closed elsewhere
        // since the last call.
        if (database == null || !database.isOpen()) {
            try {
                database = BookDatabase.getDatabase(userId, bookId);
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        BookDatabase bookDatabase = database;
        AppMethodBeat.o(141583);
        return bookDatabase;
    }
}
