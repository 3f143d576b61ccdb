/*
 * Models one inbox or push message that can be built from three sources: a server JSON object, a
 * database Cursor row, or a Parcel. It can be written back out as ContentValues for the database
 * or into a Parcel. The JSON and Cursor constructors call processBody, which derives showBody,
 * bodyImg, bookList and the global-message fields from MessageBody, FormatType, Position and
 * Extra. The JSON constructor first runs processForDiscussArea, which may change FormatType before
 * processBody reads it. The Parcel constructor does not recompute anything; it copies the derived
 * fields as they were written. Equality and hashing use MessageId alone.
 */
package com.jaltelio.QDReader.component.entity.msg;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.push.MsgProcess;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.CommonExtensionsKt;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public fields double as the database columns and the parcel payload, so a new field must be
 * added to getContentValues, the Cursor constructor, writeToParcel and the Parcel constructor to
 * survive each round trip. Each AppMethodBeat.i call is paired with an o call carrying the same
 * id; every early return calls o first.
 */
public class Message implements Parcelable {
    public static final int FORMATTYPE_BOOK = 3;
    public static final int FORMATTYPE_DISCUSS_MSG = 4;
    public static final int FORMATTYPE_DISCUSS_MSG_GET = 5;
    public static final int FORMATTYPE_DISCUSS_MSG_SEND = 6;
    public static final int FORMATTYPE_GLOBAL = 7;
    public static final int FORMATTYPE_IMG_AND_TEXT = 1;
    public static final int FORMATTYPE_TEXT = 0;
    public static final int FORMATTYPE_XG_MSG = 9999;
    public static final int MESSAGE_SOCIAL = 99;
    public static final int MESSAGE_SYSTEM = 0;
    public static final int MESSAGE_TIP = 999;
    public static final int SENDER_FROM_ME = 1;
    public static final int SENDER_FROM_OTHER = 0;
    public static final int SHOW_NOTICE_APK_UPDATE = 1;
    public static final int SHOW_NOTICE_BOOK = 0;
    public static final int SHOW_NOTICE_DISCUSS = 3;
    public static final int SHOW_NOTICE_NORMAL = -1;
    public static final int STATE_NOT_READ = 2;
    public static final int STATE_NOT_SEND = 0;
    public static final int STATE_READ = 3;
    public static final int STATE_READ_ASYNC = 4;
    public static final int STATE_SENDED = 1;
    public long ADBeginTime;
    public String ADName;
    public String ADText;
    public String ADUrl;
    public long ADEndTime;
    public long ADId;

    public String ActionText;
    public String ActionUrl;

    /**
     * Origin tag that only setFromType changes; it is carried through the parcel as a Serializable
     * and is not stored in the database.
     */
    private MsgProcess.MessageFromType mFromType = MsgProcess.MessageFromType.DEFAULT;

    public long Id;
    /**
     * Stays -1 unless a source supplies an id; the JSON constructor uses -1 as the default for a
     * missing "Id". Two messages that both keep -1 compare equal.
     */
    public long MessageId = -1L;
    public int MessageType;
    public String MessageTitle;
    public String MessageBody;
    public String MessageImage;

    public long ToUserId;
    /**
     * Filled from "FromId" in JSON and from the "FromUserId" column in the database. Compared with
     * the user id to decide SenderFrom.
     */
    public long FromUserId = -1L;
    public boolean isRanking = false;

    public int Report;
    private String col = "msg";
    public String RichContent;
    public String RefId;
    public String RefText;
    public String RefUrl;
    public long ExpireTime;

    public String AuthorName;
    public String Description;
    public long BookId;
    public String BookName;

