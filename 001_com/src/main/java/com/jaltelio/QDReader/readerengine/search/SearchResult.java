/*
 * Value object for one search hit, filled field by field by the engines in this package and passed
 * on as a Parcelable. writeToParcel and the Parcel constructor must keep the same field order,
 * because parcel data carries no field names.
 */
package com.jaltelio.QDReader.readerengine.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Fields are package-private so the engines set them directly; besides the getters, only
 * chapterId, chapterName, type and chapterOffset have mutators.
 */
public class SearchResult implements Parcelable {

    /**
     * Has no list of allowed values, so it does not restrict setType's argument; the engines pass
     * "result".
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ResultType {
    }

    /**
     * 结果类型
     */
    String type;

    /**
     * 书籍 id
     */
    long bookId;

    /**
     * 所在章节或内容块起始处的偏移
     */
    int chapterOffset;

    /**
     * 命中位置在内容中的字符偏移
     */
    int position;

    /**
     * 命中位置在原始内容中的偏移, 多按字符集换算为字节
     */
    int byteOffset;

    /**
     * Left at 0 by the base engine; set by the engines that know the chapter.
     */
    long chapterId;
    String chapterName;

    String keyword;
    /**
     * snippet and highlights stay null when the engine skips snapshot building; highlights hold
     * hit offsets within snippet.
     */
    String snippet;
    int[] highlights;

    public int getChapterOffset() {
        return chapterOffset;
    }

    public int getByteOffset() {
        return byteOffset;
    }

    public int getPosition() {
        return position;
    }

    public long getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getKeyword() {
        return keyword;
    }

    /** Length of the hit in the content: the keyword's length. */
    public int getLength() {
        return keyword == null ? 0 : keyword.length();
    }

    public String getSnippet() {
        return snippet;
    }

    public int[] getHighlights() {
        return highlights;
    }

    /**
     * Adds to the stored offset rather than replacing it, so repeated calls accumulate.
     */
    public void addChapterOffset(int offset) {
        this.chapterOffset += offset;
    }


    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setType(@ResultType String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is bookId, chapterOffset, chapterId, chapterName, position, byteOffset,
        // keyword, snippet, highlights, type, and the Parcel constructor must read in exactly this
        // order.
        dest.writeLong(bookId);
        dest.writeInt(chapterOffset);
        dest.writeLong(chapterId);
        dest.writeString(chapterName);
        dest.writeInt(position);
        dest.writeInt(byteOffset);
        dest.writeString(keyword);
        dest.writeString(this.snippet);
        dest.writeIntArray(highlights);
        dest.writeString(type);
    }

    public static final Parcelable.Creator<SearchResult> CREATOR = new Parcelable.Creator<SearchResult>() {
        @Override
        public SearchResult createFromParcel(Parcel in) {
            return new SearchResult(in);
        }

        @Override
        public SearchResult[] newArray(int size) {
            return new SearchResult[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel writes them; a null highlights array round-trips
     * as null through writeIntArray and createIntArray.
     */
    protected SearchResult(Parcel in) {
        bookId = in.readLong();
        chapterOffset = in.readInt();
        chapterId = in.readLong();
        chapterName = in.readString();
        position = in.readInt();
        byteOffset = in.readInt();
        keyword = in.readString();
        snippet = in.readString();
        highlights = in.createIntArray();
        type = in.readString();
    }

    /**
     * Used by the engines, which fill the fields afterwards; every field starts at 0 or null.
     */
    public SearchResult() {
    }
}
