/*
 * Reads and writes rows of the MessageRecord table as Message objects through the QDReaderDatabase
 * singleton, and updates the sender summary held by MessageSenderDao when a message is saved or
 * retracted. Where clauses are built by concatenating numeric ids, and RefId is the only value
 * passed as a bound argument. List queries mostly go through queryDescByTime or queryDescById,
 * which sort newest first and take an optional row limit; each cursor row then becomes a Message.
 * Several writers move matching rows from State 2 to State 3. Where a read method catches a
 * failure, it logs it and returns an empty list, null, false or 0 instead of throwing.
 */
package com.jaltelio.QDReader.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.jaltelio.QDReader.component.entity.msg.Message;
import com.jaltelio.QDReader.component.entity.msg.MsgSender;
import com.jaltelio.QDReader.core.db.QDOperation;
import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

/**
 * Holds no fields; every method is static and fetches the database through
 * QDReaderDatabase.getInstance() on each call.
 */
public class MessageRecordDao2
{
  // Inserts the message unless a record with the same positive MsgId already exists for the user.
  private static long insertUnique(Message paramMessage)
  {
    // AppMethodBeat.i and AppMethodBeat.o come from the Matrix tracer and mark method entry and
    // exit with the same tag. Here the o call sits in finally, so it runs on all three exits of
    // the try.
    AppMethodBeat.i(115899);
    ContentValues localContentValues = paramMessage.getContentValues();
    // The MsgId>0 term means a message whose MessageId is zero or negative can never match an
    // existing row. For example, MessageId -5000 always goes on to insert.
    String str = "MsgId=" + paramMessage.MessageId + " and Userid=" + paramMessage.Userid + " and MsgId>0";
    Cursor localCursor = QDReaderDatabase.getInstance().query("MessageRecord", null, str, null, null, null, null);
    try
    {
      // A null cursor counts as "no duplicate", so the insert still runs.
      if ((localCursor != null) && (localCursor.getCount() > 0))
        return -1L;
      // Returns the new row id from the database insert.
      return QDReaderDatabase.getInstance().insert("MessageRecord", null, localContentValues);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      // A failure returns the same -1 as a duplicate, so callers cannot tell the two cases apart.
      return -1L;
    }
    finally
    {
      // Closes the cursor on the duplicate, inserted and failed paths alike.
      if (localCursor != null)
        localCursor.close();
      AppMethodBeat.o(115899);
    }
  }

  public static void updateStateByType(long paramLong, int paramInt)
  {
    AppMethodBeat.i(115629);
    String str;
    // A type of 99 selects any positive MessageType; any other value must match exactly. In both
    // cases only rows in State 2 change, and they become State 3.
    if (paramInt == 99)
      str = "Userid=" + paramLong + " and MessageType>0 and State=2";
    else
      str = "Userid=" + paramLong + " and MessageType=" + paramInt + " and State=2";
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("State", Integer.valueOf(3));
    // This call has no try, so database errors reach the caller, unlike in the read methods below.
    QDReaderDatabase.getInstance().update("MessageRecord", localContentValues, str, null);
    AppMethodBeat.o(115629);
  }

  public static void updateStateBySender(long paramLong1, long paramLong2)
  {
    AppMethodBeat.i(115614);
    // Limited to one sender within one user's records, and again only State 2 rows move to State
    // 3.
    String str = "SenderID=" + paramLong2 + " and Userid=" + paramLong1 + " and State=2";
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("State", Integer.valueOf(3));
    QDReaderDatabase.getInstance().update("MessageRecord", localContentValues, str, null);
    AppMethodBeat.o(115614);
  }

