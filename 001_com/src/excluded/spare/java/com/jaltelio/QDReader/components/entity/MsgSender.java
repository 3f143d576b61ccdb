/*
 * Holds one message sender and the toolbar entries attached to it, and moves that data between a
 * local database row, a server JSON object, ContentValues and a Parcel. The Cursor constructor
 * reads the columns that toContentValues writes, and if a message id is present it also loads the
 * ChatMessage through MessageLoader. The JSON constructor fills only the fields the server sends.
 * Both constructors pass the toolbar array to parseToolBars, while the text form is kept in
 * toolBarsJson for storage and parceling.
 */
package com.jaltelio.QDReader.components.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.components.message.MessageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgSender implements Parcelable {
	/**
	 * -1 marks an unknown id; the JSON constructor never sets userId, so senders built from the
	 * server keep -1.
	 */
	public long userId = -1L;
	public long senderId = -1L;
	public String name;
	public String imageUrl;
	public int unreadCount = 0;
	public int canReply;
	public int fromType;
	/**
	 * Filled only by parseToolBars; it starts empty and stays empty when no toolbar data is given.
	 */
	public ArrayList<ToolBar> toolBars = new ArrayList<ToolBar>();
	/**
	 * Raw JSON text of the toolbar array; this, not toolBars, is what gets stored and parceled.
	 */
	public String toolBarsJson;
	public long msgId;
	public ChatMessage msg;

	public MsgSender() {

	}
	/**
	 * Required by Parcelable; it has to read fields back in the order writeToParcel writes them.
	 */
	public static final Parcelable.Creator<MsgSender> CREATOR = new MsgSenderCreator();
     /**
      * 本地构造
      */
	public MsgSender(Cursor cursor) {
		senderId = cursor.getLong(cursor.getColumnIndex("SenderID"));
		unreadCount = cursor.getInt(cursor.getColumnIndex("UnReadCount"));
		userId = cursor.getLong(cursor.getColumnIndex("Userid"));
		name = cursor.getString(cursor.getColumnIndex("Name"));
		imageUrl = cursor.getString(cursor.getColumnIndex("ImageUrl"));
		canReply = cursor.getInt(cursor.getColumnIndex("CanReply"));
		fromType =  cursor.getInt(cursor.getColumnIndex("FromType"));
		// A null column leaves toolBars empty; malformed text only prints the stack trace, so
		// construction still finishes.
		toolBarsJson = cursor.getString(cursor.getColumnIndex("ToolBars"));
		if(toolBarsJson!=null){
			try {
				JSONArray jsonArray = new JSONArray(toolBarsJson);
				parseToolBars(jsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		msgId = cursor.getLong(cursor.getColumnIndex("MsgId"));
		// 0 means no last message and msg stays null; otherwise the message is loaded by its id
		// for this user.
		if(msgId!=0){
			msg = MessageLoader.loadMessage(msgId,userId);
		}
	}

	/**
	 * 服务器构造
	 */
	public MsgSender(JSONObject jsonobj) {
		// opt getters do not throw: missing keys give 0 or an empty string, so a missing NickName
		// yields name "". unreadCount, userId and msgId keep their defaults.
		senderId = jsonobj.optLong("FromUserId");
		fromType = jsonobj.optInt("FromType");
		imageUrl = jsonobj.optString("UserHeadIcon");
		name = jsonobj.optString("NickName");
		canReply = jsonobj.optInt("CanReply");
		JSONArray jsonArray = jsonobj.optJSONArray("ToolBars");
		if (jsonArray!=null){
			// toString serialises the array again so it can be saved and later reparsed by the
			// Cursor constructor.
			toolBarsJson = jsonArray.toString();
			parseToolBars(jsonArray);
		}
	}
	
	/**
	 * 解析工具栏
	 */
	final void parseToolBars(JSONArray jsonArray) {
		if (jsonArray!=null){
			try {
				int toolSize = jsonArray.length();
				for (int i = 0;i<toolSize;++i){
					JSONObject jsonChild = jsonArray.getJSONObject(i);
					ToolBar toolBar = new ToolBar(this);
					toolBar.actionUrl = jsonChild.optString("ActionUrl");
					toolBar.name = jsonChild.optString("Name");
					toolBar.toolBarType = jsonChild.optInt("ToolBarType");
					// Only one nested level is read; any ChildBars inside a child entry are not
					// parsed.
					JSONArray jsonChildBars = jsonChild.optJSONArray("ChildBars");
					if (jsonChildBars!=null){
						int childBars = jsonChildBars.length();
						for (int j = 0;j<childBars;++j){
							JSONObject jsonChildBar = jsonChildBars.getJSONObject(j);
							ChildToolBar childToolBar = new ChildToolBar(this);
							childToolBar.actionUrl = jsonChildBar.optString("ActionUrl");
							childToolBar.name = jsonChildBar.optString("Name");
							childToolBar.toolBarType = jsonChildBar.optInt("ToolBarType");
							toolBar.childBars.add(childToolBar);
						}
					}
					
					toolBars.add(toolBar);
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public final ContentValues toContentValues() {

		ContentValues values = new ContentValues();
		// Keys match the column names the Cursor constructor reads, so a saved row reloads into
		// the same fields; msg itself is not stored, only msgId.
		values.put("Userid", Long.valueOf(userId));
		values.put("SenderID", Long.valueOf(senderId));
		values.put("Name", name);
		values.put("ImageUrl", imageUrl);
		values.put("UnReadCount", Integer.valueOf(unreadCount));
		values.put("CanReply", Integer.valueOf(canReply));
		values.put("ToolBars", toolBarsJson);
		values.put("FromType", Integer.valueOf(fromType));
		values.put("MsgId", Long.valueOf(msgId));
		return values;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		  // Parcel values are read back by position, so any change to this order needs the same
		  // change in the creator.
		  parcel.writeLong(userId);
          parcel.writeLong(senderId);
          parcel.writeString(name);
          parcel.writeString(imageUrl);
          parcel.writeInt(unreadCount);
          parcel.writeInt(canReply);
          parcel.writeString(toolBarsJson);
          parcel.writeInt(fromType);
          parcel.writeLong(msgId);
	}
}
