/*
 * Models one related audio book read from JSON: @SerializedName ties adid, audioName, authorName
 * and readAll to the keys Adid, AudioName, AuthorName and ReadAll. The pos, col and parentAudioId
 * fields are set through setters. convertToBookRecommendItem then copies them, along with the id,
 * name and read count, into a BookRecommendItem marked as an audio book.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

public class AudioRecommendItem {
    @SerializedName("Adid")
    private long adid;
    @SerializedName("AudioName")
    private String audioName;
    @SerializedName("AuthorName")
    private String authorName;
    @SerializedName("ReadAll")
    private long readAll;
    /**
     * Only convertToBookRecommendItem reads parentAudioId and col, since neither has a getter.
     */
    private long parentAudioId;
    private int pos;
    private String col;

    public AudioRecommendItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getAdid() {
        return adid;
    }

    public void setAdid(long adid) {
        this.adid = adid;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public long getReadAll() {
        return readAll;
    }

    public void setReadAll(long readAll) {
        this.readAll = readAll;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setCol(String col) {
        this.col = col;
    }

    public void setParentAudioId(long parentAudioId) {
        this.parentAudioId = parentAudioId;
    }

    /**
     * The same audio book as a row of a recommendation list, which shows books of any type.
     */
    public BookRecommendItem convertToBookRecommendItem() {
        BookRecommendItem item = new BookRecommendItem();
        // adid becomes the book id, so the converted row points at the same audio book.
        item.setBookId(adid);
        item.setBookName(audioName);
        item.setBssReadTotal(readAll);
        item.setPos(pos);
        item.setParentBookId(parentAudioId);
        item.setCol(col);
        // authorName is not copied. The AUDIO book type is what marks this row as an audio book in
        // a mixed list.
        item.setBookType(QDBookType.AUDIO.getValue());
        return item;
    }
}