  public static void updateStateByTypes(long paramLong, int[] paramArrayOfInt)
  {
    AppMethodBeat.i(115655);
    Object localObject = new StringBuilder();
    int i;
    // Builds an OR group. For {1, 3, 5} the result is "( MessageType=1 or MessageType=3 or
    // MessageType=5 )".
    if (paramArrayOfInt.length > 1)
    {
      ((StringBuilder)localObject).append("( MessageType=" + paramArrayOfInt[0]);
      i = 1;
      while (i < paramArrayOfInt.length)
      {
        // Only the last element appends the closing parenthesis, so the group stays balanced for
        // any length of 2 or more.
        if (i == paramArrayOfInt.length - 1)
        {
          ((StringBuilder)localObject).append(" or ");
          ((StringBuilder)localObject).append("MessageType=" + paramArrayOfInt[i] + " )");
        }
        else
        {
          ((StringBuilder)localObject).append(" or ");
          ((StringBuilder)localObject).append("MessageType=" + paramArrayOfInt[i]);
        }
        i += 1;
      }
    }
    else
      ((StringBuilder)localObject).append("MessageType=" + paramArrayOfInt[0]);
    // The parentheses matter because SQL's "and" binds tighter than "or". Without them, the Userid
    // and State filters would apply only to the last type.
    localObject = "Userid=" + paramLong + " and " + ((StringBuilder)localObject).toString() + " and State=2";
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("State", Integer.valueOf(3));
    QDReaderDatabase.getInstance().update("MessageRecord", localContentValues, (String)localObject, null);
    AppMethodBeat.o(115655);
  }

  public static ArrayList<Message> queryByRefId(long paramLong, String paramString, boolean paramBoolean)
  {
    AppMethodBeat.i(115876);
    // RefId is passed as a bound selection argument, so the string goes to the query as given.
    String str = "RefId=?";
    // A time of 0 or less means no time bound. paramBoolean true keeps rows older than the time
    // and false keeps newer ones; either way the result is sorted Time DESC.
    if (paramLong > 0L)
    {
      if (paramBoolean)
        str = str + " and Time<" + paramLong;
      else
        str = str + " and Time>" + paramLong;
    }
    Cursor localCursor;
    try
    {
      localCursor = QDReaderDatabase.getInstance().query("MessageRecord", null, str, new String[] { paramString }, null, null, "Time DESC");
    }
    catch (Exception localQueryException)
    {
      localQueryException.printStackTrace();
      // With a null cursor the loop guard below fails at once, so the method returns an empty
      // list.
      localCursor = null;
    }
    ArrayList<Message> localArrayList = new ArrayList<>();
    try
    {
      while ((localCursor != null) && (localCursor.moveToNext()))
      {
        if (localCursor.getCount() > 0)
          localArrayList.add(new Message(localCursor));
      }
    }
    catch (Exception localException)
    {
      Logger.exception(localException);
      // A failure partway through discards the rows already read rather than returning part of the
      // list.
      localArrayList = new ArrayList<>();
    }
    finally
    {
      if ((localCursor != null) && (!localCursor.isClosed()))
        localCursor.close();
      AppMethodBeat.o(115876);
    }
    return localArrayList;
  }

  public static ArrayList<Message> queryBySender(long paramLong1, long paramLong2, long paramLong3, int paramInt)
  {
    AppMethodBeat.i(115509);
    // A positive paramLong3 pages backwards, keeping only rows strictly older than that time;
    // paramInt is the row limit.
    String str = "SenderID=" + paramLong1 + " and Userid=" + paramLong2;
    if (paramLong3 > 0L)
      str = str + " and Time<" + paramLong3;
    Cursor localCursor = queryDescByTime(str, paramInt);
    ArrayList<Message> localArrayList = new ArrayList<>();
    if (localCursor != null)
    {
      // the cursor is sorted newest first, read it backwards to get chronological order
      try
      {
        // On an empty cursor moveToLast fails and the getCount check skips building a Message.
        // moveToPrevious then returns false and ends the loop, so the list stays empty.
        localCursor.moveToLast();
        do
        {
          if (localCursor.getCount() > 0)
            localArrayList.add(new Message(localCursor));
        }
        while (localCursor.moveToPrevious());
      }
      catch (Exception localException)
      {
        Logger.exception(localException);
        localArrayList = new ArrayList<>();
      }
      finally
      {
        if (!localCursor.isClosed())
          localCursor.close();
        AppMethodBeat.o(115509);
      }
      return localArrayList;
    }
    // Reached only when queryDescByTime caught a query failure and returned null.
    localArrayList = new ArrayList<>();
    AppMethodBeat.o(115509);
    return localArrayList;
  }

