/*
 * Holds one bookshelf entry and converts it between a database cursor row, a server JSON object
 * and ContentValues for writing back. The cursor constructor and toContentValues use the same 27
 * column names, so any value written out reads back into the same field. The no-argument and JSON
 * constructors stamp OpTime and SortTime with the current time and take the user id from
 * QDUserManager. checkOffline does not read the IsOffline field; it looks up a stored extra by
 * BookId.
 */
package com.jaltelio.QDReader.components.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.components.user.QDUserManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.io.Serializable;

import org.json.JSONObject;

public class BookItem
  implements Serializable
{
  /**
   * Fixed so that serialized instances stay readable; changing it makes older serialized data fail
   * to load.
   */
  private static final long serialVersionUID = -1702255959152028981L;
  public int AddSource;
  public String Author;
  public int BookId;
  public String BookName;
  public String BookStatus;
  public int CategoryId;
  public String Cover;
  public String FilePath;
  public long FileSize;
  /**
   * Set only by the JSON constructor and read through getIsOffline; the cursor constructor and
   * toContentValues never touch it.
   */
  private int IsOffline;
  public int IsTop;
  public int IsVip;
  public int LastChapterId;
  public String LastChapterName;
  public long LastChapterTime;
  /**
   * Neither this nor the other String display fields below is set by any constructor here or
   * written by toContentValues.
   */
  public String LastChapterTimeStr;
  public long LastReadTime;
  public String LastReadTimeString;
  public long OpTime;
  public String PercentString;
  public int Position;
  public int Position2;
  public int Position3;
  public long QDUserId;
  public int QDBookId;
  public int QDCategoryId;
  public float ReadPercent;
  public long SortTime;
  public int StartScrollY;
  public int Status;
  public int UnReadChapter;
  public String Type;
  public int IsGeneratedChapter;
  /**
   * Starts false in every constructor and is not written by toContentValues.
   */
  public boolean isChecked;

  /**
   * Defaults for a new entry are type qd, Status -1 and Position3 1. OpTime and SortTime each come
   * from a separate currentTimeMillis call, so the two may differ slightly.
   */
  public BookItem()
  {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
      System.out.print(AntiLazyLoad.class);
    this.Type = "qd";
    this.Status = -1;
    this.isChecked = false;
    this.Position3 = 1;
    this.OpTime = System.currentTimeMillis();
    this.QDUserId = QDUserManager.getInstance().getUserId();
    this.SortTime = System.currentTimeMillis();
  }

  /**
   * Pairs each name in the array with the cursor column at the same index and matches names
   * ignoring case; unknown names are skipped. Fields with no column keep Java defaults apart from
   * Type qd and Status -1, so Position3 stays 0 here, unlike the other constructors. Example:
   * names {"bookid", "Type"} fill BookId from column 0 and Type from column 1.
   */
  public BookItem(Cursor paramCursor, String[] paramArrayOfString)
  {
    this.Type = "qd";
    this.Status = -1;
    this.isChecked = false;
    // The loop has no end test of its own and leaves by return once i reaches the array length; an
    // empty array leaves only the defaults.
    for (int i = 0; ; i++)
    {
      int j = paramArrayOfString.length;
      if (i >= j)
        return;
      String str = paramArrayOfString[i];
      if (str.equalsIgnoreCase("BookId"))
      {
        this.BookId = paramCursor.getInt(i);
        continue;
      }
      if (str.equalsIgnoreCase("QDBookId"))
      {
        this.QDBookId = paramCursor.getInt(i);
        continue;
      }
      if (str.equalsIgnoreCase("BookName"))
      {
        this.BookName = paramCursor.getString(i);
        continue;
      }
      if (str.equalsIgnoreCase("Cover"))
      {
        this.Cover = paramCursor.getString(i);
        continue;
      }
      if (str.equalsIgnoreCase("FilePath"))
      {
        this.FilePath = paramCursor.getString(i);
        continue;
      }
      if (str.equalsIgnoreCase("Position"))
      {
        this.Position = paramCursor.getInt(i);
        continue;
      }
      if (str.equalsIgnoreCase("Position2"))
      {
        this.Position2 = paramCursor.getInt(i);
        continue;
      }
      if (str.equalsIgnoreCase("Position3"))
      {
        this.Position3 = paramCursor.getInt(i);
        continue;
      }
      if (str.equalsIgnoreCase("StartScrollY"))
      {
        this.StartScrollY = paramCursor.getInt(i);
        continue;
      }
      if (str.equalsIgnoreCase("Type"))
      {
        this.Type = paramCursor.getString(i);
        continue;
      }
      if (str.equalsIgnoreCase("FileSize"))
      {
        this.FileSize = paramCursor.getLong(i);
        continue;
      }
      if (str.equalsIgnoreCase("ReadPercent"))
      {
        this.ReadPercent = paramCursor.getFloat(i);
        continue;
      }
      if (str.equalsIgnoreCase("LastReadTime"))
      {
        this.LastReadTime = paramCursor.getLong(i);
        continue;
      }
      if (str.equalsIgnoreCase("CategoryId"))
      {
        this.CategoryId = paramCursor.getInt(i);
        continue;
      }
      if (str.equalsIgnoreCase("Author"))
      {
        this.Author = paramCursor.getString(i);
        continue;
      }
      if (str.equalsIgnoreCase("QDUserId"))
      {
        this.QDUserId = paramCursor.getLong(i);
        continue;
      }
      if (str.equalsIgnoreCase("Status"))
      {
        this.Status = paramCursor.getInt(i);
        continue;
      }
      if (str.equalsIgnoreCase("BookStatus"))
      {
        this.BookStatus = paramCursor.getString(i);
        continue;
      }
      if (str.equalsIgnoreCase("IsGeneratedChapter"))
      {
        this.IsGeneratedChapter = paramCursor.getInt(i);
        continue;
      }
      if (str.equalsIgnoreCase("LastChapterId"))
      {
        this.LastChapterId = paramCursor.getInt(i);
        continue;
      }
      if (str.equalsIgnoreCase("LastChapterName"))
      {
        this.LastChapterName = paramCursor.getString(i);
        continue;
      }
      if (str.equalsIgnoreCase("LastChapterTime"))
      {
        this.LastChapterTime = paramCursor.getLong(i);
        continue;
      }
      if (str.equalsIgnoreCase("UnReadChapter"))
      {
        this.UnReadChapter = paramCursor.getInt(i);
        continue;
      }
      if (str.equalsIgnoreCase("AddSource"))
      {
        this.AddSource = paramCursor.getInt(i);
        continue;
      }
      if (str.equalsIgnoreCase("SortTime"))
      {
        this.SortTime = paramCursor.getLong(i);
        continue;
      }
      if (str.equalsIgnoreCase("IsTop"))
      {
        this.IsTop = paramCursor.getInt(i);
        continue;
      }
      // OpTime is the last name tested; any name not matched by then falls through to continue.
      if (!str.equalsIgnoreCase("OpTime"))
        continue;
      this.OpTime = paramCursor.getLong(i);
    }
  }

  /**
   * A null object leaves the same state as the cursor constructor with no columns. Otherwise the
   * JSON BookId goes into QDBookId and the BookId field stays 0.
   */
  public BookItem(JSONObject paramJSONObject)
  {
    this.Type = "qd";
    this.Status = -1;
    this.isChecked = false;
    if (paramJSONObject != null)
    {
      this.QDBookId = paramJSONObject.optInt("BookId");
      this.BookName = paramJSONObject.optString("BookName");
      this.Type = "qd";
      this.CategoryId = 0;
      this.Status = -1;
      this.Position3 = 1;
      this.QDUserId = QDUserManager.getInstance().getUserId();
      this.Author = paramJSONObject.optString("Author");
      this.BookStatus = paramJSONObject.optString("BookStatus");
      this.OpTime = System.currentTimeMillis();
      this.SortTime = System.currentTimeMillis();
      // A missing key reads as 0 through optInt, so IsOffline and IsVip then hold 0.
      this.IsOffline = paramJSONObject.optInt("IsOffline");
      this.IsVip = paramJSONObject.optInt("IsVip");
      // Takes whichever of the free and VIP latest chapters was updated last
      if (paramJSONObject.optLong("LastChapterUpdateTime") > paramJSONObject.optLong("LastVipChapterUpdateTime"))
      {
        // The test is a strict greater-than, so ties take the VIP branch, including both times
        // absent and read as 0. Example: free time 100 against VIP time 100 picks the VIP chapter
        // id, name and time.
        this.LastChapterId = paramJSONObject.optInt("LastUpdateChapterID");
        this.LastChapterName = paramJSONObject.optString("LastUpdateChapterName");
        this.LastChapterTime = paramJSONObject.optLong("LastChapterUpdateTime");
      }
      else
      {
        this.LastChapterId = paramJSONObject.optInt("LastVipUpdateChapterId");
        this.LastChapterName = paramJSONObject.optString("LastVipUpdateChapterName");
        this.LastChapterTime = paramJSONObject.optLong("LastVipChapterUpdateTime");
      }
    }
  }

  /**
   * Returns true only when the stored IsOffline extra for BookId parses to 1. A null or empty
   * extra gives false, and a non-numeric extra makes Integer.valueOf throw NumberFormatException.
   */
  public boolean checkOffline()
  {
    boolean bool = true;
    String str = QDBookManager.getInstance().getBookExtra(this.BookId, "IsOffline");
    if (!TextUtils.isEmpty(str))
    {
      if (Integer.valueOf(str).intValue() != 1)
        bool = false;
    }
    else
      bool = false;
    return bool;
  }

  public int getIsOffline()
  {
    return this.IsOffline;
  }

  /**
   * Writes every column the cursor constructor reads, each under the same name; IsOffline, IsVip,
   * isChecked and the String display fields are left out.
   */
  public ContentValues toContentValues()
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("BookId", Integer.valueOf(this.BookId));
    localContentValues.put("QDBookId", Integer.valueOf(this.QDBookId));
    localContentValues.put("BookName", this.BookName);
    localContentValues.put("FilePath", this.FilePath);
    localContentValues.put("Cover", this.Cover);
    localContentValues.put("Type", this.Type);
    localContentValues.put("Position", Integer.valueOf(this.Position));
    localContentValues.put("Position2", Integer.valueOf(this.Position2));
    localContentValues.put("Position3", Integer.valueOf(this.Position3));
    localContentValues.put("StartScrollY", Integer.valueOf(this.StartScrollY));
    localContentValues.put("LastReadTime", Long.valueOf(this.LastReadTime));
    localContentValues.put("ReadPercent", Float.valueOf(this.ReadPercent));
    localContentValues.put("FileSize", Long.valueOf(this.FileSize));
    localContentValues.put("CategoryId", Integer.valueOf(this.CategoryId));
    localContentValues.put("Author", this.Author);
    localContentValues.put("QDUserId", Long.valueOf(this.QDUserId));
    localContentValues.put("Status", Integer.valueOf(this.Status));
    localContentValues.put("BookStatus", this.BookStatus);
    localContentValues.put("IsGeneratedChapter", Integer.valueOf(this.IsGeneratedChapter));
    localContentValues.put("LastChapterId", Integer.valueOf(this.LastChapterId));
    localContentValues.put("LastChapterName", this.LastChapterName);
    localContentValues.put("LastChapterTime", Long.valueOf(this.LastChapterTime));
    localContentValues.put("UnReadChapter", Integer.valueOf(this.UnReadChapter));
    localContentValues.put("AddSource", Integer.valueOf(this.AddSource));
    localContentValues.put("SortTime", Long.valueOf(this.SortTime));
    localContentValues.put("IsTop", Integer.valueOf(this.IsTop));
    localContentValues.put("OpTime", Long.valueOf(this.OpTime));
    return localContentValues;
  }
}
