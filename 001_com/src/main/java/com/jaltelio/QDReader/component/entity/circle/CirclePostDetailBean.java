/*
 * Models the full detail of one circle post parsed from JSON. The outer bean holds page-level
 * data: total count, the topic, a list of review comments, admin, publisher and collected flags,
 * card and audit info, post categories and a permission description URL. TopicDataBean is the post
 * itself, with nested beans for donators, books, emoticons and mentions; the last three are kept
 * in maps keyed by string. Getters turn int flags into booleans by comparing with 1, setters store
 * 1 or 0, circle types pass through checkCircleType, negative reply counts clamp to zero and
 * several strings fall back to "".
 */
package com.jaltelio.QDReader.component.entity.circle;

import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.android.internal.util.Predicate;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.component.entity.CommentItem;
import com.jaltelio.QDReader.repository.entity.ShareInfo;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.CheckForNull;

import org.json.JSONException;
import org.json.JSONObject;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleCardInfoBean;
import com.jaltelio.QDReader.component.entity.richtext.circle.CirclePostCategoryItemBean;

public class CirclePostDetailBean {
    private int TotalCount;
    private TopicDataBean TopicData;
    private ArrayList<CommentItem> ReviewDataList;
    private int AdminType;
    /**
     * Kept as an int from JSON, and getIsPublisher and setIsPublisher convert it to and from a
     * boolean.
     */
    private int IsPublisher;
    //该帖子是否自己收藏了
    private int HasCollected;
    //卡券信息
    private CircleCardInfoBean CardInfo;
    //审核信息
    private AuditInfoBean AuditInfo;

    //圈子分类
    private ArrayList<CirclePostCategoryItemBean> CirclePostCategories;

    //圈子权限的说明链接
    private String CirclePermissionDescUrl;

    public CirclePostDetailBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @CheckForNull
    public TopicDataBean getTopicData() {
        // Never returns null. With no TopicData, a new empty TopicDataBean is built on each call
        // and not stored, so values set on that object are not kept.
        if (TopicData == null) return new TopicDataBean();

        return TopicData;
    }

