/*
 * Gson model for one talk entry: content, create time, like and comment counts, two int flags, the
 * posting user, images and linked activities. Each @SerializedName maps a capitalised JSON key to
 * an m-prefixed private field. The three nested beans are static, so they need no enclosing
 * instance. A missing key leaves 0 or null, and getters return stored values and lists as they
 * are.
 */
package com.jaltelio.QDReader.component.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserDynamicListItem {

    @SerializedName("TalkId")
    private long mTalkId;
    @SerializedName("Content")
    private String mContent;
    /**
     * Stored as a raw long; this class does no unit conversion.
     */
    @SerializedName("CreateTime")
    private long mCreateTime;
    @SerializedName("LikeCount")
    private int mLikeCount;
    @SerializedName("CommentCount")
    private int mCommentCount;
    /**
     * IsLike and LockComment are ints, so the JSON must hold numbers for them. Gson rejects true
     * or false for an int field.
     */
    @SerializedName("IsLike")
    private int mIsLike;
    @SerializedName("LockComment")
    private int mLockComment;
    /**
     * Nested object for the poster; null when "UserInfo" is absent.
     */
    @SerializedName("UserInfo")
    private UserInfoBean mUserInfo;
    @SerializedName("ImageList")
    private List<ImageListBean> mImageList;
    @SerializedName("ActivityList")
    private List<ActivityListBean> mActivityList;

    public UserDynamicListItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getTalkId() {
        return mTalkId;
    }

    public void setTalkId(long talkId) {
        mTalkId = talkId;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    public int getLikeCount() {
        return mLikeCount;
    }

    public void setLikeCount(int likeCount) {
        mLikeCount = likeCount;
    }

    public int getCommentCount() {
        return mCommentCount;
    }

    public void setCommentCount(int commentCount) {
        mCommentCount = commentCount;
    }

    /**
     * Returns the raw int read from "IsLike"; this class gives the value no meaning.
     */
    public int getIsLike() {
        return mIsLike;
    }

    public void setIsLike(int isLike) {
        mIsLike = isLike;
    }

    public int getLockComment() {
        return mLockComment;
    }

    public void setLockComment(int lockComment) {
        mLockComment = lockComment;
    }

    /**
     * Returns the nested bean itself, so changes made through it are seen by this item.
     */
    public UserInfoBean getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        mUserInfo = userInfo;
    }

    /**
     * Returns the list as stored; null when "ImageList" was absent and no list was set.
     */
    public List<ImageListBean> getImageList() {
        return mImageList;
    }

    public void setImageList(List<ImageListBean> imageList) {
        mImageList = imageList;
    }

    public List<ActivityListBean> getActivityList() {
        return mActivityList;
    }

    public void setActivityList(List<ActivityListBean> activityList) {
        mActivityList = activityList;
    }

    /**
     * Poster details from the "UserInfo" object. Guid and UserId are separate longs read from
     * their own keys.
     */
    public static class UserInfoBean {
        @SerializedName("Guid")
        private long mGuid;
        @SerializedName("Name")
        private String mName;
        @SerializedName("UserId")
        private long mUserId;
        @SerializedName("HeadImage")
        private String mHeadImage;
        /**
         * FrameId and FrameUrl have getters but no setters, so they are filled only by
         * deserialization.
         */
        @SerializedName("FrameId")
        private long mFrameId;
        @SerializedName("FrameUrl")
        private String mFrameUrl;

        public UserInfoBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public long getUserId() {
            return mUserId;
        }

        public void setUserId(long userId) {
            mUserId = userId;
        }

        public long getGuid() {
            return mGuid;
        }

        public void setGuid(long guid) {
            mGuid = guid;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public String getHeadImage() {
            return mHeadImage;
        }

        public void setHeadImage(String headImage) {
            mHeadImage = headImage;
        }

        public long getFrameId() {
            return mFrameId;
        }

        public String getFrameUrl() {
            return mFrameUrl;
        }
    }

    /**
     * One image. "Img" and "ImgPreview" are kept as two separate strings, and nothing checks that
     * either is present.
     */
    public static class ImageListBean {
        @SerializedName("Img")
        private String mImg;
        @SerializedName("ImgPreview")
        private String mImgPreview;

        public ImageListBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public String getImg() {
            return mImg;
        }

        public void setImg(String img) {
            mImg = img;
        }

        public String getImgPreview() {
            return mImgPreview;
        }

        public void setImgPreview(String imgPreview) {
            mImgPreview = imgPreview;
        }
    }

    /**
     * One linked activity, with icon, description, URL and title read from the matching
     * "Activity..." keys. Each field stays null when its key is absent.
     */
    public static class ActivityListBean {
        @SerializedName("ActivityIcon")
        private String mActivityIcon;
        @SerializedName("ActivityDesc")
        private String mActivityDesc;
        @SerializedName("ActivityUrl")
        private String mActivityUrl;
        @SerializedName("ActivityTitle")
        private String mActivityTitle;

        public ActivityListBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public String getActivityIcon() {
            return mActivityIcon;
        }

        public void setActivityIcon(String activityIcon) {
            mActivityIcon = activityIcon;
        }

        public String getActivityDesc() {
            return mActivityDesc;
        }

        public void setActivityDesc(String activityDesc) {
            mActivityDesc = activityDesc;
        }

        public String getActivityUrl() {
            return mActivityUrl;
        }

        public void setActivityUrl(String activityUrl) {
            mActivityUrl = activityUrl;
        }

        public String getActivityTitle() {
            return mActivityTitle;
        }

        public void setActivityTitle(String activityTitle) {
            mActivityTitle = activityTitle;
        }
    }
}
