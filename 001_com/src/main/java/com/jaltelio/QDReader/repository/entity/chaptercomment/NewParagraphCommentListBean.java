/*
 * Models one page of chapter or paragraph comments as read from JSON. The outer bean carries
 * page-wide counts, permission flags, book and author context and voice roles, while DataList
 * holds one DataListBean per entry. AuthorInfoBean, BookInfoBean and AudioRoleBean are plain
 * holders that the outer bean and its entries point to, and AudioRoleBean is shared by the page
 * and by each entry. When Gson reads this model it fills fields by reflection through the no-arg
 * constructors, so the field names and SerializedName annotations decide which JSON keys are read.
 * The static int codes form two groups, ITEM_TYPE_ and NEWPARAGRAPHCOMMENTLIST_, and their numbers
 * overlap.
 */
package com.jaltelio.QDReader.repository.entity.chaptercomment;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.UserTag;
import com.jaltelio.QDReader.repository.entity.richtext.others.UGCAuditInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * Getters and setters only store and return values, so counts such as TotalCount are whatever the
 * response held and are never checked against the size of DataList.
 */
public class NewParagraphCommentListBean implements Serializable {
    //通用的item
    public static final int ITEM_TYPE_CHAPTER = 1;//章节下的评论
    public static final int ITEM_TYPE_PARAGRAPH = 2;//段落下的评论
    public static final int ITEM_TYPE_PARAGRAPH_VOICE_COMMENT = 5;//段落下的音频评论
    public static final int ITEM_TYPE_SENTENCE = 4;

    //特殊情况下的item
    public static final int ITEM_TYPE_LOADMORE_CHAPTER = 7;
    public static final int ITEM_TYPE_LOADMORE_PARAGRAPH = 8;


    public  static final int ITEM_TYPE_VOICE_REPLY = 13;

    /**
     * The NEWPARAGRAPHCOMMENTLIST_ codes run from 1 to 10 and reuse numbers from the ITEM_TYPE_
     * group. For example, 2 is both NEWPARAGRAPHCOMMENTLIST_REPLY and ITEM_TYPE_PARAGRAPH, and 8
     * is both NEWPARAGRAPHCOMMENTLIST_REF_CONTENT and ITEM_TYPE_LOADMORE_PARAGRAPH, so a value
     * only means something together with the group it was taken from.
     */
    public static final int NEWPARAGRAPHCOMMENTLIST_REPLY = 2;
    public static final int NEWPARAGRAPHCOMMENTLIST_MAIN = 1;
    public static final int NEWPARAGRAPHCOMMENTLIST_REF_CONTENT = 8;

    //这个列表分页
    public static final int NEWPARAGRAPHCOMMENTLIST_LOADMORE_FOLD = 3;//折叠回复点击加载更多；
    public static final int NEWPARAGRAPHCOMMENTLIST_LOADMORE_REPLY = 4;//回复点击加载更多;

    public static final int NEWPARAGRAPHCOMMENTLIST_NO_NORMAL_DATA = 5;//段落下的所有评论没有一条正常评论的数据
    public static final int NEWPARAGRAPHCOMMENTLIST_ALL_CHAPTER_COUNT = 6;//章节下所有的评论条数
    public static final int NEWPARAGRAPHCOMMENTLIST_ALL_PARAGRAPH_COUNT = 7;//段落下所有评论条数

    public  static final int NEWPARAGRAPHCOMMENTLIST_COMMENT_COUNT = 9;//章评 段评的评论条数
    public  static final int NEWPARAGRAPHCOMMENTLIST_ROLE_ALL_VOICE = 10;//音色全部点评

    /**
     * Under Gson's default naming each capitalised field name is the JSON key it is read from.
     * Renaming a field therefore leaves it at its default of 0, false or null.
     */
    private int TotalCount;
    private String FoldHelp;
    /**
     * These flags are copied from the response as they are; this class does not act on them.
     */
    private boolean CanAuthorForbiddenUserSpeaking;//是否可以禁言
    private boolean CanMarkTop;//是否可以置顶
    /**
     * TextCount and AudioCount are stored apart from TotalCount, and nothing here keeps TotalCount
     * equal to their sum.
     */
    private int TextCount;
    private int AudioCount;