  public static int countByType(long paramLong, int paramInt)
  {
    AppMethodBeat.i(115470);
    String str;
    // Counts across all states, unlike the State-filtered counters below; 99 again means any
    // positive MessageType.
    if (paramInt == 99)
      str = "select count(id) from MessageRecord where Userid = " + paramLong + " and MessageType > 0";
    else
      str = "select count(id) from MessageRecord where Userid = " + paramLong + " and MessageType = " + paramInt;
    Cursor localCursor = QDReaderDatabase.getInstance().rawQuery(str, null);
    if (localCursor != null)
    {
      // A count query with no GROUP BY returns exactly one row, so column 0 of the first row holds
      // the total.
      localCursor.moveToFirst();
      int i = localCursor.getInt(0);
      localCursor.close();
      AppMethodBeat.o(115470);
      return i;
    }
    AppMethodBeat.o(115470);
    return 0;
  }

  private static Cursor queryDescById(String paramString, int paramInt)
  {
    AppMethodBeat.i(115907);
    String str;
    // A positive limit is placed after the sort key. For example, 20 gives "Id DESC limit 20"; 0
    // or -1 means no limit.
    if (paramInt > 0)
      str = "Id DESC limit " + paramInt;
    else
      str = "Id DESC";
    Cursor localCursor;
    try
    {
      localCursor = QDReaderDatabase.getInstance().query("MessageRecord", null, paramString, null, null, null, str);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      // Returns null on failure, and every caller in this class checks for it.
      localCursor = null;
    }
    AppMethodBeat.o(115907);
    return localCursor;
  }

  private static Cursor queryDescByTime(String paramString, int paramInt)
  {
    AppMethodBeat.i(115913);
    String str;
    // Same limit rule as queryDescById, but ordered by Time. For example, 10 gives "Time DESC
    // limit 10".
    if (paramInt > 0)
      str = "Time DESC limit " + paramInt;
    else
      str = "Time DESC";
    Cursor localCursor;
    try
    {
      localCursor = QDReaderDatabase.getInstance().query("MessageRecord", null, paramString, null, null, null, str);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      localCursor = null;
    }
    AppMethodBeat.o(115913);
    return localCursor;
  }

  public static boolean hasUnreadByMsgId(long paramLong1, long paramLong2)
  {
    AppMethodBeat.i(115783);
    // Matches only FormatType 7 rows with this MsgId for this user.
    String str = "Userid=" + paramLong1 + " and FormatType=7 and MsgId=" + paramLong2;
    // The query fetches up to 5 rows, but only the first is read.
    Cursor localCursor = QDReaderDatabase.getInstance().query("MessageRecord", null, str, null, null, null, "MsgId DESC limit 5");
    try
    {
      // No matching row gives false. A null cursor would throw at moveToNext, and that is caught
      // below and also gives false.
      if (!localCursor.moveToNext())
        return false;
      boolean bool = false;
      // Returns true for any State other than 2, including states besides 3.
      if (new Message(localCursor).State != 2)
        bool = true;
      return bool;
    }
    catch (Exception localException)
    {
      Logger.exception(localException);
      return false;
    }
    finally
    {
      if ((localCursor != null) && (!localCursor.isClosed()))
        localCursor.close();
      AppMethodBeat.o(115783);
    }
  }

