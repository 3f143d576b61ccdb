/*
 * Holds one bookmark or highlighted passage of a book. It is built from a local database row, from
 * a server JSON object, or from a Parcel. It is written back as ContentValues for the local table
 * or as string parameters for an upload request. Both the row and JSON paths strip position tags
 * from the description. Highlight geometry lives in a list of per-page rect items, and nearly
 * every rect accessor works on the first entry. Items of TYPE_SENTENCE_MARKLINE also keep a list
 * of paragraph comment items, stored as a JSON array in JsonContent.
 */
package com.jaltelio.QDReader.repository.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.core.util.DensityUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：bookmark
 * <p/>
 */
public class QDBookMarkItem implements Parcelable {
    /**
     * STATE_* values go in State; the JSON constructor marks server-built items STATE_SYNC.
     */
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_SYNC = 1;
    public static final int STATE_DELETE = 2;
    /**
     * TYPE_* values go in Type; TYPE_SENTENCE_MARKLINE also turns on the extra columns in the
     * (Cursor, int) constructor and in getContentValues(int).
     */
    public static final int TYPE_READ = 1;
    public static final int TYPE_NORMAL = 2;
    public static final int TYPE_MARKLINE = 3;
    public static final int TYPE_MARKNOTE = 4;
    public static final int TYPE_SENTENCE_MARKLINE = 5;
    public long ID;
    public String Description;
    /**
     * Holds the chapter id: server key ChapterId and upload key chapterid both map here, while
     * Position2 maps to the server and upload key position.
     */
    public long Position;
    /**
     * -1 stays only on items built by the plain constructors; the JSON constructor overwrites it
     * with optLong, which gives 0 when BookMarkId is absent.
     */
    public long MarkID = -1;
    /**
     * CreateTime comes from the server's UploadTime and is sent back as uploadtime, while HostTime
     * comes from CreateDate and is carried only through the Parcel.
     */
    public long CreateTime;
    public long HostTime;
    public String Area;
    public long Position2;
    public int State;
    public String ChapterName;
    /**
     * StartIndex and EndIndex are stored in the StartPos and EndPos columns and read from the
     * nested ReferContent JSON.
     */
    public int StartIndex;
    public int EndIndex;
    public String MarkSelectedContent;
    public boolean IsTitle;

    public int Type;
    /** The directory list's section of the item (1 local, 2 cloud, 3 the divider row); not the server's Type. */
    public int MarkType;
    public boolean IsCloudLast;
    /**
     * Carried through the Parcel, unlike IsTitle, MarkType and IsCloudLast, which come back at
     * their defaults after unparcelling.
     */
    public boolean mIsTitleSelected = false;
    private Paint mMarkLinePaint;
    /**
     * The entry at index 0 is the default rect item that the single-rect accessors delegate to; it
     * stays empty unless the marking constructor, addMarkLineRectItem or unparcelling adds
     * entries.
     */
    private ArrayList<QDMarkLineRectItem> rectItems = new ArrayList<>();
    /**
     * Filled only for sentence marklines; getContentValues(int) serialises it into JsonContent.
     */
    public List<ParagraphCommentItem> sentences = new ArrayList<>();
    public String JsonContent;
    /**
     * qdBookId and qdUserId are read and written only for TYPE_SENTENCE_MARKLINE rows.
     */
    public long qdBookId;
    public long qdUserId;

    public QDBookMarkItem() {
    }

    /**
     * Seeds one rect item tagged with the page index, so the default-rect accessors have a target;
     * with isMarkLine false the list stays empty and those accessors do nothing or return null.
     */
    public QDBookMarkItem(boolean isMarkLine, int pageIndex) {
        if (isMarkLine) {
            QDMarkLineRectItem rectItem = new QDMarkLineRectItem();
            rectItem.setBookPageIndex(pageIndex);
            rectItems.add(rectItem);
        }
    }