    private AuthorInfoBean AuthorInfo;
    private BookInfoBean BookInfo;
    private List<AudioRoleBean> AudioRole;
    /**
     * Null when the response has no DataList key, since no empty list is set by default.
     * getDataList returns this same list object, so callers that add or remove entries change the
     * bean itself.
     */
    private List<DataListBean> DataList;
    private int ABTest;
    /**
     * A single role held apart from the AudioRole list; this class does not keep the two in step.
     */
    private AudioRoleBean AudioRoleInfo;

    public NewParagraphCommentListBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public boolean isCanAuthorForbiddenUserSpeaking() {
        return CanAuthorForbiddenUserSpeaking;
    }

    public void setCanAuthorForbiddenUserSpeaking(boolean canAuthorForbiddenUserSpeaking) {
        this.CanAuthorForbiddenUserSpeaking = canAuthorForbiddenUserSpeaking;
    }

    public boolean isCanMarkTop() {
        return CanMarkTop;
    }

    public void setCanMarkTop(boolean canMarkTop) {
        this.CanMarkTop = canMarkTop;
    }

    public String getFoldHelp() {
        return FoldHelp;
    }

    public void setFoldHelp(String FoldHelp) {
        this.FoldHelp = FoldHelp;
    }

    public AuthorInfoBean getAuthorInfo() {
        return AuthorInfo;
    }

    public void setAuthorInfo(AuthorInfoBean AuthorInfo) {
        this.AuthorInfo = AuthorInfo;
    }

    public BookInfoBean getBookInfo() {
        return BookInfo;
    }

    public void setBookInfo(BookInfoBean BookInfo) {
        this.BookInfo = BookInfo;
    }

    public List<AudioRoleBean> getAudioRole() {
        return AudioRole;
    }

    public void setAudioRole(List<AudioRoleBean> AudioRole) {
        this.AudioRole = AudioRole;
    }

    public List<DataListBean> getDataList() {
        return DataList;
    }

    public void setDataList(List<DataListBean> DataList) {
        this.DataList = DataList;
    }

    public int getABTest() {
        return ABTest;
    }

    public void setABTest(int ABTest) {
        this.ABTest = ABTest;
    }

    public int getTextCount() {
        return TextCount;
    }

    public void setTextCount(int textCount) {
        TextCount = textCount;
    }

    public int getAudioCount() {
        return AudioCount;
    }

    public void setAudioCount(int audioCount) {
        AudioCount = audioCount;
    }

    public AudioRoleBean getAudioRoleInfo() {
        return AudioRoleInfo;
    }

    public void setAudioRoleInfo(AudioRoleBean audioRoleInfo) {
        AudioRoleInfo = audioRoleInfo;
    }

    /**
     * Author context for the page. AuthorId and UserId are separate longs, each 0 when the JSON
     * omits it, and AuthorName is null in that case.
     */
    public static class AuthorInfoBean implements Serializable {
        private long AuthorId;
        private long UserId;
        private String AuthorName;

        public AuthorInfoBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public long getUserId() {
            return UserId;
        }

        public void setUserId(long UserId) {
            this.UserId = UserId;
        }

        public long getAuthorId() {
            return AuthorId;
        }

        public void setAuthorId(long AuthorId) {
            this.AuthorId = AuthorId;
        }

        public String getAuthorName() {
            return AuthorName;
        }

        public void setAuthorName(String AuthorName) {
            this.AuthorName = AuthorName;
        }
    }

    /**
     * Book and chapter context: BookId and ChapterId read as 0, and the names as null, when their
     * keys are missing.
     */
    public static class BookInfoBean implements Serializable {
        private long BookId;
        private String BookName;
        private long ChapterId;
        private String ChapterName;

        public BookInfoBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public long getBookId() {
            return BookId;
        }

        public void setBookId(long BookId) {
            this.BookId = BookId;
        }

        public String getBookName() {
            return BookName;
        }

        public void setBookName(String BookName) {
            this.BookName = BookName;
        }

        public long getChapterId() {
            return ChapterId;
        }

        public void setChapterId(long ChapterId) {
            this.ChapterId = ChapterId;
        }

        public String getChapterName() {
            return ChapterName;
        }

        public void setChapterName(String ChapterName) {
            this.ChapterName = ChapterName;
        }
    }

