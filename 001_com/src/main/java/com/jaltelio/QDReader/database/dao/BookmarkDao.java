/*
 * Stores a book's bookmarks and notes in the bookmark table of the database that the inherited
 * getDatabase() supplies for the user and book passed to the constructor. Each row has a State:
 * markUploaded sets 1, markDeleted and softDelete set 2, and getUnsyncedItems and findFirstPending
 * read rows with State 0. Most reads skip State 2 rows. addBookmark first tries an update matched
 * on MarkID, then one matched on position, and inserts only when both fail. getUploadedIds and
 * getDeletedIds return comma-joined MarkID lists, and syncBookmarks swaps in a new set of rows
 * inside one transaction. Every method but the constructor pairs AppMethodBeat.i and .o on the
 * same number along its normal return paths.
 */
package com.jaltelio.QDReader.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class BookmarkDao extends DatabaseHolder {
    public BookmarkDao(long userId, long qdbookId) { super(userId, qdbookId); }

    /**
     * Returns 0 when an existing row was updated, the new row id from insert otherwise, or -1 when
     * an exception is caught here. The two update helpers log and swallow their own errors and
     * return false. A failed update there therefore falls through to the next step rather than to
     * -1.
     */
    public long addBookmark(QDBookMarkItem item) {
        AppMethodBeat.i(141713);
        try {
            if (updateByMarkId(item)) return 0L;
            if (updateByPosition(item)) return 0L;
            ContentValues cv = item.getContentValues();
            // The item's own ID is not written, so the inserted row does not take the in-memory ID
            // value.
            cv.remove("ID");
            return getDatabase().insert("bookmark", null, cv);
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            AppMethodBeat.o(141713);
        }
        return -1L;
    }

    private boolean updateByMarkId(QDBookMarkItem item) {
        AppMethodBeat.i(141714);
        // A MarkID of -1 skips the MarkID match entirely, so addBookmark goes straight to the
        // position match.
        if (item.MarkID == -1L) {
            AppMethodBeat.o(141714);
            return false;
        }
        Cursor c = null;
        try {
            c = getDatabase().query("bookmark", null, "MarkID=" + item.MarkID, null, null, null, "CreateTime");
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                // Rows are ordered by CreateTime, so with two rows sharing MarkID 5 only the
                // earliest is overwritten.
                QDBookMarkItem old = new QDBookMarkItem(c);
                ContentValues cv = item.getContentValues();
                cv.remove("ID");
                // State is left out, so the stored row keeps its own State. updateByPosition, by
                // contrast, overwrites it.
                cv.remove("State");
                getDatabase().update("bookmark", cv, "ID=" + old.ID, null);
                return true;
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (c != null) {
                c.close();
            }
            AppMethodBeat.o(141714);
        }
        return false;
    }

    private boolean updateByPosition(QDBookMarkItem item) {
        AppMethodBeat.i(141715);
        Cursor c = null;
        try {
            // StartPos is compared against item.StartIndex. Deleted rows (State 2) never match, so
            // a bookmark re-added where a deleted one sits ends up as a fresh insert.
            c = getDatabase().query("bookmark", null,
                    "Position=" + item.Position + " and Position2=" + item.Position2 + " and StartPos=" + item.StartIndex
                            + " and Type=" + item.Type + " and State<>2", null, null, null, "CreateTime");
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                QDBookMarkItem old = new QDBookMarkItem(c);
                ContentValues cv = item.getContentValues();
                cv.remove("ID");
                // Here State is among the written columns, so the incoming item's State replaces
                // the stored one.
                getDatabase().update("bookmark", cv, "ID=" + old.ID, null);
                return true;
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (c != null) {
                c.close();
            }
            AppMethodBeat.o(141715);
        }
        return false;
    }

    public boolean exists(QDBookMarkItem item) {
        AppMethodBeat.i(141716);
        Cursor c = null;
        try {
            // This is a looser match than updateByPosition because StartPos is not compared. Any
            // non-deleted row of the same Type at the same Position and Position2 counts. The
            // method returns false on an exception or when nothing matches.
            c = getDatabase().query("bookmark", null,
                    "Position=" + item.Position + " and Position2=" + item.Position2 + " and Type=" + item.Type + " and State<>2",
                    null, null, null, "CreateTime");
            if (c.getCount() > 0) return true;
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (c != null) {
                c.close();
            }
            AppMethodBeat.o(141716);
        }
        return false;
    }

    // Only the newest Type 1 item is kept, followed by all Type 2 items.
    public ArrayList<QDBookMarkItem> getSortedItems() {
        AppMethodBeat.i(141717);
        ArrayList<QDBookMarkItem> out = new ArrayList<>();
        Cursor c = null;
        try {
            ArrayList<QDBookMarkItem> all = new ArrayList<>();
            c = getDatabase().query("bookmark", null, "State <> 2", null, null, null, "CreateTime DESC");
            while (c.moveToNext()) {
                all.add(new QDBookMarkItem(c));
            }

            // The rows come newest first, so the first Type 1 seen is the newest one. Rows of
            // other types are dropped. For example, rows T1 at t=9, T2 at t=8, T1 at t=7 and T3 at
            // t=6 give [T1 t=9, T2 t=8].
            boolean hasBookmark = false;
            for (QDBookMarkItem it : all) {
                if (it.Type == 1 && !hasBookmark) { out.add(it); hasBookmark = true; }
            }
            for (QDBookMarkItem it : all) {
                if (it.Type == 2) { out.add(it); }
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (c != null) { c.close(); }
            AppMethodBeat.o(141717);
        }
        return out;
    }

    public ArrayList<QDBookMarkItem> getPagedItems(int page, int size) {
        AppMethodBeat.i(141718);
        // page is 1-based. Page 3 with size 20 becomes "limit 20 offset 40", appended to the ORDER
        // BY text.
        String orderBy = "CreateTime DESC limit " + size + " offset " + (page - 1) * size;
        ArrayList<QDBookMarkItem> out = new ArrayList<>();
        Cursor c = null;
        try {
            ArrayList<QDBookMarkItem> all = new ArrayList<>();
            c = getDatabase().query("bookmark", null, "State <> 2", null, null, null, orderBy);
            while (c.moveToNext()) {
                all.add(new QDBookMarkItem(c));
            }
            // The same Type 1 and Type 2 selection as getSortedItems runs on this page's rows
            // only, so a page can return fewer than size items.
            boolean hasBookmark = false;
            for (QDBookMarkItem it : all) {
                if (it.Type == 1 && !hasBookmark) { out.add(it); hasBookmark = true; }
            }
            for (QDBookMarkItem it : all) {
                if (it.Type == 2) { out.add(it); }
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (c != null) { c.close(); }
            AppMethodBeat.o(141718);
        }
        return out;
    }

    public ArrayList<QDBookMarkItem> getTypedItems() {
        AppMethodBeat.i(141720);
        ArrayList<QDBookMarkItem> out = new ArrayList<>();
        Cursor c = null;
        try {
            // Non-deleted Type 3 and Type 4 rows are returned newest first, with no per-type
            // selection.
            c = getDatabase().query("bookmark", null, "(Type == 3 OR Type == 4) AND State <> 2", null, null, null,
                    "CreateTime DESC");
            while (c.moveToNext()) out.add(new QDBookMarkItem(c));
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (c != null) { c.close(); }
            AppMethodBeat.o(141720);
        }
        return out;
    }

    public boolean markUploaded(QDBookMarkItem item) {
        AppMethodBeat.i(141721);
        // The caller's item is changed before the write, so its State stays 1 even if updateItem
        // matches no row.
        item.State = 1;
        boolean ok = updateItem(item);
        AppMethodBeat.o(141721);
        return ok;
    }

    public int countNotes() {
        AppMethodBeat.i(141722);
        Cursor c = null;
        try {
            // The count includes every Type 2 row whatever its State. The method returns 0 when
            // the query throws.
            c = getDatabase().query("bookmark", null, "Type == 2", null, null, null, "CreateTime DESC");
            return c.getCount();
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (c != null) { c.close(); }
            AppMethodBeat.o(141722);
        }
        return 0;
    }

    public QDBookMarkItem findFirstPending(long createTime) {
        AppMethodBeat.i(141723);
        Cursor c = null;
        try {
            c = getDatabase().query("bookmark", null, "State=0 and CreateTime=?", new String[]{String.valueOf(createTime)}, null, null, "CreateTime DESC");
            QDBookMarkItem item = null;
            // Yields the State 0 row created at createTime, or null when there is none.
            while (c.moveToNext()) { item = new QDBookMarkItem(c); break; }
            return item;
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (c != null) { c.close(); }
            AppMethodBeat.o(141723);
        }
        return null;
    }

    public boolean updateItem(QDBookMarkItem item) {
        AppMethodBeat.i(141724);
        // Unlike most methods here, nothing is caught, so a database exception reaches the caller
        // and AppMethodBeat.o is skipped.
        ContentValues cv = item.getContentValues();
        cv.remove("ID");
        int rows = getDatabase().update("bookmark", cv, "ID = " + item.ID, null);
        // The result is true only when at least one row with this ID changed.
        if (rows > 0) {
            AppMethodBeat.o(141724);
            return true;
        }
        AppMethodBeat.o(141724);
        return false;
    }

    public boolean markDeleted(QDBookMarkItem item) {
        AppMethodBeat.i(141725);
        // The row is kept with State 2, so getDeletedIds can still report its MarkID while State
        // <> 2 reads hide it.
        item.State = 2;
        boolean ok = updateItem(item);
        AppMethodBeat.o(141725);
        return ok;
    }

    public ArrayList<QDBookMarkItem> getUnsyncedItems() {
        AppMethodBeat.i(141729);
        ArrayList<QDBookMarkItem> out = new ArrayList<>();
        Cursor c = null;
        try {
            c = getDatabase().query("bookmark", null, "State=0", null, null, null, "CreateTime DESC");
            while (c.moveToNext()) out.add(new QDBookMarkItem(c));
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (c != null) { c.close(); }
            AppMethodBeat.o(141729);
        }
        return out;
    }

    /**
     * Builds the MarkIDs of State 1 rows newest first. For example, MarkIDs 12 and 7 give "12,7"
     * once the trailing comma is cut. With no rows the result is the empty string.
     */
    public String getUploadedIds() {
        AppMethodBeat.i(141731);
        String ids = "";
        Cursor c = null;
        try {
            c = getDatabase().query("bookmark", null, "State=1", null, null, null, "CreateTime DESC");
            while (c.moveToNext()) {
                Long markId = c.getLong(c.getColumnIndex("MarkID"));
                ids = ids + markId + ",";
            }
            if (ids.endsWith(",")) { ids = ids.substring(0, ids.length() - 1); }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (c != null) { c.close(); }
            AppMethodBeat.o(141731);
        }
        return ids;
    }

    /**
     * Works like getUploadedIds, but for rows with State 2.
     */
    public String getDeletedIds() {
        AppMethodBeat.i(141732);
        String ids = "";
        Cursor c = null;
        try {
            c = getDatabase().query("bookmark", null, "State=2", null, null, null, "CreateTime DESC");
            while (c.moveToNext()) {
                Long markId = c.getLong(c.getColumnIndex("MarkID"));
                ids = ids + markId + ",";
            }
            if (ids.endsWith(",")) { ids = ids.substring(0, ids.length() - 1); }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (c != null) { c.close(); }
            AppMethodBeat.o(141732);
        }
        return ids;
    }

    public void deleteItems(ArrayList<QDBookMarkItem> list) throws Exception {
        AppMethodBeat.i(141734);
        try {
            // If any delete throws, setTransactionSuccessful is never reached. endTransaction then
            // rolls back every delete and the exception propagates to the caller.
            getDatabase().beginTransaction();
            for (QDBookMarkItem it : list) {
                getDatabase().delete("bookmark", "ID=" + it.ID, null);
            }
            getDatabase().setTransactionSuccessful();
        } finally {
            getDatabase().endTransaction();
            AppMethodBeat.o(141734);
        }
    }

    public boolean syncBookmarks(ArrayList<QDBookMarkItem> items, ArrayList<Long> waitDeleteIds) {
        AppMethodBeat.i(141735);
        try {
            getDatabase().beginTransaction();
            // Steps run in this order: State 2 rows are purged, each item is inserted as a new row
            // without its ID, and then every row whose MarkID is in waitDeleteIds is removed,
            // including rows inserted just before.
            getDatabase().delete("bookmark", "State=2", null);
            for (QDBookMarkItem it : items) {
                ContentValues cv = it.getContentValues();
                cv.remove("ID");
                getDatabase().insert("bookmark", null, cv);
            }
            for (Long markId : waitDeleteIds) {
                getDatabase().delete("bookmark", "MarkID=" + markId, null);
            }
            getDatabase().setTransactionSuccessful();
            // The method returns true only once the transaction is marked successful. Any
            // exception leaves it unmarked, so all steps roll back and false is returned.
            return true;
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            // endTransaction has its own try, so a failure there is logged rather than thrown out
            // of the method.
            try { getDatabase().endTransaction(); } catch (Exception ignore) { Logger.exception(ignore); }
            AppMethodBeat.o(141735);
        }
        return false;
    }

    public boolean softDelete(QDBookMarkItem item) {
        AppMethodBeat.i(141727);
        item.State = 2;
        // Only the columns from getDeleteContentValues are written, not the full set that
        // markDeleted writes through updateItem.
        ContentValues cv = item.getDeleteContentValues();
        boolean ok = getDatabase().update("bookmark", cv, "ID = " + item.ID, null) > 0;
        AppMethodBeat.o(141727);
        return ok;
    }
}
