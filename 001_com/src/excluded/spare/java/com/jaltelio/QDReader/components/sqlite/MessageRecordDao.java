/*
 * Keeps message history per user and peer in the MessageRecord table, treating State 2 as unread:
 * saveMessage raises the sender's unreadCount for State 2, while markMessagesRead and
 * loadMessagesAfter move rows from State 2 to State 3. Most reads go through queryMessages, which
 * adds FromType <> -1 and orders by Id descending, so methods that return oldest-first walk the
 * cursor backwards. saveMessage and deleteMessage also keep the MessageSenderDao sender row
 * (unreadCount, lastMsgId) in step with the message rows. Failures are mostly logged and returned
 * as 0, null or an empty list.
 */
package com.jaltelio.QDReader.components.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.jaltelio.QDReader.components.entity.MessageRecord;
import com.jaltelio.QDReader.components.entity.MessageSender;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.db.QDOperation;
import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.jaltelio.QDReader.core.log.QDLog;

import java.util.ArrayList;

public class MessageRecordDao {

	public MessageRecordDao() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	/**
	 * Counts a peer's State-2 rows for this user by the size of the cursor. queryMessages runs
	 * before the try, so an exception from the query itself reaches the caller.
	 */
	public static int getUnreadCount(long peerId, long userId) {
		StringBuilder selection = new StringBuilder();
		selection.append("SenderID=");
		selection.append(peerId);
		selection.append(" and Userid=");
		selection.append(userId);
		selection.append(" and State=2");

		Cursor cursor = queryMessages(selection.toString(), 0);
		try {
			if (cursor != null) {
				return cursor.getCount();
			}
		} catch (Exception e) {
			QDLog.exception(e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}

		return 0;
	}

	public static ArrayList<MessageRecord> loadMessagesBefore(
			long peerId, long userId, long lastMsgId, int limit) {
		StringBuilder selection = new StringBuilder();
		selection.append("SenderID=");
		selection.append(peerId);
		selection.append(" and Userid=");
		selection.append(userId);
		// A lastMsgId of 0 or less loads the newest page; a positive value pages back to rows with
		// a smaller Id.
		if (lastMsgId > 0) {
			selection.append(" and Id<");
			selection.append(lastMsgId);
		}

		ArrayList<MessageRecord> records = null;
		// queryMessages returns the newest limit rows, by Id descending; a limit of 0 or less
		// means no limit.
		Cursor cursor = queryMessages(selection.toString(), limit);
		try {
			records = new ArrayList<MessageRecord>();
			// Walking from the last cursor row back to the first turns the descending page into
			// ascending Id order, e.g. ids 9, 8, 7 come back as 7, 8, 9.
			cursor.moveToLast();

			do {
				MessageRecord record = new MessageRecord(cursor);
				records.add(record);
			} while (cursor.moveToPrevious());

		} catch (Exception e) {
			QDLog.exception(e);
			// On failure an empty list replaces any records collected so far; the other list
			// readers below do the same.
			records = new ArrayList<MessageRecord>();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return records;
	}

	/**
	 * Arguments are userId then friendId, the reverse of the peer-first order used by the other
	 * methods.
	 */
	public static void markMessagesRead(long userId,long friendId) {
		StringBuilder whereClause = new StringBuilder();
		whereClause.append("SenderID=");
		whereClause.append(friendId);
		whereClause.append(" and Userid=");
		whereClause.append(userId);
		whereClause.append(" and State=2");

		ContentValues values = new ContentValues();
		values.put("State", 3);

		// Moves every State-2 row from friendId to State 3; the sender's unreadCount is not
		// changed here.
		QDReaderDatabase.getInstance().update("MessageRecord", values,
				whereClause.toString(), null);
	}

	public static void updateMessage(MessageRecord record) {
		StringBuilder whereClause = new StringBuilder();
		whereClause.append("Id=");
		whereClause.append(record.id);

		// Every field of record is written over the row whose Id equals record.id.
		ContentValues values = record.toContentValues();
		QDReaderDatabase.getInstance().update("MessageRecord", values, whereClause.toString(), null);

	}

	public static ArrayList<MessageRecord> loadMessagesAfter(
			Long peerId, long userId, long msgId) {
		StringBuilder selection = new StringBuilder();
		selection.append("SenderID=");
		selection.append(peerId);
		selection.append(" and Userid=");
		selection.append(userId);
		ArrayList<MessageRecord> records = null;
		// A msgId of 0 or less loads the whole conversation, with no limit.
		if (msgId > 0) {
			selection.append(" and Id>");
			selection.append(msgId);
		}
		Cursor cursor = queryMessages(selection.toString(), -1);
		try {
			records = new ArrayList<MessageRecord>();
			cursor.moveToLast();

			do {
				MessageRecord record = new MessageRecord(cursor);
				records.add(record);
			} while (cursor.moveToPrevious());

			// Each returned record still in State 2 is set to 3 in memory and written back in full
			// by Id, one update per row with no surrounding transaction.
			for (MessageRecord m : records) {
				if (m.state == 2) {
					m.state = 3;
					StringBuilder whereClause = new StringBuilder();
					whereClause.append("Id=");
					whereClause.append(m.id);
					updateMessageWhere(m, whereClause.toString());
				}
			}

		} catch (Exception e) {
			QDLog.exception(e);
			records = new ArrayList<MessageRecord>();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return records;
	}

	/**
	 * All state changes go to QDOperation.executeAll as one list of Update operations matched on
	 * Id; an error is logged and not rethrown.
	 */
	public static void updateMessageStates(ArrayList<MessageRecord> msgRecords) {
		try {
			ArrayList<QDOperation> operations = new ArrayList<QDOperation>();

			for (MessageRecord rec : msgRecords) {
				ContentValues values = new ContentValues();
				values.put("State", rec.state);
				String whereClause = "Id = " + rec.id;
				operations.add(new QDOperation("MessageRecord", QDOperation.QDOperationType.Update, values, whereClause));
			}

			QDOperation.executeAll(operations);
		} catch (Exception ex) {
			QDLog.exception(ex);
		}
	}

	/**
	 * Matches on MsgId and Userid, not on the Id column that updateMessageStates uses.
	 */
	public static void updateMessageState(long userId, long msgId, int state) {
		try {
			ContentValues values = new ContentValues();
			values.put("State", state);
			StringBuilder selection = new StringBuilder();
			selection.append("MsgId=");
			selection.append(msgId);
			selection.append(" and Userid=");
			selection.append(userId);
			QDReaderDatabase.getInstance().update("MessageRecord", values, selection.toString(), null);
		} catch (Exception ex) {
			QDLog.exception(ex);
		}
	}

	public static ArrayList<MessageRecord> loadLatestMessages(long userId) {
		StringBuilder selection = new StringBuilder();
		selection.append("Userid=");
		selection.append(userId);
		selection.append(" and FormatType=7");

		// Reads only FormatType 7 rows, newest MsgId first, capped at 5 by appending the limit to
		// the orderBy string; this query bypasses queryMessages, so FromType -1 rows are not
		// filtered out.
		Cursor cursor = QDReaderDatabase.getInstance().query("MessageRecord", null, selection.toString(), null, null, null, "MsgId DESC limit " + 5);
		ArrayList<MessageRecord> msgList = new ArrayList<MessageRecord>();
		try {			
			while (cursor.moveToNext()) {
				MessageRecord record = new MessageRecord(cursor);
				msgList.add(record);
			}
			
		} catch (Exception ex) {
			QDLog.exception(ex);
			msgList = new ArrayList<MessageRecord>();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return msgList;
	}
	
	/**
	 * Filters on FromUserId rather than SenderID; since queryMessages sorts by Id descending, the
	 * first row read is the one with the highest Id, and any exception yields null.
	 */
	public static MessageRecord getLastMessage(long peerId, long userId) {
		StringBuilder selection = new StringBuilder();
		selection.append("FromUserId=");
		selection.append(peerId);
		selection.append(" and Userid=");
		selection.append(userId);

		Cursor cursor = queryMessages(selection.toString(), -1);
		try {
			cursor.moveToNext();
			return new MessageRecord(cursor);

		} catch (Exception e) {
			QDLog.exception(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}
	
	public static void deleteMessage(MessageRecord message) {
		// the row to overwrite is stored under the negated local id
		StringBuilder whereClause = new StringBuilder();
		whereClause.append("MsgId=");
		// For example, localMsgId 42 targets the row with MsgId -42, and the whole record,
		// including its msgId, is written over it.
		whereClause.append(0L - message.localMsgId);
		updateMessageWhere(message, whereClause.toString());

		MessageSender sender = MessageSenderDao
				.getSender(message.senderId, message.userId);
		// The sender's lastMsgId is moved to message.msgId only if it still held the negated local
		// id.
		if (sender != null && sender.lastMsgId == (0L - message.localMsgId)) {
			sender.lastMsgId = message.msgId;
			MessageSenderDao.updateSender(sender);
		}
	}
	

	public static void updateMessageWhere(MessageRecord record, String whereClause) {
		ContentValues values = record.toContentValues();
		QDReaderDatabase.getInstance().update("MessageRecord", values, whereClause, null);
	}

	public static long saveMessage(MessageRecord record) {
		// 处理重复消息问题
		long result = -1;
		// A record with fromType -1 is never stored, and 0 is returned.
		if (record.fromType == -1) {
			result = 0;
		} else {
			result = insertMessageIfAbsent(record);
			// -1 means insertMessageIfAbsent found a duplicate and inserted nothing, so the sender
			// row is left alone.
			if (result != -1) {
				if (record.fromType != -1) {
					MessageSender sender = MessageSenderDao.getSender(record.senderId,
							record.userId);
					// Without a sender row the message stays stored, but no sender row is created.
					if (sender == null) {
						return result;
					}
					// A State-2 message raises unreadCount by one, and every newly stored message
					// becomes the sender's lastMsgId.
					if (record.state == 2)
						sender.unreadCount += 1;
					sender.lastMsgId = record.msgId;
					MessageSenderDao.updateSender(sender);
				}
			}
		}

		return result;
	}

	public static ArrayList<MessageRecord> loadPendingMessages(long userId) {
		StringBuilder selection = new StringBuilder();
		selection.append("Userid=");
		selection.append(userId);
		// Pending here means State 2 with FormatType 5, read directly from the table without the
		// FromType filter.
		selection.append(" and State=2 and FormatType=5");

		Cursor cursor = QDReaderDatabase.getInstance().query("MessageRecord", null, selection.toString(), null, null, null, null);
		ArrayList<MessageRecord> msgList = new ArrayList<MessageRecord>();
		try {

			while (cursor.moveToNext()) {
				MessageRecord record = new MessageRecord(cursor);
				msgList.add(record);
			}
		} catch (Exception ex) {
			QDLog.exception(ex);
			msgList = new ArrayList<MessageRecord>();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return msgList;
	}
	

	/**
	 * A row with the same positive MsgId for the same user, not of FormatType 9999, makes this
	 * return -1 without inserting. A record with MsgId 0 or less never matches, so it is always
	 * inserted. There is no catch, so errors reach saveMessage's caller.
	 */
	private static long insertMessageIfAbsent(MessageRecord record) {
		ContentValues values = record.toContentValues();
		StringBuilder selection = new StringBuilder("MsgId=");
		selection.append(record.msgId);
		selection.append(" and Userid=");
		selection.append(record.userId);
		selection.append(" and MsgId>0");
		selection.append(" and FormatType != 9999");
		
		Cursor cursor = QDReaderDatabase.getInstance().query("MessageRecord", null, selection.toString(), null, null, null, null);
		try {
			if (cursor != null && cursor.getCount() > 0) {
				return -1;
			}
			return QDReaderDatabase.getInstance().insert("MessageRecord", null,
					values);

		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
	}

	/**
	 * A limit of 0 or less means no limit; e.g. limit 20 gives the orderBy "Id DESC limit 20".
	 * Every query built here excludes FromType -1, the value saveMessage never stores.
	 */
	private static Cursor queryMessages(String selection, int limit) {
		StringBuilder limitBuilder = new StringBuilder();

		if (limit > 0) {
			limitBuilder.append("Id DESC ");
			limitBuilder.append("limit ");
			limitBuilder.append(limit);
		} else {
			limitBuilder.append("Id DESC");
		}

		if (selection != null) {
			selection += " and FromType <> -1";
		} else {
			selection = "FromType <> -1";
		}
		return QDReaderDatabase.getInstance().query("MessageRecord", null, selection, null, null, null, limitBuilder.toString());
	}
}