    /**
     * One entry of DataList. NewParagraphCommentListReplyBean lists this same type, so fields
     * added or renamed here change what both responses read.
     */
    public static class DataListBean implements Serializable {
        private long Id;
        private long UserId;
        /**
         * UserName, RefferContent and RelatedUser start as empty strings. Because Gson builds the
         * object through the no-arg constructor, these values stay when the key is absent, while
         * every other String field here is null in that case.
         */
        private String UserName = "";
        private String Content;
        private String RefferContent = "";
        private int ReviewType;
        private int CommentType;
        private long RootReviewId;
        private int Floor;
        private int ReviewCount;
        private long CreateTime;
        private int Category;
        private int PageIndex;
        private int PageSize;
        private long RoleId;
        private long RoleBookId;
        private long FrameId;
        private String FrameUrl;
        private String UserHeadIcon;
        private String ImageDetail;
        /**
         * Read from the key ParagraphId or, as an alternate, paragraphId; if one object carries
         * both, the one appearing later wins. It is an int while the other ids here are long, so a
         * JSON number outside the int range makes parsing fail instead of being stored.
         */
        @SerializedName(value = "ParagraphId",alternate = "paragraphId")
        private int paragraphId;
        private String PreImage;
        private int AgreeAmount;
        private int InteractionStatus;
        private String RelatedUser = "";
        private long RelatedUserId;
        private int EssenceType;
        private String ShowTag;
        private int ShowType;
        /**
         * Kept separately from AudioRoleInfo's own AudioRoleId; this class copies neither into the
         * other, so the two may differ.
         */
        private long AudioRoleId;
        private int AudioTime;
        private String AudioUrl;
        private int AuthorLike;
        /**
         * Starts false and changes through setPlay. Unlike the other fields its name is lowercase,
         * so under default naming only a JSON key spelled isPlay would fill it.
         */
        private boolean isPlay = false;
        /**
         * Java serialization of a DataListBean writes this object, AuditInfo and the UserTag list
         * along with it. Each of those types must therefore be Serializable, or writing a non-null
         * one throws NotSerializableException.
         */
        private MyVoiceDetailBean.ReviewListBean.ShareInfoBean ShareInfo;//分享信息
        private int HotAudioStatus;

        private int IsReplyReview;

        private String ReportUrl;
        private String StatId;
        private AudioRoleBean AudioRoleInfo;// 评论展示音色角色相关

        /**
         * ABTest, AuthorReviewStatus and HotAudioStatus have getters but no setters, so they take
         * a value only when read from JSON and otherwise stay 0.
         */
        private int ABTest;

        private int AuthorReviewStatus;


        private String ImageMeaning;
        /**
         * Gson matches keys case-sensitively, so under default naming this reads only the key
         * BookIDForTracker; a key spelled BookIdForTracker would be ignored and leave 0.
         */
        private long BookIDForTracker;
        private UGCAuditInfoBean AuditInfo;

        private int UserDisLiked;//用户是否点过踩
        private int OpposeAmount;//踩的数量

        private int TopStatus;//1为置顶
        private int RelatedShowType;
        private long RelatedRoleId;
        private long RelatedRoleBookId;
        private long UgcmemeId;
        private long BigmemeId;
        private long FaceId;
        /**
         * Filled from the JSON key TitleInfoList, not from the field name. getUserTagList hands
         * back this same list, which is null when the key is missing.
         */
        @SerializedName("TitleInfoList")
        private List<UserTag> mUserTagList;

        public DataListBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public int getTopStatus() {
            return TopStatus;
        }

        public void setTopStatus(int topStatus) {
            TopStatus = topStatus;
        }

        public int getRelatedShowType() {
            return RelatedShowType;
        }

        public void setRelatedShowType(int relatedShowType) {
            RelatedShowType = relatedShowType;
        }

        public long getRelatedRoleId() {
            return RelatedRoleId;
        }

        public void setRelatedRoleId(long relatedRoleId) {
            RelatedRoleId = relatedRoleId;
        }

        public long getRelatedRoleBookId() {
            return RelatedRoleBookId;
        }

        public void setRelatedRoleBookId(long relatedRoleBookId) {
            RelatedRoleBookId = relatedRoleBookId;
        }

        public long getUgcmemeId() {
            return UgcmemeId;
        }

        public void setUgcmemeId(long ugcmemeId) {
            UgcmemeId = ugcmemeId;
        }

        public long getBigmemeId() {
            return BigmemeId;
        }

        public void setBigmemeId(long bigmemeId) {
            BigmemeId = bigmemeId;
        }

        public long getFaceId() {
            return FaceId;
        }

        public void setFaceId(long faceId) {
            FaceId = faceId;
        }

