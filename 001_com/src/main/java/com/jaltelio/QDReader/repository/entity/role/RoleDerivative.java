package com.jaltelio.QDReader.repository.entity.role;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a role's derivative works (RoleApi.getRoleDerivatives): the type tabs with their
 * counts, the works of the chosen type, and, for the audio type, the CV task entry.
 */
public class RoleDerivative {

    @SerializedName("Types")
    private List<TypesBean> types;
    @SerializedName("Contents")
    private List<ContentsBean> contents;
    @SerializedName("AudioHotCVInfo")
    private AudioHotCVInfoBean audioHotCVInfo;

    public List<TypesBean> getTypes() {
        return types;
    }

    public void setTypes(List<TypesBean> types) {
        this.types = types;
    }

    public List<ContentsBean> getContents() {
        return contents;
    }

    public void setContents(List<ContentsBean> contents) {
        this.contents = contents;
    }

    public AudioHotCVInfoBean getAudioHotCVInfo() {
        return audioHotCVInfo;
    }

    public void setAudioHotCVInfo(AudioHotCVInfoBean audioHotCVInfo) {
        this.audioHotCVInfo = audioHotCVInfo;
    }

    public static class TypesBean {

        @SerializedName("Type")
        private int type;
        @SerializedName("TypeId")
        private int typeId;
        @SerializedName("TypeName")
        private String typeName;
        @SerializedName("Num")
        private int num;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    /**
     * One work. type 5 is an audio work (audioUrl, audioDuration in seconds); isOffice 1 marks an
     * official one; isLike 1 when the user has liked it.
     */
    public static class ContentsBean {

        @SerializedName("Id")
        private long id;
        @SerializedName("Type")
        private int type;
        @SerializedName("BookId")
        private long bookId;
        @SerializedName("ChapterId")
        private long chapterId;
        @SerializedName("CircleId")
        private long circleId;
        @SerializedName("Title")
        private String title;
        @SerializedName("Content")
        private String content;
        @SerializedName("Image")
        private List<String> image;
        @SerializedName("Videos")
        private List<VideosBean> videos;
        @SerializedName("AudioUrl")
        private String audioUrl;
        @SerializedName("AudioDuration")
        private int audioDuration;
        @SerializedName("IsOffice")
        private int isOffice;
        @SerializedName("UserId")
        private long userId;
        @SerializedName("UserIcon")
        private String userIcon;
        @SerializedName("NickName")
        private String nickName;
        @SerializedName("LikeNum")
        private int likeNum;
        @SerializedName("IsLike")
        private int isLike;
        @SerializedName("ActionUrl")
        private String actionUrl;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getBookId() {
            return bookId;
        }

        public void setBookId(long bookId) {
            this.bookId = bookId;
        }

        public long getChapterId() {
            return chapterId;
        }

        public void setChapterId(long chapterId) {
            this.chapterId = chapterId;
        }

        public long getCircleId() {
            return circleId;
        }

        public void setCircleId(long circleId) {
            this.circleId = circleId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getImage() {
            return image;
        }

        public void setImage(List<String> image) {
            this.image = image;
        }

        public List<VideosBean> getVideos() {
            return videos;
        }

        public void setVideos(List<VideosBean> videos) {
            this.videos = videos;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public int getAudioDuration() {
            return audioDuration;
        }

        public void setAudioDuration(int audioDuration) {
            this.audioDuration = audioDuration;
        }

        public int getIsOffice() {
            return isOffice;
        }

        public void setIsOffice(int isOffice) {
            this.isOffice = isOffice;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public int getIsLike() {
            return isLike;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public String getActionUrl() {
            return actionUrl;
        }

        public void setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
        }
    }

    public static class VideosBean {

        @SerializedName("VideoCover")
        private String videoCover;
        @SerializedName("VideoUrl")
        private String videoUrl;

        public String getVideoCover() {
            return videoCover;
        }

        public void setVideoCover(String videoCover) {
            this.videoCover = videoCover;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }

    /**
     * Present only when the role has a CV task; the list then shows the CV entry above the first
     * audio work.
     */
    public static class AudioHotCVInfoBean {
    }
}