    public void setTopicData(TopicDataBean TopicData) {
        this.TopicData = TopicData;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public int getAdminType() {
        return AdminType;
    }

    public void setAdminType(int adminType) {
        AdminType = adminType;
    }

    /**
     * @return true:该帖子是自己发的
     */
    public boolean getIsPublisher() {
        // Only 1 counts as true.
        return IsPublisher == 1;
    }

    public void setIsPublisher(boolean isPublisher) {
        IsPublisher = isPublisher ? 1 : 0;
    }

    public int getHasCollected() {
        return HasCollected;
    }

    /**
     * getHasCollected gives the raw int, while this is true only for 1; a stored 2 gives 2 there
     * and false here.
     */
    public boolean isCollected() {
        return HasCollected == 1;
    }

    public void setHasCollected(int hasCollected) {
        HasCollected = hasCollected;
    }

    @CheckForNull
    public ArrayList<CommentItem> getReviewDataList() {
        // Has no fallback, unlike getTopicData, so it is null when the JSON has no ReviewDataList.
        return ReviewDataList;
    }

    public void setReviewDataList(ArrayList<CommentItem> ReviewDataList) {
        this.ReviewDataList = ReviewDataList;
    }

    public void setCardInfo(CircleCardInfoBean cardInfo) {
        CardInfo = cardInfo;
    }

    public CircleCardInfoBean getCardInfo() {
        return CardInfo;
    }

    /**
     * Null when the JSON has no AuditInfo.
     */
    public AuditInfoBean getAuditInfo() {
        return AuditInfo;
    }

    /**
     * The element type is the imported richtext.circle CirclePostCategoryItemBean. A single-type
     * import takes precedence over a same-package class of that name, so this file does not use
     * the entity.circle category bean.
     */
    public ArrayList<CirclePostCategoryItemBean> getCirclePostCategories() {
        return CirclePostCategories;
    }

    public void setCirclePostCategories(ArrayList<CirclePostCategoryItemBean> circlePostCategories) {
        CirclePostCategories = circlePostCategories;
    }

    public String getCirclePermissionDescUrl() {
        return CirclePermissionDescUrl;
    }

    public void setCirclePermissionDescUrl(String circlePermissionDescUrl) {
        CirclePermissionDescUrl = circlePermissionDescUrl;
    }

    public static class TopicDataBean {

        private long Id;
        private long CircleId;
        private int CircleType;
        private String Subject;
        private String Body;
        private int PostCount;//回复数
        private long PostDate;
        /**
         * Gson fills this from either JSON key, EditData or EditTime, and writes it back as
         * EditData.
         */
        @SerializedName(value = "EditData", alternate = {"EditTime"})
        private long EditData;
        /**
         * The JSON key SubType lands here, and there is no setter, so only deserialization sets
         * it.
         */
        @SerializedName("SubType")
        private int PostType;//帖子类型

        private String UserHeadIcon;
        private long FrameId;
        private String FrameUrl;
        private long UserId;
        private String UserName;
        private long AuthorId;
        private int StarCount;
        private String RankName;
        private int RankType;
        private int IsEssence;
        private int IsTop;
        private int IsLike;
        @SerializedName("BookType")
        private int QDBookType;
        @SerializedName("BookId")
        private long QDBookId;
        private int ItemListSize;
        //扩展数据实体
        private Map<String, AtBean> At;
        private Map<String, EmotiBean> Emoti;
        private Map<String, BooksBean> Books;
        private List<String> ImgList;
        private String Keyword;
        @SerializedName("PostCategory")
        private ArrayList<CirclePostCategoryItemBean> PostCategoryList;
        private ShareInfo ShareInfo;

        //热门打赏
        private Donators Donators;
        private String DonateTxt;
        private int HasDonated;//当前用户是否参加过该帖热门打赏

        private String PostUserIcon;

        private int DisplayType;
        private int Words; //字数

        public TopicDataBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public long getId() {
            return Id;
        }

        public void setId(long Id) {
            this.Id = Id;
        }

        public long getCircleId() {
            return CircleId;
        }

        public void setCircleId(long CircleId) {
            this.CircleId = CircleId;
        }

        public int getCircleType() {
            // Normalized on both read and write, because Gson fills the field directly and
            // bypasses the setter.
            return CircleStaticValue.checkCircleType(CircleType);
        }

        public void setCircleType(int CircleType) {
            this.CircleType = CircleStaticValue.checkCircleType(CircleType);
        }

        /**
         * Null becomes "" before StringUtil.formatText (core.util). getBody applies only the null-to-"" step,
         * with no formatting.
         */
        public String getSubject() {
            return com.jaltelio.QDReader.core.util.StringUtil.formatText(StringUtil.nullToEmpty(Subject));
        }

        /**
         * Stored raw, so formatting happens only in getSubject, on each read.
         */
        public void setSubject(String Subject) {
            this.Subject = Subject;
        }

        public String getBody() {
            return StringUtil.nullToEmpty(Body);
        }

        public void setBody(String Body) {
            this.Body = Body;
        }

        public int getPostCount() {
            // Negative counts read as 0: -3 gives 0 and 12 gives 12, and the stored value is
            // unchanged.
            return Math.max(0, PostCount);
        }

        public void setPostCount(int PostCount) {
            this.PostCount = PostCount;
        }

        public long getPostDate() {
            return PostDate;
        }

        public void setPostDate(long PostDate) {
            this.PostDate = PostDate;
        }

        public long getEditData() {
            return EditData;
        }

        public int getPostType() {
            return PostType;
        }

        public String getUserHeadIcon() {
            return UserHeadIcon;
        }

        public void setUserHeadIcon(String UserHeadIcon) {
            this.UserHeadIcon = UserHeadIcon;
        }

        public long getFrameId() {
            return FrameId;
        }

        public String getFrameUrl() {
            return FrameUrl;
        }

        public long getUserId() {
            return UserId;
        }

        public void setUserId(long UserId) {
            this.UserId = UserId;
        }

        /**
         * A null name reads as "".
         */
        public String getUserName() {
            return StringUtil.nullToEmpty(UserName);
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public long getAuthorId() {
            return AuthorId;
        }

        public void setAuthorId(long AuthorId) {
            this.AuthorId = AuthorId;
        }

        public int getStarCount() {
            return StarCount;
        }

        public void setStarCount(int StarCount) {
            this.StarCount = StarCount;
        }

        public String getRankName() {
            return RankName;
        }

        public void setRankName(String RankName) {
            this.RankName = RankName;
        }

        public int getRankType() {
            return RankType;
        }

        public void setRankType(int RankType) {
            this.RankType = RankType;
        }

        /**
         * IsTop, IsEssence and IsLike are int flags where only 1 is true. Their setters store 1 or
         * 0, so a 2 from JSON reads false and becomes 0 once written back through a setter.
         */
        public boolean getIsTop() {
            return IsTop == 1;
        }

        public void setIsTop(boolean istop) {
            this.IsTop = istop ? 1 : 0;
        }

        public boolean getIsEssence() {
            return IsEssence == 1;
        }

        public void setIsEssence(boolean IsEssence) {
            this.IsEssence = IsEssence ? 1 : 0;
        }

        public boolean getIsLike() {
            return IsLike == 1;
        }

        public void setIsLike(boolean IsLike) {
            this.IsLike = IsLike ? 1 : 0;
        }

        /**
         * Filled from the JSON keys BookId and BookType.
         */
        public long getQDBookId() {
            return QDBookId;
        }

        public int getQDBookType() {
            return QDBookType;
        }

        public int getItemListSize() {
            return ItemListSize;
        }

        public void setItemListSize(int itemListSize) {
            ItemListSize = itemListSize;
        }

        /**
         * Mentions are keyed by string, and the map is null when the JSON has none; Emoti and
         * Books behave the same way.
         */
        public Map<String, AtBean> getAt() {
            return At;
        }

        public void setAt(Map<String, TopicDataBean.AtBean> At) {
            this.At = At;
        }

        public Map<String, EmotiBean> getEmoti() {
            return Emoti;
        }

        public void setEmoti(Map<String, TopicDataBean.EmotiBean> Emoti) {
            this.Emoti = Emoti;
        }

        public Map<String, BooksBean> getBooks() {
            return Books;
        }

        public void setBooks(Map<String, TopicDataBean.BooksBean> Books) {
            this.Books = Books;
        }

        public List<String> getImgList() {
            return ImgList;
        }

        /**
         * Returns 0 when there is no category, and otherwise the id of the first entry.
         */
        public long getCategoryId() {
            CirclePostCategoryItemBean category = getCategory();
            return category == null ? 0 : category.getId();
        }

        public String getCategoryName() {
            CirclePostCategoryItemBean category = getCategory();
            return category == null ? "" : category.getName();
        }

        /**
         * Only the first list entry counts. With entries (3,"News") and (7,"Help"), the post
         * reports id 3 and name "News". A null or empty list gives null, which getCategoryId and
         * getCategoryName turn into 0 and "".
         */
        private CirclePostCategoryItemBean getCategory() {
            if (PostCategoryList == null || PostCategoryList.size() < 1) return null;

            return PostCategoryList.get(0);
        }

        public void setKeyword(String Keyword) {
            this.Keyword = Keyword;
        }

        public ShareInfo getShareInfo() {
            return ShareInfo;
        }

        /**
         * Returns the stored list itself, possibly null, so callers see the same object the bean
         * holds.
         */
        public ArrayList<CirclePostCategoryItemBean> getPostCategoryList() {
            return PostCategoryList;
        }

        public Donators getDonators() {
            return Donators;
        }

        public void setDonators(Donators Donators) {
            this.Donators = Donators;
        }

        public String getDonateTxt() {
            return DonateTxt;
        }

        public void setDonateTxt(String donateTxt) {
            DonateTxt = donateTxt;
        }

        /**
         * A raw int, not converted to a boolean like the other flags.
         */
        public int getHasDonated() {
            return HasDonated;
        }

        public void setHasDonated(int hasDonated) {
            HasDonated = hasDonated;
        }

        public String getPostUserIcon() {
            return PostUserIcon;
        }

        public void setPostUserIcon(String postUserIcon) {
            PostUserIcon = postUserIcon;
        }

        public int getDisplayType() {
            return DisplayType;
        }

        public void setDisplayType(int displayType) {
            DisplayType = displayType;
        }

        public int getWords() {
            return Words;
        }

        public void setWords(int words) {
            Words = words;
        }

        /**
         * Non-static inner class, so each instance is tied to an enclosing TopicDataBean. Count is
         * stored apart from Contributors and may differ from its size.
         */
        public class Donators {

            private int Count;
            private List<ContributorsBean> Contributors;

            public Donators() {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            public List<ContributorsBean> getContributors() {
                return Contributors;
            }

            public void setContributors(List<ContributorsBean> Contributors) {
                this.Contributors = Contributors;
            }

            public int getCount() {
                return Count;
            }

            public void setCount(int Count) {
                this.Count = Count;
            }

            /**
             * Inner class of Donators, so an instance needs a Donators object to exist.
             */
            public class ContributorsBean {

                private long UserId;
                private String UserName;
                private String UserHeadIcon;

                public ContributorsBean() {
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

                public String getUserName() {
                    return UserName;
                }

                public void setUserName(String UserName) {
                    this.UserName = UserName;
                }

                public String getUserHeadIcon() {
                    return UserHeadIcon;
                }

                public void setUserHeadIcon(String UserHeadIcon) {
                    this.UserHeadIcon = UserHeadIcon;
                }
            }
        }

        /**
         * Value type of the Books map, with plain fields and no null defaults.
         */
        public class BooksBean {

            private long BookId;
            private String ActionStatus;
            private String AuthorName;
            private String BookName;
            private String CategoryName;

            public BooksBean() {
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

            public String getActionStatus() {
                return ActionStatus;
            }

            public void setActionStatus(String ActionStatus) {
                this.ActionStatus = ActionStatus;
            }

            public String getAuthorName() {
                return AuthorName;
            }

            public void setAuthorName(String AuthorName) {
                this.AuthorName = AuthorName;
            }

            public String getBookName() {
                return BookName;
            }

            public void setBookName(String BookName) {
                this.BookName = BookName;
            }

            public String getCategoryName() {
                return CategoryName;
            }

            public void setCategoryName(String CategoryName) {
                this.CategoryName = CategoryName;
            }
        }

        public class EmotiBean {

            private long PackageId;
            private long FaceId;
            private String Text;
            /**
             * The JSON keys GifUrl and StaticUrl land in Image and Thumb, and getImage and
             * getThumb return them.
             */
            @SerializedName("GifUrl")
            private String Image;
            @SerializedName("StaticUrl")
            private String Thumb;

            public EmotiBean() {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            public long getFaceId() {
                return FaceId;
            }

            public void setFaceId(long FaceId) {
                this.FaceId = FaceId;
            }

            public String getImage() {
                return Image;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public String getThumb() {
                return Thumb;
            }

            public void setThumb(String Thumb) {
                this.Thumb = Thumb;
            }

            public String getText() {
                return Text;
            }

            public void setText(String Text) {
                this.Text = Text;
            }

            @Override
            public String toString() {
                // Writes the keys PackageId, FaceId, Text, Image and Thumb, so Image and Thumb
                // keep their field names rather than GifUrl and StaticUrl. org.json drops a key
                // whose value is null, so a null Text produces no Text key.
                JSONObject obj = new JSONObject();

                try {
                    obj.put("PackageId", PackageId);
                    obj.put("FaceId", FaceId);
                    obj.put("Text", Text);
                    obj.put("Image", Image);
                    obj.put("Thumb", Thumb);
                } catch (JSONException e) {
                    // On failure, the stack trace is printed and the JSON built so far is still
                    // returned.
                    ThrowableExtension.printStackTrace(e);
                }

                return obj.toString();
            }

            public long getPackageId() {
                return PackageId;
            }

            public void setPackageId(long packageId) {
                PackageId = packageId;
            }
        }

        public class AtBean {

            private long UserId;

            private String OldNickName;
            private String NickName;

            public AtBean() {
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

            public String getOldNickName() {
                return OldNickName;
            }

            public void setOldNickName(String OldNickName) {
                this.OldNickName = OldNickName;
            }

            public String getNickName() {
                return NickName;
            }

            public void setNickName(String NickName) {
                this.NickName = NickName;
            }

            @Override
            public String toString() {
                // Writes only UserId and NickName, leaving out OldNickName; for example
                // {"UserId":5,"NickName":"x"}.
                JSONObject obj = new JSONObject();

                try {
                    obj.put("UserId", UserId);
                    obj.put("NickName", NickName);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }

                return obj.toString();
            }
        }
    }

    /**
     * 审核信息
     */
    public static class AuditInfoBean {
        /**
         * AuditStatus has no getter, so callers see it only through isAudited.
         */
        private int AuditStatus;//审核状态
        private String AuditText;//审核说明

        public AuditInfoBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public boolean isAudited() {
            // True only when AuditStatus equals CircleStaticValue.POST_STATUS_AUDITED, and any
            // other value reads false.
            return AuditStatus == CircleStaticValue.POST_STATUS_AUDITED;
        }

        public void setAuditStatus(int auditStatus) {
            AuditStatus = auditStatus;
        }

        public String getAuditText() {
            // A null text reads as "".
            return StringUtil.nullToEmpty(AuditText);
        }

        public void setAuditText(String auditText) {
            AuditText = auditText;
        }
    }
}
