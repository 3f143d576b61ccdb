/*
 * Stores and reads sentence marks in the sentence_markline table for one book and one user. Every
 * query is scoped by a where prefix built from the two ids in the constructor. insert4 first looks
 * for a live row at the same position, start and type and updates it in place; only when none is
 * found does it insert a new row. queryAll lists the live Type 5 rows newest first, while update3
 * and delete3 address a single row by its ID.
 */
package com.jaltelio.QDReader.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class SentenceMarkDao
{
  /**
   * Prefix ending in " AND ", so each query appends one more condition straight after it.
   */
  private String whereClause;
  private long bookId;
  private long userId;
  
  public SentenceMarkDao(long paramLong1, long paramLong2)
  {
    AppMethodBeat.i(111970);
    this.whereClause = "";
    this.bookId = paramLong1;
    this.userId = paramLong2;
    // Example: book 7 and user 3 give "qdBookId=7 AND qdUserId=3 AND ".
    this.whereClause = ("qdBookId=" + paramLong1 + " AND qdUserId=" + paramLong2 + " AND ");
    AppMethodBeat.o(111970);
  }
  
  // Updates the matching existing mark line; returns true if one was found
  private boolean updateIfExists(QDBookMarkItem paramQDBookMarkItem)
  {
    AppMethodBeat.i(112023);
    Cursor localCursor = null;
    try
    {
      // Matches on Position, Position2, StartPos (from StartIndex) and Type, skipping State 2
      // rows; ordering by CreateTime ascending makes the first row the earliest such mark.
      localCursor = QDReaderDatabase.getInstance().query("sentence_markline", null, this.whereClause + "Position=" + paramQDBookMarkItem.Position + " and Position2=" + paramQDBookMarkItem.Position2 + " and StartPos=" + paramQDBookMarkItem.StartIndex + " and Type=" + paramQDBookMarkItem.Type + " and State<>2", null, null, null, "CreateTime");
      if ((localCursor != null) && (localCursor.getCount() > 0))
      {
        localCursor.moveToFirst();
        QDBookMarkItem localQDBookMarkItem = new QDBookMarkItem(localCursor, 5);
        ContentValues localContentValues = paramQDBookMarkItem.getContentValues(5);
        // ID is removed so the update rewrites the found row's columns without changing its key;
        // that row is then addressed by its own ID.
        localContentValues.remove("ID");
        QDReaderDatabase.getInstance().update("sentence_markline", localContentValues, "ID=" + localQDBookMarkItem.ID, null);
        return true;
      }
      return false;
    }
    catch (Exception localException)
    {
      // A failed lookup or update returns false, which makes insert4 go on to insert a new row.
      Logger.exception(localException);
      return false;
    }
    finally
    {
      if (localCursor != null) {
        localCursor.close();
      }
      AppMethodBeat.o(112023);
    }
  }
  
  public long insert4(QDBookMarkItem paramQDBookMarkItem)
  {
    AppMethodBeat.i(112032);
    try
    {
      // The owner ids are stamped onto the item first, so both the duplicate lookup and the stored
      // values carry this DAO's book and user.
      paramQDBookMarkItem.qdBookId = this.bookId;
      paramQDBookMarkItem.qdUserId = this.userId;
      if (updateIfExists(paramQDBookMarkItem)) {
        // 0 means an existing row was updated; otherwise the insert's row id is returned, and -1
        // is returned when an exception is caught.
        return 0L;
      }
      ContentValues localContentValues = paramQDBookMarkItem.getContentValues(5);
      localContentValues.remove("ID");
      return QDReaderDatabase.getInstance().insert("sentence_markline", null, localContentValues);
    }
    catch (Exception localException)
    {
      Logger.exception(localException);
      return -1L;
    }
    finally
    {
      AppMethodBeat.o(112032);
    }
  }
  
  /**
   * Deletes by ID alone, not by the book and user prefix; returns true when at least one row was
   * removed, and exceptions are not caught here.
   */
  public boolean delete3(QDBookMarkItem paramQDBookMarkItem)
  {
    AppMethodBeat.i(112065);
    if (QDReaderDatabase.getInstance().delete("sentence_markline", "ID = " + paramQDBookMarkItem.ID, null) > 0)
    {
      AppMethodBeat.o(112065);
      return true;
    }
    AppMethodBeat.o(112065);
    return false;
  }
  
  public ArrayList<QDBookMarkItem> queryAll()
  {
    AppMethodBeat.i(112043);
    ArrayList<QDBookMarkItem> localArrayList = new ArrayList<>();
    Cursor localCursor = null;
    try
    {
      // Only Type 5 rows whose State is not 2 are listed, newest CreateTime first.
      localCursor = QDReaderDatabase.getInstance().query("sentence_markline", null, this.whereClause + "Type == 5 AND State <> 2", null, null, null, "CreateTime DESC");
      // Any exception, including a null cursor, is logged and leaves the rows read so far, so the
      // result is never null.
      while (localCursor.moveToNext()) {
        localArrayList.add(new QDBookMarkItem(localCursor, 5));
      }
    }
    catch (Exception localException)
    {
      Logger.exception(localException);
    }
    finally
    {
      if (localCursor != null) {
        localCursor.close();
      }
      AppMethodBeat.o(112043);
    }
    return localArrayList;
  }
  
  /**
   * Stamps the owner ids, drops ID from the values and updates the row with that ID; returns true
   * only if a row changed.
   */
  public boolean update3(QDBookMarkItem paramQDBookMarkItem)
  {
    AppMethodBeat.i(112055);
    paramQDBookMarkItem.qdBookId = this.bookId;
    paramQDBookMarkItem.qdUserId = this.userId;
    ContentValues localContentValues = paramQDBookMarkItem.getContentValues(5);
    localContentValues.remove("ID");
    if (QDReaderDatabase.getInstance().update("sentence_markline", localContentValues, "ID = " + paramQDBookMarkItem.ID, null) > 0)
    {
      AppMethodBeat.o(112055);
      return true;
    }
    AppMethodBeat.o(112055);
    return false;
  }
}
