/*
 * Carries a video's id, description, cover, URLs, sizes and status, and converts them to and from
 * JSON. parse writes each field through its setter and toJson writes the same keys back, so a
 * value that is parsed and then serialised keeps its key. Keys are case-sensitive and mixed:
 * viewHeight and videoLocalPath start lower-case while the rest are capitalised, so the two
 * methods must stay in step.
 */
package com.jaltelio.richtext.model;

import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class VideoInfo {
    private String videoId;
    private String videoDesc;
    private String videoCover;
    private String videoLocalPath;
    private int videoHeight;
    private String videoUrl;
    private int videoWidth;
    private int videoStatus;
    /**
     * viewHeight is stored apart from videoHeight and has its own JSON key. Nothing in this class
     * derives one from the other.
     */
    private int viewHeight;

    public VideoInfo() {
    }

    /**
     * Invalid JSON is logged and yields null, because info is created only after the text parses.
     * A valid object with missing keys yields empty strings and zeros; for example "{}" gives
     * videoWidth 0 and videoUrl "".
     */
    public static VideoInfo parse(String json){
        AppMethodBeat.i(119235);
        VideoInfo info = null;
        try {
            JSONObject  object = new JSONObject(json);
            info = new VideoInfo();
            info.setVideoDesc(object.optString("VideoDesc"));
            info.setVideoId(object.optString("VideoId"));
            info.setVideoUrl(object.optString("VideoUrl"));
            info.setVideoCover(object.optString("VideoCover"));
            info.setVideoHeight(object.optInt("VideoHeight",0));
            info.setVideoWidth(object.optInt("VideoWidth",0));
            info.setViewHeight(object.optInt("viewHeight",0));
            info.setVideoStatus(object.optInt("VideoStatus",0));
            info.setVideoLocalPath(object.optString("videoLocalPath"));


        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(119235);
        return info;
    }

    public String getVideoDesc() {
        return this.videoDesc;
    }

    public String getVideoCover() {
        return this.videoCover;
    }

    public int getVideoHeight() {
        return this.videoHeight;
    }

    public String getVideoLocalPath() {
        return this.videoLocalPath;
    }

    public int getVideoStatus() {
        return this.videoStatus;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public int getVideoWidth() {
        return this.videoWidth;
    }

    public int getViewHeight() {
        return this.viewHeight;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    /**
     * Null string fields, such as a videoLocalPath that was never set, are left out of the result,
     * because JSONObject.put removes a key whose value is null.
     */
    public String toJson(){
        AppMethodBeat.i(119242);
        JSONObject  object = new JSONObject();
        try {
            object.put("VideoId",videoId);
            object.put("VideoDesc",videoDesc);
            object.put("VideoUrl",videoUrl);
            object.put("VideoCover",videoCover);
            object.put("VideoHeight",videoHeight);
            object.put("VideoWidth",videoWidth);
            object.put("videoLocalPath",videoLocalPath);
            object.put("VideoStatus",videoStatus);
            object.put("viewHeight",viewHeight);
        } catch (Exception e) {
            Logger.exception(e);
        }
        String json = object.toString();
        AppMethodBeat.o(119242);
        return json;
    }
}
