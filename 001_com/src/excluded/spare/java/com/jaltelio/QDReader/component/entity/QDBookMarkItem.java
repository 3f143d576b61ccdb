/*
 * Models one bookmark, highlight or note and converts it between a database Cursor, server JSON, a
 * Parcel and ContentValues for local storage or upload. Type holds one of the TYPE_ constants and
 * State one of the STATE_ constants. The rectangles used to draw a highlight live in rectItems;
 * nearly all rectangle accessors go through getDefaultRectItem, so they act on the first entry and
 * do nothing or return null while the list is empty. When a dbVersion argument equals
 * TYPE_SENTENCE_MARKLINE (5), the Cursor constructor and getContentValues(int) also handle
 * qdBookId, qdUserId and JsonContent, which carries the sentences list as a JSON array.
 */
package com.jaltelio.QDReader.component.entity;

import com.jaltelio.QDReader.repository.entity.ParagraphCommentItem;
import com.jaltelio.QDReader.repository.entity.QDMarkLineRectItem;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.framework.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.core.util.StringUtil;
import com.jaltelio.QDReader.framework.core.log.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QDBookMarkItem implements Parcelable {
    /**
     * State values: 0 default, 1 synced (set by the JSON constructor), 2 delete;
     * getDeleteContentValues writes only this field.
     */
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_SYNC = 1;
    public static final int STATE_DELETE = 2;
    public static final int TYPE_READ = 1;
    public static final int TYPE_NORMAL = 2;
    public static final int TYPE_MARKLINE = 3;
    public static final int TYPE_MARKNOTE = 4;
    public static final int TYPE_SENTENCE_MARKLINE = 5;

    public long ID;
    /**
     * Starts at -1 for items built by the no-argument or rect constructors, and for a JSON item
     * built from null; the Cursor and JSON constructors otherwise overwrite it.
     */
    public long MarkID = -1;
    /**
     * Position carries the chapter id (JSON "ChapterId", upload "chapterid") and Position2 the
     * position inside that chapter (JSON and upload "position").
     */
    public long Position;
    public long Position2;
    /**
     * CreateTime comes from JSON "UploadTime" and is uploaded as "uploadtime"; HostTime comes from
     * "CreateDate" and is kept only in the Parcel, not in any ContentValues.
     */
    public long CreateTime;
    public long HostTime;
    public String Description;
    public String Area;
    public String ChapterName;
    public int State;
    public int Type;
    public int StartIndex;
    public int EndIndex;

    public boolean IsCloudLast;
    public boolean IsTitle;
    public int MarkType;
    public String MarkSelectedContent;
    public String JsonContent;
    public long qdBookId;
    public long qdUserId;
    /**
     * Rectangle sets for this mark, one per page index; entry 0 is the default used by the
     * single-rect accessors below.
     */
    private ArrayList<QDMarkLineRectItem> rectItems = new ArrayList<QDMarkLineRectItem>();

    private Paint mMarkLinePaint;

    /**
     * Filled from the JsonContent column and written back to it by getContentValues(int) when the
     * version is 5.
     */
    public List<ParagraphCommentItem> sentences = new ArrayList<>();
    public boolean mIsTitleSelected = false;

    public QDBookMarkItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * With addRectItem true the list gets one rect item tagged with bookPageIndex, giving the
     * default-rect methods a target; with false the list stays empty and those methods do nothing.
     */
    public QDBookMarkItem(boolean addRectItem, int bookPageIndex) {
        if (addRectItem) {
            QDMarkLineRectItem bookMarkLineRectItem = new QDMarkLineRectItem();
            bookMarkLineRectItem.setBookPageIndex(bookPageIndex);
            rectItems.add(bookMarkLineRectItem);
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }


    /**
     * Base columns are read first through this(c); the extra columns are read only when dbVersion
     * is 5, the same number as TYPE_SENTENCE_MARKLINE.
     */
    public QDBookMarkItem(Cursor c, int dbVersion) {
        this(c);
        if (dbVersion == TYPE_SENTENCE_MARKLINE) {
            int qdBookIndex = c.getColumnIndex("qdBookId");
            qdBookId = c.getLong(qdBookIndex);
            int qdUserIndex = c.getColumnIndex("qdUserId");
            qdUserId = c.getLong(qdUserIndex);
            int JsonContentIndex = c.getColumnIndex("JsonContent");
            JsonContent = c.getString(JsonContentIndex);

            // Cleared before parsing so the list reflects only this row's JsonContent.
            sentences.clear();

            // Null or empty JsonContent leaves sentences empty, array entries that are not objects
            // are skipped, and a JSONException is logged instead of thrown, so the item is still
            // built.
            if (!StringUtil.isEmpty(JsonContent)) {
                try {
                    JSONArray jsonArray = new JSONArray(JsonContent);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0, len = jsonArray.length(); i < len; i++) {
                            JSONObject jsonItem = jsonArray.optJSONObject(i);
                            if (jsonItem != null) {
                                ParagraphCommentItem comment = new ParagraphCommentItem(jsonItem);
                                sentences.add(comment);
                            }
                        }

                    }
                } catch (JSONException e) {
                    Logger.exception(e);
                }
            }
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public QDBookMarkItem(Cursor c) {
        int _IDIndex = c.getColumnIndex("ID");
        ID = c.getLong(_IDIndex);

        int _MarkIDIndex = c.getColumnIndex("MarkID");
        MarkID = c.getLong(_MarkIDIndex);

        int _DescriptionIndex = c.getColumnIndex("Description");
        Description = c.getString(_DescriptionIndex);
        if (Description != null) {
            // Removes inline paragraph markers such as "[PARA:3|S:0|E:12]", including forms with
            // some pieces missing, so only the text remains; "[PARA:3|S:0|E:12]note" becomes
            // "note".
            Description = Description.replaceAll("\\[?P?A?R?A?:?\\d*\\|S:\\d*\\|E:\\d*\\]", "").replaceAll("\\[PARA:\\d*\\|?S?:?\\d*\\|?E?:?\\d*\\]?", "");
        }

        int _PositionIndex = c.getColumnIndex("Position");
        Position = c.getLong(_PositionIndex);

        int _Position2Index = c.getColumnIndex("Position2");
        Position2 = c.getLong(_Position2Index);

        int _CreateTimeIndex = c.getColumnIndex("CreateTime");
        CreateTime = c.getLong(_CreateTimeIndex);

        int _AreaIndex = c.getColumnIndex("Area");
        Area = c.getString(_AreaIndex);

        int _StateIndex = c.getColumnIndex("State");
        State = c.getInt(_StateIndex);

        int _TypeIndex = c.getColumnIndex("Type");
        Type = c.getInt(_TypeIndex);

        int _ChapterNameIndex = c.getColumnIndex("ChapterName");
        ChapterName = c.getString(_ChapterNameIndex);

        int _StartPosIndex = c.getColumnIndex("StartPos");
        // The columns StartPos and EndPos map to StartIndex and EndIndex; getContentValues writes
        // them back under the same column names.
        StartIndex = c.getInt(_StartPosIndex);

        int _EndPosIndex = c.getColumnIndex("EndPos");
        EndIndex = c.getInt(_EndPosIndex);

        int _SelectedContentIndex = c.getColumnIndex("MarkSelectedContent");
        MarkSelectedContent = c.getString(_SelectedContentIndex);

        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public QDBookMarkItem(JSONObject c) {
        // A null object yields an item with all defaults, including MarkID -1 and State 0.
        if (c == null) {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
            return;
        }

        // optLong and optInt give 0 and optString gives "" for missing keys, so absent server
        // fields become zeros or empty strings rather than errors.
        MarkID = c.optLong("BookMarkId");

        Description = c.optString("WordsDesc");
        if (Description != null) {
            Description = Description.replaceAll("\\[?P?A?R?A?:?\\d*\\|S:\\d*\\|E:\\d*\\]", "").replaceAll("\\[PARA:\\d*\\|?S?:?\\d*\\|?E?:?\\d*\\]?", "");
        }

        Position = c.optLong("ChapterId");

        Position2 = c.optLong("Position");

        Type = c.optInt("MarkType");

        CreateTime = c.optLong("UploadTime");

        HostTime = c.optLong("CreateDate");

        Area = c.optString("AreaId");

        // Anything built from server JSON is marked synced.
        State = STATE_SYNC;

        ChapterName = c.optString("ChapterName");

        String referContent = c.optString("ReferContent");
        // ReferContent is itself a JSON string; when it is empty or the literal "null", StartIndex
        // and EndIndex stay 0 and MarkSelectedContent stays null.
        if (!(TextUtils.isEmpty(referContent) || "null".equals(referContent))) {
            try {
                JSONObject selectedObject = new JSONObject(referContent);
                StartIndex = selectedObject.optInt("StartPos");
                EndIndex = selectedObject.optInt("EndPos");
                MarkSelectedContent = selectedObject.optString("MarkSelectedContent");
            } catch (JSONException e) {
                Logger.exception(e);
            }
        }

        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them, or every later value
     * shifts.
     */
    protected QDBookMarkItem(Parcel in) {
        ID = in.readLong();
        MarkID = in.readLong();
        Position = in.readLong();
        Position2 = in.readLong();
        CreateTime = in.readLong();
        HostTime = in.readLong();
        State = in.readInt();
        Type = in.readInt();
        StartIndex = in.readInt();
        EndIndex = in.readInt();
        Description = in.readString();
        MarkSelectedContent = in.readString();
        Area = in.readString();
        ChapterName = in.readString();
        rectItems = in.createTypedArrayList(QDMarkLineRectItem.CREATOR);

        JsonContent = in.readString();
        qdBookId = in.readLong();
        qdUserId = in.readLong();

        sentences = in.createTypedArrayList(ParagraphCommentItem.CREATOR);
        mIsTitleSelected = in.readByte() != 0;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public static final Creator<QDBookMarkItem> CREATOR = new Creator<QDBookMarkItem>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public QDBookMarkItem createFromParcel(Parcel in) {
            return new QDBookMarkItem(in);
        }

        @Override
        public QDBookMarkItem[] newArray(int size) {
            return new QDBookMarkItem[size];
        }
    };

    /**
     * Builds upload form fields as strings; Description and ChapterName are URL-encoded with the
     * platform default charset, and empty text fields are left out entirely.
     */
    public ContentValues getDataForUrl() {
        ContentValues cv = new ContentValues();
        cv.put("uploadtime", String.valueOf(CreateTime));
        if (!TextUtils.isEmpty(Description)) {
            cv.put("wordsdesc", URLEncoder.encode(Description));
        }
        cv.put("marktype", String.valueOf(Type));
        cv.put("chapterid", String.valueOf(Position));
        cv.put("position", String.valueOf(Position2));
        if (!TextUtils.isEmpty(ChapterName)) {
            cv.put("chaptername", URLEncoder.encode(ChapterName));
        }
        cv.put("spos", String.valueOf(StartIndex));
        cv.put("epos", String.valueOf(EndIndex));
        if (!TextUtils.isEmpty(MarkSelectedContent)) {
            cv.put("markselectedcontent", String.valueOf(MarkSelectedContent));
        }
        return cv;
    }

    /**
     * Maps fields to the base table columns; HostTime, the sentence fields and the rect data are
     * not stored here.
     */
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("ID", ID);
        cv.put("MarkID", MarkID);
        cv.put("Description", Description);
        cv.put("Position", Position);
        cv.put("Position2", Position2);
        cv.put("CreateTime", CreateTime);
        cv.put("Area", Area);
        cv.put("State", State);
        cv.put("Type", Type);
        cv.put("ChapterName", ChapterName);
        cv.put("StartPos", StartIndex);
        cv.put("EndPos", EndIndex);
        cv.put("MarkSelectedContent", MarkSelectedContent);
        return cv;
    }

    public ContentValues getContentValues(int dbVersion) {
        ContentValues cv = getContentValues();
        // For version 5 the sentences are turned into a JSON array and also saved back into the
        // JsonContent field; if that fails, the previous JsonContent is still written.
        if (dbVersion == TYPE_SENTENCE_MARKLINE) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (ParagraphCommentItem item : sentences) {
                    jsonArray.put(item.parseToJSON());
                }
                JsonContent = jsonArray.toString();
            } catch (Exception e) {
                Logger.exception(e);
            }
            cv.put("JsonContent", JsonContent);

            cv.put("qdBookId", qdBookId);
            cv.put("qdUserId", qdUserId);
        }

        return cv;
    }

    /**
     * Holds only the State column, for an update that changes nothing else on the row.
     */
    public ContentValues getDeleteContentValues() {
        ContentValues cv1 = new ContentValues();
        cv1.put("State", State);
        return cv1;
    }

    public ArrayList<QDMarkLineRectItem> getRectItems() {
        return rectItems;
    }

    /**
     * Appends at the end, so the default entry at index 0 does not change.
     */
    public void addMarkLineRectItem(QDMarkLineRectItem item) {
        rectItems.add(item);
    }

    /**
     * Returns the default item's own list, so changes to it stick; with no default item it returns
     * a new empty list that is not stored, and additions to it are lost.
     */
    public ArrayList<Rect> getMarkLineRectList() {
        if (getDefaultRectItem() != null) {
            return getDefaultRectItem().getMarkLineRectList();
        } else {
            return new ArrayList<>();
        }
    }

    public void setMarkLineRectList(ArrayList<Rect> markLineRectList) {
        if (getDefaultRectItem() != null) {
            getDefaultRectItem().setMarkLineRectList(markLineRectList);
        }
    }

    public void addMarkLineRect(Rect rect) {
        if (getDefaultRectItem() != null) {
            getDefaultRectItem().getMarkLineRectList().add(rect);
        }
    }

    public void addMarkLineRectAll(ArrayList<Rect> rectList) {
        if (getDefaultRectItem() != null) {
            getDefaultRectItem().getMarkLineRectList().addAll(rectList);
        }
    }

    /**
     * Inserts at index, shifting existing rectangles right, as List.addAll(int, Collection) does.
     */
    public void addMarkLineRectAll(ArrayList<Rect> rectList, int index) {
        if (getDefaultRectItem() != null) {
            getDefaultRectItem().getMarkLineRectList().addAll(index, rectList);
        }
    }

    public void clearMarkLineRectList() {
        if (getDefaultRectItem() != null) {
            getDefaultRectItem().getMarkLineRectList().clear();
        }
    }

    public void reverseMarkLineRectList() {
        if (getDefaultRectItem() != null) {
            // Reverses the stored list in place rather than returning a reversed copy.
            Collections.reverse(getDefaultRectItem().getMarkLineRectList());
        }
    }

    /**
     * Created once on first use with a 1 dp stroke converted to pixels; it is not parcelled, so a
     * copy read from a Parcel builds a fresh one.
     */
    public Paint getMarkLinePaint() {
        if (mMarkLinePaint == null) {
            mMarkLinePaint = new Paint();
            mMarkLinePaint.setStrokeWidth(DensityUtil.dpToPx(1.0F));
        }
        return mMarkLinePaint;
    }

    public Rect getMarkLineStartRect() {
        return (getDefaultRectItem() != null ? getDefaultRectItem().getMarkLineStartRect() : null);
    }

    public Rect getMarkLineEndRect() {
        return (getDefaultRectItem() != null ? getDefaultRectItem().getMarkLineEndRect() : null);
    }

    public void setMarkLineStartRect(Rect markLineStartRect) {
        if (getDefaultRectItem() != null) {
            getDefaultRectItem().setMarkLineStartRect(markLineStartRect);
        }
    }

    public void setMarkLineEndRect(Rect markLineEndRect) {
        if (getDefaultRectItem() != null) {
            getDefaultRectItem().setMarkLineEndRect(markLineEndRect);
        }
    }

    public Rect getMarkLineStartIndicatorRect() {
        return (getDefaultRectItem() != null ? getDefaultRectItem().getMarkLineStartIndicatorRect() : null);
    }

    public void setMarkLineStartIndicatorRect(Rect markLineStartRect) {
        if (getDefaultRectItem() != null) {
            getDefaultRectItem().setMarkLineStartIndicatorRect(markLineStartRect);
        }
    }

    public Rect getMarkLineEndIndicatorRect() {
        return (getDefaultRectItem() != null ? getDefaultRectItem().getMarkLineEndIndicatorRect() : null);
    }

    public void setMarkLineEndIndicatorRect(Rect markLineEndRect) {
        if (getDefaultRectItem() != null) {
            getDefaultRectItem().setMarkLineEndIndicatorRect(markLineEndRect);
        }
    }

    /**
     * Never returns null: a null or empty Area becomes "".
     */
    public String getArea() {
        return (StringUtil.isEmpty(Area) ? "" : Area);
    }

    /**
     * Logs an error and returns null when there are no rect items; each caller in this class
     * checks for null first.
     */
    public QDMarkLineRectItem getDefaultRectItem() {
        if (rectItems.size() == 0) {
            Logger.e("-------------------------- getDefaultRectItem is null --------------------------");
            return null;
        }
        return rectItems.get(0);
    }

    /**
     * Linear scan returning the first rect item whose page index equals the argument, or null when
     * none matches.
     */
    public QDMarkLineRectItem getSelectedMarkLineRectItem(int bookMarkIndex) {
        for (int i = 0; i < rectItems.size(); i++) {
            if (rectItems.get(i).getBookPageIndex() == bookMarkIndex) {
                return rectItems.get(i);
            }
        }
        return null;
    }

    public String toString() {
        return "Type:" + Type + ",Description:" + Description + ",SelectedContent:" + MarkSelectedContent + ",SPos:" + StartIndex + ",EPos:" + EndIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor; MarkType, IsCloudLast, IsTitle and the
     * paint are not written, so after a round trip they return to their defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ID);
        dest.writeLong(MarkID);
        dest.writeLong(Position);
        dest.writeLong(Position2);
        dest.writeLong(CreateTime);
        dest.writeLong(HostTime);
        dest.writeInt(State);
        dest.writeInt(Type);
        dest.writeInt(StartIndex);
        dest.writeInt(EndIndex);
        dest.writeString(Description);
        dest.writeString(MarkSelectedContent);
        dest.writeString(Area);
        dest.writeString(ChapterName);
        dest.writeTypedList(rectItems);
        dest.writeString(JsonContent);

        dest.writeLong(qdBookId);
        dest.writeLong(qdUserId);

        dest.writeTypedList(sentences);
        dest.writeByte((byte) (mIsTitleSelected ? 1 : 0));
    }
}
