/*
 * Holds one comic chapter's metadata and its list of page items, and moves that data between JSON,
 * a database Cursor, ContentValues and a Parcel. The Cursor constructor and toContentValues use
 * the same column names, so a row written by one can be read by the other. The page list is not
 * kept in the row; it is rebuilt from the JSON file at jsonPath when a row is loaded. fillFromJson
 * updates an existing instance, and writeToParcel with the Parcel constructor copies every field,
 * items included.
 */
package com.jaltelio.QDReader.comic.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.comic.popmenu.ComicJsonLoader;
import com.jaltelio.QDReader.emoji.DebugLog;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComicChapter implements Parcelable {
    /**
     * Android uses this to rebuild instances from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ComicChapter> CREATOR = new ComicChapterCreator();
    public int bookId;
    public String bookName;
    public String bookType;
    public int chapterId;
    public String chapterName;
    public boolean isColor;
    public boolean isSplit;
    public int picCount;
    public int picQuality;
    public String jsonPath;
    /**
     * Page items in reading order; stays null until a JSON source or a Parcel supplies a list.
     */
    public ArrayList<ComicItem> itemList;
    public int isVip;
    public int isBuy;
    public int isDownloaded;
    public int price;
    public long updateTime;
    public int wordsCount;
    public String volumeCode;
    public long unitId;
    public long expiredTime;
    public int praiseCount;
    /**
     * Set from the current application user when loaded from a Cursor, and carried in a Parcel,
     * but not written by toContentValues.
     */
    public long userId;
    public float size;

    public ComicChapter() {
    }

    /**
     * Copies JSON keys into an existing chapter; absent keys give 0, an empty string or false.
     * chapterId is assigned before the item list is built, so each new ComicItem gets the new id.
     * bookName, chapterName and the purchase fields are left untouched, itemList keeps its old
     * value when ComicItemList is absent, and a null object changes nothing.
     */
    public static void fillFromJson(ComicChapter giver, JSONObject giver1) {
        if (giver1 != null) {
            giver.bookId = giver1.optInt("BookId");
            giver.bookType = giver1.optString("BookType");
            giver.chapterId = giver1.optInt("ChapterId");
            giver.isColor = giver1.optBoolean("IsColor");
            giver.isSplit = giver1.optBoolean("IsSplit");
            giver.picCount = giver1.optInt("PicCount");
            giver.picQuality = giver1.optInt("PicQuality");
            JSONArray jsonarray = giver1.optJSONArray("ComicItemList");
            if (jsonarray != null) {
                giver.itemList = ComicItem.fromJsonArray(giver.chapterId, jsonarray);
            }
        }
    }

    public final int getPicCount() {
        return picCount;
    }

    /**
     * Reads the current Cursor row by column name, and these names must match the keys in
     * toContentValues. isColor and isSplit are stored as integers and read back as true for any
     * non-zero value. The page list is not a column; it is loaded afterwards from the file at
     * jsonPath when that file exists.
     */
    public ComicChapter(Cursor giver) {
        if (giver != null) {
            userId = BaseApplication.getInstance().getUserId();
            chapterId = giver.getInt(giver.getColumnIndex("ChapterId"));
            chapterName = giver.getString(giver.getColumnIndex("chapterName"));
            bookId = giver.getInt(giver.getColumnIndex("bookId"));
            bookName = giver.getString(giver.getColumnIndex("bookName"));
            bookType = giver.getString(giver.getColumnIndex("bookType"));
            isColor = giver.getInt(giver.getColumnIndex("isColor")) != 0;
            isSplit = giver.getInt(giver.getColumnIndex("isSplit")) != 0;
            picCount = giver.getInt(giver.getColumnIndex("picCount"));
            picQuality = giver.getInt(giver.getColumnIndex("picQuality"));
            jsonPath = giver.getString(giver.getColumnIndex("jsonPath"));
            isVip = giver.getInt(giver.getColumnIndex("IsVip"));
            isBuy = giver.getInt(giver.getColumnIndex("IsBuy"));
            isDownloaded = giver.getInt(giver.getColumnIndex("IsDownloaded"));
            price = giver.getInt(giver.getColumnIndex("Price"));
            updateTime = giver.getLong(giver.getColumnIndex("UpdateTime"));
            wordsCount = giver.getInt(giver.getColumnIndex("WordsCount"));
            volumeCode = giver.getString(giver.getColumnIndex("VolumeCode"));
            unitId = giver.getLong(giver.getColumnIndex("UnitId"));
            expiredTime = giver.getLong(giver.getColumnIndex("ExpiredTime"));
            praiseCount = giver.getInt(giver.getColumnIndex("PraiseCount"));
            this.size = giver.getFloat(giver.getColumnIndex("Size"));
            if (jsonPath != null) {
                // A missing file leaves itemList null while the row fields stay set.
                File file = new File(jsonPath);
                if (file.exists()) {
                    FileInputStream is = null;
                    // Failures inside this block are printed rather than thrown, and the finally
                    // block closes the stream on every path.
                    try {
                        is = new FileInputStream(file);

                        // VIP chapters are read with the current user's id
                        byte[] body;
                        if (isVip == 0) {
                            body = ComicJsonLoader.readChapterJson(is, bookId, chapterId, 0L);
                        } else {
                            body = ComicJsonLoader.readChapterJson(is, bookId, chapterId, BaseApplication.getInstance().getUserId());
                        }

                        // A null or empty body skips parsing and leaves itemList unset.
                        if (body != null && body.length != 0) {
                            JSONObject json = null;
                            try {
                                // The bytes are decoded with the platform default charset.
                                String task = new String(body);
                                json = new JSONObject(task);
                            } catch (JSONException jsonexception) {
                                jsonexception.printStackTrace();
                            }

                            // After a parse failure json stays null, so the chapter keeps only the
                            // row data.
                            if (json != null) {
                                JSONArray jsonarray = json.optJSONArray("ComicItemList");
                                if (jsonarray != null) {
                                    itemList = ComicItem.fromJsonArray(chapterId, jsonarray);
                                }
                                DebugLog.log("comicArraylist" + itemList.size() + "/" + chapterId + chapterName);
                            }
                        }
                    } catch (Exception ioexception) {
                        ioexception.printStackTrace();
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    public final ArrayList<ComicItem> getItemList() {
        return itemList;
    }

    public final void setJsonPath(String s) {
        jsonPath = s;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Parcel data has no names, so this order must match the Parcel constructor exactly; a new
        // field goes at the same position in both.
        parcel.writeInt(bookId);
        parcel.writeString(bookName);
        parcel.writeString(bookType);
        parcel.writeInt(chapterId);
        parcel.writeString(chapterName);
        // Booleans are written as Boolean objects through writeValue, and the Parcel constructor
        // reads them back with readValue and unboxes them.
        parcel.writeValue(Boolean.valueOf(isColor));
        parcel.writeValue(Boolean.valueOf(isSplit));
        parcel.writeInt(picCount);
        parcel.writeInt(picQuality);
        parcel.writeString(jsonPath);
        // writeValue writes the list and its Parcelable ComicItem elements; a null list comes back
        // as null.
        parcel.writeValue(itemList);
        parcel.writeInt(isVip);
        parcel.writeInt(isBuy);
        parcel.writeInt(isDownloaded);
        parcel.writeInt(price);
        parcel.writeLong(updateTime);
        parcel.writeInt(wordsCount);
        parcel.writeString(volumeCode);
        parcel.writeLong(unitId);
        parcel.writeLong(expiredTime);
        parcel.writeInt(praiseCount);
        parcel.writeLong(userId);
        parcel.writeFloat(size);
    }

    public ComicChapter(Parcel parcel) {
        bookId = parcel.readInt();
        bookName = parcel.readString();
        bookType = parcel.readString();
        chapterId = parcel.readInt();
        chapterName = parcel.readString();
        isColor = (Boolean) parcel.readValue(null);
        isSplit = (Boolean) parcel.readValue(null);
        picCount = parcel.readInt();
        picQuality = parcel.readInt();
        jsonPath = parcel.readString();
        // The class loader lets readValue find ComicItem's CREATOR when it rebuilds the list
        // elements.
        itemList = (ArrayList) parcel.readValue(getClass().getClassLoader());
        isVip = parcel.readInt();
        isBuy = parcel.readInt();
        isDownloaded = parcel.readInt();
        price = parcel.readInt();
        updateTime = parcel.readLong();
        wordsCount = parcel.readInt();
        volumeCode = parcel.readString();
        unitId = parcel.readLong();
        expiredTime = parcel.readLong();
        praiseCount = parcel.readInt();
        userId = parcel.readLong();
        size = parcel.readFloat();
    }

    /**
     * Builds a row whose keys mirror the Cursor constructor's column names, with booleans as 1 or
     * 0 (isSplit true gives 1). itemList and userId are not stored, so the page list must come
     * back from jsonPath on reload.
     */
    public final ContentValues toContentValues() {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("ChapterId", Integer.valueOf(chapterId));
        contentvalues.put("chapterName", chapterName);
        contentvalues.put("bookId", Integer.valueOf(bookId));
        contentvalues.put("bookName", bookName);
        contentvalues.put("bookType", bookType);
        contentvalues.put("isColor", Integer.valueOf(isColor ? 1 : 0));
        contentvalues.put("isSplit", Integer.valueOf(!isSplit ? 0 : 1));
        contentvalues.put("picCount", Integer.valueOf(picCount));
        contentvalues.put("picQuality", Integer.valueOf(picQuality));
        contentvalues.put("jsonPath", jsonPath);
        contentvalues.put("IsVip", Integer.valueOf(isVip));
        contentvalues.put("IsBuy", Integer.valueOf(isBuy));
        contentvalues.put("IsDownloaded", Integer.valueOf(isDownloaded));
        contentvalues.put("Price", Integer.valueOf(price));
        contentvalues.put("UpdateTime", Long.valueOf(updateTime));
        contentvalues.put("WordsCount", Integer.valueOf(wordsCount));
        contentvalues.put("VolumeCode", volumeCode);
        contentvalues.put("UnitId", Long.valueOf(unitId));
        contentvalues.put("ExpiredTime", Long.valueOf(expiredTime));
        contentvalues.put("PraiseCount", Integer.valueOf(praiseCount));
        contentvalues.put("Size", Float.valueOf(size));
        return contentvalues;
    }
}
