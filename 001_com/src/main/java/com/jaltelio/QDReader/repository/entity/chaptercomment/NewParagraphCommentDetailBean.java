/*
 * A plain data holder that Gson fills from JSON. Each capitalized field binds to the JSON key with
 * exactly the same name, and one list field is renamed through SerializedName. The top-level
 * object carries three nested info objects plus an audit object, a cursor, a count, a boolean flag
 * and a list of DataListBean entries. Each entry is a large flat record of ids, counters, text and
 * media fields. No member computes anything: every getter returns its field as stored and every
 * setter overwrites it. Keys missing from the JSON leave primitive fields at zero or false and
 * reference fields null.
 */
package com.jaltelio.QDReader.repository.entity.chaptercomment;

import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.UserTag;
import com.jaltelio.QDReader.repository.entity.richtext.others.UGCAuditInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * Gson reads and writes these fields directly, so renaming a field changes the JSON key it binds
 * to. The getter and setter names play no part in parsing. The outer class and all four nested
 * classes declare Serializable.
 */
public class NewParagraphCommentDetailBean implements Serializable {
    /**
     * Three distinct codes, 0, 1 and 2, that callers can compare with ==. No member of this class
     * reads them, and a new kind needs a value not already taken.
     */
    public static final int NEWPARAGRAPHCOMMENTDETAIL_LOST_ITEM = 2;
    public static final int NEWPARAGRAPHCOMMENTDETAIL_MAIN = 1;
    public static final int NEWPARAGRAPHCOMMENTDETAIL_REPLY = 0;
    /**
     * These four references stay null when their keys are absent from the response, so readers
     * must check them before calling their getters.
     */
    private AudioRoleInfoBean AudioRoleInfo;
    /**
     * This is a separate field from the AuditInfo inside each DataListBean, even though both have
     * the same type; setting one does not touch the other.
     */
    private UGCAuditInfoBean AuditInfo;
    private AuthorInfoBean AuthorInfo;
    private BookInfoBean BookInfo;
    private boolean CanAuthorForbiddenUserSpeaking;
    /**
     * CursorId is a long and TotalCount an int. Both default to 0 when missing, and nothing here
     * relates TotalCount to the size of DataList.
     */
    private long CursorId;
    /**
     * This is null, not empty, when the key is missing. A JSON array with no elements gives an
     * empty list instead.
     */
    private List<DataListBean> DataList;
    private int TotalCount;

    /**
     * Nested audio-role record with one long id and two strings. DataListBean keeps its own
     * AudioRoleId and AudioRoleName, and nothing here links the two.
     */
    public static class AudioRoleInfoBean implements Serializable {
        private String AudioRoleHead;
        private long AudioRoleId;
        private String AudioRoleName;

        public String getAudioRoleHead() {
            return this.AudioRoleHead;
        }

        public long getAudioRoleId() {
            return this.AudioRoleId;
        }

        public String getAudioRoleName() {
            return this.AudioRoleName;
        }

        public void setAudioRoleHead(String audioRoleHead) {
            this.AudioRoleHead = audioRoleHead;
        }

        public void setAudioRoleId(long audioRoleId) {
            this.AudioRoleId = audioRoleId;
        }

        public void setAudioRoleName(String audioRoleName) {
            this.AudioRoleName = audioRoleName;
        }
    }

    /**
     * Author record holding AuthorId and UserId as two independent longs. A missing key leaves
     * either one at 0, which cannot be told apart from a real 0 sent by the server.
     */
    public static class AuthorInfoBean implements Serializable {
        private long AuthorId;
        private String AuthorName;
        private long UserId;

        public long getAuthorId() {
            return this.AuthorId;
        }

        public String getAuthorName() {
            return this.AuthorName;
        }

        public long getUserId() {
            return this.UserId;
        }

        public void setAuthorId(long authorId) {
            this.AuthorId = authorId;
        }

        public void setAuthorName(String authorName) {
            this.AuthorName = authorName;
        }

        public void setUserId(long userId) {
            this.UserId = userId;
        }
    }

    /**
     * Book and chapter record. The JSON key must be spelled RefferContent, exactly as the field
     * is, or the value stays null.
     */
    public static class BookInfoBean implements Serializable {
        private long BookId;
        private String BookName;
        private long ChapterId;
        private String ChapterName;
        /**
         * This is stored as a raw int with no range check, so any integer the server sends is kept
         * as is.
         */
        private int ExtendChapterFlag;
        private String RefferContent;

        public long getBookId() {
            return this.BookId;
        }

        public String getBookName() {
            return this.BookName;
        }

