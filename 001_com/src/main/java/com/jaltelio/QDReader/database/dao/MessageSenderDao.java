/*
 * Keeps per-user conversation rows in the MessageSender table, one per SenderID and Userid pair,
 * through static calls on the shared QDReaderDatabase instance. save and updateSender write rows
 * built by MsgSender.toContentValues. getSender, getSenders and countMessages read rows through
 * query, which orders by MsgId descending. deleteConversation clears one conversation across
 * MessageSender, MessageRecord and MessageRecordPloymeric. countMessages combines the sender list
 * with per-sender counts taken from MessageRecordDao2.
 */
package com.jaltelio.QDReader.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.jaltelio.QDReader.component.entity.msg.MsgSender;
import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class MessageSenderDao {
    /**
     * Upsert keyed on SenderID and Userid. When a row already exists, the unread count, content,
     * time, state, message id and message type are removed from the values, so those stored
     * columns keep their current values and only the remaining fields are refreshed. A pair with
     * no row gets a full insert.
     */
    public static void save(MsgSender msgSender) {
        AppMethodBeat.i(137465);
        ContentValues values = msgSender.toContentValues();
        StringBuilder selection = new StringBuilder(256);
        selection.append("SenderID=").append(msgSender.senderId).append(" and ")
                .append("Userid=").append(msgSender.userId);
        Cursor c = QDReaderDatabase.getInstance().query("MessageSender", null, selection.toString(), null, null, null, null);
        try {
            // The choice between update and insert rests on getCount, not on whether moveToNext
            // found a row.
            c.moveToNext();
            if (c.getCount() > 0) {
                values.remove("UnReadCount");
                values.remove("Content");
                values.remove("Time");
                values.remove("State");
                values.remove("MsgId");
                values.remove("MessageType");
                QDReaderDatabase.getInstance().update("MessageSender", values, selection.toString(), null);
            } else {
                QDReaderDatabase.getInstance().insert("MessageSender", null, values);
            }

        } finally {
            if (c != null)
                c.close();
            AppMethodBeat.o(137465);
        }
    }

    public static void deleteConversation(long senderId, long userId) {
        AppMethodBeat.i(137463);

        // First, every row for the pair that is not yet deleted is flagged isDelete=1 in all three
        // tables, so any row that survives the deletes below still reads as deleted.
        ContentValues values = new ContentValues();
        values.put("isDelete", 1);
        StringBuilder selection = new StringBuilder(256);
        selection.append("SenderID=").append(senderId).append(" and ")
                .append("Userid=").append(userId).append(" and isDelete=0");
        QDReaderDatabase.getInstance().update("MessageSender", values, selection.toString(), null);
        QDReaderDatabase.getInstance().update("MessageRecord", values, selection.toString(), null);
        QDReaderDatabase.getInstance().update("MessageRecordPloymeric", values, selection.toString(), null);

        selection = new StringBuilder(256);
        selection.append("SenderID=").append(senderId).append(" and ")
                .append("Userid=").append(userId);
        QDReaderDatabase.getInstance().delete("MessageSender", selection.toString(), null);
        // Record rows are deleted only when the bit with value 4 in Position is clear. Position 5
        // gives 5&4=4, so the row stays, flagged by the earlier update. Position 3 gives 0, so the
        // row is deleted.
        StringBuilder selection1 = new StringBuilder(256);
        selection1.append("SenderID=").append(senderId).append(" and ")
                .append("Userid=").append(userId).append(" and (Position&4 <> 4)");
        QDReaderDatabase.getInstance().delete("MessageRecord", selection1.toString(), null);
        QDReaderDatabase.getInstance().delete("MessageRecordPloymeric", selection1.toString(), null);
        AppMethodBeat.o(137463);
    }

    /**
     * Returns the first matching row under query's MsgId-descending order, or null when there is
     * no row or reading it throws.
     */
    public static MsgSender getSender(long senderId, long userId) {
        AppMethodBeat.i(137476);

        StringBuilder selection = new StringBuilder(256);
        selection.append("SenderID=").append(senderId).append(" and ")
                .append("Userid=").append(userId);
        Cursor c = query(selection.toString());

        MsgSender item = null;
        try {
            if (c.moveToNext()) {
                item = new MsgSender(c, false);
            }
        } catch (Exception ex) {
            Logger.exception(ex);
        } finally {
            if (c != null)
                c.close();
            AppMethodBeat.o(137476);
        }

        return item;
    }

    public static ArrayList<MsgSender> getSenders(long userId, int messageType, boolean isAll) {
        AppMethodBeat.i(137473);

        StringBuilder selection = new StringBuilder(256);
        selection.append("Userid=").append(userId).append(" and ")
                .append("MessageType=").append(messageType).append(" and isDelete=0");
        // A messageType of -1 drops the type condition and returns the user's senders of every
        // type. Soft-deleted rows are excluded either way.
        if (messageType == -1) {
            selection.setLength(0);
            selection.append("Userid=").append(userId).append(" and isDelete=0");
        }
        Cursor c = query(selection.toString());

        ArrayList<MsgSender> items = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                items.add(new MsgSender(c, isAll));
            }
        } catch (Exception ex) {
            Logger.exception(ex);
            items = new ArrayList<>();
        } finally {
            if (c != null)
                c.close();
            AppMethodBeat.o(137473);
        }
        return items;
    }

    public static int countMessages(long userId, int messageType) {
        AppMethodBeat.i(137481);
        StringBuilder selection = new StringBuilder(256);
        selection.append("UserId=").append(userId).append(" and ")
                .append("MessageType=").append(messageType).append(" and isDelete=0");
        // 99 selects all positive message types by replacing the exact type match with
        // MessageType>0.
        if (messageType == 99) {
            selection.setLength(0);
            selection.append("UserId=").append(userId).append(" and ")
                    .append("MessageType>0 and isDelete=0");
        }
        Cursor c = query(selection.toString());

        int count = 0;
        try {
            // Each sender row adds MessageRecordDao2.countCompletedBySender for that sender and
            // user. The total resets to 0 if anything throws.
            while (c.moveToNext()) {
                if (c.getCount() > 0) {
                    count += MessageRecordDao2.countCompletedBySender(c.getLong(c.getColumnIndex("SenderID")), userId);
                }
            }
        } catch (Exception ex) {
            Logger.exception(ex);
            count = 0;
        } finally {
            if (c != null)
                c.close();
            AppMethodBeat.o(137481);
        }

        return count;
    }

    /**
     * Unlike save, this writes every field from toContentValues, including unread count, content
     * and message type, and it never inserts, so a pair with no row is left as it is.
     */
    public static void updateSender(MsgSender msgSender) {
        AppMethodBeat.i(137469);

        ContentValues values = msgSender.toContentValues();
        StringBuilder selection = new StringBuilder(256);
        selection.append("SenderID=").append(msgSender.senderId).append(" and ")
                .append("Userid=").append(msgSender.userId);
        QDReaderDatabase.getInstance().update("MessageSender", values, selection.toString(), null);
        AppMethodBeat.o(137469);
    }

    /**
     * Shared read on MessageSender with the highest MsgId first. The caller receives the open
     * cursor and closes it.
     */
    private static Cursor query(String whereClause) {
        AppMethodBeat.i(137484);
        Cursor cursor = QDReaderDatabase.getInstance().query("MessageSender", null, whereClause, null, null, null, "MsgId DESC");
        AppMethodBeat.o(137484);
        return cursor;
    }
}