  public static ArrayList<Message> markReadFromSender(Long paramLong, long paramLong1, long paramLong2)
  {
    AppMethodBeat.i(115692);
    // paramLong is a boxed Long concatenated into the clause; a positive paramLong2 keeps only
    // rows with a larger Id.
    String str = "SenderID=" + paramLong + " and Userid=" + paramLong1;
    if (paramLong2 > 0L)
      str = str + " and Id>" + paramLong2;
    // Passing -1 asks for no limit, so all matching rows are loaded.
    Cursor localCursor = queryDescById(str, -1);
    ArrayList<Message> localArrayList = new ArrayList<>();
    if (localCursor != null)
    {
      try
      {
        // Reading the Id DESC cursor from the end gives the list in ascending Id order.
        localCursor.moveToLast();
        do
        {
          if (localCursor.getCount() > 0)
            localArrayList.add(new Message(localCursor));
        }
        while (localCursor.moveToPrevious());
        for (Message localMessage : localArrayList)
        {
          // Only State 2 messages are changed; they are set to 3 in memory before being written,
          // so the returned list shows the new state.
          if (localMessage.State == 2)
          {
            localMessage.State = 3;
            // Rewrites every column from the Message by Id, not just State.
            updateWhere(localMessage, "Id=" + localMessage.Id);
          }
        }
      }
      catch (Exception localException)
      {
        Logger.exception(localException);
        // If a failure occurs after some rows were written, those updates stay in the table even
        // though an empty list is returned.
        localArrayList = new ArrayList<>();
      }
      finally
      {
        if (!localCursor.isClosed())
          localCursor.close();
        AppMethodBeat.o(115692);
      }
      return localArrayList;
    }
    localArrayList = new ArrayList<>();
    AppMethodBeat.o(115692);
    return localArrayList;
  }

  public static ArrayList<Message> queryByUserAndTime(long paramLong1, long paramLong2, int paramInt, boolean paramBoolean)
  {
    AppMethodBeat.i(115603);
    // Excludes rows whose MessageType is 1 or lower. The time bound follows the same older/newer
    // rule as queryByRefId.
    String str = "Userid=" + paramLong1 + " and MessageType>1";
    if (paramLong2 > 0L)
    {
      if (paramBoolean)
        str = str + " and Time<" + paramLong2;
      else
        str = str + " and Time>" + paramLong2;
    }
    Cursor localCursor = queryDescByTime(str, paramInt);
    ArrayList<Message> localArrayList = new ArrayList<>();
    try
    {
      while ((localCursor != null) && (localCursor.moveToNext()))
      {
        if (localCursor.getCount() > 0)
          localArrayList.add(new Message(localCursor));
      }
    }
    catch (OutOfMemoryError | Exception localException)
    {
      Logger.exception(localException);
      localArrayList = new ArrayList<>();
    }
    finally
    {
      if ((localCursor != null) && (!localCursor.isClosed()))
        localCursor.close();
      AppMethodBeat.o(115603);
    }
    return localArrayList;
  }

  public static ArrayList<Message> queryByTypeAndTime(int paramInt1, long paramLong1, long paramLong2, int paramInt2, boolean paramBoolean)
  {
    AppMethodBeat.i(115538);
    String str;
    // Only rows with isDelete = 0 are returned; 99 widens the type match to any positive
    // MessageType.
    if (paramInt1 == 99)
      str = "Userid = " + paramLong1 + " and MessageType > 0 and isDelete = 0";
    else
      str = "Userid = " + paramLong1 + " and MessageType = " + paramInt1 + " and isDelete = 0";
    if (paramLong2 > 0L)
    {
      if (paramBoolean)
        str = str + " and Time < " + paramLong2;
      else
        str = str + " and Time > " + paramLong2;
    }
    // paramInt2 is the row limit, and the rows stay newest first.
    Cursor localCursor = queryDescByTime(str, paramInt2);
    ArrayList<Message> localArrayList = new ArrayList<>();
    try
    {
      while ((localCursor != null) && (localCursor.moveToNext()))
      {
        if (localCursor.getCount() > 0)
          localArrayList.add(new Message(localCursor));
      }
    }
    catch (OutOfMemoryError | Exception localException)
    {
      Logger.exception(localException);
      localArrayList = new ArrayList<>();
    }
    finally
    {
      if ((localCursor != null) && (!localCursor.isClosed()))
        localCursor.close();
      AppMethodBeat.o(115538);
    }
    return localArrayList;
  }

