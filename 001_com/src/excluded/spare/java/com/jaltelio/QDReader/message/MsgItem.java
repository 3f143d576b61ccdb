/*
 * Holds one message and converts it between a database row read through a Cursor, a JSON object
 * with a user id, and ContentValues for writing a row. The JSON constructor rewrites the sender so
 * that it names the other side of the conversation. The Cursor constructor then derives SenderFrom
 * from that sender. toContentValues writes the same column names the Cursor constructor reads.
 */
package com.jaltelio.QDReader.message;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public final class MsgItem {

	public long id;
    /**
     * A value of -1 marks a field not filled in; fromType uses -2 instead, matching the JSON
     * default below.
     */
    public long userId = -1;
    public long msgId = -1;
    public long sender = -1;
    public int senderFrom = -1;
    public int state = -1;
    public int formatType = -1;
    public int noticeType;
    public long time = -1;
    public String title;
    public String body;
    public String pushImage;
    public String actionUrl;

    public int fromType = -2;
    public long fromUserId;
    public long toUserId;
    public String actionTitle;

    /**
     * The Cursor constructor never reads this flag and toContentValues never writes it.
     */
    public boolean checked;

    public MsgItem() {
    }

    public MsgItem(Cursor cursor) {
        this.sender = cursor.getLong(cursor.getColumnIndex("SenderID"));
        this.senderFrom = cursor.getInt(cursor.getColumnIndex("SenderFrom"));
        this.state = cursor.getInt(cursor.getColumnIndex("State"));
        this.formatType = cursor.getInt(cursor.getColumnIndex("FormatType"));
        this.noticeType = cursor.getInt(cursor.getColumnIndex("NoticeType"));
        this.msgId = cursor.getLong(cursor.getColumnIndex("MsgId"));
        this.time = cursor.getLong(cursor.getColumnIndex("Time"));
        this.userId = cursor.getLong(cursor.getColumnIndex("Userid"));
        this.body = cursor.getString(cursor.getColumnIndex("MsgBody"));
        this.actionUrl = cursor.getString(cursor.getColumnIndex("ActionUrl"));
        this.title = cursor.getString(cursor.getColumnIndex("Title"));
        this.id = cursor.getLong(cursor.getColumnIndex("Id"));

        this.fromType = cursor.getInt(cursor.getColumnIndex("FromType"));
        this.fromUserId = cursor.getLong(cursor.getColumnIndex("FromUserId"));
        this.toUserId = cursor.getLong(cursor.getColumnIndex("ToUserId"));
        this.actionTitle = cursor.getString(cursor.getColumnIndex("ActionTitle"));
        this.pushImage = cursor.getString(cursor.getColumnIndex("PushImage"));

        // Ignores the stored SenderFrom column and recomputes it. For example, a row with SenderID
        // 9 and ToUserId 9 gets 1, because the JSON constructor set the sender to the receiver on
        // the current user's own messages.
        this.senderFrom = sender == toUserId ? 1 : 0;
    }

    /**
     * optLong and optInt return 0 for absent keys, so a missing MsgId gives 0 rather than the
     * field's -1.
     */
    public MsgItem(JSONObject json, long userId) {
        msgId = json.optLong("MsgId");

        noticeType = json.optInt("NoticeType");

        title = json.optString("Title");

        body = json.optString("Body");
        actionUrl = json.optString("ActionUrl");
        formatType = json.optInt("FormatType");
        sender = json.optLong("FromUserId");
        time = json.optLong("CreateTime");

        fromType = json.optInt("FromType", -2);
        // State 2 is the default; it becomes 4 for the user's own messages or when ReceiveStatus
        // is 1.
        state = 2;
        this.userId = userId;

        fromUserId = json.optLong("FromUserId");
        toUserId = json.optLong("ToUserId");
        actionTitle = json.optString("ActionTitle");
        pushImage = json.optString("PushImage");

        // message sent by the current user: the conversation partner is the receiver
        if (sender == this.userId) {
            senderFrom = 1;
            state = 4;
            sender = toUserId;
        } else {
            senderFrom = 0;
        }

        // This runs after the sender check, so ReceiveStatus 1 forces state 4 on either branch.
        if (json.optInt("ReceiveStatus") == 1) {
            state = 4;
        }
    }

    /**
     * Id is not written, so a row built from these values omits that column.
     */
    public final ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("MsgId", msgId);
        values.put("Time", time);
        values.put("SenderID", sender);
        values.put("SenderFrom", senderFrom);
        values.put("Userid", userId);
        values.put("MsgBody", body);
        values.put("ActionUrl", actionUrl);
        values.put("State", state);
        values.put("FormatType", formatType);
        values.put("NoticeType", noticeType);
        values.put("Title", title);
        values.put("FromType", fromType);
        values.put("FromUserId", fromUserId);
        values.put("ToUserId", toUserId);
        values.put("ActionTitle", actionTitle);
        values.put("PushImage", pushImage);
        return values;
    }
}