        public long getChapterId() {
            return this.ChapterId;
        }

        public String getChapterName() {
            return this.ChapterName;
        }

        public int getExtendChapterFlag() {
            return this.ExtendChapterFlag;
        }

        public String getRefferContent() {
            return this.RefferContent;
        }

        public void setBookId(long bookId) {
            this.BookId = bookId;
        }

        public void setBookName(String bookName) {
            this.BookName = bookName;
        }

        public void setChapterId(long chapterId) {
            this.ChapterId = chapterId;
        }

        public void setChapterName(String chapterName) {
            this.ChapterName = chapterName;
        }

        public void setExtendChapterFlag(int extendChapterFlag) {
            this.ExtendChapterFlag = extendChapterFlag;
        }

        public void setRefferContent(String refferContent) {
            this.RefferContent = refferContent;
        }
    }

    /**
     * One entry of DataList. It is a flat record whose fields are all bound by name except
     * mUserTagList and isLost. Long ids default to 0 and strings to null when absent, so an entry
     * parsed from sparse JSON has many unset members.
     */
    public static class DataListBean implements Serializable {
        private int AgreeAmount;
        private long AudioRoleId;
        private String AudioRoleName;
        private int AudioTime;
        private String AudioUrl;
        private UGCAuditInfoBean AuditInfo;
        /**
         * BigmemeId, FaceId, FrameId and UgcmemeId are independent longs. A value of 0 here is
         * what a missing key produces.
         */
        private long BigmemeId;
        private int CommentType;
        private String Content;
        private long CreateTime;
        private int EssenceType;
        private long FaceId;
        private String FansTitle;
        private int FansTitleType;
        private int Floor;
        private String FloorDesc;
        private long FrameId;
        private String FrameUrl;
        private long Id;
        private String ImageDetail;
        private String ImageMeaning;
        private int InteractionStatus;
        /**
         * IsParent is stored as an int rather than a boolean, so any integer value survives
         * parsing and callers decide what counts as set.
         */
        private int IsParent;
        private int OpposeAmount;
        /**
         * ParagraphId is held as an int, unlike the long ids around it, so it only takes values
         * within int range.
         */
        private int ParagraphId;
        private String PreImage;
        /**
         * The field name fixes the JSON key as RefferCommentId. The accessors spell it
         * Reffercomment, but that does not affect parsing.
         */
        private long RefferCommentId;
        private String RefferContent;
        private String RelatedUser;
        private long RelatedUserId;
        private String ReportUrl;
        private int ReviewType;
        private long RoleBookId;
        private long RoleId;
        private long RootReviewId;
        /**
         * This type is declared in another class of this same package, since no import names it.
         * It is null when the key is absent.
         */
        private MyVoiceDetailBean.ReviewListBean.ShareInfoBean ShareInfo;
        private String ShowTag;
        private int ShowType;
        private String StatId;
        private long UgcmemeId;
        private int UserDisLiked;
        private String UserHeadIcon;
        private long UserId;
        private String UserName;
        /**
         * The JSON key TitleInfoList is mapped onto mUserTagList, so the Java name can differ from
         * the wire name. Removing the annotation would make Gson look for a key named mUserTagList
         * instead.
         */
        @SerializedName("TitleInfoList")
        private List<UserTag> mUserTagList;
        /**
         * The field initializer sets this to false. Gson creates the entry through the default
         * constructor, so the initializer runs and false remains unless a key named isLost appears
         * or setLost is called.
         */
        private boolean isLost = false;

        public int getAgreeAmount() {
            return this.AgreeAmount;
        }

        public long getAudioRoleId() {
            return this.AudioRoleId;
        }

        public String getAudioRoleName() {
            return this.AudioRoleName;
        }

        public int getAudioTime() {
            return this.AudioTime;
        }

        public String getAudioUrl() {
            return this.AudioUrl;
        }

        public UGCAuditInfoBean getAuditInfo() {
            return this.AuditInfo;
        }

        public long getBigmemeId() {
            return this.BigmemeId;
        }

        public int getCommentType() {
            return this.CommentType;
        }

        public String getContent() {
            return this.Content;
        }

        public long getCreateTime() {
            return this.CreateTime;
        }

        public int getEssenceType() {
            return this.EssenceType;
        }

        public long getFaceId() {
            return this.FaceId;
        }

        public String getFansTitle() {
            return this.FansTitle;
        }

        public int getFansTitleType() {
            return this.FansTitleType;
        }

        public int getFloor() {
            return this.Floor;
        }

        public String getFloorDesc() {
            return this.FloorDesc;
        }

        public long getFrameId() {
            return this.FrameId;
        }

