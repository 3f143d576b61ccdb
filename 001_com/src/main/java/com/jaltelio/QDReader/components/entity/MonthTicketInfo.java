/*
 * Holds one book's ticket counts and switches, built from a JSON reply or from a database Cursor,
 * and written back with toContentValues. The JSON path reads four fixed sections (HB, PL, TJ, DS),
 * then takes the main count from whichever of YP, FFP and JP is enabled. The Cursor constructor
 * and toContentValues use the same column names, so a row written by one can be read by the other.
 */
package com.jaltelio.QDReader.components.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 月票详情
 */
public class MonthTicketInfo {
  public long bookId;
  public long plCount;
  public long tjCount;
  public long count;
  public long dsCount;
  public long hbCount;
  public int plEnable;
  public int tjEnable;
  public int enable;
  public int dsEnable;
  public int hbEnable;
  public int tjAvailable;
  public int availableCount;
  public String type;

  public MonthTicketInfo(long bookId, JSONObject jsonObject) throws JSONException {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
    QDLog.e(jsonObject.toString());
    this.bookId = bookId;
    // HB, PL, TJ and DS must each be present as objects, because getJSONObject throws
    // JSONException when one is missing. Inside them, a missing Count, Enable or
    // CanVoteTicketCount falls back to 0 through optLong and optInt.
    this.hbCount = jsonObject.getJSONObject("HB").optLong("Count");
    this.hbEnable = jsonObject.getJSONObject("HB").optInt("Enable");
    this.plCount = jsonObject.getJSONObject("PL").optLong("Count");
    this.plEnable = jsonObject.getJSONObject("PL").optInt("Enable");

    this.tjCount = jsonObject.getJSONObject("TJ").optLong("Count");
    this.tjEnable = jsonObject.getJSONObject("TJ").optInt("Enable");
    this.tjAvailable = jsonObject.getJSONObject("TJ").optInt("CanVoteTicketCount");

    this.dsCount = jsonObject.getJSONObject("DS").optLong("Count");
    this.dsEnable = jsonObject.getJSONObject("DS").optInt("Enable");

    // The three blocks run in order, and each enabled one overwrites count, enable and
    // availableCount, so the last enabled section wins. Example: with YP at Enable 1, Count 5 and
    // FFP at Enable 1, Count 3, count ends as 3. getInt throws when a present section lacks an
    // integer Enable.
    if (jsonObject.has("YP") && jsonObject.getJSONObject("YP").getInt("Enable") == 1) {
      this.count = jsonObject.getJSONObject("YP").optLong("Count");
      this.enable = jsonObject.getJSONObject("YP").optInt("Enable");
      this.availableCount = jsonObject.getJSONObject("YP").optInt("CanVoteTicketCount");
      this.type = "月票";
    }
    if (jsonObject.has("FFP") && jsonObject.getJSONObject("FFP").getInt("Enable") == 1) {
      this.count = jsonObject.getJSONObject("FFP").optLong("Count");
      this.enable = jsonObject.getJSONObject("FFP").optInt("Enable");
      this.availableCount = jsonObject.getJSONObject("FFP").optInt("CanVoteTicketCount");
      this.type = "月票";
    }
    if (jsonObject.has("JP") && jsonObject.getJSONObject("JP").getInt("Enable") == 1) {
      this.count = jsonObject.getJSONObject("JP").optLong("Count");
      this.enable = jsonObject.getJSONObject("JP").optInt("Enable");
      this.availableCount = jsonObject.getJSONObject("JP").optInt("CanVoteTicketCount");
      this.type = "月票";
    }
    // When none of the three sections is enabled, count, enable and availableCount stay 0 and type
    // still gets the same label, so type is never empty after this constructor.
    if (TextUtils.isEmpty(this.type)) {
      this.type = "月票";
    }


  }

  /**
   * Each column is looked up by name. hbCount and hbEnable stay 0 here because no column is read
   * for them.
   */
  public MonthTicketInfo(Cursor cursor){
    this.bookId = cursor.getLong(cursor.getColumnIndex("QDBookId"));
    this.plCount = cursor.getLong(cursor.getColumnIndex("PL"));
    this.plEnable = cursor.getInt(cursor.getColumnIndex("PLEnable"));
    this.tjCount = cursor.getLong(cursor.getColumnIndex("TJ"));
    this.tjEnable = cursor.getInt(cursor.getColumnIndex("TJEnable"));
    this.tjAvailable = cursor.getInt(cursor.getColumnIndex("TJAvailable"));
    this.count = cursor.getLong(cursor.getColumnIndex("YP"));
    this.enable = cursor.getInt(cursor.getColumnIndex("YPEnable"));
    this.type = cursor.getString(cursor.getColumnIndex("YPType"));
    this.availableCount = cursor.getInt(cursor.getColumnIndex("YPAvailable"));
    this.dsCount = cursor.getLong(cursor.getColumnIndex("DS"));
    this.dsEnable = cursor.getInt(cursor.getColumnIndex("DSEnable"));

  }

  /**
   * The keys match the columns the Cursor constructor reads. hbCount and hbEnable are not written,
   * so they do not survive a store and reload.
   */
  public ContentValues toContentValues() {
    ContentValues contentValues = new ContentValues();
    contentValues.put("QDBookId", bookId);
    contentValues.put("PL", plCount);
    contentValues.put("PLEnable", plEnable);
    contentValues.put("TJ", tjCount);
    contentValues.put("TJEnable", tjEnable);
    contentValues.put("TJAvailable", tjAvailable);
    contentValues.put("YP", count);
    contentValues.put("YPType", type);
    contentValues.put("YPEnable", enable);
    contentValues.put("YPAvailable", availableCount);
    contentValues.put("DS", dsCount);
    contentValues.put("DSEnable", dsEnable);

    return contentValues;
  }

}
