package com.jaltelio.QDReader.repository.entity.dynamic;

import com.jaltelio.QDReader.repository.entity.richtext.element.RTAtBean;

import java.util.Map;

/**
 * What is shared to the user's dynamic feed, or forwarded from it. The share type (for example
 * 103 book list, 104 column, 105 post, 106 chapter comment, 107 audio comment, 108 mark, 110 web
 * page, 1002 book, 1003 images, 1004 ad) decides which fields are filled. The entry travels to the
 * publish screen as Gson JSON, so its field names are its keys.
 */
public class DynamicShareEntry {

    private int type;
    private long contextId;
    private long sourceId;
    private long subSourceId;
    private String title;
    private String description;
    private String imageUrl;
    private String url;
    private String actionUrl;
    /** 1 video, 2 audio, 3 image. */
    private int mediaType;
    private long circleId;
    private String circleName;
    private long parentUserId;
    private String parentNickName;
    private String bookIds;
    private String bookName;
    private String chapterName;
    private String refferContent;
    private String audioUrl;
    private long duration;
    private long userId;
    private String userName;
    /** The text of the shared item. */
    private String comment;
    private Map<String, RTAtBean> atMap;
    /** The text prefilled in the publish editor, as rich-text JSON. */
    private String inputContent;
    /** True when an existing dynamic is forwarded rather than new content shared. */
    private boolean forward;
    private long dynamicId;
    private long dynamicSourceId;
    private int hotRecommend;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getContextId() {
        return contextId;
    }

    public void setContextId(long contextId) {
        this.contextId = contextId;
    }

    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public long getSubSourceId() {
        return subSourceId;
    }

    public void setSubSourceId(long subSourceId) {
        this.subSourceId = subSourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public long getCircleId() {
        return circleId;
    }

    public void setCircleId(long circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public long getParentUserId() {
        return parentUserId;
    }

    public void setParentUserId(long parentUserId) {
        this.parentUserId = parentUserId;
    }

    public String getParentNickName() {
        return parentNickName;
    }

    public void setParentNickName(String parentNickName) {
        this.parentNickName = parentNickName;
    }

    public String getBookIds() {
        return bookIds;
    }

    public void setBookIds(String bookIds) {
        this.bookIds = bookIds;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getRefferContent() {
        return refferContent;
    }

    public void setRefferContent(String refferContent) {
        this.refferContent = refferContent;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Map<String, RTAtBean> getAtMap() {
        return atMap;
    }

    public void setAtMap(Map<String, RTAtBean> atMap) {
        this.atMap = atMap;
    }

    public String getInputContent() {
        return inputContent;
    }

    public void setInputContent(String inputContent) {
        this.inputContent = inputContent;
    }

    public boolean isForward() {
        return forward;
    }

    public void setForward(boolean forward) {
        this.forward = forward;
    }

    public long getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(long dynamicId) {
        this.dynamicId = dynamicId;
    }

    public long getDynamicSourceId() {
        return dynamicSourceId;
    }

    public void setDynamicSourceId(long dynamicSourceId) {
        this.dynamicSourceId = dynamicSourceId;
    }

    public int getHotRecommend() {
        return hotRecommend;
    }

    public void setHotRecommend(int hotRecommend) {
        this.hotRecommend = hotRecommend;
    }
}