        public String getFrameUrl() {
            return this.FrameUrl;
        }

        public long getId() {
            return this.Id;
        }

        public String getImageDetail() {
            return this.ImageDetail;
        }

        public String getImageMeaning() {
            return this.ImageMeaning;
        }

        public int getInteractionStatus() {
            return this.InteractionStatus;
        }

        public int getIsParent() {
            return this.IsParent;
        }

        public int getOpposeAmount() {
            return this.OpposeAmount;
        }

        public int getParagraphId() {
            return this.ParagraphId;
        }

        public String getPreImage() {
            return this.PreImage;
        }

        public String getRefferContent() {
            return this.RefferContent;
        }

        /**
         * This reads RefferCommentId despite the different casing in the method name. Searching
         * for the field by this accessor name will not find it.
         */
        public long getReffercommentId() {
            return this.RefferCommentId;
        }

        public String getRelatedUser() {
            return this.RelatedUser;
        }

        public long getRelatedUserId() {
            return this.RelatedUserId;
        }

        public String getReportUrl() {
            return this.ReportUrl;
        }

        public int getReviewType() {
            return this.ReviewType;
        }

        public long getRoleBookId() {
            return this.RoleBookId;
        }

        public long getRoleId() {
            return this.RoleId;
        }

        public long getRootReviewId() {
            return this.RootReviewId;
        }

        /**
         * This returns the stored reference, so changes made through it show up in this entry.
         */
        public MyVoiceDetailBean.ReviewListBean.ShareInfoBean getShareInfo() {
            return this.ShareInfo;
        }

        public String getShowTag() {
            return this.ShowTag;
        }

        public int getShowType() {
            return this.ShowType;
        }

        public String getStatId() {
            return this.StatId;
        }

        public long getUgcmemeId() {
            return this.UgcmemeId;
        }

        public int getUserDisLiked() {
            return this.UserDisLiked;
        }

        public String getUserHeadIcon() {
            return this.UserHeadIcon;
        }

        public long getUserId() {
            return this.UserId;
        }

        public String getUserName() {
            return this.UserName;
        }

        /**
         * This returns the list bound from TitleInfoList as stored, or null when that key was
         * absent.
         */
        public List<UserTag> getUserTagList() {
            return this.mUserTagList;
        }

        /**
         * This reports the flag set by the initializer, by JSON or by setLost. No other member of
         * this class reads it.
         */
        public boolean isLost() {
            return this.isLost;
        }

        public void setAgreeAmount(int agreeAmount) {
            this.AgreeAmount = agreeAmount;
        }

        public void setAudioRoleId(long audioRoleId) {
            this.AudioRoleId = audioRoleId;
        }

        public void setAudioRoleName(String audioRoleName) {
            this.AudioRoleName = audioRoleName;
        }

        public void setAudioTime(int audioTime) {
            this.AudioTime = audioTime;
        }

        public void setAudioUrl(String audioUrl) {
            this.AudioUrl = audioUrl;
        }

        public void setAuditInfo(UGCAuditInfoBean auditInfoBean) {
            this.AuditInfo = auditInfoBean;
        }

        public void setBigmemeId(long bigmemeId) {
            this.BigmemeId = bigmemeId;
        }

        public void setCommentType(int commentType) {
            this.CommentType = commentType;
        }

        public void setContent(String content) {
            this.Content = content;
        }

        public void setCreateTime(long createTime) {
            this.CreateTime = createTime;
        }

        public void setEssenceType(int essenceType) {
            this.EssenceType = essenceType;
        }

        public void setFaceId(long faceId) {
            this.FaceId = faceId;
        }

        public void setFansTitle(String fansTitle) {
            this.FansTitle = fansTitle;
        }

        public void setFansTitleType(int fansTitleType) {
            this.FansTitleType = fansTitleType;
        }

        public void setFloor(int floor) {
            this.Floor = floor;
        }

        public void setFloorDesc(String floorDesc) {
            this.FloorDesc = floorDesc;
        }

        public void setFrameId(long frameId) {
            this.FrameId = frameId;
        }

        public void setFrameUrl(String frameUrl) {
            this.FrameUrl = frameUrl;
        }

        public void setId(long id) {
            this.Id = id;
        }

        public void setImageDetail(String imageDetail) {
            this.ImageDetail = imageDetail;
        }

        public void setImageMeaning(String imageMeaning) {
            this.ImageMeaning = imageMeaning;
        }

        public void setInteractionStatus(int interactionStatus) {
            this.InteractionStatus = interactionStatus;
        }

        public void setIsParent(int isParent) {
            this.IsParent = isParent;
        }

