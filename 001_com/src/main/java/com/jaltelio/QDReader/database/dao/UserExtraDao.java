/*
 * Keeps per-user string values by key in the userextra table. queryValue reads the first matching
 * value, saveValue updates the row for a user and key or inserts one when none exists, and
 * updateValue rewrites the value for a key across all users. The key is passed as a bound
 * argument, while the user id is concatenated into the where text.
 */
package com.jaltelio.QDReader.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class UserExtraDao
{
  public static String queryValue(long paramLong, String paramString)
  {
    AppMethodBeat.i(138120);
    Cursor localCursor = null;
    try
    {
      // String.valueOf turns a null key into the text "null", which is then matched literally.
      localCursor = QDReaderDatabase.getInstance().query("userextra", null, "QDUserId = " + paramLong + " and Key=?", new String[] { String.valueOf(paramString) }, null, null, null);
      // Returns the Value of the first matching row; no row or any exception gives null.
      while (localCursor.moveToNext())
      {
        String value = localCursor.getString(localCursor.getColumnIndex("Value"));
        return value;
      }
    }
    catch (Exception localException)
    {
      Logger.exception(localException);
      return null;
    }
    finally
    {
      if (localCursor != null) {
        localCursor.close();
      }
      AppMethodBeat.o(138120);
    }
    return null;
  }
  
  public static boolean saveValue(long paramLong, String paramString1, String paramString2)
  {
    AppMethodBeat.i(138118);
    try
    {
      Cursor localCursor = QDReaderDatabase.getInstance().query("userextra", null, "QDUserId = " + paramLong + " and Key=?", new String[] { String.valueOf(paramString1) }, null, null, null);
      // The existence check and the later write are separate calls, not a single transaction.
      boolean bool = localCursor.moveToNext();
      localCursor.close();
      ContentValues localContentValues = new ContentValues();
      localContentValues.put("QDUserId", Long.valueOf(paramLong));
      localContentValues.put("Key", paramString1);
      localContentValues.put("Value", paramString2);
      // Found rows are updated with the same user and key filter; otherwise a new row with all
      // three columns is inserted.
      if (bool) {
        QDReaderDatabase.getInstance().update("userextra", localContentValues, "QDUserId=" + paramLong + " and Key=?", new String[] { String.valueOf(paramString1) });
      } else {
        QDReaderDatabase.getInstance().insert("userextra", null, localContentValues);
      }
    }
    catch (Exception localException)
    {
      Logger.exception(localException);
      AppMethodBeat.o(138118);
      return false;
    }
    // Returns true whenever no exception occurred, whether the row was updated or inserted.
    AppMethodBeat.o(138118);
    return true;
  }
  
  public static boolean updateValue(String paramString1, String paramString2)
  {
    AppMethodBeat.i(138114);
    try
    {
      ContentValues localContentValues = new ContentValues();
      localContentValues.put("Value", String.valueOf(paramString2));
      // The filter is on Key alone, so every user's row with this key gets the new value; a null
      // value is stored as the text "null".
      QDReaderDatabase.getInstance().update("userextra", localContentValues, "Key=?", new String[] { String.valueOf(paramString1) });
    }
    catch (Exception localException)
    {
      Logger.exception(localException);
      AppMethodBeat.o(138114);
      return false;
    }
    // Returns true even when no row matched the key.
    AppMethodBeat.o(138114);
    return true;
  }
}