    /**
     * Reads the named columns from the cursor's current row, so the caller must position the
     * cursor first; the column names match those written by getContentValues().
     */
    public QDBookMarkItem(Cursor c) {
        ID = c.getLong(c.getColumnIndex("ID"));
        MarkID = c.getLong(c.getColumnIndex("MarkID"));
        Description = c.getString(c.getColumnIndex("Description"));
        if (Description != null) {
            // Strips position tags, e.g. "ab[PARA:3|S:10|E:20]cd" becomes "abcd". The first
            // pattern needs the closing bracket and the second the opening one, so a tag cut off
            // at either end is removed too. Other brackets and digits are kept.
            Description = Description.replaceAll("\\[?P?A?R?A?:?\\d*\\|S:\\d*\\|E:\\d*\\]", "").replaceAll("\\[PARA:\\d*\\|?S?:?\\d*\\|?E?:?\\d*\\]?", "");
        }
        Position = c.getLong(c.getColumnIndex("Position"));
        Position2 = c.getLong(c.getColumnIndex("Position2"));
        CreateTime = c.getLong(c.getColumnIndex("CreateTime"));
        Area = c.getString(c.getColumnIndex("Area"));
        State = c.getInt(c.getColumnIndex("State"));
        Type = c.getInt(c.getColumnIndex("Type"));
        ChapterName = c.getString(c.getColumnIndex("ChapterName"));
        StartIndex = c.getInt(c.getColumnIndex("StartPos"));
        EndIndex = c.getInt(c.getColumnIndex("EndPos"));
        MarkSelectedContent = c.getString(c.getColumnIndex("MarkSelectedContent"));
    }

