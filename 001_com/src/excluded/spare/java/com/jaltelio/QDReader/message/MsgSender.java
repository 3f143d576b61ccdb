/*
 * Holds one message sender's profile, unread count, toolbar menu and latest message. It is built
 * either from a database cursor row or from a JSON object, and written back out as ContentValues
 * or to a Parcel. Both constructors keep the raw toolbar JSON text in toolBars and expand it
 * through parseToolBars into MsgItem entries, each with ToolBarChild children, appended to
 * toolBarItems. The cursor path also loads the latest message through MessageDao. writeToParcel
 * carries the plain fields only, not the parsed toolbar items or the message.
 */
package com.jaltelio.QDReader.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgSender implements Parcelable
{
  /**
   * Rebuilds instances from a Parcel; its read order must match the write order in writeToParcel.
   */
  public static final Parcelable.Creator CREATOR = new MsgSenderCreator();
  public int canReply;
  public int fromType;
  public String imageUrl;
  public String name;
  public Message2 message;
  public long msgId;
  /**
   * Both ids start at -1. The JSON constructor never sets userId, so it stays -1 there.
   */
  public long senderId = -1L;
  public String toolBars;
  /**
   * Filled only by parseToolBars, which appends without clearing.
   */
  public ArrayList toolBarItems = new ArrayList<MsgItem>();
  public int unReadCount;
  public long userId = -1L;

  public MsgSender()
  {
    this.unReadCount = 0;
  }

  public MsgSender(Cursor cursor)
  {
    // Every named column must be in the cursor's projection, because getColumnIndex returns -1 for
    // a missing one.
    this.senderId = cursor.getLong(cursor.getColumnIndex("SenderID"));
    this.unReadCount = cursor.getInt(cursor.getColumnIndex("UnReadCount"));
    this.userId = cursor.getLong(cursor.getColumnIndex("Userid"));
    this.name = cursor.getString(cursor.getColumnIndex("Name"));
    this.imageUrl = cursor.getString(cursor.getColumnIndex("ImageUrl"));
    this.canReply = cursor.getInt(cursor.getColumnIndex("CanReply"));
    this.fromType = cursor.getInt(cursor.getColumnIndex("FromType"));
    this.toolBars = cursor.getString(cursor.getColumnIndex("ToolBars"));
    // A null ToolBars column skips parsing. If the text is not valid JSON, new JSONArray throws
    // before any item is added, so toolBarItems stays empty.
    if (this.toolBars != null)
    {
      try
      {
        parseToolBars(new JSONArray(this.toolBars));
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    this.msgId = cursor.getLong(cursor.getColumnIndex("MsgId"));
    // An id of 0 means no stored message, and message stays null.
    if (this.msgId != 0L)
      this.message = MessageDao.getMessage(this.msgId, this.userId);
  }

  public MsgSender(JSONObject json)
  {
    // opt getters return defaults for missing keys: 0 for numbers, empty string for strings. msgId
    // is not read here and stays 0.
    this.senderId = json.optLong("FromUserId");
    this.fromType = json.optInt("FromType");
    this.imageUrl = json.optString("UserHeadIcon");
    this.name = json.optString("NickName");
    this.canReply = json.optInt("CanReply");
    JSONArray toolBarArray = json.optJSONArray("ToolBars");
    if (toolBarArray != null)
    {
      this.toolBars = toolBarArray.toString();
      parseToolBars(toolBarArray);
    }
  }

  /**
   * Lets other classes in the package run the private parser. Because it appends, calling it twice
   * duplicates every item.
   */
  static void parseToolBarsFor(MsgSender sender, JSONArray array)
  {
    sender.parseToolBars(array);
  }

  private void parseToolBars(JSONArray array)
  {
    try
    {
      if (array != null)
      {
        // A JSONException from a bad entry ends the whole loop, but items already added are kept.
        int i = array.length();
        for (int j = 0; j < i; j++)
        {
          JSONObject toolBarJson = array.getJSONObject(j);
          MsgItem item = new MsgItem(this);
          item.requestPage = toolBarJson.optString("ActionUrl");
          item.title = toolBarJson.optString("Name");
          // The toolbar type number is stored in the item's bookId field.
          item.bookId = toolBarJson.optInt("ToolBarType");
          JSONArray childArray = toolBarJson.optJSONArray("ChildBars");
          if (childArray != null)
          {
            int k = childArray.length();
            for (int m = 0; m < k; m++)
            {
              JSONObject childJson = childArray.getJSONObject(m);
              ToolBarChild child = new ToolBarChild(this);
              child.actionUrl = childJson.optString("ActionUrl");
              child.title = childJson.optString("Name");
              child.toolBarType = childJson.optInt("ToolBarType");
              item.items.add(child);
            }
          }
          this.toolBarItems.add(item);
        }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  /**
   * Uses the same column names the cursor constructor reads, so a row saved from these values can
   * be read back into an equal sender, apart from the parsed items.
   */
  public final ContentValues toContentValues()
  {
    ContentValues values = new ContentValues();
    values.put("Userid", Long.valueOf(this.userId));
    values.put("SenderID", Long.valueOf(this.senderId));
    values.put("Name", this.name);
    values.put("ImageUrl", this.imageUrl);
    values.put("UnReadCount", Integer.valueOf(this.unReadCount));
    values.put("CanReply", Integer.valueOf(this.canReply));
    values.put("ToolBars", this.toolBars);
    values.put("FromType", Integer.valueOf(this.fromType));
    values.put("MsgId", Long.valueOf(this.msgId));
    return values;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    // The CREATOR must read these fields in this same order.
    parcel.writeLong(this.userId);
    parcel.writeLong(this.senderId);
    parcel.writeString(this.name);
    parcel.writeString(this.imageUrl);
    parcel.writeInt(this.unReadCount);
    parcel.writeInt(this.canReply);
    parcel.writeString(this.toolBars);
    parcel.writeInt(this.fromType);
    parcel.writeLong(this.msgId);
  }
}
