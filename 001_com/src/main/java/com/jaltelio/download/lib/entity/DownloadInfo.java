/*
 * Holds one download record in memory: source URL, name, type, save path, total and downloaded
 * lengths, an int state code, and start and finish times. DownloadInfoDao copies these fields to
 * and from a row of DOWNLOAD_INFO, calling the full constructor when it reads rows and set_id
 * after an insert. Callers build new records through Builder or the two create helpers. None of
 * these paths can set an id, so their results count as unsaved until inserted. Every field is
 * mutable through its setter.
 */
package com.jaltelio.download.lib.entity;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DownloadInfo {
    /**
     * These codes are written to the DOWN_STATE column as plain ints, so renumbering them would
     * change the meaning of rows already stored.
     */
    public static final int DOWNLOAD_START = 0;//待下载
    public static final int DOWNLOAD_PAUSE = 1;//暂停下载
    public static final int DOWNLOAD_STOP = 2;//停止下载
    public static final int DOWNLOAD_ERROR = 3;//下载错误
    public static final int DOWNLOAD_ING = 4;//下载中
    public static final int DOWNLOAD_FINISH = 5;//下载完成

    /**
     * With SOURCE retention and no value list, DownState only marks parameters as state codes;
     * nothing checks that a passed int is one of the six constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DownState {

    }

    /**
     * A null _id means the record has no row yet: the DAO leaves it unbound on insert so SQLite
     * assigns one, and hasKey reports false.
     */
    private Long _id;
    private String downUrl;
    private String downName;
    private String downType;
    private String savePath;
    /**
     * The primitive fields default to 0 and map to NOT NULL columns, so any value never set is
     * stored as 0 rather than NULL.
     */
    private long totalLength;
    private long downLength;
    private int downState;
    private long startTime;
    private long finishTime;

    public DownloadInfo(){}
    /**
     * Argument order follows the table's column order, which is how DownloadInfoDao.readEntity
     * passes cursor values in.
     */
    public DownloadInfo(Long _id, String downUrl, String downName, String downType, String savePath, long totalLength, long downLength, int downState, long startTime, long finishTime) {
        this._id = _id;
        this.downUrl = downUrl;
        this.downName = downName;
        this.downType = downType;
        this.savePath = savePath;
        this.totalLength = totalLength;
        this.downLength = downLength;
        this.downState = downState;
        this.startTime = startTime;
        this.finishTime = finishTime;
    }

    public static Builder builder(){
        AppMethodBeat.i(63370);
        Builder builder = new Builder();
        AppMethodBeat.o(63370);
        return builder;
    }

    /**
     * Goes through Builder, whose id is never set, so the result always has a null _id and is
     * inserted as a new row; for example, create(url, name, type, path, 0, 0, DOWNLOAD_START, now,
     * 0) gives an unsaved record in state 0.
     */
    public static DownloadInfo create(String downUrl,
                                      String downName,
                                      String downType,
                                      String savePath,
                                      long totalLength,
                                      long downLength,
                                      @DownState int downState,
                                      long startTime,
                                      long finishTime){
        AppMethodBeat.i(63366);
        Builder builder = builder();
        builder.setDownUrl(downUrl);
        builder.setDownName(downName);
        builder.setDownType(downType);
        builder.setSavePath(savePath);
        builder.setTotalLength(totalLength);
        builder.setDownLength(downLength);
        builder.setDownState(downState);
        builder.setStartTime(startTime);
        builder.setFinishTime(finishTime);

        DownloadInfo info = builder.build();
        AppMethodBeat.o(63366);
        return info;
    }

    /**
     * Returns the Builder rather than a record, so callers can change fields before build; every
     * field except _id is copied, so the built record is a new unsaved copy, and a null info
     * throws on the first getter.
     */
    public static Builder create(DownloadInfo info){
        AppMethodBeat.i(63368);
        Builder builder = builder();
        builder.setDownUrl(info.getDownUrl());
        builder.setDownName(info.getDownName());
        builder.setDownType(info.getDownType());
        builder.setSavePath(info.getSavePath());
        builder.setTotalLength(info.getTotalLength());
        builder.setDownLength(info.getDownLength());
        builder.setDownState(info.getDownState());
        builder.setStartTime(info.getStartTime());
        builder.setFinishTime(info.getFinishTime());

        // Nothing has been built yet at this point; the caller must still call build on the
        // returned Builder.
        AppMethodBeat.o(63368);
        return builder;
    }

    public long getDownLength() {
        return this.downLength;
    }

    public String getDownName() {
        return this.downName;
    }

    public int getDownState() {
        return this.downState;
    }

    public String getDownType() {
        return this.downType;
    }

    public String getDownUrl() {
        return this.downUrl;
    }

    public long getFinishTime() {
        return this.finishTime;
    }

    public String getSavePath() {
        return this.savePath;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getTotalLength() {
        return this.totalLength;
    }

    /**
     * The boxed Long lets callers tell an unsaved record from one with a stored id.
     */
    public Long get_id() {
        return this._id;
    }

    public void setDownLength(long downLength) {
        this.downLength = downLength;
    }

    public void setDownName(String downName) {
        this.downName = downName;
    }

    /**
     * Stores any int as given; the DAO persists whatever value is here.
     */
    public void setDownState(@DownState int downState) {
        this.downState = downState;
    }

    public void setDownType(String downType) {
        this.downType = downType;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    /**
     * Called by the DAO after insert with the new row id, and by readEntity when reloading a row.
     */
    public void set_id(Long _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(63375);
        // Every field is printed, and null strings appear as 'null' in quotes.
        String text = "DownloadInfo{" +
                "_id=" + _id +
                ", downUrl='" + downUrl + '\'' +
                ", downName='" + downName + '\'' +
                ", downType='" + downType + '\'' +
                ", savePath='" + savePath + '\'' +
                ", totalLength=" + totalLength +
                ", downLength=" + downLength +
                ", downState=" + downState +
                ", startTime=" + startTime +
                ", finishTime=" + finishTime +
                '}';
        AppMethodBeat.o(63375);
        return text;
    }

    /**
     * Fields start at null or 0 and keep their values between build calls, so one Builder can
     * produce several records with the same contents.
     */
    public static class Builder{
        /**
         * No setter assigns recordId, so every record built here has a null id.
         */
        private Long recordId;
        private String downUrl;
        private String downName;
        private String downType;
        private String savePath;
        private long totalLength;
        private long downLength;
        private int downState;
        private long startTime;
        private long finishTime;

        /**
         * Each call creates a new DownloadInfo, passing values in the same order as the full
         * constructor.
         */
        public DownloadInfo build(){
            AppMethodBeat.i(63364);
            DownloadInfo info = new DownloadInfo(
                    recordId,
                    downUrl,
                    downName,
                    downType,
                    savePath,
                    totalLength,
                    downLength,
                    downState,
                    startTime,
                    finishTime);

            AppMethodBeat.o(63364);
            return info;
        }

        public Builder setDownLength(long downLength) {
            // Each setter returns this so calls can be chained before build.
            this.downLength = downLength;
            return this;
        }

        public Builder setDownName(String downName) {
            this.downName = downName;
            return this;
        }

        /**
         * No range check is made here or in build.
         */
        public Builder setDownState(@DownState int downState) {
            this.downState = downState;
            return this;
        }

        public Builder setDownType(String downType) {
            this.downType = downType;
            return this;
        }

        public Builder setDownUrl(String downUrl) {
            this.downUrl = downUrl;
            return this;
        }

        public Builder setFinishTime(long finishTime) {
            this.finishTime = finishTime;
            return this;
        }

        public Builder setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setTotalLength(long totalLength) {
            this.totalLength = totalLength;
            return this;
        }
    }
}
