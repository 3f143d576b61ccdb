package com.jaltelio.QDReader.audiobook;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.repository.entity.AudioBookItem;

/**
 * One entry of the player's play list: a chapter of an audio book (played from filePath) or of a
 * text book read aloud by TTS (content holds its text). It crosses the player service's binder,
 * so it is Parcelable. Two entries are equal when they name the same chapter of the same book.
 */
public class SongInfo implements Parcelable {

    private String filePath;
    private long id;
    private long bookId;
    private int index;
    private String songName;
    private int duration;
    private int isVip;
    private boolean isTTS;
    private String content;
    private int err;
    private AudioBookItem bookItem;

    /**
     * Whether the downloaded file is stored encrypted and has to be decrypted before playing.
     */
    public boolean mIsNeedDecrypt;

    public SongInfo(String filePath, long id) {
        this.filePath = filePath;
        this.id = id;
    }

    protected SongInfo(Parcel in) {
        filePath = in.readString();
        id = in.readLong();
        bookId = in.readLong();
        index = in.readInt();
        songName = in.readString();
        duration = in.readInt();
        isVip = in.readInt();
        isTTS = in.readByte() != 0;
        content = in.readString();
        err = in.readInt();
        mIsNeedDecrypt = in.readByte() != 0;
        bookItem = in.readParcelable(AudioBookItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeLong(id);
        dest.writeLong(bookId);
        dest.writeInt(index);
        dest.writeString(songName);
        dest.writeInt(duration);
        dest.writeInt(isVip);
        dest.writeByte((byte) (isTTS ? 1 : 0));
        dest.writeString(content);
        dest.writeInt(err);
        dest.writeByte((byte) (mIsNeedDecrypt ? 1 : 0));
        dest.writeParcelable(bookItem, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SongInfo> CREATOR = new Creator<SongInfo>() {
        @Override
        public SongInfo createFromParcel(Parcel in) {
            return new SongInfo(in);
        }

        @Override
        public SongInfo[] newArray(int size) {
            return new SongInfo[size];
        }
    };

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * The chapter id.
     */
    public long getId() {
        return id;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public boolean isTTS() {
        return isTTS;
    }

    public void setTTS(boolean isTTS) {
        this.isTTS = isTTS;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Below zero once playing the entry has failed.
     */
    public int getErr() {
        return err;
    }

    public void setErr(int err) {
        this.err = err;
    }

    public AudioBookItem getBookItem() {
        return bookItem;
    }

    public void setBookItem(AudioBookItem bookItem) {
        this.bookItem = bookItem;
    }

    /**
     * The audio book this entry belongs to; null for a TTS entry.
     */
    public AudioBookItem getAudioItem() {
        return bookItem;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SongInfo)) {
            return false;
        }
        SongInfo other = (SongInfo) o;
        return id == other.id && bookId == other.bookId && isTTS == other.isTTS;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32)) * 31 + (int) (bookId ^ (bookId >>> 32));
    }
}