  public static ArrayList<Message> queryByTypesAndTime(int[] paramArrayOfInt, long paramLong1, long paramLong2, int paramInt, boolean paramBoolean)
  {
    AppMethodBeat.i(115574);
    StringBuilder localStringBuilder = new StringBuilder();
    int i;
    if (paramArrayOfInt.length > 1)
    {
      // Uses the same OR-group builder as updateStateByTypes, with the same rule that the array
      // must not be empty.
      localStringBuilder.append("( MessageType=" + paramArrayOfInt[0]);
      i = 1;
      while (i < paramArrayOfInt.length)
      {
        if (i == paramArrayOfInt.length - 1)
        {
          localStringBuilder.append(" or ");
          localStringBuilder.append("MessageType=" + paramArrayOfInt[i] + " )");
        }
        else
        {
          localStringBuilder.append(" or ");
          localStringBuilder.append("MessageType=" + paramArrayOfInt[i]);
        }
        i += 1;
      }
    }
    else
      localStringBuilder.append("MessageType=" + paramArrayOfInt[0]);
    // The type group sits in parentheses between Userid and isDelete so both filters apply to
    // every listed type.
    String str = "Userid = " + paramLong1 + " and " + localStringBuilder.toString() + " and isDelete = 0";
    if (paramLong2 > 0L)
    {
      if (paramBoolean)
        str = str + " and Time < " + paramLong2;
      else
        str = str + " and Time > " + paramLong2;
    }
    Cursor localCursor = queryDescByTime(str, paramInt);
    ArrayList<Message> localArrayList = new ArrayList<>();
    try
    {
      while ((localCursor != null) && (localCursor.moveToNext()))
      {
        if (localCursor.getCount() > 0)
          localArrayList.add(new Message(localCursor));
      }
    }
    catch (OutOfMemoryError | Exception localException)
    {
      Logger.exception(localException);
      localArrayList = new ArrayList<>();
    }
    finally
    {
      if ((localCursor != null) && (!localCursor.isClosed()))
        localCursor.close();
      AppMethodBeat.o(115574);
    }
    return localArrayList;
  }

  public static ArrayList<Message> queryCompletedFormat5(long paramLong)
  {
    AppMethodBeat.i(115843);
    // Selects this user's State 2 rows with FormatType 5, in no particular order, and with no
    // limit.
    String str = "Userid=" + paramLong + " and State=2 and FormatType=5";
    Cursor localCursor = QDReaderDatabase.getInstance().query("MessageRecord", null, str, null, null, null, null);
    ArrayList<Message> localArrayList = new ArrayList<>();
    try
    {
      // A null cursor throws here, and the catch turns that into an empty list.
      while (localCursor.moveToNext())
        localArrayList.add(new Message(localCursor));
    }
    catch (Exception localException)
    {
      Logger.exception(localException);
      localArrayList = new ArrayList<>();
    }
    finally
    {
      if ((localCursor != null) && (!localCursor.isClosed()))
        localCursor.close();
      AppMethodBeat.o(115843);
    }
    return localArrayList;
  }

  public static Message queryLatestFromUser(long paramLong1, long paramLong2)
  {
    AppMethodBeat.i(115797);
    // Filters on the FromUserId column, not SenderID. With no limit, the first row is the newest.
    Cursor localCursor = queryDescByTime("FromUserId=" + paramLong1 + " and Userid=" + paramLong2, -1);
    if (localCursor != null)
    {
      try
      {
        localCursor.moveToNext();
        // An empty cursor leaves getCount at 0, so the method returns null instead of reading a
        // row.
        if (localCursor.getCount() <= 0)
          return null;
        return new Message(localCursor);
      }
      catch (Exception localException)
      {
        Logger.exception(localException);
        return null;
      }
      finally
      {
        localCursor.close();
        AppMethodBeat.o(115797);
      }
    }
    AppMethodBeat.o(115797);
    return null;
  }

