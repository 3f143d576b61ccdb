/*
 * Holds the comments of one paragraph in a chapter and converts them between a database row, a
 * JSONObject and an Android Parcel. Position and bookkeeping values (book, chapter, paragraph,
 * start and end index, createTime, allOwnSend) live in their own columns. The comment payload
 * (TotalCount, CanAuthorForbiddenUserSpeaking, AuthorInfo and the DataList of
 * ParagraphCommentItem) is stored as JSON text in the jsonContent column. getContentValues builds
 * a row through parseToJSON, and the Cursor constructor restores one by handing jsonContent to
 * parseFromJSON, so the keys in those two methods must match. The Parcel constructor and
 * writeToParcel share one fixed field order.
 */
package com.jaltelio.QDReader.repository.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParagraphCommentListEntry implements Parcelable {
    /**
     * Set only by the Cursor constructor, the Parcel constructor or setId. getContentValues never
     * writes an id column, and parseToJSON never writes it either.
     */
    private int id;
    private long QDBookId;
    private long ChapterId;
    private int ParagraphId;
    private int StartPositionIndex;
    private int EndPositionIndex;


    /**
     * Stays null until parseFromJSON finds a DataList array or setDataList is called. parseToJSON
     * treats null the same as an empty list.
     */
    private List<ParagraphCommentItem> DataList;


    /**
     * A value of 0 means the time is unset; getContentValues then stamps the current time into the
     * row.
     */
    private long createTime;
    private int allOwnSend;

    private int TotalCount;
    private boolean CanAuthorForbiddenUserSpeaking;
    private AuthorInfoItem AuthorInfo;

    public AuthorInfoItem getAuthorInfo() {
        return AuthorInfo;
    }

    public void setAuthorInfo(AuthorInfoItem authorInfo) {
        AuthorInfo = authorInfo;
    }

    public void setCanAuthorForbiddenUserSpeaking(boolean canAuthorForbiddenUserSpeaking) {
        CanAuthorForbiddenUserSpeaking = canAuthorForbiddenUserSpeaking;
    }

    public ParagraphCommentListEntry() {
    }

    /**
     * Reads in the same order writeToParcel writes: ids and positions first, then TotalCount, the
     * item list, the boolean as one byte, and AuthorInfo last.
     */
    protected ParagraphCommentListEntry(Parcel in) {
        AppMethodBeat.i(113609);
        id = in.readInt();
        createTime = in.readLong();
        QDBookId = in.readLong();
        ChapterId = in.readLong();
        StartPositionIndex = in.readInt();
        EndPositionIndex = in.readInt();
        ParagraphId = in.readInt();
        allOwnSend = in.readInt();

        TotalCount = in.readInt();
        DataList = in.createTypedArrayList(ParagraphCommentItem.CREATOR);
        CanAuthorForbiddenUserSpeaking = in.readByte() != 0;
        AuthorInfo = in.readParcelable(AuthorInfoItem.class.getClassLoader());
        AppMethodBeat.o(113609);
    }

    public ParagraphCommentListEntry(Cursor cursor) {
        AppMethodBeat.i(113579);
        // The column names here must match the keys getContentValues puts. The id is read back
        // even though getContentValues does not write it.
        id = cursor.getInt(cursor.getColumnIndex("id"));
        QDBookId = cursor.getLong(cursor.getColumnIndex("qdBookId"));
        ChapterId = cursor.getLong(cursor.getColumnIndex("chapterId"));
        StartPositionIndex = cursor.getInt(cursor.getColumnIndex("startPositionIndex"));
        EndPositionIndex = cursor.getInt(cursor.getColumnIndex("endPositionIndex"));
        ParagraphId = cursor.getInt(cursor.getColumnIndex("paragraphId"));
        // The position columns above take precedence; parseFromJSON ignores the duplicate position
        // keys that parseToJSON also stored inside jsonContent.
        String jsonContent = cursor.getString(cursor.getColumnIndex("jsonContent"));
        createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        allOwnSend = cursor.getInt(cursor.getColumnIndex("allOwnSend"));
        // If jsonContent is not valid JSON, the error is logged and the entry keeps its column
        // values, while TotalCount, AuthorInfo and DataList stay at their defaults.
        try {
            JSONObject jsonObject = new JSONObject(jsonContent);
            parseFromJSON(jsonObject);
        } catch (JSONException e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(113579);
    }

    public ParagraphCommentListEntry(JSONObject jsonObject) {
        AppMethodBeat.i(113582);
        if (jsonObject == null) {
            AppMethodBeat.o(113582);
            return;
        }
        parseFromJSON(jsonObject);
        AppMethodBeat.o(113582);
    }

    /**
     * Fills only the payload fields, not the position or bookkeeping fields. Repeated calls
     * overwrite TotalCount, CanAuthorForbiddenUserSpeaking and AuthorInfo each time.
     */
    public void parseFromJSON(JSONObject jsonObject) {
        AppMethodBeat.i(113586);
        if (jsonObject == null) {
            AppMethodBeat.o(113586);
            return;
        }

        try {
            TotalCount = jsonObject.optInt("TotalCount");
            CanAuthorForbiddenUserSpeaking = jsonObject.optBoolean("CanAuthorForbiddenUserSpeaking");
            // AuthorInfo is replaced on every call, even when the key is absent: optJSONObject
            // then yields null, and that null goes to the AuthorInfoItem constructor.
            AuthorInfo = new AuthorInfoItem(jsonObject.optJSONObject("AuthorInfo"));
            JSONArray jsonArray = jsonObject.optJSONArray("DataList");
            // DataList is replaced only when a DataList array is present; otherwise any list
            // already set is kept.
            if (jsonArray != null) {
                DataList = new ArrayList<>();
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    // optJSONObject returns null for an element that is not an object, and
                    // ParagraphCommentItem(null) gives an all-default item. For example,
                    // [{"Id":7}, 3] produces two items, the second with Id 0, so the list length
                    // always equals the array length.
                    DataList.add(new ParagraphCommentItem(jsonArray.optJSONObject(i)));
                }
            }

        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(113586);
    }

    public int getAllOwnSend() {
        return allOwnSend;
    }

    public long getChapterId() {
        return ChapterId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds a row for insert or update without an id column. Positions go into their own columns,
     * and the payload goes in as the JSON text from parseToJSON.
     */
    public ContentValues getContentValues() {
        AppMethodBeat.i(113594);
        ContentValues cv = new ContentValues();
        cv.put("qdBookId", QDBookId);
        cv.put("chapterId", ChapterId);
        cv.put("startPositionIndex", StartPositionIndex);
        cv.put("endPositionIndex", EndPositionIndex);
        cv.put("paragraphId", ParagraphId);
        // An unset createTime becomes the current time in milliseconds in the row only; the field
        // itself stays 0, so each call stamps a fresh time.
        if (createTime == 0) {
            cv.put("createTime", new Date().getTime());
        } else {
            cv.put("createTime", createTime);
        }
        cv.put("allOwnSend", allOwnSend);

        JSONObject jsonObject = parseToJSON();
        cv.put("jsonContent", jsonObject.toString());
        AppMethodBeat.o(113594);
        return cv;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<ParagraphCommentItem> getDataList() {
        return DataList;
    }

    public int getEndPositionIndex() {
        return EndPositionIndex;
    }

    public int getId() {
        return id;
    }

    public int getParagraphId() {
        return ParagraphId;
    }

    public long getQDBookId() {
        return QDBookId;
    }

    public int getStartPositionIndex() {
        return StartPositionIndex;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public boolean isCanAuthorForbiddenUserSpeaking() {
        return CanAuthorForbiddenUserSpeaking;
    }

    /**
     * Produces the text stored in jsonContent. Besides the payload read by parseFromJSON, it also
     * writes the position keys and allOwnSend, which the Cursor constructor takes from columns
     * instead.
     */
    public JSONObject parseToJSON() {
        AppMethodBeat.i(113591);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("QDBookId", QDBookId);
            jsonObject.put("ChapterId", ChapterId);
            jsonObject.put("ParagraphId", ParagraphId);
            jsonObject.put("StartPositionIndex", StartPositionIndex);
            jsonObject.put("EndPositionIndex", EndPositionIndex);
            jsonObject.put("allOwnSend", allOwnSend);

            JSONArray jsonArray = new JSONArray();
            // A null or empty list still writes an empty array under DataList, so parseFromJSON
            // always sees the key and sets DataList to a new empty list.
            if (DataList != null && DataList.size() > 0) {
                for (ParagraphCommentItem item : DataList) {
                    jsonArray.put(item.parseToJSON());
                }
            }
            jsonObject.put("DataList", jsonArray);
            jsonObject.put("TotalCount", TotalCount);
            jsonObject.put("CanAuthorForbiddenUserSpeaking", CanAuthorForbiddenUserSpeaking);
            // When AuthorInfo is null, the key is omitted; on reading back, parseFromJSON passes
            // null to AuthorInfoItem.
            if (AuthorInfo != null) {
                jsonObject.put("AuthorInfo", AuthorInfo.parseToJSON());
            }
        } catch (JSONException e) {
            Logger.exception(e);
            jsonObject = null;
        }
        AppMethodBeat.o(113591);
        return jsonObject;
    }

    public void setAllOwnSend(int allOwnSend) {
        this.allOwnSend = allOwnSend;
    }

    public void setChapterId(long chapterId) {
        ChapterId = chapterId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDataList(List<ParagraphCommentItem> dataList) {
        DataList = dataList;
    }

    public void setEndPositionIndex(int endPositionIndex) {
        EndPositionIndex = endPositionIndex;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParagraphId(int paragraphId) {
        ParagraphId = paragraphId;
    }

    public void setQDBookId(long qdBookId) {
        QDBookId = qdBookId;
    }

    public void setStartPositionIndex(int startPositionIndex) {
        StartPositionIndex = startPositionIndex;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AppMethodBeat.i(113608);
        dest.writeInt(id);
        dest.writeLong(createTime);
        dest.writeLong(QDBookId);
        dest.writeLong(ChapterId);
        dest.writeInt(StartPositionIndex);
        dest.writeInt(EndPositionIndex);
        dest.writeInt(ParagraphId);
        dest.writeInt(allOwnSend);
        dest.writeInt(TotalCount);
        dest.writeTypedList(DataList);
        // Parcel has no boolean primitive here, so the flag travels as one byte, 1 or 0, and is
        // read back with != 0.
        dest.writeByte(CanAuthorForbiddenUserSpeaking ? (byte) 1 : (byte) 0);
        // writeParcelable writes the class name and then the content, and accepts null. The Parcel
        // constructor reads it back with AuthorInfoItem's class loader.
        dest.writeParcelable(AuthorInfo, flags);
        AppMethodBeat.o(113608);
    }

    public static final Parcelable.Creator<ParagraphCommentListEntry> CREATOR = new Parcelable.Creator<ParagraphCommentListEntry>() {
        @Override
        public ParagraphCommentListEntry createFromParcel(Parcel in) {
            AppMethodBeat.i(140164);
            ParagraphCommentListEntry entry = new ParagraphCommentListEntry(in);
            AppMethodBeat.o(140164);
            return entry;
        }

        @Override
        public ParagraphCommentListEntry[] newArray(int size) {
            return new ParagraphCommentListEntry[size];
        }
    };
}
