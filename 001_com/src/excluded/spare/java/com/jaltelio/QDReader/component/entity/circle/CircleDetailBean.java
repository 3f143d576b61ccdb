/*
 * Represents a whole circle detail response. It holds basic circle info, manager info, check-in
 * status, top posts, donation messages, ads, categories and the post list, and each section has
 * its own nested bean. Most section getters are marked CheckForNull because a section may be
 * absent from the JSON. hasBanners combines three of those sections to decide whether any banner
 * content exists. Setters let callers replace sections, such as the post list or the ads, after
 * parsing.
 */
package com.jaltelio.QDReader.component.entity.circle;

import com.jaltelio.QDReader.component.entity.richtext.circle.CircleStaticValue;
import androidx.annotation.CheckResult;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.component.entity.CommentItem;
import com.jaltelio.QDReader.repository.entity.QDADBean;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.CheckForNull;

public class CircleDetailBean {

    //基本信息
    private CircleBasicInfoBean CircleBasicInfo;
    private ManagerInfoBean ManagerInfo;

    /**
     * The JSON key is CheckInStatus while the field and getter use the ClockIn name, so search for
     * both names when tracing this value.
     */
    @SerializedName("CheckInStatus")
    private int ClockInStatus;

    /**
     * Filled from the TopPostV2 key, not from a key named TopPostList.
     */
    @SerializedName("TopPostV2")
    private ArrayList<TopPostBean> TopPostList;
    private DonateMessageBean DonateMessage;
    private long Timestamp;
    @SerializedName("HasFansReading")
    private int HasFansReading;
    @SerializedName("CircleLevelDescUrl")
    private String CircleLevelDescUrl;
    private ArrayList<QDADBean> AdList;

    private int SortType;
    @SerializedName("PostCategoryList")
    private ArrayList<CirclePostCategoryItemBean> CategoryList;

    /**
     * Posts come from the TopicDataList key, which is the same key CircleFavoriteBean uses for its
     * post list.
     */
    @SerializedName("TopicDataList")
    private ArrayList<CommentItem> PostList;

