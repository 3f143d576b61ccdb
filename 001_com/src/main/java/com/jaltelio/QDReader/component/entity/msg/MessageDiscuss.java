/*
 * One message in a book's discussion, passed between components as a Parcelable. It is built from
 * a server JSON object, from the sender's own hongbao, or empty. Hongbao fields (id, title, type,
 * status) sit alongside the ordinary text and author fields, and getHongBaoStatusText turns two
 * status codes into localized labels. The permission fields powerType, level, fansLevel and
 * forbiddenExpiredTime use the same defaults as DiscussPermission, which can be built from this
 * object.
 */
package com.jaltelio.QDReader.component.entity.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.res.StringResources;

import org.json.JSONObject;

public class MessageDiscuss implements Parcelable {
    /**
     * Not read from JSON; it keeps -1 unless a caller sets it, and it is the first value parceled.
     */
    public int discussType = -1;
    public int type;
    public boolean isSelf;
    public String userName;
    public String headImg;
    public String message;
    public long hongBaoId;// 如果是红包的 红包id
    public String hongBaoTitle;// 红包的title
    public String actionUrl;
    public long timeSpan;// 内容发布的时间差
    public int hongBaoType;// 红包类型
    public long bookId;// 对应的bookId
    public long messageId = -1;// 对应的消息Id
    public long userId;// 对应消息的发布者id
    public String fansLevel;
    public int level;
    /**
     * The default 2 passes none of DiscussPermission's powerType checks, so messages made by the
     * no-argument or hongbao constructor carry no send, manage or restricted power.
     */
    public int powerType = 2;
    public long forbiddenExpiredTime = -1;
    public int adminState = -1;
    public int hongBaoStatus;

    public boolean hasBlock;
    public String extraInfo;//额外显示信息
    public boolean hasExtraInfo;
    /**
     * The discussion screen's own send state of a message the user writes: the local send time
     * (the key the send-complete broadcast brings back, so it is parceled), 0 failed / 1 sent,
     * whether the send is still running, and the book's name.
     */
    public long time;
    public int status;
    public boolean isSending;
    public String bookName;
    /**
     * Only statuses -2 and -3 have a label; any other status, including 0, yields an empty string.
     */
    public String getHongBaoStatusText()
    {
        String hbText = "";
        switch (hongBaoStatus)
        {
            case -2:
                hbText = ApplicationContext.getInstance().getString(StringResources.yiguoqi);//"已过期";
                break;
            case -3:
                hbText = ApplicationContext.getInstance().getString(StringResources.yiqiangwan);//"已抢完";
                break;
        }
        return hbText;
    }
    public MessageDiscuss()
    {
    }

    /**
     * Every key is optional. Missing numeric keys give 0 unless a default is passed, so messageId
     * becomes 0 rather than -1 when Id is absent, and level falls back to -2.
     */
    public MessageDiscuss(JSONObject messageJson)
    {
        messageId = messageJson.optLong("Id");
        // IsSelf and HasBlock arrive as ints, and only the value 1 counts as true.
        isSelf = messageJson.optInt("IsSelf") == 1;
        userName = messageJson.optString("UserName");
        headImg = messageJson.optString("HeadImg");
        type = messageJson.optInt("Type");
        message = messageJson.optString("Message");
        hongBaoId = messageJson.optLong("HongBaoId");
        hongBaoTitle = messageJson.optString("HongBaoTitle");
        actionUrl = messageJson.optString("ActionUrl");
        timeSpan = messageJson.optLong("TimeSpan");
        hongBaoType = messageJson.optInt("HongBaoType");
        bookId = messageJson.optLong("BookId");
        userId = messageJson.optLong("UserId");
        fansLevel = messageJson.optString("FansLevel");
        level = messageJson.optInt("Level", -2);
        powerType = messageJson.optInt("PowerType", 2);
        forbiddenExpiredTime = messageJson.optLong("ForbiddenExpiredTime", -1);
        hongBaoStatus = messageJson.optInt("HongBaoStatus");
        hasBlock = messageJson.optInt("HasBlock", 0) == 1;
        // Admin state comes from the IsSetAdmin key and stays -1 when that key is absent.
        adminState = messageJson.optInt("IsSetAdmin", -1);
    }