    /**
     * Reads the base columns first, then for sentence marklines reads the extra columns and
     * rebuilds sentences from JsonContent. Malformed JSON is logged and leaves sentences empty,
     * and array entries that are not objects are skipped.
     */
    public QDBookMarkItem(Cursor c, int type) {
        this(c);
        if (type == TYPE_SENTENCE_MARKLINE) {
            qdBookId = c.getLong(c.getColumnIndex("qdBookId"));
            qdUserId = c.getLong(c.getColumnIndex("qdUserId"));
            JsonContent = c.getString(c.getColumnIndex("JsonContent"));
            sentences.clear();
            if (!StringUtil2.isEmpty(JsonContent)) {
                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray(JsonContent);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        int count = jsonArray.length();
                        for (int i = 0; i < count; i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            if (jsonObject != null) {
                                sentences.add(new ParagraphCommentItem(jsonObject));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Logger.exception(e);
                }
            }
        }
    }

    /**
     * A null object leaves every field at its default, including MarkID at -1. Absent keys give 0
     * or an empty string through the opt* getters. State is set to STATE_SYNC because the data
     * comes from the server.
     */
    public QDBookMarkItem(JSONObject jsonObj) {
        if (jsonObj == null)
            return;

        MarkID = jsonObj.optLong("BookMarkId");
        Description = jsonObj.optString("WordsDesc");
        if (Description != null) {
            Description = Description.replaceAll("\\[?P?A?R?A?:?\\d*\\|S:\\d*\\|E:\\d*\\]", "").replaceAll("\\[PARA:\\d*\\|?S?:?\\d*\\|?E?:?\\d*\\]?", "");
        }
        Position = jsonObj.optLong("ChapterId");
        Position2 = jsonObj.optLong("Position");
        Type = jsonObj.optInt("MarkType");
        CreateTime = jsonObj.optLong("UploadTime");
        HostTime = jsonObj.optLong("CreateDate");
        Area = jsonObj.optString("AreaId");
        State = QDBookMarkItem.STATE_SYNC;
        ChapterName = jsonObj.optString("ChapterName");
        String referContent = jsonObj.optString("ReferContent");
        // ReferContent is itself a JSON string, and a literal "null" text is treated like an empty
        // value. If parsing fails, StartIndex and EndIndex stay 0 and MarkSelectedContent stays
        // null.
        if (!TextUtils.isEmpty(referContent) && !"null".equals(referContent)) {
            try {
                JSONObject obj = new JSONObject(referContent);
                StartIndex = obj.optInt("StartPos");
                EndIndex = obj.optInt("EndPos");
                MarkSelectedContent = obj.optString("MarkSelectedContent");
            } catch (JSONException e) {
                Logger.exception(e);
            }
        }
    }


    /**
     * Builds request parameters as strings with lowercase keys. An empty Description or
     * ChapterName is left out, and those two fields are encoded with the one-argument
     * URLEncoder.encode.
     */
    public ContentValues getDataForUrl() {
        ContentValues values = new ContentValues();
        values.put("uploadtime", String.valueOf(CreateTime));
        if (!TextUtils.isEmpty(Description)) {
            values.put("wordsdesc", URLEncoder.encode(Description));
        }
        values.put("marktype", String.valueOf(Type));
        values.put("chapterid", String.valueOf(Position));
        values.put("position", String.valueOf(Position2));

        if (!TextUtils.isEmpty(ChapterName)) {
            values.put("chaptername", URLEncoder.encode(ChapterName));
        }
        values.put("spos", String.valueOf(StartIndex));
        values.put("epos", String.valueOf(EndIndex));

        if (!TextUtils.isEmpty(MarkSelectedContent)) {
            values.put("markselectedcontent", String.valueOf(MarkSelectedContent));
        }

        return values;
    }

    /**
     * Uses the same column names as the cursor constructor, so a saved row can be read back into
     * an equal item; HostTime and the sentence fields are not included.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("ID", ID);
        values.put("MarkID", MarkID);
        values.put("Description", Description);
        values.put("Position", Position);
        values.put("Position2", Position2);
        values.put("CreateTime", CreateTime);
        values.put("Area", Area);
        values.put("State", State);
        values.put("Type", Type);
        values.put("ChapterName", ChapterName);
        values.put("StartPos", StartIndex);
        values.put("EndPos", EndIndex);
        values.put("MarkSelectedContent", MarkSelectedContent);

        return values;
    }

    /**
     * For sentence marklines it regenerates JsonContent from the current sentences before storing
     * it. If serialisation throws, the previous JsonContent is still written.
     */
    public ContentValues getContentValues(int type) {
        ContentValues values = getContentValues();
        if (type == TYPE_SENTENCE_MARKLINE) {
            try {
                JSONArray sentencesArray = new JSONArray();
                for (ParagraphCommentItem item : sentences) {
                    JSONObject object = item.parseToJSON();
                    sentencesArray.put(object);
                }
                JsonContent = sentencesArray.toString();
            } catch (Exception e) {
                Logger.exception(e);
            }
            values.put("JsonContent", JsonContent);
            values.put("qdBookId", qdBookId);
            values.put("qdUserId", qdUserId);
        }
        return values;
    }

    /**
     * Carries only the State column, so an update with these values changes nothing else in the
     * row.
     */
    public ContentValues getDeleteContentValues() {
        ContentValues values = new ContentValues();
        values.put("State", State);
        return values;
    }

    /**
     * Returns the live list, so changes by the caller affect this item and its Parcel output.
     */
    public ArrayList<QDMarkLineRectItem> getRectItems() {
        return rectItems;
    }

    public void addMarkLineRectItem(QDMarkLineRectItem rectItem) {
        rectItems.add(rectItem);
    }

    /**
     * With no rect item, the result is a new empty list that is not attached to this item, so
     * additions to it are lost.
     */
    public ArrayList<Rect> getMarkLineRectList() {
        if (getDefaultRectItem() != null) {
            return getDefaultRectItem().getMarkLineRectList();
        } else {
            return new ArrayList<>();
        }
    }

    public void setMarkLineRectList(ArrayList<Rect> MarkLineRectList) {
        if (getDefaultRectItem() != null) {
            getDefaultRectItem().setMarkLineRectList(MarkLineRectList);
        }
    }

    public void addMarkLineRect(Rect Rect) {
        if (getDefaultRectItem() != null) {
            getDefaultRectItem().getMarkLineRectList().add(Rect);
        }
    }

    public void addMarkLineRectAll(ArrayList<Rect> rectArrayList) {
        if (getDefaultRectItem() != null) {
            getDefaultRectItem().getMarkLineRectList().addAll(rectArrayList);
        }
    }

    /**
     * pageIndex is used as the list position for the insertion, so a value above the current list
     * size throws IndexOutOfBoundsException.
     */
    public void addMarkLineRectAll(ArrayList<Rect> rectArrayList, int pageIndex) {
        if (getDefaultRectItem() != null) {
            getDefaultRectItem().getMarkLineRectList().addAll(pageIndex, rectArrayList);
        }
    }

    public void clearMarkLineRectList() {
        if (getDefaultRectItem() != null) {
            getDefaultRectItem().getMarkLineRectList().clear();
        }
    }

    /**
     * Reverses the default item's list in place.
     */
    public void reverseMarkLineRectList() {
        if (getDefaultRectItem() != null) {
            Collections.reverse(getDefaultRectItem().getMarkLineRectList());
        }
    }

    /**
     * Created lazily once per item, with a stroke width of 1 dp converted to pixels.
     */
    public Paint getMarkLinePaint() {
        if (mMarkLinePaint == null) {
            mMarkLinePaint = new Paint();
            mMarkLinePaint.setStrokeWidth(DensityUtil.dip2px(1.0F));
        }
        return mMarkLinePaint;
    }

    /**
     * This getter and the other start, end and indicator getters return null when there is no rect
     * item; the matching setters then do nothing.
     */
    public Rect getMarkLineStartRect() {
        if (getDefaultRectItem() != null) {
            return getDefaultRectItem().getMarkLineStartRect();
        } else {
            return null;
        }
    }

    public Rect getMarkLineEndRect() {
        if (getDefaultRectItem() != null) {
            return getDefaultRectItem().getMarkLineEndRect();
        } else {
            return null;
        }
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
        if (getDefaultRectItem() != null) {
            return getDefaultRectItem().getMarkLineStartIndicatorRect();
        } else {
            return null;
        }
    }

    public void setMarkLineStartIndicatorRect(Rect markLineStartIndicatorRect) {
        if (getDefaultRectItem() != null) {
            getDefaultRectItem().setMarkLineStartIndicatorRect(markLineStartIndicatorRect);
        }
    }

    public Rect getMarkLineEndIndicatorRect() {
        if (getDefaultRectItem() != null) {
            return getDefaultRectItem().getMarkLineEndIndicatorRect();
        } else {
            return null;
        }
    }

    public void setMarkLineEndIndicatorRect(Rect markLineEndIndicatorRect) {
        if (getDefaultRectItem() != null) {
            getDefaultRectItem().setMarkLineEndIndicatorRect(markLineEndIndicatorRect);
        }
    }

    /**
     * Returns an empty string instead of Area when StringUtil2.isEmpty reports it empty.
     */
    public String getArea() {
        if (StringUtil2.isEmpty(Area)) {
            return "";
        }
        return Area;
    }

    /**
     * Every delegating accessor checks this null result, which occurs whenever rectItems is empty,
     * for example on items built from a cursor or JSON.
     */
    public QDMarkLineRectItem getDefaultRectItem() {
        if (rectItems.size() == 0) {
            Logger.e("-------------------------- getDefaultRectItem is null --------------------------");
            return null;
        }
        return rectItems.get(0);
    }

    /**
     * Linear search that returns the first rect item whose page index matches, or null when none
     * does.
     */
    public QDMarkLineRectItem getSelectedMarkLineRectItem(int bookPageIndex) {
        for (int i = 0; i < rectItems.size(); i++) {
            if (rectItems.get(i).getBookPageIndex() == bookPageIndex) {
                return rectItems.get(i);
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "Type:" + Type + ",Description:" + Description + ",SelectedContent:" + MarkSelectedContent + ",SPos:" + StartIndex + ",EPos:" + EndIndex;
    }

    /**
     * Must read in exactly the order writeToParcel writes. rectItems and sentences are replaced by
     * new lists built from the parcel.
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
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor, or every
     * later field is misread.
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

    public static final Creator<QDBookMarkItem> CREATOR = new Creator<QDBookMarkItem>() {
        @Override
        public QDBookMarkItem createFromParcel(Parcel in) {
            return new QDBookMarkItem(in);
        }

        @Override
        public QDBookMarkItem[] newArray(int size) {
            return new QDBookMarkItem[size];
        }
    };
}
