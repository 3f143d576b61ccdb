package com.jaltelio.QDReader.repository.entity.crowdfunding;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The updates of a crowdfunding project (CrowdFundingApi.getUpdateInfo), newest first.
 */
public class CrowdFundingUpdateInfoEntity {

    @SerializedName("TotalTimes")
    private int totalTimes;
    @SerializedName("UpdateInfos")
    private List<UpdateInfosBean> updateInfos;

    public int getTotalTimes() {
        return totalTimes;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }

    public List<UpdateInfosBean> getUpdateInfos() {
        return updateInfos;
    }

    public void setUpdateInfos(List<UpdateInfosBean> updateInfos) {
        this.updateInfos = updateInfos;
    }

    /**
     * One update: the times-th one, posted at updateTime (ms) as the post postId of circle
     * circleId, with a picture or a video cover.
     */
    public static class UpdateInfosBean {

        @SerializedName("Times")
        private int times;
        @SerializedName("UpdateTime")
        private long updateTime;
        @SerializedName("Title")
        private String title;
        @SerializedName("CircleId")
        private long circleId;
        @SerializedName("PostId")
        private long postId;
        @SerializedName("Media")
        private MediaBean media;

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getCircleId() {
            return circleId;
        }

        public void setCircleId(long circleId) {
            this.circleId = circleId;
        }

        public long getPostId() {
            return postId;
        }

        public void setPostId(long postId) {
            this.postId = postId;
        }

        public MediaBean getMedia() {
            return media;
        }

        public void setMedia(MediaBean media) {
            this.media = media;
        }
    }

    /**
     * type 1: a picture (imageUrl); type 2: a video (videoCover).
     */
    public static class MediaBean {

        @SerializedName("Type")
        private int type;
        @SerializedName("ImageUrl")
        private String imageUrl;
        @SerializedName("VideoCover")
        private String videoCover;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getVideoCover() {
            return videoCover;
        }

        public void setVideoCover(String videoCover) {
            this.videoCover = videoCover;
        }
    }
}