  public static int countByTypeAndState(long paramLong, int paramInt, boolean paramBoolean)
  {
    AppMethodBeat.i(115937);
    String str = "select count(id) from MessageRecord where MessageType=" + paramInt + " and Userid=" + paramLong;
    // paramBoolean true counts rows in every state; false counts only State 2.
    if (!paramBoolean)
      str = str + " and State=2";
    Cursor localCursor = QDReaderDatabase.getInstance().rawQuery(str, null);
    if (localCursor != null)
    {
      try
      {
        localCursor.moveToFirst();
        // Returns column 0 of the single count row.
        return localCursor.getInt(0);
      }
      catch (Exception | OutOfMemoryError localException)
      {
        Logger.exception(localException);
        return 0;
      }
      finally
      {
        if (!localCursor.isClosed())
          localCursor.close();
        AppMethodBeat.o(115937);
      }
    }
    AppMethodBeat.o(115937);
    return 0;
  }

  public static int countByTypesAndState(long paramLong, int[] paramArrayOfInt, boolean paramBoolean)
  {
    AppMethodBeat.i(115967);
    StringBuilder localStringBuilder = new StringBuilder();
    int i;
    if (paramArrayOfInt.length > 1)
    {
      localStringBuilder.append("( MessageType=" + paramArrayOfInt[0]);
      i = 1;
      while (i < paramArrayOfInt.length)
      {
        if (i == paramArrayOfInt.length - 1)
        {
          localStringBuilder.append(" or ");
          localStringBuilder.append("MessageType=" + paramArrayOfInt[i] + " )");
        }
        else
        {
          localStringBuilder.append(" or ");
          localStringBuilder.append("MessageType=" + paramArrayOfInt[i]);
        }
        i += 1;
      }
    }
    else
      localStringBuilder.append("MessageType=" + paramArrayOfInt[0]);
    // Uses the same OR-group builder, so an empty type array throws before the query runs.
    String str = "select count(id) from MessageRecord where " + localStringBuilder.toString() + " and Userid=" + paramLong;
    if (!paramBoolean)
      str = str + " and State=2";
    Cursor localCursor = QDReaderDatabase.getInstance().rawQuery(str, null);
    if (localCursor != null)
    {
      try
      {
        localCursor.moveToFirst();
        return localCursor.getInt(0);
      }
      catch (Exception | OutOfMemoryError localException)
      {
        Logger.exception(localException);
        return 0;
      }
      finally
      {
        if (!localCursor.isClosed())
          localCursor.close();
        AppMethodBeat.o(115967);
      }
    }
    AppMethodBeat.o(115967);
    return 0;
  }

  public static int countCompletedBySender(long paramLong1, long paramLong2)
  {
    AppMethodBeat.i(115488);
    // Counts only State 2 rows for one sender within one user.
    String str = "select count(id) from MessageRecord where SenderID=" + paramLong1 + " and Userid=" + paramLong2 + " and State=2";
    Cursor localCursor = QDReaderDatabase.getInstance().rawQuery(str, null);
    if (localCursor != null)
    {
      try
      {
        localCursor.moveToFirst();
        return localCursor.getInt(0);
      }
      catch (Exception | OutOfMemoryError localException)
      {
        Logger.exception(localException);
        return 0;
      }
      finally
      {
        if (!localCursor.isClosed())
          localCursor.close();
        AppMethodBeat.o(115488);
      }
    }
    AppMethodBeat.o(115488);
    return 0;
  }

  public static long saveAndUpdateSender(Message paramMessage)
  {
    AppMethodBeat.i(115823);
    // Saves only when the lowest bit of Position is set. Position 3 passes (3&1=1); Position 2
    // returns -1 without writing anything.
    if ((paramMessage.Position & 0x1) != 1)
    {
      AppMethodBeat.o(115823);
      return -1L;
    }
    long l = insertUnique(paramMessage);
    // -1 means a duplicate positive MsgId or a failed insert; in either case the sender is left
    // unchanged.
    if (l == -1L)
    {
      AppMethodBeat.o(115823);
      return -1L;
    }
    MsgSender localMsgSender = MessageSenderDao.getSender(paramMessage.FromUserId, paramMessage.Userid);
    if (localMsgSender == null)
    {
      AppMethodBeat.o(115823);
      return l;
    }
    // unreadCount rises only for messages saved in State 2.
    if (paramMessage.State == 2)
      localMsgSender.unreadCount += 1;
    // The insert has already happened, so the newest row may be this message itself. The >= test
    // covers that case: a new Time of 1000 against a stored latest of 1000 still updates the
    // sender, and so does 1000 against 900.
    Message localMessage = queryLatestFromUser(localMsgSender.senderId, localMsgSender.userId);
    if ((localMessage == null) || (paramMessage.Time >= localMessage.Time))
    {
      localMsgSender.messageType = paramMessage.MessageType;
      localMsgSender.msgId = paramMessage.MessageId;
    }
    // Clears deleteFlag whenever a message is saved for this sender.
    localMsgSender.deleteFlag = 0;
    MessageSenderDao.updateSender(localMsgSender);
    AppMethodBeat.o(115823);
    return l;
  }