    /**
     * A hongbao message the user has just sent: timeSpan is the current time in milliseconds,
     * type is 1 and isSelf is true.
     */
    public MessageDiscuss(String name, String headImg, long hongBaoId,
                          String hongBaoTitle, String url, long bookId, int type)
    {
        userName = name;
        this.headImg = headImg;
        this.hongBaoId = hongBaoId;
        this.hongBaoTitle = hongBaoTitle;
        actionUrl = url;
        this.bookId = bookId;
        hongBaoType = type;

        timeSpan = System.currentTimeMillis();
        this.type = 1;
        isSelf = true;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Field order here is the wire format: the Parcel constructor must read the same types in
        // the same order, and a field added to one side alone shifts every later read. status,
        // isSending and bookName are not written, so a parceled copy comes back with 0, false and
        // null for them.
        dest.writeInt(this.discussType);
        dest.writeByte(isSelf ? (byte) 1 : (byte) 0);
        dest.writeString(this.userName);
        dest.writeString(this.headImg);
        dest.writeInt(this.type);
        dest.writeString(this.message);
        dest.writeLong(this.hongBaoId);
        dest.writeString(this.hongBaoTitle);
        dest.writeString(this.actionUrl);
        dest.writeLong(this.timeSpan);
        dest.writeInt(this.hongBaoType);
        dest.writeLong(this.bookId);
        dest.writeLong(this.messageId);
        dest.writeLong(this.userId);
        dest.writeString(this.fansLevel);
        dest.writeInt(this.level);
        dest.writeInt(this.powerType);
        dest.writeLong(this.forbiddenExpiredTime);
        dest.writeInt(this.adminState);
        dest.writeInt(this.hongBaoStatus);
        dest.writeByte(hasBlock ? (byte) 1 : (byte) 0);
        dest.writeString(this.extraInfo);
        dest.writeByte(this.hasExtraInfo ? (byte) 1 : (byte) 0);
        dest.writeLong(this.time);
    }

    protected MessageDiscuss(Parcel in)
    {
        this.discussType = in.readInt();
        // Booleans travel as one byte written as 1 or 0; any nonzero byte reads back as true.
        this.isSelf = in.readByte() != 0;
        this.userName = in.readString();
        this.headImg = in.readString();
        this.type = in.readInt();
        this.message = in.readString();
        this.hongBaoId = in.readLong();
        this.hongBaoTitle = in.readString();
        this.actionUrl = in.readString();
        this.timeSpan = in.readLong();
        this.hongBaoType = in.readInt();
        this.bookId = in.readLong();
        this.messageId = in.readLong();
        this.userId = in.readLong();
        this.fansLevel = in.readString();
        this.level = in.readInt();
        this.powerType = in.readInt();
        this.forbiddenExpiredTime = in.readLong();
        this.adminState = in.readInt();
        this.hongBaoStatus = in.readInt();
        this.hasBlock = in.readByte() != 0;
        this.extraInfo = in.readString();
        this.hasExtraInfo = in.readByte() != 0;
        this.time = in.readLong();
    }

    /**
     * Lets Bundles and Intent extras rebuild messages through the Parcel constructor; newArray
     * sizes arrays for typed array reads.
     */
    public static final Creator<MessageDiscuss> CREATOR = new Creator<MessageDiscuss>()
    {
        @Override
        public MessageDiscuss createFromParcel(Parcel in)
        {
            return new MessageDiscuss(in);
        }

        @Override
        public MessageDiscuss[] newArray(int size)
        {
            return new MessageDiscuss[size];
        }
    };

}
