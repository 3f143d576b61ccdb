/*
 * Holds one chapter's metadata and moves it between three forms: a compact server JSON object, a
 * ContentValues row for the local database, and an Android Parcel. Each form carries its own
 * subset of fields, and timestamp, volume and position appear in none of them.
 */
package com.jaltelio.QDReader.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

// 章节对象
public class ChapterItem implements Parcelable {
    // --------------------------------------------------------------------------
    // 实例变量：
    // --------------------------------------------------------------------------

    // 章节id
    public int chapterId;
    public long unitId;
    // 章节名称
    public String chapterName;
    // 卷编号
    public String volumeCode;
    // 价钱
    public int price;
    // 更新时间
    public long updateTime;
    // 文章字数
    public int wordsCount;
    // 是否需要vip
    public int vip;
    // 是否已下载下来
    public int downloaded;
    // 过期时间
    public long expiredTime;
    public long timestamp;

    public ReadProgress volume;

    public int position;

    // 点赞数
    public int praiseCount;

    // --------------------------------------------------------------------------
    // 方法：
    // --------------------------------------------------------------------------

    public ChapterItem() {

    }

    /**
     * Missing JSON keys give 0 or an empty string through the opt getters; downloaded and
     * expiredTime are not read and stay 0.
     */
    public ChapterItem(JSONObject json) {

        chapterId = json.optInt("c");
        chapterName = json.optString("n");
        vip = json.optInt("v");
        price = json.optInt("p");
        updateTime = json.optLong("t");
        wordsCount = json.optInt("w");
        volumeCode = json.optString("vc");
        unitId = json.optLong("ui");
        praiseCount = json.optInt("pn");
    }

    /**
     * Keys are database column names; downloaded and expiredTime are stored even though JSON never
     * supplies them.
     */
    public final ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("ChapterId", chapterId);
        values.put("ChapterName", chapterName);
        values.put("IsVip", vip);
        values.put("IsDownloaded", downloaded);
        values.put("Price", price);
        values.put("UpdateTime", updateTime);
        values.put("WordsCount", wordsCount);
        values.put("VolumeCode", volumeCode);
        values.put("UnitId", unitId);
        values.put("ExpiredTime", expiredTime);
        values.put("PraiseCount", praiseCount);
        return values;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int arg1) {

        // Field order must match the Parcel constructor exactly, because a Parcel is read back by
        // position.
        out.writeInt(chapterId);
        out.writeString(chapterName);
        out.writeInt(vip);
        out.writeInt(downloaded);
        out.writeInt(price);
        out.writeLong(updateTime);
        out.writeInt(wordsCount);
        out.writeString(volumeCode);
        out.writeLong(unitId);
        out.writeLong(expiredTime);
        out.writeInt(praiseCount);
    }

    public static final Parcelable.Creator CREATOR = new ChapterItemCreator();

    /**
     * Reads in the same order that writeToParcel writes; fields that are not parcelled keep their
     * defaults.
     */
    public ChapterItem(Parcel in) {
        chapterId = in.readInt();
        chapterName = in.readString();
        vip = in.readInt();
        downloaded = in.readInt();
        price = in.readInt();
        updateTime = in.readLong();
        wordsCount = in.readInt();
        volumeCode = in.readString();
        unitId = in.readLong();
        expiredTime = in.readLong();
        praiseCount = in.readInt();
    }

}
