package com.jaltelio.QDLoginSDK.floatView.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaltelio.QDLoginSDK.floatView.po.Msg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The floating menu's message store: table tb_msg, one row per message id, newest first.
 */
public class MsgDatabase extends SQLiteOpenHelper
{
	public static final String TABLE_MSG = "tb_msg";
	private static final String DB_NAME = "qd_login_sdk_msg.db";
	private static final int DB_VERSION = 1;

	private static MsgDatabase instance;

	private MsgDatabase(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized MsgDatabase getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new MsgDatabase(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("create table if not exists " + TABLE_MSG + " (id text primary key, sTitle text, sContent text,"
				+ " iStatus text, iType text, tCreateDatetime text, hasBeRead integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	/**
	 * Stores the messages of a server answer (its array of message objects) that are not stored
	 * yet, as unread; true when at least one was new.
	 */
	public synchronized boolean insertMessages(JSONObject json) throws JSONException
	{
		JSONArray list = null;
		for (Iterator<String> keys = json.keys(); keys.hasNext() && list == null;)
		{
			list = json.optJSONArray(keys.next());
		}
		if (list == null)
		{
			return false;
		}
		boolean inserted = false;
		SQLiteDatabase db = getWritableDatabase();
		for (int i = 0; i < list.length(); i++)
		{
			JSONObject item = list.optJSONObject(i);
			if (item == null)
			{
				continue;
			}
			Msg msg = new Msg();
			msg.parseFromJson(item);
			ContentValues values = new ContentValues();
			values.put("id", msg.getId());
			values.put("sTitle", msg.getTitle());
			values.put("sContent", msg.getContent());
			values.put("iStatus", msg.getStatus());
			values.put("iType", msg.getType());
			values.put("tCreateDatetime", msg.getCreateDatetime());
			values.put("hasBeRead", 1);
			if (db.insertWithOnConflict(TABLE_MSG, null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1)
			{
				inserted = true;
			}
		}
		return inserted;
	}

	/** All stored messages, newest first. */
	public synchronized List<Msg> getMessages()
	{
		List<Msg> messages = new ArrayList<Msg>();
		Cursor cursor = query(TABLE_MSG);
		try
		{
			while (cursor.moveToNext())
			{
				Msg msg = new Msg();
				msg.setId(cursor.getString(cursor.getColumnIndex("id")));
				msg.setTitle(cursor.getString(cursor.getColumnIndex("sTitle")));
				msg.setContent(cursor.getString(cursor.getColumnIndex("sContent")));
				msg.setStatus(cursor.getString(cursor.getColumnIndex("iStatus")));
				msg.setType(cursor.getString(cursor.getColumnIndex("iType")));
				msg.setCreateDatetime(cursor.getString(cursor.getColumnIndex("tCreateDatetime")));
				msg.setHasBeRead(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("hasBeRead"))));
				messages.add(msg);
			}
		}
		finally
		{
			cursor.close();
		}
		return messages;
	}

	/** Every row of table, newest first. */
	public Cursor query(String table)
	{
		return getReadableDatabase().query(table, null, null, null, null, null, "tCreateDatetime desc");
	}

	public synchronized int update(ContentValues values, String table, String whereClause, String[] whereArgs)
	{
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}
}