  public static void updateById(Message paramMessage)
  {
    AppMethodBeat.i(115660);
    // Writes every column from getContentValues into the row with this Id.
    updateWhere(paramMessage, "Id=" + paramMessage.Id);
    AppMethodBeat.o(115660);
  }

  public static void updateByMsgId(Message paramMessage, long paramLong)
  {
    AppMethodBeat.i(115664);
    // Matches on MsgId alone, with no Userid term.
    updateWhere(paramMessage, "MsgId=" + paramLong);
    AppMethodBeat.o(115664);
  }

  private static void updateWhere(Message paramMessage, String paramString)
  {
    AppMethodBeat.i(115882);
    // Shared by updateById, updateByMsgId, markReadFromSender and retractMessage; it updates all
    // rows that match the clause.
    ContentValues localContentValues = paramMessage.getContentValues();
    QDReaderDatabase.getInstance().update("MessageRecord", localContentValues, paramString, null);
    AppMethodBeat.o(115882);
  }

  public static void updateStateByMsgId(long paramLong1, long paramLong2, int paramInt)
  {
    AppMethodBeat.i(115715);
    try
    {
      ContentValues localContentValues = new ContentValues();
      localContentValues.put("State", Integer.valueOf(paramInt));
      // Sets only the State column, for one MsgId within one user's records.
      QDReaderDatabase.getInstance().update("MessageRecord", localContentValues, "MsgId=" + paramLong2 + " and Userid=" + paramLong1, null);
    }
    catch (Exception localException)
    {
      Logger.exception(localException);
    }
    AppMethodBeat.o(115715);
  }

  public static void batchUpdateStates(ArrayList<Message> paramArrayList)
  {
    AppMethodBeat.i(115706);
    try
    {
      // Builds one Update operation per message, carrying only its State and keyed by Id, and runs
      // them together through executeBatch.
      ArrayList<QDOperation> localArrayList = new ArrayList<>();
      for (Message localMessage : paramArrayList)
      {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("State", Integer.valueOf(localMessage.State));
        localArrayList.add(new QDOperation("MessageRecord", QDOperation.QDOperationType.Update, localContentValues, "Id = " + localMessage.Id));
      }
      QDOperation.executeBatch(localArrayList);
    }
    catch (Exception localException)
    {
      // A failure while building or running the batch is logged and not rethrown.
      Logger.exception(localException);
    }
    AppMethodBeat.o(115706);
  }

  // A message stored before it got its server id uses -Time as a temporary MsgId.
  public static void retractMessage(Message paramMessage)
  {
    AppMethodBeat.i(115809);
    // Finds the row by its temporary id; for example, Time 5000 matches MsgId=-5000. The row is
    // then overwritten with the message's current values.
    updateWhere(paramMessage, "MsgId=" + (0L - paramMessage.Time));
    MsgSender localMsgSender = MessageSenderDao.getSender(paramMessage.FromUserId, paramMessage.Userid);
    // The sender summary is repointed to the real MessageId only while it still holds the
    // temporary id; otherwise it is left unchanged.
    if ((localMsgSender != null) && (localMsgSender.msgId == 0L - paramMessage.Time))
    {
      localMsgSender.msgId = paramMessage.MessageId;
      MessageSenderDao.updateSender(localMsgSender);
    }
    AppMethodBeat.o(115809);
  }
}
