/*
 * Reads and writes the volume table of the database returned by getDatabase from DatabaseHolder.
 * The constructor passes its two ids to DatabaseHolder in reverse order. clear deletes every row,
 * getArgs loads all rows as VolumeItem objects, and replaceAll writes a list in one transaction.
 * Each method logs exceptions rather than throwing them.
 */
package com.jaltelio.QDReader.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.VolumeItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class VolumeDao
  extends DatabaseHolder
{
  public VolumeDao(long paramLong1, long paramLong2)
  {
    super(paramLong2, paramLong1);
  }
  
  public void clear()
  {
    AppMethodBeat.i(140214);
    try
    {
      // Removes all rows with no filter; a failure is only logged.
      getDatabase().execSQL("DELETE FROM volume");
      AppMethodBeat.o(140214);
      return;
    }
    catch (Exception localException)
    {
      Logger.exception(localException);
      AppMethodBeat.o(140214);
    }
  }
  
  public ArrayList<VolumeItem> getArgs()
  {
    AppMethodBeat.i(140213);
    ArrayList<VolumeItem> localArrayList = new ArrayList<>();
    Cursor localCursor = null;
    try
    {
      localCursor = getDatabase().query("volume", null, null, null, null, null, null);
      // Rows come back in the table's own order, since no ordering is given; on error the list
      // holds whatever was read before it.
      while (localCursor.moveToNext()) {
        localArrayList.add(new VolumeItem(localCursor));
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
      AppMethodBeat.o(140213);
    }
    return localArrayList;
  }
  
  public void replaceAll(ArrayList<VolumeItem> paramArrayList)
  {
    AppMethodBeat.i(140208);
    try
    {
      // All replaces share one transaction, so either the whole list is written or none of it is.
      getDatabase().beginTransaction();
      int i = 0;
      while (i < paramArrayList.size())
      {
        ContentValues localContentValues = ((VolumeItem)paramArrayList.get(i)).getContentValues();
        // replace inserts each row, or replaces an existing row whose unique key conflicts with
        // it.
        getDatabase().replace("volume", null, localContentValues);
        i += 1;
      }
      // Reached only when every item was written; an exception skips this line, so endTransaction
      // rolls the batch back.
      getDatabase().setTransactionSuccessful();
    }
    catch (Exception localException)
    {
      Logger.exception(localException);
    }
    finally
    {
      try
      {
        // endTransaction runs in finally even after an error, so the transaction begun above is
        // always closed.
        getDatabase().endTransaction();
      }
      catch (Exception localException)
      {
        Logger.exception(localException);
      }
      AppMethodBeat.o(140208);
    }
  }
}
