/*
 * Represents one conversation partner in the message list, with the toolbar entries for that
 * conversation and the user tags shown beside the name. An object is built from a server JSON
 * object, a database row, or a Parcel. toContentValues writes it back under the same column names
 * the Cursor constructor reads, keeping toolbars and tags as raw JSON strings that are re-parsed
 * on load. The full Cursor path also queries MessageRecordDao2 for the unread count and the latest
 * message. Equality and hashing use senderId alone.
 */
package com.jaltelio.QDReader.component.entity.msg;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jaltelio.QDReader.component.msg.QDMessageTypeInfo;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.database.dao.MessageRecordDao2;
import com.jaltelio.QDReader.repository.entity.ChildBar;
import com.jaltelio.QDReader.repository.entity.Toolbar;
import com.jaltelio.QDReader.repository.entity.UserTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgSender implements Parcelable {
    public long userId = -1;
    public long senderId = -1;

    public String name;
    public String imageUrl;
    public int unreadCount = 0;
    public int deleteFlag;
    public int canReply;
    public String toolBarsJson;
    /**
     * parseToolbars appends to this list rather than replacing it.
     */
    public ArrayList<Toolbar> toolbars = new ArrayList();
    public int messageType;
    public long msgId;
    /**
     * Stays -1 until the Cursor constructor finds a latest message and maps its TypeId through
     * QDMessageTypeInfo.
     */
    public int typeInfoId = -1;
    public Message lastMessage;
    public List<UserTag> userTags;
    private String titleInfoList;

    public MsgSender() {
    }

    /**
     * Each array element becomes a Toolbar, and each of its ChildBars entries becomes a ChildBar.
     * A JSONException from any element stops the walk and is only logged, so toolbars added before
     * the bad element stay in the list and later ones are dropped. A null array adds nothing.
     */
    private void parseToolbars(JSONArray toolbarsArray) {
        if (toolbarsArray != null) {
            try {
                int len = toolbarsArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject toolbarObject = toolbarsArray.getJSONObject(i);
                    if (toolbarObject != null) {
                        Toolbar toolbar = new Toolbar();
                        toolbar.ActionUrl = toolbarObject.optString("ActionUrl");
                        toolbar.Name = toolbarObject.optString("Name");
                        toolbar.ToolBarType = toolbarObject.optInt("ToolBarType");
                        JSONArray childBars = toolbarObject.optJSONArray("ChildBars");
                        if (childBars != null) {
                            int len2 = childBars.length();
                            for (int j = 0; j < len2; j++) {
                                JSONObject childBarObject = childBars.getJSONObject(j);
                                ChildBar childBar = new ChildBar();
                                childBar.ActionUrl = childBarObject.optString("ActionUrl");
                                childBar.Name = childBarObject.optString("Name");
                                childBar.ToolBarType = childBarObject.optInt("ToolBarType");
                                toolbar.childBar.add(childBar);
                            }
                        }
                        toolbars.add(toolbar);
                    }
                }

            } catch (JSONException e) {
                Logger.exception(e);
            }
        }
    }

    /**
     * senderId comes from FromId. userId, unreadCount, msgId and deleteFlag are not in the JSON
     * and keep their defaults until a caller sets them; messageType is -1 when absent.
     */
    public MsgSender(JSONObject jsonObject) {
        senderId = jsonObject.optLong("FromId");
        messageType = jsonObject.optInt("MessageType", -1);
        imageUrl = jsonObject.optString("Image");
        name = jsonObject.optString("Name");
        canReply = jsonObject.optInt("CanReply");
        JSONArray toolbarsArray = jsonObject.optJSONArray("ToolBars");
        if (toolbarsArray != null) {
            // The raw array text is kept so toContentValues can store it and the Cursor
            // constructor can parse it again.
            toolBarsJson = toolbarsArray.toString();
            parseToolbars(toolbarsArray);
        }

        JSONArray titleInfoArray = jsonObject.optJSONArray("TitleInfoList");
        if (titleInfoArray != null) {
            titleInfoList = titleInfoArray.toString();
            userTags = UserTag.parseFromJSONArray(titleInfoArray);
        }
    }

    /**
     * Column names must match those the Cursor constructor reads. The parsed toolbars, userTags,
     * lastMessage and typeInfoId are not stored; they are rebuilt on load from ToolBars,
     * TitleInfoList and the message records. deleteFlag goes to the isDelete column.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("Userid", userId);
        values.put("SenderID", senderId);
        values.put("Name", name);
        values.put("ImageUrl", imageUrl);
        values.put("UnReadCount", unreadCount);
        values.put("CanReply", canReply);
        values.put("ToolBars", toolBarsJson);
        values.put("MsgId", msgId);
        values.put("MessageType", messageType);
        values.put("isDelete", deleteFlag);
        values.put("TitleInfoList", titleInfoList);
        return values;
    }

    /**
     * The row's query must select the columns read here. When onlySenderId is true, only the first
     * seven columns are read and every database lookup is skipped, leaving unreadCount 0, toolbars
     * empty and lastMessage null.
     */
    public MsgSender(Cursor cursor, boolean onlySenderId) {
        senderId = cursor.getLong(cursor.getColumnIndex("SenderID"));
        userId = cursor.getLong(cursor.getColumnIndex("Userid"));
        name = cursor.getString(cursor.getColumnIndex("Name"));
        imageUrl = cursor.getString(cursor.getColumnIndex("ImageUrl"));
        canReply = cursor.getInt(cursor.getColumnIndex("CanReply"));
        messageType = cursor.getInt(cursor.getColumnIndex("MessageType"));
        titleInfoList = cursor.getString(cursor.getColumnIndex("TitleInfoList"));
        // A TitleInfoList that fails to parse is ignored, which leaves userTags null.
        if (!TextUtils.isEmpty(titleInfoList)) {
            try {
                userTags = UserTag.parseFromJSONArray(new JSONArray(titleInfoList));
            } catch (Exception e) {
            }
        }
        if (onlySenderId) {
            return;
        }

        // Counts this sender's completed records for the same user, so it depends on senderId and
        // userId having been read above.
        unreadCount = MessageRecordDao2.countCompletedBySender(senderId, userId);

        toolBarsJson = cursor.getString(cursor.getColumnIndex("ToolBars"));

        if (toolBarsJson != null) {
            try {
                JSONArray toolbarsArray = new JSONArray(toolBarsJson);
                parseToolbars(toolbarsArray);
            } catch (JSONException e) {
                Logger.exception(e);
            }

        }

        msgId = cursor.getLong(cursor.getColumnIndex("MsgId"));

        // When msgId is 0, no latest message is looked up, so lastMessage stays null and
        // typeInfoId stays -1.
        if (msgId != 0) {
            lastMessage = MessageRecordDao2.queryLatestFromUser(senderId, userId);
            if (lastMessage != null) {
                typeInfoId = QDMessageTypeInfo.getInstance().getUiType(lastMessage.TypeId);

            }
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Two senders are equal when their senderId matches, whatever their userId or other
        // fields.
        return obj instanceof MsgSender && senderId == ((MsgSender) obj).senderId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the way Long.hashCode does; for example, 0x100000002
        // gives 2 ^ 1 = 3. Equal senderIds always hash alike, as equals requires.
        return (int) (senderId ^ (senderId >>> 32));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format and must match the reads in the Parcel constructor. A
        // null userTags list is written as a marker that createTypedArrayList turns back into
        // null.
        dest.writeLong(this.userId);
        dest.writeLong(this.senderId);
        dest.writeLong(this.msgId);
        dest.writeString(this.name);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.canReply);
        dest.writeInt(this.messageType);
        dest.writeString(this.toolBarsJson);
        dest.writeInt(this.unreadCount);
        dest.writeList(this.toolbars);
        dest.writeParcelable(this.lastMessage, flags);
        dest.writeTypedList(this.userTags);
        dest.writeInt(this.typeInfoId);
        dest.writeInt(this.deleteFlag);
        dest.writeString(this.titleInfoList);
    }

    protected MsgSender(Parcel in) {
        this.userId = in.readLong();
        this.senderId = in.readLong();
        this.msgId = in.readLong();
        this.name = in.readString();
        this.imageUrl = in.readString();
        this.canReply = in.readInt();
        this.messageType = in.readInt();
        this.toolBarsJson = in.readString();
        this.unreadCount = in.readInt();
        // readList fills an existing list, so the list is created first; the class loader lets the
        // reader resolve Toolbar.
        this.toolbars = new ArrayList<Toolbar>();
        in.readList(this.toolbars, Toolbar.class.getClassLoader());
        this.lastMessage = in.readParcelable(Message.class.getClassLoader());
        this.userTags = in.createTypedArrayList(UserTag.CREATOR);
        this.typeInfoId = in.readInt();
        this.deleteFlag = in.readInt();
        this.titleInfoList = in.readString();
    }

    public static final Creator<MsgSender> CREATOR = new Creator<MsgSender>() {
        @Override
        public MsgSender createFromParcel(Parcel source) {
            return new MsgSender(source);
        }

        @Override
        public MsgSender[] newArray(int size) {
            return new MsgSender[size];
        }
    };
}
