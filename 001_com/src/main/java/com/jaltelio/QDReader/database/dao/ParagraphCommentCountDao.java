/*
 * Caches per-paragraph comment counts for a chapter in para_comment_count: one row per qdBookId
 * and chapterId, whose jsonContent holds the serialized ParagraphCommentCountListEntry and whose
 * createTime is the write time in milliseconds. getEntry reads that row back, and insertEntry
 * writes a whole entry. saveComment merges one paragraph's count change into the stored entry by
 * reading, modifying and writing it back. The delete methods clear one chapter or a whole book.
 * Exceptions are logged and reported as null or false rather than thrown.
 */
package com.jaltelio.QDReader.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentCountItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentCountListEntry;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ParagraphCommentCountDao {
    /**
     * Returns the first row for the chapter, built by ParagraphCommentCountListEntry's cursor
     * constructor, or null when no row exists or reading fails.
     */
    public static ParagraphCommentCountListEntry getEntry(long bookId, long chapterId) {
        AppMethodBeat.i(113099);
        ParagraphCommentCountListEntry entry = null;
        Cursor c = null;
        try {
            c = QDReaderDatabase.getInstance().query("para_comment_count", null, "qdBookId=" + bookId + " AND chapterId=" + chapterId, null, null, null, null);
            if (c.moveToNext()) {
                entry = new ParagraphCommentCountListEntry(c);
            }
        } catch (Exception ex) {
            Logger.exception(ex);
        } finally {
            if (c != null) {
                c.close();
            }
            AppMethodBeat.o(113099);
        }
        return entry;
    }

    /**
     * A null entry counts as success and writes nothing. Otherwise returns false when
     * executeInsert reports -1 or an exception is caught.
     */
    public static boolean insertEntry(ParagraphCommentCountListEntry entry) {
        AppMethodBeat.i(113114);
        if (entry == null) {
            AppMethodBeat.o(113114);
            return true;
        }
        SQLiteStatement statement = null;
        try {
            statement = QDReaderDatabase.getInstance().compileStatement("INSERT OR IGNORE INTO para_comment_count (qdBookId,chapterId,jsonContent,createTime) VALUES (?,?,?,?)");
            statement.bindLong(1, entry.getQDBookId());
            statement.bindLong(2, entry.getChapterId());
            statement.bindString(3, entry.parseToJSON().toString());
            statement.bindLong(4, new Date().getTime());
            long effectNums = statement.executeInsert();
            if (effectNums == -1) {
                return false;
            }
        } catch (Exception e) {
            Logger.exception(e);
            return false;
        } finally {
            if (statement != null) {
                statement.close();
            }
            AppMethodBeat.o(113114);
        }
        return true;
    }

    public static boolean deleteByBookAndChapter(long bookId, long chapterId) {
        AppMethodBeat.i(113193);
        try {
            StringBuilder selection = new StringBuilder(56);
            // SQLite compares column names without regard to case, so qdbookid and chapterid
            // address the same columns as qdBookId and chapterId elsewhere in this class.
            selection.append("qdbookid").append(" =").append(bookId);
            selection.append(" AND ");
            selection.append("chapterid").append("=").append(chapterId);
            int effectNums = QDReaderDatabase.getInstance().delete("para_comment_count", selection.toString(), null);
            // Finding no row to delete is reported as false, the same as a failure.
            if (effectNums <= 0) {
                return false;
            }
        } catch (Exception e) {
            Logger.exception(e);
            return false;
        } finally {
            AppMethodBeat.o(113193);
        }
        return true;
    }

    public static boolean deleteByBook(long bookId) {
        AppMethodBeat.i(113210);
        try {
            // As in deleteByBookAndChapter, a book with no cached rows gives false.
            int effectNums = QDReaderDatabase.getInstance().delete("para_comment_count", "qdbookid =" + bookId, null);
            if (effectNums <= 0) {
                return false;
            }
        } catch (Exception e) {
            Logger.exception(e);
            return false;
        } finally {
            AppMethodBeat.o(113210);
        }
        return true;
    }

    /**
     * Returns the merged entry that was written, or null when item is null, the write reports -1
     * or an exception is caught.
     */
    public static ParagraphCommentCountListEntry saveComment(long bookId, long chapterId, ParagraphCommentCountItem item) {
        AppMethodBeat.i(113184);
        if (item == null) {
            AppMethodBeat.o(113184);
            return null;
        }
        SQLiteStatement statement = null;
        SQLiteStatement statement2 = null;
        try {
            ParagraphCommentCountListEntry entry = getEntry(bookId, chapterId);
            // With no row yet, the chapter's entry starts with just this item and is inserted as a
            // new row.
            if (entry == null) {
                entry = new ParagraphCommentCountListEntry();
                entry.setQDBookId(bookId);
                entry.setChapterId(chapterId);
                List<ParagraphCommentCountItem> dataList = new ArrayList<>();
                dataList.add(item);
                entry.setDataList(dataList);
                statement = QDReaderDatabase.getInstance().compileStatement("INSERT OR IGNORE INTO para_comment_count (qdBookId,chapterId,jsonContent,createTime) VALUES (?,?,?,?)");
                statement.bindLong(1, bookId);
                statement.bindLong(2, chapterId);
                statement.bindString(3, entry.parseToJSON().toString());
                statement.bindLong(4, new Date().getTime());
                long effectNums = statement.executeInsert();
                if (effectNums == -1) {
                    return null;
                }
            } else {
                List<ParagraphCommentCountItem> dataList2 = entry.getDataList();
                if (dataList2 == null) {
                    dataList2 = new ArrayList<>();
                    entry.setDataList(dataList2);
                }
                // Searches for the stored item with the same paragraph id. On a match, the
                // incoming text and audio counts are added to the stored ones and their sum is
                // added to the total, so negative incoming counts act as decrements.
                int index = -1;
                int i = 0;
                while (true) {
                    if (i >= dataList2.size()) {
                        break;
                    }
                    ParagraphCommentCountItem countItem = dataList2.get(i);
                    if (countItem.getParagraphId() != item.getParagraphId()) {
                        i++;
                    } else {
                        index = i;
                        countItem.setCommentCount(countItem.getCommentCount() + item.getTextCount() + item.getAudioCount());
                        countItem.setTextCount(countItem.getTextCount() + item.getTextCount());
                        countItem.setAudioCount(countItem.getAudioCount() + item.getAudioCount());
                        // containSelf is copied only when either incoming count is positive; a
                        // pure decrement keeps the stored flag.
                        if (item.getTextCount() > 0 || item.getAudioCount() > 0) {
                            countItem.setContainSelf(item.getContainSelf());
                        }
                        break;
                    }
                }
                // An unmatched item is appended as given. A matched one whose total drops to zero
                // or below is removed. For example, a stored total of 3 (text 2, audio 1) plus an
                // item with text -2 and audio -1 gives 0, so that paragraph leaves the list.
                if (index == -1) {
                    dataList2.add(item);
                } else if (dataList2.get(index).getCommentCount() <= 0) {
                    dataList2.remove(index);
                }
                // The whole list is serialized again and written back over the chapter's row
                // together with a fresh createTime.
                statement2 = QDReaderDatabase.getInstance().compileStatement("UPDATE para_comment_count SET jsonContent=?,createTime=? WHERE qdbookid=? AND chapterid=?");
                statement2.bindString(1, entry.parseToJSON().toString());
                statement2.bindLong(2, new Date().getTime());
                statement2.bindLong(3, bookId);
                statement2.bindLong(4, chapterId);
                long effectNums2 = statement2.executeUpdateDelete();
                if (effectNums2 == -1) {
                    return null;
                }
            }
            return entry;
        } catch (Exception e) {
            Logger.exception(e);
            return null;
        } finally {
            if (statement != null) {
                statement.close();
            }
            if (statement2 != null) {
                statement2.close();
            }
            AppMethodBeat.o(113184);
        }
    }
}