    /**
     * Runs only from the JSON constructor. For FormatType 4 with Extra present, it builds
     * mMessDiscuss from Extra, marks the notice as a discussion, and narrows FormatType: discuss
     * type 2 gives 5, type 1 gives 6, and any other type leaves 4. It then looks up the local book
     * by the discussion's book id. A FormatType 0 message whose Extra has Type 4 and an
     * "IsSetAdmin" key also gets mMessDiscuss, but it keeps FormatType 0 and the default notice
     * type.
     */
    private void processForDiscussArea(JSONObject json) {
        AppMethodBeat.i(132194);
        if (this.FormatType == 4) {
            if (this.Extra != null) {
                MessageDiscuss discuss;
                this.mMessDiscuss = discuss = new MessageDiscuss(this.Extra);
                this.mShowNoticeType = SHOW_NOTICE_DISCUSS;
                if (discuss.type == 2) {
                    this.FormatType = FORMATTYPE_DISCUSS_MSG_GET;
                } else if (discuss.type == 1) {
                    this.FormatType = FORMATTYPE_DISCUSS_MSG_SEND;
                }

                // Uses the book id parsed into mMessDiscuss, not the one in ActionUrl, so
                // discussion messages link to the book the discussion belongs to.
                this.mBookItem = QDBookManager.getInstance().getBookByQdId(this.mMessDiscuss.bookId);
            }
        } else if (this.FormatType == 0 && this.Extra != null && this.Extra.optInt("Type", -1) == 4 && this.Extra.has("IsSetAdmin")) {
            this.mMessDiscuss = new MessageDiscuss(this.Extra);
        }

        AppMethodBeat.o(132194);
    }

    /**
     * Bit field. processBody tests the bit of value 4: Position 6 (6 & 4 = 4) turns the message
     * into a global one, while Position 3 (3 & 4 = 0) does not.
     */
    public int Position = -1;
    /**
     * Can be rewritten after construction: to 5 or 6 by processForDiscussArea and to 7 by
     * processGlobal. The adjusted value is what getContentValues stores.
     */
    public int FormatType = -1;
    public long Time = -1L;
    public int State = -1;
    public int SenderFrom = -1;
    public long Userid = -1L;
    /**
     * Parsed from a JSON string. It stays null when the source string is empty or fails to parse,
     * so every reader checks for null first.
     */
    public org.json.JSONObject Extra;
    public long TypeId;
    public MessageDiscuss mMessDiscuss;
    public boolean showingProgressbar;
    public static final Creator<Message> CREATOR;

    static {
        AppMethodBeat.i(132205);
        // Delegates to the protected Parcel constructor, which must read fields in exactly the
        // order writeToParcel writes them.
        CREATOR = new Creator<Message>() {
            @Override
            public Message createFromParcel(Parcel parcel) {
                AppMethodBeat.i(140853);
                Message message = new Message(parcel);
                AppMethodBeat.o(140853);
                return message;
            }

            @Override
            public Message[] newArray(int size) {
                return new Message[size];
            }
        };
        AppMethodBeat.o(132205);
    }

    /**
     * -1 is SHOW_NOTICE_NORMAL; processForDiscussArea sets it to SHOW_NOTICE_DISCUSS.
     */
    public int mShowNoticeType = -1;
    public BookItem mBookItem = null;
    public String PloyMericIds;
    public long targetChapterId = 0L;

    // Returns the text inside the first [...] block, or "" if there is none.
    private String getDataAll(String text) {
        AppMethodBeat.i(132200);
        // The pattern matches optional whitespace, then "[", at least one non-"]" character, then
        // "]". Group 1 holds only the inner text. For "New [1,a,b,c]" the result is "1,a,b,c";
        // "[]" does not match, so the result is "".
        Matcher matcher = Pattern.compile("\\s*\\[([^\\]]+)\\]").matcher(text);
        String result;
        if (matcher.find()) {
            result = matcher.group(1);
        } else {
            result = "";
        }

        AppMethodBeat.o(132200);
        return result;
    }

