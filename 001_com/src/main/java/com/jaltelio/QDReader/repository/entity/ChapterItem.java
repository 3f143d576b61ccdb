/*
 * Describes one chapter of a book, text or audio, and converts it between a server JSONObject, a
 * database Cursor row and ContentValues, and an Android Parcel. The two JSON constructors read
 * different key sets: one uses short keys such as C and N, the audio one long keys such as Acid
 * and AudioChapterName. The short-key JSON constructor and the Cursor constructor finish by
 * calling setUpdateTimeStr, which derives the display string from DisplayTime or UpdateTime. Each
 * conversion carries its own subset of fields, so a value set through one path may be missing
 * after another.
 */
package com.jaltelio.QDReader.repository.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class ChapterItem implements Parcelable {
    /**
     * createFromParcel delegates to the protected Parcel constructor, which reads the fields in
     * writeToParcel's order.
     */
    public static final Parcelable.Creator<ChapterItem> CREATOR = new Parcelable.Creator<ChapterItem>() {
        @Override
        public ChapterItem createFromParcel(Parcel parcel) {
            AppMethodBeat.i(142748);
            ChapterItem chapterItem = new ChapterItem(parcel);
            AppMethodBeat.o(142748);
            return chapterItem;
        }

        @Override
        public ChapterItem[] newArray(int i) {
            return new ChapterItem[i];
        }
    };
    /**
     * Values for chapterType, tested by isNormalChapter, isExtendChapter and isMidPageChapter;
     * only the Cursor constructor or direct assignment sets chapterType, so a JSON- or
     * Parcel-built item counts as a normal chapter.
     */
    public static final int TYPE_CHAPTER = 0;
    public static final int TYPE_EXTEND_CHAPTER = 1;
    public static final int TYPE_MID_PAGE = 2;
    public int ChapterIndex;
    public String ChapterMD5;
    public String ChapterName;
    public String CosUrl;
    public int DiscountPrice;
    public int DiscountType;
    public long DisplayTime;
    public long ExpiredTime;
    public long ExtendChapterIndex;
    public int Fl;
    public int IsVip;
    public boolean isHasMidPage;
    public int mtmPrice;
    public boolean needBuy;
    public int OriginPrice;
    public int Pos;
    public int Price;
    public long QDBookId;
    public long ShowOrder;
    public long Sort;
    public double Size;
    public int Spdid;
    public long UpdateTime;
    public String UpdateTimeStr;
    public int WordsCount;
    public boolean isDownLoad;
    public int chapterType;
    public long midPageId;
    public int midPageIndex;
    public long ChapterId;
    public String VolumeCode;

    /**
     * SOURCE retention keeps this annotation out of class files, so it serves tools and readers of
     * the source, not runtime checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChapterType {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ChapterItem() {
    }

    /**
     * Maps short server keys onto fields; missing keys give 0 or an empty string through opt*.
     * ExpiredTime is not read and stays 0.
     */
    public ChapterItem(JSONObject jsonObject) {
        AppMethodBeat.i(143299);
        this.ChapterId = jsonObject.optLong("C");
        this.ChapterName = jsonObject.optString("N");
        this.IsVip = jsonObject.optInt("V");
        this.Price = jsonObject.optInt("P");
        this.UpdateTime = jsonObject.optLong("T");
        this.DisplayTime = jsonObject.optLong("DisplayTime");
        this.WordsCount = jsonObject.optInt("W");
        this.VolumeCode = jsonObject.optString("Vc");
        // O arrives as a string and is parsed only when non-empty: "12" gives ShowOrder 12, ""
        // leaves it 0, and a non-numeric value such as "x" makes Long.valueOf throw
        // NumberFormatException out of the constructor.
        String showOrder = jsonObject.optString("O");
        if (showOrder != null && showOrder.length() > 0) {
            this.ShowOrder = Long.valueOf(showOrder);
        }
        setUpdateTimeStr();
        this.Fl = jsonObject.optInt("Fl");
        AppMethodBeat.o(143299);
    }

    /**
     * Reads the audio key set; Duration is stored in WordsCount, VolumeCode, ExpiredTime and
     * ShowOrder are fixed to empty or 0, and UpdateTimeStr stays null because setUpdateTimeStr is
     * not called.
     */
    public ChapterItem(JSONObject jsonObject, boolean isAudio) {
        AppMethodBeat.i(143301);
        this.ChapterId = jsonObject.optLong("Acid");
        // Splitting on runs of whitespace and keeping the last piece turns "Vol 1  Prologue" into
        // "Prologue"; a name with no spaces is kept whole, and a missing key gives "" because
        // split returns at least one element.
        String[] nameParts = jsonObject.optString("AudioChapterName").split("\\s+");
        if (nameParts.length > 0) {
            this.ChapterName = nameParts[nameParts.length - 1];
        }
        this.IsVip = jsonObject.optInt("IsVip");
        this.Price = jsonObject.optInt("Price");
        this.UpdateTime = jsonObject.optLong("UpdateTime");
        this.DisplayTime = jsonObject.optLong("DisplayTime");
        this.CosUrl = jsonObject.optString("CosUrl");
        this.ChapterMD5 = jsonObject.optString("ChapterMD5");
        this.ChapterIndex = jsonObject.optInt("ChapterIndex");
        this.Sort = jsonObject.optLong("Sort");
        this.WordsCount = jsonObject.optInt("Duration");
        this.Size = jsonObject.optDouble("Size");
        this.VolumeCode = "";
        this.ExpiredTime = 0;
        this.ShowOrder = 0;
        this.Fl = jsonObject.optInt("Fl");
        AppMethodBeat.o(143301);
    }

    /**
     * Holds ten columns; DisplayTime, ChapterIndex, Size, chapterType and ExtendChapterIndex,
     * which the Cursor constructor reads, are not among them.
     */
    public ContentValues getContentValues() {
        AppMethodBeat.i(143297);
        ContentValues contentValues = new ContentValues();
        contentValues.put("ChapterId", Long.valueOf(this.ChapterId));
        contentValues.put("ChapterName", this.ChapterName);
        contentValues.put("IsVip", Integer.valueOf(this.IsVip));
        contentValues.put("Price", Integer.valueOf(this.Price));
        contentValues.put("UpdateTime", Long.valueOf(this.UpdateTime));
        contentValues.put("WordsCount", Integer.valueOf(this.WordsCount));
        contentValues.put("VolumeCode", this.VolumeCode);
        contentValues.put("ExpiredTime", Long.valueOf(this.ExpiredTime));
        contentValues.put("ShowOrder", Long.valueOf(this.ShowOrder));
        contentValues.put("Fl", Integer.valueOf(this.Fl));
        AppMethodBeat.o(143297);
        return contentValues;
    }

    public boolean isExtendChapter() {
        return this.chapterType == 1;
    }

    public boolean isMidPageChapter() {
        return this.chapterType == 2;
    }

    public boolean isNormalChapter() {
        return this.chapterType == 0;
    }

    /**
     * Formats only when UpdateTime is positive: UpdateTime 100 with DisplayTime 200 formats 200;
     * UpdateTime 100 with DisplayTime 0 formats 100; UpdateTime 0 leaves UpdateTimeStr unchanged
     * even when DisplayTime is set.
     */
    public void setUpdateTimeStr() {
        AppMethodBeat.i(143300);
        long time = this.UpdateTime;
        if (time > 0) {
            // the display time, when set, takes precedence over the update time
            if (this.DisplayTime > 0) {
                time = this.DisplayTime;
            }
            try {
                this.UpdateTimeStr = TimeUtil.formatTime(time);
            } catch (Error e) {
                Logger.exception(e);
            }
        }
        AppMethodBeat.o(143300);
    }

    /**
     * The order below is the format the Parcel constructor reads back, so both must change
     * together. UpdateTimeStr travels as-is, and fields not written here, such as chapterType,
     * Size, Pos and QDBookId, come back at their defaults.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        AppMethodBeat.i(143302);
        parcel.writeLong(this.ChapterId);
        parcel.writeString(this.ChapterName);
        parcel.writeInt(this.IsVip);
        parcel.writeInt(this.Price);
        parcel.writeInt(this.DiscountPrice);
        parcel.writeLong(this.UpdateTime);
        parcel.writeLong(this.DisplayTime);
        parcel.writeInt(this.WordsCount);
        parcel.writeString(this.VolumeCode);
        parcel.writeLong(this.ExpiredTime);
        parcel.writeLong(this.ShowOrder);
        parcel.writeString(this.UpdateTimeStr);
        parcel.writeInt(this.mtmPrice);
        // Each boolean goes as one byte, 1 or 0, and the reader treats any non-zero byte as true.
        parcel.writeByte(this.isDownLoad ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.needBuy ? (byte) 1 : (byte) 0);
        parcel.writeString(this.CosUrl);
        parcel.writeString(this.ChapterMD5);
        parcel.writeInt(this.ChapterIndex);
        parcel.writeLong(this.Sort);
        parcel.writeInt(this.Fl);
        AppMethodBeat.o(143302);
    }

    /**
     * The cursor must already sit on a row that has every column named here. ExtendChapterIndex is
     * read with getInt and widened to long.
     */
    public ChapterItem(Cursor cursor) {
        AppMethodBeat.i(143298);
        this.ChapterId = cursor.getLong(cursor.getColumnIndex("ChapterId"));
        this.ChapterName = cursor.getString(cursor.getColumnIndex("ChapterName"));
        this.IsVip = cursor.getInt(cursor.getColumnIndex("IsVip"));
        this.Price = cursor.getInt(cursor.getColumnIndex("Price"));
        this.UpdateTime = cursor.getLong(cursor.getColumnIndex("UpdateTime"));
        this.DisplayTime = cursor.getLong(cursor.getColumnIndex("DisplayTime"));
        this.WordsCount = cursor.getInt(cursor.getColumnIndex("WordsCount"));
        this.VolumeCode = cursor.getString(cursor.getColumnIndex("VolumeCode"));
        this.ExpiredTime = cursor.getLong(cursor.getColumnIndex("ExpiredTime"));
        this.ShowOrder = cursor.getLong(cursor.getColumnIndex("ShowOrder"));
        this.ChapterIndex = cursor.getInt(cursor.getColumnIndex("ChapterIndex"));
        this.Size = cursor.getDouble(cursor.getColumnIndex("Size"));
        this.Fl = cursor.getInt(cursor.getColumnIndex("Fl"));
        this.chapterType = cursor.getInt(cursor.getColumnIndex("ChapterType"));
        this.ExtendChapterIndex = cursor.getInt(cursor.getColumnIndex("ExtendChapterIndex"));
        setUpdateTimeStr();
        AppMethodBeat.o(143298);
    }

    /**
     * Reads in writeToParcel's order and types; setUpdateTimeStr is not called, since the string
     * itself was parceled.
     */
    protected ChapterItem(Parcel parcel) {
        AppMethodBeat.i(143303);
        this.ChapterId = parcel.readLong();
        this.ChapterName = parcel.readString();
        this.IsVip = parcel.readInt();
        this.Price = parcel.readInt();
        this.DiscountPrice = parcel.readInt();
        this.UpdateTime = parcel.readLong();
        this.DisplayTime = parcel.readLong();
        this.WordsCount = parcel.readInt();
        this.VolumeCode = parcel.readString();
        this.ExpiredTime = parcel.readLong();
        this.ShowOrder = parcel.readLong();
        this.UpdateTimeStr = parcel.readString();
        this.mtmPrice = parcel.readInt();
        this.isDownLoad = parcel.readByte() != 0;
        this.needBuy = (parcel.readByte() != 0);
        this.CosUrl = parcel.readString();
        this.ChapterMD5 = parcel.readString();
        this.ChapterIndex = parcel.readInt();
        this.Sort = parcel.readLong();
        this.Fl = parcel.readInt();
        AppMethodBeat.o(143303);
    }
}
