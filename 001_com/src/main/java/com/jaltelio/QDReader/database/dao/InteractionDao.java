/*
 * Writes interaction data per book. saveInteraction looks the book up with findByBookId, then
 * inserts a new row or updates the existing one, all inside one transaction on
 * QDReaderDatabase.getInstance(). findByBookId returns the first stored row for a book, or null.
 */
package com.jaltelio.QDReader.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.InteractionItem;

public class InteractionDao {
    public static boolean saveInteraction(InteractionItem item) throws Exception {
        if (item == null) {
            return false;
        }
        try {
            // The lookup and the write share one transaction. Any return false before
            // setTransactionSuccessful makes the endTransaction in finally roll the work back.
            QDReaderDatabase.getInstance().beginTransaction();
            InteractionItem dbItem=findByBookId(item.QDBookId);
            ContentValues contentValues=item.getContentValues();
            if (dbItem==null) {
                long nResult = QDReaderDatabase.getInstance().insert("interaction", null, contentValues);
                if (nResult < 0) {
                    return false;
                }
            }else{
                // The book id is the match key, so it is removed from the values and only the
                // other columns are rewritten.
                contentValues.remove("QDBookId");
                long nResult=QDReaderDatabase.getInstance().update("interaction",contentValues,"QDBookId="+item.QDBookId,null);
                if(nResult<0){
                    return false;
                }
            }
            QDReaderDatabase.getInstance().setTransactionSuccessful();
        } catch (Exception e) {
            Logger.exception(e);
            return false;
        } finally {
            QDReaderDatabase.getInstance().endTransaction();
        }
        return true;
    }

    public static InteractionItem findByBookId(long qdBookId) {
        Cursor cursor = null;
        try {
            cursor = QDReaderDatabase.getInstance().query("interaction", null, ("QDBookId=" + qdBookId), null, null, null, null);
            // Returns on the first row, so if several rows share the book id only one is seen. It
            // returns null when none match or the query fails.
            while (cursor.moveToNext()) {
                InteractionItem interactionItem = new InteractionItem(cursor);
                return interactionItem;
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
