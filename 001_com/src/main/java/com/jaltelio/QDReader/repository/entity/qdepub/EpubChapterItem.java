/*
 * Chapter record for an epub book that extends the common chapter item with where the chapter's
 * text lies. It can be built from a database cursor, turned back into ContentValues for storage,
 * and passed through a Parcel. Each path carries a different subset: the cursor and ContentValues
 * cover start, end, level and the download flag, while the Parcel carries only start and end;
 * href, length, freeflag and fileIndex are set only through setters and travel by neither path.
 */
package com.jaltelio.QDReader.repository.entity.qdepub;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.repository.entity.ChapterItem;

public class EpubChapterItem extends ChapterItem {

    private String href;

    private String length;

    private long startPoint;

    private long endPoint;

    private int level;

    private int freeflag;

    /** The index of the epub content file the chapter starts in. */
    private int fileIndex;


    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public long getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(long startPoint) {
        this.startPoint = startPoint;
    }

    public long getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(long endPoint) {
        this.endPoint = endPoint;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getFreeflag() {
        return freeflag;
    }

    public void setFreeflag(int freeflag) {
        this.freeflag = freeflag;
    }

    public int getFileIndex() {
        return fileIndex;
    }

    public void setFileIndex(int fileIndex) {
        this.fileIndex = fileIndex;
    }

    public EpubChapterItem() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Reads the base columns through super, then the epub columns by name; getColumnIndex gives -1
     * for an absent column, so the cursor must include StartPoint, EndPoint, Level and
     * IsDownloaded.
     */
    public EpubChapterItem(Cursor cursor) {
        super(cursor);
        this.startPoint = cursor.getLong(cursor.getColumnIndex("StartPoint"));
        this.endPoint = cursor.getLong(cursor.getColumnIndex("EndPoint"));
        this.level = cursor.getInt(cursor.getColumnIndex("Level"));
        // Stored as an integer: 1 means downloaded, and any other value reads as false.
        this.isDownLoad = cursor.getInt(cursor.getColumnIndex("IsDownloaded")) == 1;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }


    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("StartPoint",this.startPoint);
        values.put("EndPoint",this.endPoint);
        values.put("Level",this.level);
        // Mirrors the cursor constructor: true is written as 1, false as 0.
        values.put("IsDownloaded",this.isDownLoad ? 1 : 0);
        return values;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Written after the base fields; the Parcel constructor must read the two longs in this
        // same order right after super(in).
        super.writeToParcel(parcel, i);
        parcel.writeLong(startPoint);
        parcel.writeLong(endPoint);
    }

    protected EpubChapterItem(Parcel in) {
        super(in);
        this.startPoint = in.readLong();
        this.endPoint = in.readLong();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Required by Parcelable; rebuilds each item through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<EpubChapterItem> CREATOR = new Parcelable.Creator<EpubChapterItem>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public EpubChapterItem createFromParcel(Parcel source) {
            return new EpubChapterItem(source);
        }

        @Override
        public EpubChapterItem[] newArray(int size) {
            return new EpubChapterItem[size];
        }
    };
}
