package com.jaltelio.QDReader.components.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.jaltelio.QDReader.components.entity.Conversation;
import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.jaltelio.QDReader.core.log.QDLog;

import java.util.ArrayList;

/**
 * 消息联系人
 * 
 */
public class MessageSenderDao
{

	/**
	 * Removes the contact row first and then all its message records; both deletes match on the
	 * same SenderID and Userid pair.
	 */
	public static void deleteBySenderAndUser(long senderId, long userId)
	{
		// 删除此联系人
		QDReaderDatabase.getInstance().delete("MessageSender", "SenderID=" + senderId + " and Userid=" + userId, (String[]) null);
		// 删除该联系人下的所有消息
		QDReaderDatabase.getInstance().delete("MessageRecord", "SenderID=" + senderId + " and Userid=" + userId, (String[]) null);
	}

	public static void deleteByUser(long userId)
	{
		QDReaderDatabase.getInstance().delete("MessageSender", "Userid=" + userId, (String[]) null);
		// 删除所有消息
		QDReaderDatabase.getInstance().delete("MessageRecord", "Userid=" + userId, (String[]) null);
	}

	/**
	 * 保存联系人<br/>
	 * 只更新联系人本身属性
	 */
	public static void saveSender(Conversation msgSender)
	{
		ContentValues values = msgSender.toContentValues();
		// 判断是否存在该联系人
		Cursor cursor = QDReaderDatabase.getInstance().query("MessageSender", null, "SenderID=" + msgSender.senderId + " and Userid=" + msgSender.userId, null, null, null, null);
		try
		{
			// For an existing contact only its own attributes are overwritten, so the stored
			// unread count and last-message fields survive; a new contact is inserted with all
			// fields.
			if (cursor.getCount() > 0)
			{
				// 移除更新的字段
				values.remove("UnReadCount");
				values.remove("Content");
				values.remove("Time");
				values.remove("State");
				values.remove("MsgId");
				QDReaderDatabase.getInstance().update("MessageSender", values, "SenderID=" + msgSender.senderId + " and Userid=" + msgSender.userId, null);
			}
			else
			{
				QDReaderDatabase.getInstance().insert("MessageSender", null, values);
			}
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * 更新联系人
	 */
	public static void updateSender(Conversation msgSender)
	{
		// Unlike saveSender, this overwrites every field, including the unread count and last
		// message, and changes nothing when no row matches.
		ContentValues values = msgSender.toContentValues();
		QDReaderDatabase.getInstance().update("MessageSender", values, "SenderID=" + msgSender.senderId + " and Userid=" + msgSender.userId, null);
	}

	public static ArrayList<Conversation> getMessagesByUser(long userId)
	{
		// Rows with a negative FromType are left out; the list is ordered newest MsgId first and
		// is empty when reading fails.
		Cursor cursor = queryByWhere("Userid=" + userId + " and FromType>-1");
		try
		{
			ArrayList<Conversation> list = new ArrayList<Conversation>();
			while (cursor.moveToNext())
			{
				list.add(new Conversation(cursor));
			}
			return list;
		}
		catch (Exception e)
		{
			QDLog.exception(e);
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return new ArrayList<Conversation>();
	}

	public static Conversation getSender(long senderId, long userId)
	{
		Cursor cursor = queryByWhere("SenderID=" + senderId + " and Userid=" + userId);
		try
		{
			// Returns the first row, the one with the highest MsgId, or null when nothing matches
			// or reading fails.
			while (cursor.moveToNext())
			{
				return new Conversation(cursor);
			}
		}
		catch (Exception e)
		{
			QDLog.exception(e);
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	/**
	 * 所有联系人的未读消息总数
	 */
	public static int getTotalUnreadCount(long userId)
	{
		// Sums unreadCount over every row of the user, negative FromType included; a read failure
		// yields 0.
		Cursor cursor = queryByWhere("UserId=" + userId);
		try
		{
			int count = 0;
			Conversation conversation = null;
			while (cursor.moveToNext())
			{
				conversation = new Conversation(cursor);
				count += conversation.unreadCount;
			}
			return count;
		}
		catch (Exception e)
		{
			QDLog.exception(e);
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return 0;
	}

	public static int getSystemUnreadCount(long userId)
	{
		// 系统消息联系人的 SenderID
		Conversation msgSender = getSender(213276880L, userId);
		// 0 when the system contact has no row for this user.
		return msgSender == null ? 0 : msgSender.unreadCount;
	}

	private static Cursor queryByWhere(String sql)
	{
		return QDReaderDatabase.getInstance().query("MessageSender", null, sql, null, null, null, "MsgId DESC");
	}

}