        /**
         * The parameter shadows the field, so this.isLost is needed for the assignment to reach
         * the field.
         */
        public void setLost(boolean isLost) {
            this.isLost = isLost;
        }

        public void setOpposeAmount(int opposeAmount) {
            this.OpposeAmount = opposeAmount;
        }

        public void setParagraphId(int paragraphId) {
            this.ParagraphId = paragraphId;
        }

        public void setPreImage(String preImage) {
            this.PreImage = preImage;
        }

        public void setRefferContent(String refferContent) {
            this.RefferContent = refferContent;
        }

        public void setReffercommentId(long refferCommentId) {
            this.RefferCommentId = refferCommentId;
        }

        public void setRelatedUser(String relatedUser) {
            this.RelatedUser = relatedUser;
        }

        public void setRelatedUserId(long relatedUserId) {
            this.RelatedUserId = relatedUserId;
        }

        public void setReportUrl(String reportUrl) {
            this.ReportUrl = reportUrl;
        }

        public void setReviewType(int reviewType) {
            this.ReviewType = reviewType;
        }

        public void setRoleBookId(long roleBookId) {
            this.RoleBookId = roleBookId;
        }

        public void setRoleId(long roleId) {
            this.RoleId = roleId;
        }

        public void setRootReviewId(long rootReviewId) {
            this.RootReviewId = rootReviewId;
        }

        public void setShareInfo(MyVoiceDetailBean.ReviewListBean.ShareInfoBean shareInfoBean) {
            this.ShareInfo = shareInfoBean;
        }

        public void setShowTag(String showTag) {
            this.ShowTag = showTag;
        }

        public void setShowType(int showType) {
            this.ShowType = showType;
        }

        public void setStatId(String statId) {
            this.StatId = statId;
        }

        public void setUgcmemeId(long ugcmemeId) {
            this.UgcmemeId = ugcmemeId;
        }

        public void setUserDisLiked(int userDisLiked) {
            this.UserDisLiked = userDisLiked;
        }

        public void setUserHeadIcon(String userHeadIcon) {
            this.UserHeadIcon = userHeadIcon;
        }

        public void setUserId(long userId) {
            this.UserId = userId;
        }

        public void setUserName(String userName) {
            this.UserName = userName;
        }
    }

    /**
     * The top-level getters below return their fields unchanged, and each setter replaces the
     * matching field outright.
     */
    public AudioRoleInfoBean getAudioRoleInfo() {
        return this.AudioRoleInfo;
    }

    public UGCAuditInfoBean getAuditInfo() {
        return this.AuditInfo;
    }

    public AuthorInfoBean getAuthorInfo() {
        return this.AuthorInfo;
    }

    public BookInfoBean getBookInfo() {
        return this.BookInfo;
    }

    public long getCursorId() {
        return this.CursorId;
    }

    /**
     * This hands back the list object itself with no copy made here, so adding or removing entries
     * through it changes this bean's contents.
     */
    public List<DataListBean> getDataList() {
        return this.DataList;
    }

    public int getTotalCount() {
        return this.TotalCount;
    }

    /**
     * The getter uses the is prefix because the field is a boolean. It reads false when the JSON
     * key is absent.
     */
    public boolean isCanAuthorForbiddenUserSpeaking() {
        return this.CanAuthorForbiddenUserSpeaking;
    }

    public void setAudioRoleInfo(AudioRoleInfoBean audioRoleInfoBean) {
        this.AudioRoleInfo = audioRoleInfoBean;
    }

    public void setAuditInfo(UGCAuditInfoBean auditInfoBean) {
        this.AuditInfo = auditInfoBean;
    }

    public void setAuthorInfo(AuthorInfoBean authorInfoBean) {
        this.AuthorInfo = authorInfoBean;
    }

    public void setBookInfo(BookInfoBean bookInfoBean) {
        this.BookInfo = bookInfoBean;
    }

    public void setCanAuthorForbiddenUserSpeaking(boolean canAuthorForbiddenUserSpeaking) {
        this.CanAuthorForbiddenUserSpeaking = canAuthorForbiddenUserSpeaking;
    }

    public void setCursorId(long cursorId) {
        this.CursorId = cursorId;
    }

    /**
     * This stores the given reference as is, so a null argument makes getDataList return null
     * afterwards.
     */
    public void setDataList(List<DataListBean> dataList) {
        this.DataList = dataList;
    }

    /**
     * The count is overwritten independently of DataList, so the two can disagree unless a caller
     * keeps them in step.
     */
    public void setTotalCount(int totalCount) {
        this.TotalCount = totalCount;
    }
}
