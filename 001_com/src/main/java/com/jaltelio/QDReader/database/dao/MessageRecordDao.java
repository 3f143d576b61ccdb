/*
 * Stores and looks up message records in the MessageRecordPloymeric table, keyed by message id and
 * user id. saveMessageAndUpdateSender filters messages by position, inserts them through
 * insertRecordIfAbsent, then updates the matching sender row from MessageSenderDao so its message
 * id and type follow the newest stored message. findMessage reads a single record through
 * queryRecords. Each method pairs AppMethodBeat.i and AppMethodBeat.o with the same number on
 * every return path.
 */
package com.jaltelio.QDReader.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.jaltelio.QDReader.component.entity.msg.Message;
import com.jaltelio.QDReader.component.entity.msg.MsgSender;
import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class MessageRecordDao {

    // Inserts the message unless a record with the same MsgId and Userid already exists; returns -1 if it does.
    private static long insertRecordIfAbsent(Message message) {
        AppMethodBeat.i(141615);
        ContentValues contentValues = message.getContentValues();
        // The MsgId>0 clause means a message with a zero or negative id never matches, so such
        // messages are always inserted.
        Cursor cursor = QDReaderDatabase.getInstance().query("MessageRecordPloymeric", null, "MsgId=" + message.MessageId + " and Userid=" + message.Userid + " and MsgId>0 ", null, null, null, null);
        try {
            // A null cursor is treated as no match, so the insert still goes ahead.
            if (cursor == null || cursor.getCount() <= 0) {
                return QDReaderDatabase.getInstance().insert("MessageRecordPloymeric", null, contentValues);
            }
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            AppMethodBeat.o(141615);
        }
    }

    public static Message findMessage(long messageId, long userId) {
        AppMethodBeat.i(141618);
        Message message = null;
        Cursor cursor = queryRecords("MsgId=" + messageId + " and Userid=" + userId, -1);
        try {
            // Only the first row is read; because queryRecords orders by Time DESC, the newest
            // match wins when several rows share the ids.
            if (cursor != null && cursor.moveToNext()) {
                message = new Message(cursor);
                AppMethodBeat.o(141618);
                return message;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        AppMethodBeat.o(141618);
        return message;
    }

    // Newest first; a limit of zero or less means no limit.
    private static Cursor queryRecords(String selection, int limit) {
        AppMethodBeat.i(141619);
        Cursor cursor = null;
        String orderBy = "Time DESC";
        if (limit > 0) {
            // The limit is appended to the ORDER BY text, so a limit of 5 gives "Time DESC limit
            // 5".
            orderBy = "Time DESC limit " + limit;
        }
        try {
            cursor = QDReaderDatabase.getInstance().query("MessageRecordPloymeric", null, selection, null, null, null, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(141619);
        return cursor;
    }

    // Returns -1 if a record with the same MsgId and Userid exists, else 0.
    public static long checkRecordExists(Message message) {
        AppMethodBeat.i(141617);
        // Uses the same selection as insertRecordIfAbsent, so a -1 here means that method would
        // skip the insert.
        Cursor cursor = QDReaderDatabase.getInstance().query("MessageRecordPloymeric", null, "MsgId=" + message.MessageId + " and Userid=" + message.Userid + " and MsgId>0 ", null, null, null, null);
        if (cursor != null) {
            int count;
            try {
                count = cursor.getCount();
            } catch (Throwable e) {
                if (cursor != null) {
                    cursor.close();
                }
                AppMethodBeat.o(141617);
                throw e;
            }
            if (count > 0) {
                if (cursor != null) {
                    cursor.close();
                }
                AppMethodBeat.o(141617);
                return -1;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        AppMethodBeat.o(141617);
        return 0;
    }

    public static long saveMessageAndUpdateSender(Message message) {
        AppMethodBeat.i(141616);
        // Only messages whose position has the lowest bit set are stored here.
        if ((message.Position & 1) != 1) {
            AppMethodBeat.o(141616);
            return -1;
        }
        long rowId = insertRecordIfAbsent(message);
        // A duplicate stops here, so the sender row is left unchanged.
        if (rowId == -1) {
            AppMethodBeat.o(141616);
            return -1;
        }
        MsgSender sender = MessageSenderDao.getSender(message.FromUserId, message.Userid);
        if (sender == null) {
            AppMethodBeat.o(141616);
            return rowId;
        }
        // Point the sender at this message unless a newer one is already stored.
        Message latestMessage = MessageRecordDao2.queryLatestFromUser(sender.senderId, sender.userId);
        // An equal Time counts as newer, so on a tie this message becomes the sender's current
        // one.
        if (latestMessage == null || message.Time >= latestMessage.Time) {
            sender.messageType = message.MessageType;
            sender.msgId = message.MessageId;
        }
        // deleteFlag is cleared after every successful insert, even when msgId and messageType are
        // left unchanged.
        sender.deleteFlag = 0;
        MessageSenderDao.updateSender(sender);
        AppMethodBeat.o(141616);
        return rowId;
    }
}
