package com.jaltelio.QDReader.repository.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The video a post carries ("VideoData"): its address, its cover image, and its state on the
 * server.
 */
public class VideoItem {

    @SerializedName("VideoUrl")
    private String videoUrl;
    @SerializedName("VideoCover")
    private String videoCover;
    @SerializedName("VideoStatus")
    private int videoStatus;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public int getVideoStatus() {
        return videoStatus;
    }
}