    public CircleDetailBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }


    /**
     * May be null when the response lacks this section, so callers must check it before use.
     */
    @CheckForNull
    public CircleBasicInfoBean getCircleBasicInfo() {
        return CircleBasicInfo;
    }

    public void setCircleBasicInfo(CircleBasicInfoBean circleBasicInfo) {
        CircleBasicInfo = circleBasicInfo;
    }

    @CheckForNull
    public ManagerInfoBean getManagerInfo() {
        return ManagerInfo;
    }

    public void setManagerInfo(ManagerInfoBean managerInfo) {
        ManagerInfo = managerInfo;
    }

    @CheckResult
    public int getClockInStatus() {
        return ClockInStatus;
    }

    @CheckForNull
    public ArrayList<TopPostBean> getTopPostList() {
        return TopPostList;
    }

    @CheckForNull
    public DonateMessageBean getDonateMessage() {
        return DonateMessage;
    }

    public void setDonateMessage(DonateMessageBean donateMessage) {
        DonateMessage = donateMessage;
    }

    public long getTimestamp() {
        return Timestamp;
    }

    public int getHasFansReading() {
        return HasFansReading;
    }

    public String getCircleLevelDescUrl() {
        return CircleLevelDescUrl;
    }

    @CheckForNull
    public ArrayList<QDADBean> getAdList() {
        return AdList;
    }

    public void setAdList(ArrayList<QDADBean> adList) {
        AdList = adList;
    }

    /**
     * Adds the ad count, the number of donate messages and the number of top post entries, each
     * null counting as 0. For example, no ads, two donate messages and an empty top post list give
     * 0+2+0=2, which is true. TopPostList is counted by its list size, not by TopPostBean.size.
     */
    public boolean hasBanners() {
        return (AdList == null ? 0 : AdList.size()) + (DonateMessage == null ? 0 : DonateMessage.size()) + (TopPostList == null ? 0 : TopPostList.size()) > 0;
    }

    public void setSortType(int sortType) {
        SortType = sortType;
    }

    public int getSortType() {
        return SortType;
    }

    @CheckForNull
    public ArrayList<CommentItem> getPostList() {
        return PostList;
    }

    public void setPostList(ArrayList<CommentItem> postList) {
        PostList = postList;
    }

    public ArrayList<CirclePostCategoryItemBean> getCategoryList() {
        return CategoryList;
    }

    /**
     * Extends the shared basic bean with book, fan, admin, contribution and level fields for the
     * detail page. The count getters clamp negatives to 0, as the parent's getters do.
     */
    public static class CircleBasicInfoBean extends CircleBasicBean{
        private long BookId;
        private int BookType;
        private int FansCount;
        private int AdminType;
        private int IsHaveJinghua;
        private int IsHaveAuthorPost;
        private int CircleStatus;
        private int CircleLevel;
        private int ContributionPoints;
        private int MyContributionPoints;
        private String HelpActionUrl;
        private String ManagerUrl;
        private int IsPublication;

        public CircleBasicInfoBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public long getBookId() {
            return BookId;
        }

        public void setBookId(long bookId) {
            BookId = bookId;
        }

        public int getBookType() {
            return BookType;
        }

        public void setBookType(int bookType) {
            BookType = bookType;
        }

        public int getFansCount() {
            return Math.max(0, FansCount);
        }

        public void setFansCount(int fansCount) {
            FansCount = fansCount;
        }


        public int getAdminType() {
            return AdminType;
        }

        public void setAdminType(int adminType) {
            AdminType = adminType;
        }


        /**
         * True only for the value 1. The setter writes back 1 or 0, so the pair round-trips.
         */
        public boolean getIsHaveJinghua() {
            return IsHaveJinghua == 1;
        }

        public void setIsHaveJinghua(boolean isHaveJinghua) {
            IsHaveJinghua = isHaveJinghua ? 1 : 0;
        }

        /**
         * Unlike the other flags, any positive value counts as true here, so both 1 and 2 read as
         * true.
         */
        public boolean getIsHaveAuthorPost() {
            return IsHaveAuthorPost > 0;
        }

        public int getCircleStatus() {
            return CircleStatus;
        }

        public void setCircleStatus(int circleStatus) {
            CircleStatus = circleStatus;
        }

        public int getCircleLevel() {
            return CircleLevel;
        }

        /**
         * Negative server values read as 0, as with getMyContributionPoints below.
         */
        public int getContributionPoints() {
            return Math.max(0, ContributionPoints);
        }

        public void setContributionPoints(int contributionPoints) {
            ContributionPoints = contributionPoints;
        }

        public int getMyContributionPoints() {
            return Math.max(0, MyContributionPoints);
        }

        public String getHelpActionUrl() {
            return HelpActionUrl;
        }

        public void setHelpActionUrl(String helpActionUrl) {
            HelpActionUrl = helpActionUrl;
        }

        public String getManagerUrl() {
            return ManagerUrl;
        }

        public boolean isPublication() {
            return IsPublication == 1;
        }
    }

    /**
     * One top post entry. Its size method lets it be counted like a one-item collection.
     */
    public static class TopPostBean {
        private long CircleId;
        private long Id;
        @SerializedName("SubType")
        private int PostType;
        private String Title;
        private int CircleType;

        public TopPostBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public long getCircleId() {
            return CircleId;
        }

        public void setCircleId(long circleId) {
            CircleId = circleId;
        }

        public long getId() {
            return Id;
        }

        public void setId(long id) {
            Id = id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        /**
         * Returns 1 when the title has text and 0 when it is null or empty, so a post without a
         * title counts as nothing.
         */
        public int size() {
            return StringUtil.isEmpty(Title) ? 0 : 1;
        }

        public int getPostType() {
            return PostType;
        }

        public void setPostType(int postType) {
            PostType = postType;
        }

        public void setCircleType(int circleType) {
            CircleType = circleType;
        }
    }
    /**
     * Wraps the list of donation messages. size reports 0 for a missing list, so hasBanners can
     * add it without a null check.
     */
    public static class DonateMessageBean {
        private ArrayList<String> MessageList;

        public DonateMessageBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @CheckForNull
        public List<String> getMessageList() {
            return MessageList;
        }

        public void setMessageList(ArrayList<String> messageList) {
            MessageList = messageList;
        }

        public int size() {
            return MessageList == null ? 0 : MessageList.size();
        }
    }

    /**
     * Groups the owner, the admins, the deputy owner and the owner-apply entry.
     */
    public static class ManagerInfoBean {
        private OwnerBean Owner;
        private AdminBean Admin;
        private DeputyOwnerBean DeputyOwner;
        @SerializedName("ApplyForCircleOwnerActionUrl")
        private String MasterApplyUrl;
        @SerializedName("ShowOwnerApply")
        private int ShowOwnerApplyEntrance;

        public ManagerInfoBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public OwnerBean getOwner() {
            return Owner;
        }

        public void setOwner(OwnerBean owner) {
            Owner = owner;
        }

        public AdminBean getAdmin() {
            return Admin;
        }

        public void setAdmin(AdminBean admin) {
            Admin = admin;
        }

        public DeputyOwnerBean getDeputyOwner() {
            return DeputyOwner;
        }

        public void setDeputyOwner(DeputyOwnerBean deputyOwner) {
            DeputyOwner = deputyOwner;
        }

        /**
         * The entrance shows only when the server flag is exactly 1 and a non-empty apply URL is
         * present; either condition alone is not enough.
         */
        public boolean showMasterApplyEntrance() {
            return ShowOwnerApplyEntrance == 1 && !StringUtil.isEmpty(MasterApplyUrl);
        }

        public String getMasterApplyUrl() {
            return StringUtil.nullToEmpty(MasterApplyUrl);
        }

        /**
         * Reuses the admin entry's user id and head icon fields, but always reports
         * USER_TYPE_MASTER whatever its type field holds.
         */
        public static class OwnerBean extends CircleDetailBean.ManagerInfoBean.AdminBean.AdminListBean {

            public OwnerBean() {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public int getType() {
                return CircleStaticValue.USER_TYPE_MASTER;
            }
        }

        public static class AdminBean {
            /**
             * Gson fills the list from either an "AdminList" or a "List" key.
             */
            @SerializedName(value = "AdminList",alternate = "List")
            private List<AdminListBean> AdminList;

            public AdminBean() {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @CheckForNull
            public List<AdminListBean> getAdminList() {
                return AdminList;
            }

            public void setAdminList(List<AdminListBean> adminList) {
                AdminList = adminList;
            }

            /**
             * One admin entry. Its role comes from the type field, which starts at -1 until
             * setType is called.
             */
            public static class AdminListBean {

                private int type = -1;

                private long UserId;
                private String UserHeadIcon;

                public AdminListBean() {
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

                public String getUserHeadIcon() {
                    return UserHeadIcon;
                }

                public void setUserHeadIcon(String UserHeadIcon) {
                    this.UserHeadIcon = UserHeadIcon;
                }

                public void setType(int type) {
                    this.type = type;
                }

                /**
                 * The value -1, meaning never set, maps to USER_TYPE_ADMIN, and any other value
                 * maps to USER_TYPE_DEPUTY_OWNER. So setType(0) and setType(7) both give deputy
                 * owner.
                 */
                public int getType() {
                    return type == -1 ? CircleStaticValue.USER_TYPE_ADMIN : CircleStaticValue.USER_TYPE_DEPUTY_OWNER;
                }


            }
        }

        /**
         * Inherits the admin list from AdminBean, so a deputy owner section parses the same
         * "AdminList" or "List" keys.
         */
        public static class DeputyOwnerBean extends CircleDetailBean.ManagerInfoBean.AdminBean {

            public DeputyOwnerBean() {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            /**
             * AdminBean declares no getType, so this is a new method rather than an override, and
             * it always reports USER_TYPE_DEPUTY_OWNER.
             */
            public int getType() {
                return CircleStaticValue.USER_TYPE_DEPUTY_OWNER;
            }
        }
    }
}
