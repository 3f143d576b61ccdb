/*
 * Reads and writes the book and bookextra tables of the shared QDReaderDatabase. Book rows have a
 * local key, BookId, which is mirrored in BookItem._Id, and a content id, QDBookId. Many queries
 * scope them to the user id that QDUserManager reports at call time. Batch writes run in a single
 * transaction, and a thrown exception ends it without setTransactionSuccessful, so the whole batch
 * rolls back. bookextra is a key/value store per book, written with replace and read by key. Apart
 * from addBook and insertBookExtra, which rely on the database's own error returns, failures are
 * logged and reported as false, null or an empty or partial list.
 */
package com.jaltelio.QDReader.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import androidx.collection.LongSparseArray;

import com.jaltelio.QDReader.component.json.BookShelfSyncResponse;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class BookTable {
    /**
     * Updates the current user's row for a content id. It returns true even when no row matched;
     * false means only that the update threw.
     */
    public static boolean updateBookForUser(long bookId, ContentValues contentValues) {
        AppMethodBeat.i(128368);
        try {
            QDReaderDatabase.getInstance().update("book", contentValues, "qdbookid = " + bookId + " and qduserid=" + QDUserManager.getInstance().getUserId(), null);
            AppMethodBeat.o(128368);
            return true;
        } catch (Exception e) {
            Logger.exception(e);
            AppMethodBeat.o(128368);
            return false;
        }
    }

    /**
     * Matches on the local BookId, not on QDBookId, and is not limited to the current user.
     */
    public static boolean updateBookById(int bookId, ContentValues contentValues) {
        AppMethodBeat.i(128367);
        try {
            QDReaderDatabase.getInstance().update("book", contentValues, "bookid = " + bookId, null);
            AppMethodBeat.o(128367);
            return true;
        } catch (Exception e) {
            Logger.exception(e);
            AppMethodBeat.o(128367);
            return false;
        }
    }

    /**
     * 插入bookItem到数据库
     */
    public static boolean addBook(BookItem bookItem) {
        // bookItem must be non-null, because it is dereferenced before any check.
        AppMethodBeat.i(128353);
        Logger.e("addBooks", "addBooks -> " + bookItem.BookMode);
        ContentValues contentValues = bookItem.getContentValues();
        // Dropping BookId lets the database assign a fresh local key instead of reusing whatever
        // the item carried.
        contentValues.remove("BookId");
        long id = QDReaderDatabase.getInstance().insert("book", null, contentValues);
        // insert returns -1 on failure. On success the new key is written back into the item, so
        // later calls such as updateBooks can address the row by _Id.
        if (id >= 0) {
            bookItem._Id = (int) id;
            AppMethodBeat.o(128353);
            return true;
        }
        AppMethodBeat.o(128353);
        return false;
    }

    /**
     *   插入bookItems到数据库
     */
    public static boolean insertBooks(LongSparseArray<BookItem> books) {
        // Inserts every book in the sparse array in one transaction with a 41-column compiled
        // statement, and writes each new row id back into book._Id. An empty array commits an
        // empty transaction and returns true.
        AppMethodBeat.i(128366);
        SQLiteStatement insertNoSwapStatement = null;
        try {
            insertNoSwapStatement = QDReaderDatabase.getInstance().compileStatement("insert into book (QDBookId,BookName,FilePath,Cover,Type,Position,Position2,Position3,StartScrollY,LastReadTime,ReadPercent,FileSize,CategoryId,Author,QDUserId,Status,BookStatus,IsGeneratedChapter,LastChapterId,LastChapterName,LastChapterTime,UnReadChapter,AddSource,SortTime,IsTop,OpTime,Adid,BookCategoryId,BookCategoryName,BookSubCategoryId,BookSubCategoryName,IsPublication,IsJingPai,WholeSale,FreeType,BookLevel,BookMode,ScrollToExtra,LastChapterHasMidPage,CheckLevelStatus,Sp) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            QDReaderDatabase.getInstance().beginTransaction();
            // LongSparseArray is walked by index, and keyAt(i) turns each index back into the key
            // that get needs.
            for (int i = 0; i < books.size(); i++) {
                BookItem book = books.get(books.keyAt(i));
                insertNoSwapStatement.bindLong(1, book.QDBookId);
                // bindString does not accept null, so nullable text fields are bound as empty
                // strings.
                insertNoSwapStatement.bindString(2, StringUtils2.nullToEmpty(book.BookName));
                insertNoSwapStatement.bindString(3, StringUtils2.nullToEmpty(book.FilePath));
                insertNoSwapStatement.bindString(4, StringUtils2.nullToEmpty(book.Cover));
                insertNoSwapStatement.bindString(5, StringUtils2.nullToEmpty(book.Type));
                insertNoSwapStatement.bindLong(6, book.Position);
                insertNoSwapStatement.bindLong(7, book.Position2);
                insertNoSwapStatement.bindLong(8, book.Position3);
                insertNoSwapStatement.bindLong(9, book.StartScrollY);
                insertNoSwapStatement.bindLong(10, book.LastReadTime);
                insertNoSwapStatement.bindDouble(11, book.ReadPercent);
                insertNoSwapStatement.bindLong(12, book.FileSize);
                insertNoSwapStatement.bindLong(13, book.CategoryId);
                insertNoSwapStatement.bindString(14, StringUtils2.nullToEmpty(book.Author));
                insertNoSwapStatement.bindLong(15, book.QDUserId);
                insertNoSwapStatement.bindLong(16, book.Status);
                insertNoSwapStatement.bindString(17, StringUtils2.nullToEmpty(book.BookStatus));
                insertNoSwapStatement.bindLong(18, book.IsGeneratedChapter);
                insertNoSwapStatement.bindLong(19, book.LastChapterId);
                insertNoSwapStatement.bindString(20, StringUtils2.nullToEmpty(book.LastChapterName));
                insertNoSwapStatement.bindLong(21, book.LastChapterTime);
                insertNoSwapStatement.bindLong(22, book.UnReadChapter);
                insertNoSwapStatement.bindLong(23, book.AddSource);
                insertNoSwapStatement.bindLong(24, book.SortTime);
                insertNoSwapStatement.bindLong(25, book.IsTop);
                insertNoSwapStatement.bindLong(26, book.OpTime);
                insertNoSwapStatement.bindLong(27, book.Adid);
                insertNoSwapStatement.bindLong(28, book.BookCategoryId);
                insertNoSwapStatement.bindString(29, StringUtils2.nullToEmpty(book.BookCategoryName));
                insertNoSwapStatement.bindLong(30, book.BookSubCategoryId);
                insertNoSwapStatement.bindString(31, StringUtils2.nullToEmpty(book.BookSubCategoryName));
                insertNoSwapStatement.bindLong(32, book.IsPublication);
                insertNoSwapStatement.bindLong(33, book.IsJingPai);
                insertNoSwapStatement.bindLong(34, book.WholeSale);
                insertNoSwapStatement.bindLong(35, book.FreeType);
                insertNoSwapStatement.bindLong(36, book.BookLevel);
                insertNoSwapStatement.bindLong(37, book.BookMode);
                insertNoSwapStatement.bindLong(38, book.ScrollToExtra);
                insertNoSwapStatement.bindLong(39, book.LastChapterHasMidPage);
                insertNoSwapStatement.bindLong(40, book.CheckLevelStatus);
                insertNoSwapStatement.bindString(41, book.Sp);
                Logger.e("addBooks", "addBooks -> " + book.BookMode);
                long id = insertNoSwapStatement.executeInsert();
                // A negative insert result falls back to the table's last insert id. Only when
                // that is also negative does the method return before setTransactionSuccessful,
                // which rolls back the whole batch.
                if (id < 0) {
                    id = QDReaderDatabase.getInstance().getLastInsertId("book");
                    if (id < 0) {
                        return false;
                    }
                }
                book._Id = (int) id;
            }
            QDReaderDatabase.getInstance().setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Logger.exception(e);
            return false;
        } finally {
            try {
                QDReaderDatabase.getInstance().endTransaction();
            } catch (Exception e) {
                Logger.exception(e);
            }
            if (insertNoSwapStatement != null) {
                insertNoSwapStatement.close();
            }
            AppMethodBeat.o(128366);
        }
    }

    /**
     * 更新多本书的信息
     */
    public static boolean updateBooks(ArrayList<BookItem> list) {
        // Writes each item's content values to the row whose local bookid equals item._Id, all in
        // one transaction. A thrown exception, including one from a null list, ends it uncommitted
        // and returns false.
        AppMethodBeat.i(128372);
        try {
            QDReaderDatabase.getInstance().beginTransaction();
            for (BookItem item : list) {
                QDReaderDatabase.getInstance().update("book", item.getContentValues(), "bookid = " + item._Id, null);
            }
            QDReaderDatabase.getInstance().setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Logger.exception(e);
            return false;
        } finally {
            try {
                QDReaderDatabase.getInstance().endTransaction();
            } catch (Exception e) {
                Logger.exception(e);
            }
            AppMethodBeat.o(128372);
        }
    }

    public static ArrayList<Integer> getBookIdsWithUpdateNotice(int number) {
        AppMethodBeat.i(128377);
        Cursor cursor = null;
        ArrayList<Integer> bookIds = new ArrayList<>();
        try {
            // Selects bookextra rows whose BookExtraUpdateNoticeCount value, cast to an integer,
            // is greater than number. For example, with number 0 a book stored with "3" is
            // included and one with "0" is not. It is not limited to the current user.
            cursor = QDReaderDatabase.getInstance().query("bookextra", null, "Key='BookExtraUpdateNoticeCount' and CAST (Value AS int) > " + number, null, null, null, null);
            while (cursor.moveToNext()) {
                int bookId = cursor.getInt(cursor.getColumnIndex("BookId"));
                bookIds.add(Integer.valueOf(bookId));
            }
            // On an exception the ids collected so far are returned by the final return below.
            return bookIds;
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            AppMethodBeat.o(128377);
        }
        return bookIds;
    }

    /**
     * Local ids (BookId) of the current user's books in the given shelf category.
     */
    public static ArrayList<Integer> queryBookIdsByCategory(int categoryId) {
        Cursor cursor = null;
        ArrayList<Integer> bookIds = new ArrayList<>();
        try {
            // Because BookId is the only projected column, column 0 below is that id.
            cursor = QDReaderDatabase.getInstance().query("book", new String[]{"BookId"}, "CategoryId=? and QDUserId=?",
                    new String[]{String.valueOf(categoryId), String.valueOf(QDUserManager.getInstance().getUserId())}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                bookIds.add(cursor.getInt(0));
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bookIds;
    }

    public static String getBookExtraValue(long bookId, String key) {
        AppMethodBeat.i(128376);
        Cursor cursor = null;
        try {
            // Returns the first Value stored under this key for the book. It returns null if there
            // is none or the query throws.
            cursor = QDReaderDatabase.getInstance().query("bookextra", null, "BookId=" + bookId + " and Key=?", new String[]{key}, null, null, null);
            while (cursor.moveToNext()) {
                String value = cursor.getString(cursor.getColumnIndex("Value"));
                return value;
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            AppMethodBeat.o(128376);
        }
        return null;
    }

    /**
     * 根据categoryId,userId,pageIndex,pageSize查询所有符合条件的BookItem
     */
    public static ArrayList<BookItem> queryBookPage(long userId, int categoryId, int pageIndex, int pageSize, boolean full) {
        Cursor cursor = null;
        AppMethodBeat.i(128349);
        ArrayList<BookItem> list = new ArrayList<>();
        // The offset is a row count: pageIndex 2 with pageSize 20 gives start 40, and the limit
        // "40,20" returns rows 41 to 60.
        int start = pageIndex * pageSize;
        String status = "Status > -2 and";
        // Without full, only rows with Status greater than -2 are returned. With full, the status
        // filter is dropped and the where clause starts with a space.
        if (full) {
            status = "";
        }
        try {
            long ux = System.currentTimeMillis();
            // categoryId -1 selects every category of the user except -100.
            if (categoryId == -1) {
                cursor = QDReaderDatabase.getInstance().query("book", null, status + " QDUserId=" + userId + " and CategoryId <> -100", null, null, null, null, start + "," + pageSize);
            } else {
                cursor = QDReaderDatabase.getInstance().query("book", null, status + " CategoryId=" + categoryId + " and QDUserId=" + userId, null, null, null, null, start + "," + pageSize);
            }
            Logger.d("query:" + (System.currentTimeMillis() - ux));
            long x = System.currentTimeMillis();
            String[] fields = null;
            while (cursor.moveToNext()) {
                // Column names are fetched once from the first row and reused for every BookItem
                // built from this cursor.
                if (fields == null) {
                    fields = cursor.getColumnNames();
                }

                BookItem book = new BookItem(cursor, fields);
                list.add(book);
            }
            Logger.d("add:" + (System.currentTimeMillis() - x));
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            AppMethodBeat.o(128349);
        }
        return list;
    }

    public static boolean assignCurrentUserToBooks() {
        AppMethodBeat.i(128369);
        try {
            // Rows stored with user id 0 are handed to whichever user is current at call time.
            // Rows already owned by any user are untouched.
            QDReaderDatabase.getInstance().execSQL("update book set QDUserId=" + QDUserManager.getInstance().getUserId() + " where QDUserId=0");
            AppMethodBeat.o(128369);
            return true;
        } catch (Exception e) {
            Logger.exception(e);
            AppMethodBeat.o(128369);
            return false;
        }
    }

    public static boolean insertBookExtra(long bookId, String key, String value) {
        AppMethodBeat.i(128381);
        ContentValues contentValues = new ContentValues();
        contentValues.put("BookId", bookId);
        contentValues.put("Key", key);
        contentValues.put("Value", value);
        // replace inserts the row, or on a uniqueness conflict deletes the conflicting row and
        // inserts this one. Whether an existing BookId/Key pair is overwritten therefore depends
        // on the table's constraints. The result is the row id, or -1 on failure.
        long result = QDReaderDatabase.getInstance().replace("bookextra", null, contentValues);
        boolean success = result > 0;
        AppMethodBeat.o(128381);
        return success;
    }

    /**
     * Writes the latest chapter id, name and time onto the current user's row for each item's
     * content id, in one transaction. Items with no matching row change nothing and still count as
     * success.
     */
    public static boolean updateLastChapterInfos(ArrayList<BookShelfSyncResponse.HasNewItem> hasNewItems) {
        AppMethodBeat.i(128374);
        try {
            QDReaderDatabase.getInstance().beginTransaction();
            for (int i = 0; i < hasNewItems.size(); i++) {
                BookShelfSyncResponse.HasNewItem hasNewItem = hasNewItems.get(i);
                ContentValues contentValues = new ContentValues();
                contentValues.put("LastChapterId", Long.valueOf(hasNewItem.chapterId));
                contentValues.put("LastChapterName", hasNewItem.chapterName);
                contentValues.put("LastChapterTime", Long.valueOf(hasNewItem.chapterTime));
                QDReaderDatabase.getInstance().update("book", contentValues, "QDUserId=" + QDUserManager.getInstance().getUserId() + " and QDBookId=" + hasNewItem.bookId, null);
            }
            QDReaderDatabase.getInstance().setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Logger.exception(e);
            return false;
        } finally {
            try {
                QDReaderDatabase.getInstance().endTransaction();
            } catch (Exception e) {
                Logger.exception(e);
            }
            AppMethodBeat.o(128374);
        }
    }
}
