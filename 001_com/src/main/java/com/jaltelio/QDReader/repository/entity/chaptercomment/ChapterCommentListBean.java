/*
 * Holds a chapter's comment list as plain data: a total count, a flag for whether the author can
 * forbid a user from speaking, author and book info and comment entries typed by
 * NewParagraphCommentListBean's nested beans, plus circle info declared here. Nothing here
 * computes or checks values; each getter returns what its setter or a deserializer stored, and
 * unset fields keep Java defaults (0, false, null). CircleInfoBean holds circle counts, a logo URL
 * and a list of UserListBean entries, each pairing a user id with a head-icon string.
 */
package com.jaltelio.QDReader.repository.entity.chaptercomment;

import com.android.internal.util.Predicate;

import java.util.List;

public class ChapterCommentListBean {

    /**
     * Stored on its own, so nothing ties it to DataList.size(); read it as reported, not as a
     * count of the entries held here.
     */
    private int TotalCount;
    private boolean CanAuthorForbiddenUserSpeaking;
    private NewParagraphCommentListBean.AuthorInfoBean AuthorInfo;
    private NewParagraphCommentListBean.BookInfoBean BookInfo;
    private CircleInfoBean CircleInfo;
    /**
     * Null until set; getDataList returns this same list object, not a copy, so changes made
     * through the getter change this bean's list.
     */
    private List<NewParagraphCommentListBean.DataListBean> DataList;

    public ChapterCommentListBean() {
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

    public void setCanAuthorForbiddenUserSpeaking(boolean CanAuthorForbiddenUserSpeaking) {
        this.CanAuthorForbiddenUserSpeaking = CanAuthorForbiddenUserSpeaking;
    }

    public NewParagraphCommentListBean.AuthorInfoBean getAuthorInfo() {
        return AuthorInfo;
    }

    public void setAuthorInfo(NewParagraphCommentListBean.AuthorInfoBean AuthorInfo) {
        this.AuthorInfo = AuthorInfo;
    }

    public CircleInfoBean getCircleInfo() {
        return CircleInfo;
    }

    /**
     * The parameter is lower-case, so the bare name CircleInfo resolves to the field and the
     * assignment needs no this.
     */
    public void setCircleInfo(CircleInfoBean circleInfo) {
        CircleInfo = circleInfo;
    }

    public NewParagraphCommentListBean.BookInfoBean getBookInfo() {
        return BookInfo;
    }

    public void setBookInfo(NewParagraphCommentListBean.BookInfoBean BookInfo) {
        this.BookInfo = BookInfo;
    }

    public List<NewParagraphCommentListBean.DataListBean> getDataList() {
        return DataList;
    }

    public void setDataList(List<NewParagraphCommentListBean.DataListBean> DataList) {
        this.DataList = DataList;
    }

    /**
     * Static nested class, so an instance can be created without an enclosing
     * ChapterCommentListBean.
     */
    public static class CircleInfoBean {

        private int ObtainTodayWalFareInfo;
        /**
         * CircleId is a long while the post and discuss counts are ints, so ids above
         * Integer.MAX_VALUE fit here but not in the count fields.
         */
        private long CircleId;
        private int PostCount;
        private int DiscussCount;
        private String LogoUrl;
        /**
         * Null until set; the getter hands back this list itself, so callers that edit it edit the
         * bean.
         */
        private List<UserListBean> UserList;

        public CircleInfoBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public int getObtainTodayWalFareInfo() {
            return ObtainTodayWalFareInfo;
        }

        public void setObtainTodayWalFareInfo(int ObtainTodayWalFareInfo) {
            this.ObtainTodayWalFareInfo = ObtainTodayWalFareInfo;
        }

        public long getCircleId() {
            return CircleId;
        }

        public void setCircleId(long CircleId) {
            this.CircleId = CircleId;
        }

        public int getPostCount() {
            return PostCount;
        }

        public void setPostCount(int PostCount) {
            this.PostCount = PostCount;
        }

        public int getDiscussCount() {
            return DiscussCount;
        }

        public void setDiscussCount(int DiscussCount) {
            this.DiscussCount = DiscussCount;
        }

        public String getLogoUrl() {
            return LogoUrl;
        }

        public void setLogoUrl(String LogoUrl) {
            this.LogoUrl = LogoUrl;
        }

        public List<UserListBean> getUserList() {
            return UserList;
        }

        public void setUserList(List<UserListBean> UserList) {
            this.UserList = UserList;
        }

        /**
         * One user in the circle's user list, carrying only a long id and a head-icon string; both
         * stay at 0 and null when not set.
         */
        public static class UserListBean {

            private long UserId;
            private String UserHeadIcon;

            public UserListBean() {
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
        }
    }
}