        public List<UserTag> getUserTagList() {
            return mUserTagList;
        }

        public void setUserTagList(List<UserTag> userTagList) {
            mUserTagList = userTagList;
        }

        public String getStatId() {
            return StatId;
        }

        public void setStatId(String statId) {
            StatId = statId;
        }

        public String getReportUrl() {
            return ReportUrl;
        }

        public void setReportUrl(String reportUrl) {
            ReportUrl = reportUrl;
        }

        public long getId() {
            return Id;
        }

        public void setId(long Id) {
            this.Id = Id;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getRefferContent() {
            return RefferContent;
        }

        public void setRefferContent(String RefferContent) {
            this.RefferContent = RefferContent;
        }

        public long getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(long CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public long getUserId() {
            return UserId;
        }

        public void setUserId(long UserId) {
            this.UserId = UserId;
        }

        public String getUserHeadIcon() {
            return UserHeadIcon;
        }

        public void setUserHeadIcon(String UserHeadIcon) {
            this.UserHeadIcon = UserHeadIcon;
        }

        /**
         * Negative stored values read as zero while setAgreeAmount keeps the raw number. After
         * setAgreeAmount(-3) this returns 0, and after setAgreeAmount(12) it returns 12;
         * getOpposeAmount does no such clamping.
         */
        public int getAgreeAmount() {
            return Math.max(0, AgreeAmount);
        }

        public void setAgreeAmount(int AgreeAmount) {
            this.AgreeAmount = AgreeAmount;
        }

        public int getInteractionStatus() {
            return InteractionStatus;
        }

        public void setInteractionStatus(int InteractionStatus) {
            this.InteractionStatus = InteractionStatus;
        }

        public String getRelatedUser() {
            return RelatedUser;
        }

        public void setRelatedUser(String RelatedUser) {
            this.RelatedUser = RelatedUser;
        }

        public long getRelatedUserId() {
            return RelatedUserId;
        }

        public void setRelatedUserId(long RelatedUserId) {
            this.RelatedUserId = RelatedUserId;
        }

        public int getOpposeAmount() {
            return OpposeAmount;
        }

        public void setOpposeAmount(int opposeAmount) {
            OpposeAmount = opposeAmount;
        }

        public int getUserDisLiked() {
            return UserDisLiked;
        }

        public void setUserDisLiked(int userDisLiked) {
            UserDisLiked = userDisLiked;
        }

        public int getEssenceType() {
            return EssenceType;
        }

        public void setEssenceType(int essenceType) {
            EssenceType = essenceType;
        }

        public String getShowTag() {
            return ShowTag;
        }

        public void setShowTag(String ShowTag) {
            this.ShowTag = ShowTag;
        }

        public int getShowType() {
            return ShowType;
        }

        public void setShowType(int ShowType) {
            this.ShowType = ShowType;
        }

        public long getRoleId() {
            return RoleId;
        }

        public void setRoleId(long RoleId) {
            this.RoleId = RoleId;
        }

        public long getRoleBookId() {
            return RoleBookId;
        }

        public void setRoleBookId(long RoleBookId) {
            this.RoleBookId = RoleBookId;
        }

        public int getFloor() {
            return Floor;
        }

        public void setFloor(int Floor) {
            this.Floor = Floor;
        }

        public long getFrameId() {
            return FrameId;
        }

        public void setFrameId(long FrameId) {
            this.FrameId = FrameId;
        }

        public String getFrameUrl() {
            return FrameUrl;
        }

        public void setFrameUrl(String FrameUrl) {
            this.FrameUrl = FrameUrl;
        }

        public long getRootReviewId() {
            return RootReviewId;
        }

        public void setRootReviewId(long RootReviewId) {
            this.RootReviewId = RootReviewId;
        }

        public int getReviewCount() {
            return ReviewCount;
        }

        public void setReviewCount(int ReviewCount) {
            this.ReviewCount = ReviewCount;
        }

        public String getPreImage() {
            return PreImage;
        }

        public void setPreImage(String PreImage) {
            this.PreImage = PreImage;
        }

        /**
         * Raw ints from the response; nothing in this class maps them onto the constants declared
         * above.
         */
        public int getCommentType() {
            return CommentType;
        }

        public void setCommentType(int CommentType) {
            this.CommentType = CommentType;
        }

        public int getReviewType() {
            return ReviewType;
        }

        public void setReviewType(int ReviewType) {
            this.ReviewType = ReviewType;
        }

        public int getPageIndex() {
            return PageIndex;
        }

        public void setPageIndex(int PageIndex) {
            this.PageIndex = PageIndex;
        }

        public int getPageSize() {
            return PageSize;
        }

        public void setPageSize(int PageSize) {
            this.PageSize = PageSize;
        }

        public String getImageDetail() {
            return ImageDetail;
        }

        public void setImageDetail(String ImageDetail) {
            this.ImageDetail = ImageDetail;
        }

        public long getAudioRoleId() {
            return AudioRoleId;
        }

        public void setAudioRoleId(long AudioRoleId) {
            this.AudioRoleId = AudioRoleId;
        }

        public int getAudioTime() {
            return AudioTime;
        }

        public void setAudioTime(int AudioTime) {
            this.AudioTime = AudioTime;
        }

        public String getAudioUrl() {
            return AudioUrl;
        }

        public void setAudioUrl(String AudioUrl) {
            this.AudioUrl = AudioUrl;
        }


        public boolean isPlay() {
            return isPlay;
        }

        public void setPlay(boolean play) {
            isPlay = play;
        }

        public int getABTest() {
            return ABTest;
        }

        public MyVoiceDetailBean.ReviewListBean.ShareInfoBean getShareInfo() {
            return ShareInfo;
        }

        public void setShareInfo(MyVoiceDetailBean.ReviewListBean.ShareInfoBean shareInfo) {
            ShareInfo = shareInfo;
        }

        public void setParagraphId(int paragraphId) {
            this.paragraphId = paragraphId;
        }
        public int getParagraphId() {
            return paragraphId;
        }

        public String getImageMeaning() {
            return ImageMeaning;
        }

        public void setImageMeaning(String imageMeaning) {
            ImageMeaning = imageMeaning;
        }

        public long getBookIDForTracker() {
            return BookIDForTracker;
        }

        public void setBookIDForTracker(long bookIDForTracker) {
            BookIDForTracker = bookIDForTracker;
        }

        public UGCAuditInfoBean getAuditInfo() {
            return AuditInfo;
        }

        public void setAuditInfo(UGCAuditInfoBean auditInfo) {
            AuditInfo = auditInfo;
        }

        public int getIsReplyReview() {
            return IsReplyReview;
        }

        public void setIsReplyReview(int isReplyReview) {
            IsReplyReview = isReplyReview;
        }

        public int getCategory() {
            return Category;
        }

        public void setCategory(int category) {
            Category = category;
        }

        public int getAuthorLike() {
            return AuthorLike;
        }

        public void setAuthorLike(int authorLike) {
            AuthorLike = authorLike;
        }

        public AudioRoleBean getAudioRoleInfo() {
            return AudioRoleInfo;
        }

        public void setAudioRoleInfo(AudioRoleBean audioRoleInfo) {
            AudioRoleInfo = audioRoleInfo;
        }

        public int getAuthorReviewStatus() {
            return AuthorReviewStatus;
        }

        public int getHotAudioStatus() {
            return HotAudioStatus;
        }
    }

    /**
     * A voice role, used for the page's AudioRole list, the page's AudioRoleInfo and each
     * DataListBean's AudioRoleInfo, so a field added here is read in all three places.
     */
    public static class AudioRoleBean implements Serializable {
        /**
         * AudioRoleName and AudioRoleTag default to empty strings when their keys are missing,
         * while AudioRoleHead stays null.
         */
        private String AudioRoleName = "";
        private long AudioRoleId;
        private String AudioRoleHead;
        private String AudioRoleTag = "";

        public AudioRoleBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public String getAudioRoleName() {
            return AudioRoleName;
        }

        public void setAudioRoleName(String audioRoleName) {
            AudioRoleName = audioRoleName;
        }

        public long getAudioRoleId() {
            return AudioRoleId;
        }

        public void setAudioRoleId(long audioRoleId) {
            AudioRoleId = audioRoleId;
        }

        public String getAudioRoleHead() {
            return AudioRoleHead;
        }

        public void setAudioRoleHead(String audioRoleHead) {
            AudioRoleHead = audioRoleHead;
        }

        public String getAudioRoleTag() {
            return AudioRoleTag;
        }

        public void setAudioRoleTag(String audioRoleTag) {
            AudioRoleTag = audioRoleTag;
        }
    }
}