    private long getQDBookId(String url) {
        AppMethodBeat.i(132201);
        long bookId = -1L;
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(132201);
            return -1L;
        } else {
            Uri uri = Uri.parse(url.toLowerCase());

            try {
                String queryParameter = uri.getQueryParameter("bookid");
                if (queryParameter != null) {
                    bookId = Long.parseLong(queryParameter);
                }
            } catch (Exception e) {
                Logger.exception(e);
            }

            AppMethodBeat.o(132201);
            return bookId;
        }
    }

    /**
     * Starts from showBody equal to the raw body, then strips markup by format: an image prefix
     * for FormatType 1, or a book list for FormatType 3. A global check runs afterwards and can
     * override FormatType. When MessageBody is null, showBody stays null and nothing else is
     * derived.
     */
    private void processBody() {
        AppMethodBeat.i(132195);
        this.showBody = this.MessageBody;
        if (this.showBody != null) {
            if (this.FormatType == 1 && this.MessageBody != null && this.MessageBody.startsWith("[img=http://")) {
                this.processImgText();
            } else if (this.FormatType == 3) {
                this.processBook();
            }

            // Runs after the format-specific step, so a FormatType 3 message with this bit set
            // keeps its bookList but ends with FormatType 7 and with showBody reset to the full
            // body.
            if ((4 & this.Position) == 4) {
                this.processGlobal();
            }

        }
        AppMethodBeat.o(132195);
    }

    // The body carries a "[id,a,b,c/id,a,b,c/...]" block listing the books.
    private void processBook() {
        AppMethodBeat.i(132198);
        int index;
        try {
            String dataAll = this.getDataAll(this.MessageBody);
            if (TextUtils.isEmpty(dataAll)) {
                AppMethodBeat.o(132198);
                return;
            }

            // split drops trailing empty strings, so a block such as "[/]" yields an empty array.
            // That case returns here with showBody still holding the full body.
            String[] entries = dataAll.split("/");
            if (entries.length == 0) {
                AppMethodBeat.o(132198);
                return;
            }

            StringBuilder builder = new StringBuilder();
            builder.append("[");
            index = 0;
            builder.append(dataAll);
            builder.append("]");
            // Removes only the bracketed block; whitespace that the pattern matched before "["
            // stays in showBody.
            this.showBody = this.MessageBody.replace(builder.toString(), "");
            int count = entries.length;

            while (true) {
                if (index >= count) {
                    break;
                }

                String[] parts = entries[index].split(",");
                if (parts.length == 4) {
                    Message.BookListItem item = new Message.BookListItem();
                    item.bookId = Long.parseLong(parts[0]);
                    item.bookName = parts[1];
                    item.authorName = parts[2];
                    item.extra = parts[3];
                    // bookList is filled only here and is not written to the parcel or the
                    // database. After a parcel round trip it is empty, and it is rebuilt only when
                    // a Cursor or JSON constructor runs processBody again.
                    this.bookList.add(item);
                }

                ++index;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(132198);
    }

    /**
     * Marks the message as global and copies display strings out of Extra. optString returns ""
     * for missing keys, so these fields are never null when Extra exists; without Extra they stay
     * null. It also restores showBody to the raw body, undoing any stripping done earlier in
     * processBody.
     */
    private void processGlobal() {
        AppMethodBeat.i(132199);
        try {
            this.FormatType = FORMATTYPE_GLOBAL;
            if (this.Extra != null) {
                this.globalMsgBookImag = this.Extra.optString("BookImage");
                this.globalMsgUserImg = this.Extra.optString("UserImage");
                this.globalMsgMessageType = this.Extra.optString("MessageType");
                this.globalMsgDescribe = this.Extra.optString("Describe");
                this.globalMsgUserName = this.Extra.optString("NickName");
                this.globalMsgFansLevel = this.Extra.optString("FansLevel");
                this.globalMsgImageUrl = this.Extra.optString("TailImageAndroid");
            }

            this.showBody = this.MessageBody;
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(132199);
    }

    private void processImgText() {
        AppMethodBeat.i(132197);
        String body = this.MessageBody;
        this.bodyImg = body.substring(5, body.indexOf("]"));
        StringBuilder builder = new StringBuilder();
        builder.append("[img=");
        builder.append(this.bodyImg);
        builder.append("]");
        this.showBody = this.MessageBody.replace(builder.toString(), "");
        AppMethodBeat.o(132197);
    }

    /**
     * Called only for FormatType 9999. It replaces the recipient with the currently logged-in user
     * and stamps the receive time as now, overriding the userId and CreateTime values the JSON
     * constructor already set.
     */
    private void processXGMsg() {
        AppMethodBeat.i(132196);
        Logger.d("qdmessage\uff0cxg");
        this.ToUserId = QDUserManager.getInstance().getUserId();
        this.Time = System.currentTimeMillis();
        AppMethodBeat.o(132196);
    }

    @Override
    public boolean equals(Object other) {
        boolean result = true;
        // Identity depends on MessageId alone, so copies of the same message from JSON, the
        // database and a parcel compare equal even when their other fields differ.
        if (other == null || !(other instanceof Message) || this.MessageId != ((Message) other).MessageId) {
            result = false;
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id the same way Long.hashCode does, keeping it consistent with equals.
        return (int) (this.MessageId ^ (this.MessageId >>> 32));
    }

    /**
     * Keys match the column names read by the Cursor constructor. SenderID and FromUserId both
     * receive FromUserId. Several nullable strings are stored as "" rather than null, while
     * MsgBody, ActionUrl, Title, ActionTitle and RichContent are stored as given. Extra is stored
     * as its JSON text. BookId, Rank, Score and the global-message fields are not stored.
     */
    public ContentValues getContentValues() {
        AppMethodBeat.i(132202);
        ContentValues values = new ContentValues();
        values.put("MsgId", this.MessageId);
        values.put("Time", this.Time);
        values.put("SenderID", this.FromUserId);
        values.put("FromUserId", this.FromUserId);
        values.put("ToUserId", this.ToUserId);
        values.put("SenderFrom", this.SenderFrom);
        values.put("Userid", this.Userid);
        values.put("MsgBody", this.MessageBody);
        values.put("ActionUrl", this.ActionUrl);
        values.put("State", this.State);
        values.put("Title", this.MessageTitle);
        values.put("ActionTitle", this.ActionText);
        String empty = "";
        String value;
        // isEmpty treats both null and "" as empty, so PushImage is "" in both cases.
        if (TextUtils.isEmpty(this.MessageImage)) {
            value = "";
        } else {
            value = this.MessageImage;
        }

        values.put("PushImage", value);
        if (this.RefText == null) {
            value = "";
        } else {
            value = this.RefText;
        }

        values.put("RefText", value);
        if (this.RefUrl == null) {
            value = "";
        } else {
            value = this.RefUrl;
        }

        values.put("RefUrl", value);
        if (this.RefId == null) {
            value = empty;
        } else {
            value = this.RefId;
        }

        values.put("RefId", value);
        values.put("MessageType", this.MessageType);
        values.put("FormatType", this.FormatType);
        if (this.PloyMericIds == null) {
            value = "";
        } else {
            value = this.PloyMericIds;
        }

        values.put("PloyMericIds", value);
        values.put("TypeId", this.TypeId);
        values.put("Report", this.Report);
        values.put("Position", this.Position);
        values.put("RichContent", this.RichContent);
        values.put("ExpireTime", this.ExpireTime);
        if (this.Extra == null) {
            value = "";
        } else {
            value = this.Extra.toString();
        }

        values.put("Extra", value);
        values.put("ADId", this.ADId);
        if (this.ADName == null) {
            value = "";
        } else {
            value = this.ADName;
        }

        values.put("ADName", value);
        if (this.ADText == null) {
            value = "";
        } else {
            value = this.ADText;
        }

        values.put("ADText", value);
        if (this.ADUrl == null) {
            value = empty;
        } else {
            value = this.ADUrl;
        }

        values.put("ADUrl", value);
        values.put("ADBeginTime", this.ADBeginTime);
        values.put("ADEndTime", this.ADEndTime);
        // isDelete is written here, but the Cursor constructor does not read it back, so a message
        // loaded from the database keeps isDelete at 0.
        values.put("isNeedReceipt", this.isNeedReceipt);
        values.put("isDelete", this.isDelete);
        AppMethodBeat.o(132202);
        return values;
    }

    public MsgProcess.MessageFromType getFromType() {
        return this.mFromType;
    }

    public boolean isNewMsg() {
        boolean isNew;
        // Only STATE_NOT_READ counts as new. Messages the user sent, which the JSON constructor
        // marks READ_ASYNC, never count.
        if (this.State == STATE_NOT_READ) {
            isNew = true;
        } else {
            isNew = false;
        }

        return isNew;
    }

    public boolean isRanking() {
        return this.isRanking;
    }

    public void setCol(String col) {
        this.col = col;
    }

    public void setFromType(MsgProcess.MessageFromType fromType) {
        this.mFromType = fromType;
    }

    public void setRanking(boolean isRanking) {
        this.isRanking = isRanking;
    }

    /**
     * Writes derived display fields such as showBody, bodyImg and the global strings directly, so
     * the receiver does not rerun processBody. The AD fields, PloyMericIds, BookId, Rank, Score,
     * isDelete, globalMsgImageUrl and globalMsgMessageType are not written and arrive at their
     * defaults. Any change to this sequence must be mirrored in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        AppMethodBeat.i(132204);
        parcel.writeLong(this.MessageId);
        parcel.writeLong(this.TypeId);
        parcel.writeLong(this.FromUserId);
        parcel.writeInt(this.Report);
        parcel.writeInt(this.Position);
        parcel.writeInt(this.MessageType);
        parcel.writeInt(this.FormatType);
        String extra;
        // An absent Extra is written as "", and the reader maps "" back to null.
        if (this.Extra == null) {
            extra = "";
        } else {
            extra = this.Extra.toString();
        }

        parcel.writeString(extra);
        parcel.writeString(this.MessageTitle);
        parcel.writeString(this.MessageBody);
        parcel.writeString(this.MessageImage);
        parcel.writeString(this.ActionText);
        parcel.writeString(this.ActionUrl);
        parcel.writeString(this.RichContent);
        parcel.writeString(this.RefId);
        parcel.writeString(this.RefText);
        parcel.writeString(this.RefUrl);
        parcel.writeLong(this.ExpireTime);
        parcel.writeLong(this.Time);
        parcel.writeLong(this.Id);
        parcel.writeInt(this.State);
        parcel.writeInt(this.SenderFrom);
        parcel.writeLong(this.ToUserId);
        parcel.writeLong(this.Userid);
        parcel.writeParcelable(this.mMessDiscuss, flags);
        byte progressbar;
        if (this.showingProgressbar) {
            progressbar = 1;
        } else {
            progressbar = 0;
        }

        parcel.writeByte(progressbar);
        parcel.writeInt(this.mShowNoticeType);
        parcel.writeParcelable(this.mBookItem, flags);
        parcel.writeString(this.showBody);
        parcel.writeString(this.bodyImg);
        parcel.writeString(this.globalMsgUserImg);
        parcel.writeString(this.globalMsgBookImag);
        parcel.writeString(this.globalMsgUserName);
        parcel.writeString(this.globalMsgDescribe);
        parcel.writeString(this.globalMsgFansLevel);
        parcel.writeInt(this.isNeedReceipt);
        parcel.writeSerializable(this.mFromType);
        AppMethodBeat.o(132204);
    }

    public int isDelete;

    public int isNeedReceipt = 0;

    public Message() {
        AppMethodBeat.i(132176);
        AppMethodBeat.o(132176);
    }

    /**
     * Every listed column must exist in the cursor, because the index from getColumnIndex is
     * passed straight to the getters. processForDiscussArea is not called here, so mMessDiscuss
     * stays null for rows loaded from the database. The stored FormatType already reflects any
     * earlier adjustment, such as 7 for global messages.
     */
    public Message(Cursor cursor) {
        AppMethodBeat.i(132193);
        this.MessageId = cursor.getLong(cursor.getColumnIndex("MsgId"));
        this.TypeId = cursor.getLong(cursor.getColumnIndex("TypeId"));
        // This value is overwritten a few lines below by the FromUserId column; both columns hold
        // the same value when the row was written by getContentValues.
        this.FromUserId = cursor.getLong(cursor.getColumnIndex("SenderID"));
        this.Report = cursor.getInt(cursor.getColumnIndex("Report"));
        this.Position = cursor.getInt(cursor.getColumnIndex("Position"));
        this.MessageType = cursor.getInt(cursor.getColumnIndex("MessageType"));
        this.FormatType = cursor.getInt(cursor.getColumnIndex("FormatType"));
        this.MessageTitle = cursor.getString(cursor.getColumnIndex("Title"));
        this.MessageBody = cursor.getString(cursor.getColumnIndex("MsgBody"));
        this.MessageImage = cursor.getString(cursor.getColumnIndex("PushImage"));
        this.ActionText = cursor.getString(cursor.getColumnIndex("ActionTitle"));
        this.ActionUrl = cursor.getString(cursor.getColumnIndex("ActionUrl"));
        this.RichContent = cursor.getString(cursor.getColumnIndex("RichContent"));
        this.Time = cursor.getLong(cursor.getColumnIndex("Time"));
        this.ExpireTime = cursor.getLong(cursor.getColumnIndex("ExpireTime"));
        this.Userid = cursor.getLong(cursor.getColumnIndex("Userid"));
        this.FromUserId = cursor.getLong(cursor.getColumnIndex("FromUserId"));
        this.ToUserId = cursor.getLong(cursor.getColumnIndex("ToUserId"));
        this.SenderFrom = cursor.getInt(cursor.getColumnIndex("SenderFrom"));
        this.State = cursor.getInt(cursor.getColumnIndex("State"));
        this.Id = cursor.getLong(cursor.getColumnIndex("Id"));
        this.RefId = cursor.getString(cursor.getColumnIndex("RefId"));
        this.RefText = cursor.getString(cursor.getColumnIndex("RefText"));
        this.RefUrl = cursor.getString(cursor.getColumnIndex("RefUrl"));
        this.PloyMericIds = cursor.getString(cursor.getColumnIndex("PloyMericIds"));

        try {
            // A malformed Extra string is logged, leaving Extra null, and the rest of the row
            // still loads.
            String extra = cursor.getString(cursor.getColumnIndex("Extra"));
            if (extra != null && !TextUtils.isEmpty(extra)) {
                this.Extra = new JSONObject(extra);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }

        this.isNeedReceipt = cursor.getInt(cursor.getColumnIndex("isNeedReceipt"));
        // Recomputes SenderFrom from the ids rather than trusting the stored column: a message
        // whose sender and recipient match is treated as sent by the user.
        if (this.FromUserId == this.ToUserId) {
            this.SenderFrom = 1;
        } else {
            this.SenderFrom = 0;
        }

        this.ADId = cursor.getLong(cursor.getColumnIndex("ADId"));
        this.ADName = cursor.getString(cursor.getColumnIndex("ADName"));
        this.ADText = cursor.getString(cursor.getColumnIndex("ADText"));
        this.ADUrl = cursor.getString(cursor.getColumnIndex("ADUrl"));
        this.ADBeginTime = cursor.getLong(cursor.getColumnIndex("ADBeginTime"));
        this.ADEndTime = cursor.getLong(cursor.getColumnIndex("ADEndTime"));
        QDBookManager manager = QDBookManager.getInstance();
        // The linked book comes from the "bookid" query parameter of ActionUrl; -1 is passed when
        // the URL has none.
        long qdBookId = this.getQDBookId(this.ActionUrl);
        this.mBookItem = manager.getBookByQdId(qdBookId);
        // Runs last because it needs MessageBody, FormatType, Position and Extra to be loaded
        // already.
        this.processBody();
        AppMethodBeat.o(132193);
    }

    /**
     * Reads in the same order writeToParcel writes; a single mismatch shifts every later field.
     */
    protected Message(Parcel parcel) {
        AppMethodBeat.i(132203);
        this.MessageId = parcel.readLong();
        this.TypeId = parcel.readLong();
        this.FromUserId = parcel.readLong();
        this.Report = parcel.readInt();
        this.Position = parcel.readInt();
        this.MessageType = parcel.readInt();
        this.FormatType = parcel.readInt();

        try {
            String extra = parcel.readString();
            // An empty string stands for a missing Extra, matching the "" that writeToParcel
            // writes for null.
            if (extra != null && !TextUtils.isEmpty(extra)) {
                this.Extra = new JSONObject(extra);
            }
        } catch (JSONException e) {
            Logger.exception(e);
        }

        this.MessageTitle = parcel.readString();
        this.MessageBody = parcel.readString();
        this.MessageImage = parcel.readString();
        this.ActionText = parcel.readString();
        this.ActionUrl = parcel.readString();
        this.RichContent = parcel.readString();
        this.RefId = parcel.readString();
        this.RefText = parcel.readString();
        this.RefUrl = parcel.readString();
        this.ExpireTime = parcel.readLong();
        this.Time = parcel.readLong();
        this.Id = parcel.readLong();
        this.State = parcel.readInt();
        this.SenderFrom = parcel.readInt();
        this.ToUserId = parcel.readLong();
        this.Userid = parcel.readLong();
        this.mMessDiscuss = (MessageDiscuss) parcel.readParcelable(MessageDiscuss.class.getClassLoader());
        boolean progressbar;
        if (parcel.readByte() != 0) {
            progressbar = true;
        } else {
            progressbar = false;
        }

        this.showingProgressbar = progressbar;
        this.mShowNoticeType = parcel.readInt();
        this.mBookItem = (BookItem) parcel.readParcelable(BookItem.class.getClassLoader());
        this.showBody = parcel.readString();
        this.bodyImg = parcel.readString();
        this.globalMsgUserImg = parcel.readString();
        this.globalMsgBookImag = parcel.readString();
        this.globalMsgUserName = parcel.readString();
        this.globalMsgDescribe = parcel.readString();
        this.globalMsgFansLevel = parcel.readString();
        this.isNeedReceipt = parcel.readInt();
        this.mFromType = (MsgProcess.MessageFromType) parcel.readSerializable();
        AppMethodBeat.o(132203);
    }

    /**
     * Missing keys fall back to each opt method's default: "" for strings, 0 for numbers, and -1
     * only for Id. The user id becomes both Userid and ToUserId.
     */
    public Message(JSONObject json, long userId) {
        AppMethodBeat.i(132189);
        this.MessageId = CommonExtensionsKt.optLongValue(json, "Id", -1L);
        this.TypeId = CommonExtensionsKt.optLongValue(json, "TypeId");
        this.FromUserId = CommonExtensionsKt.optLongValue(json, "FromId");
        this.Report = json.optInt("Report");
        this.Position = json.optInt("Position");
        this.MessageType = json.optInt("Type");
        this.FormatType = json.optInt("FormatType");
        this.MessageTitle = json.optString("Title");
        this.MessageBody = json.optString("Content");
        this.MessageImage = json.optString("Image");
        this.ActionText = json.optString("ActionText");
        this.ActionUrl = json.optString("ActionUrl");
        this.RefId = json.optString("RefId");
        this.RefText = json.optString("RefText");
        this.RefUrl = json.optString("RefUrl");
        this.RichContent = json.optString("RichContent");
        this.Time = CommonExtensionsKt.optLongValue(json, "CreateTime");
        this.ExpireTime = CommonExtensionsKt.optLongValue(json, "ExpireTime");
        this.ywPushMessage = json.optString("yw_push_message");
        this.BookId = json.optLong("BookId");
        this.BookName = json.optString("BookName");
        this.Description = json.optString("Description");
        this.Rank = json.optInt("Rank");
        this.Score = json.optInt("Score");
        this.AuthorName = json.optString("AuthorName");

        try {
            // optString returns "" for a missing key, so the isEmpty test is what skips parsing; a
            // malformed value is logged and Extra stays null.
            if (json.optString("Extra") != null && !TextUtils.isEmpty(json.optString("Extra"))) {
                this.Extra = new JSONObject(json.optString("Extra"));
            }
        } catch (Exception e) {
            Logger.exception(e);
        }

        this.Userid = userId;
        this.ToUserId = userId;
        // Incoming messages start unread. A message whose sender is the user becomes SenderFrom 1
        // with STATE_READ_ASYNC, so isNewMsg is false for it.
        this.State = STATE_NOT_READ;
        if (this.FromUserId == userId) {
            this.SenderFrom = 1;
            this.State = STATE_READ_ASYNC;
        } else {
            this.SenderFrom = 0;
        }

        // The discussion step comes first because it can change FormatType, which processBody then
        // reads. processXGMsg runs last so its recipient and time override the values set above.
        this.processForDiscussArea(json);
        this.processBody();
        if (this.FormatType == FORMATTYPE_XG_MSG) {
            this.processXGMsg();
        }

        AppMethodBeat.o(132189);
    }

    public LongSparseArray<MsgSender> ReferSenders;

    public String ywPushMessage = "";
    public String globalMsgImageUrl;
    public String globalMsgMessageType;
    public String globalMsgUserImg;
    public String globalMsgBookImag;
    public String globalMsgUserName;
    public String globalMsgDescribe;
    public String globalMsgFansLevel;

    public class BookListItem {
        public long bookId;
        public String bookName;
        public String authorName;
        public String extra;

        public BookListItem() {
        }
    }

    /**
     * Filled only by processBook and not persisted or parceled.
     */
    public transient ArrayList<Message.BookListItem> bookList = new ArrayList<>();
    /**
     * Display text derived from MessageBody: the body with image or book-list markup removed, or
     * the full body for global messages. It is null when the body is null.
     */
    public String showBody = null;
    public String bodyImg = null;

    public int Score;
    public int Rank;

    @Override
    public int describeContents() {
        return 0;
    }
}
