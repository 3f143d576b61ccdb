/*
 * Carries a list of replies to a circle post together with a Count read from the same JSON. Each
 * ItemsBean is a plain record of one reply: circle and book ids and types, author and user ids,
 * body, creation time, parent nickname and parent user id, rank name and type, and one At and one
 * Emoti object borrowed from CirclePostDetailBean.TopicDataBean. Getters return stored values
 * unchanged, with no null, default or range handling.
 */
package com.jaltelio.QDReader.component.entity.circle;

import com.android.internal.util.Predicate;

import java.util.List;

public class CirclePostReply {
    /**
     * Count is stored apart from Items, and nothing here keeps it equal to Items.size().
     */
    private int Count;
    private List<ItemsBean> Items;

    public CirclePostReply() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * May return null when the JSON has no Items.
     */
    public List<ItemsBean> getItems() {
        return Items;
    }

    public void setItems(List<ItemsBean> Items) {
        this.Items = Items;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    /**
     * Static, so an ItemsBean can be created without an enclosing CirclePostReply.
     */
    public static class ItemsBean {
        private long CircleId;
        private int CircleType;
        private long BookId;
        private int BookType;
        private long AuthorId;
        private String Body;
        private long CreateTime;
        private String NickName;
        private String ParentNickName;
        private long ParentUserId;
        private String RankName;
        private int RankType;
        private long ReplyId;
        private long ReviewId;
        private long UserId;
        /**
         * Each reply holds a single AtBean and a single EmotiBean, while TopicDataBean keeps maps
         * of them keyed by string. Both are non-static inner classes of TopicDataBean, so creating
         * one in code needs an enclosing TopicDataBean instance.
         */
        private CirclePostDetailBean.TopicDataBean.AtBean At;
        private CirclePostDetailBean.TopicDataBean.EmotiBean Emoti;

        public ItemsBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public long getCircleId() {
            return CircleId;
        }

        public void setCircleId(long CircleId) {
            this.CircleId = CircleId;
        }

        /**
         * Returns long although the field is an int, so the value is widened but not changed.
         * Unlike CirclePostDetailBean, it is not passed through checkCircleType.
         */
        public long getCircleType() {
            return CircleType;
        }

        public void setCircleType(int CircleType) {
            this.CircleType = CircleType;
        }

        public long getBookId() {
            return BookId;
        }

        public void setBookId(long BookId) {
            this.BookId = BookId;
        }

        public int getBookType() {
            return BookType;
        }

        public void setBookType(int BookType) {
            this.BookType = BookType;
        }

        public long getAuthorId() {
            return AuthorId;
        }

        public void setAuthorId(long AuthorId) {
            this.AuthorId = AuthorId;
        }

        /**
         * May return null, because there is no "" fallback here as there is in the post beans.
         */
        public String getBody() {
            return Body;
        }

        public void setBody(String Body) {
            this.Body = Body;
        }

        public long getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(long CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public String getParentNickName() {
            return ParentNickName;
        }

        public void setParentNickName(String ParentNickName) {
            this.ParentNickName = ParentNickName;
        }

        public long getParentUserId() {
            return ParentUserId;
        }

        public void setParentUserId(long ParentUserId) {
            this.ParentUserId = ParentUserId;
        }

        public String getRankName() {
            return RankName;
        }

        public void setRankName(String RankName) {
            this.RankName = RankName;
        }

        /**
         * Uses the same int-to-long widening as getCircleType.
         */
        public long getRankType() {
            return RankType;
        }

        public void setRankType(int RankType) {
            this.RankType = RankType;
        }

        public long getReplyId() {
            return ReplyId;
        }

        public void setReplyId(long ReplyId) {
            this.ReplyId = ReplyId;
        }

        public long getReviewId() {
            return ReviewId;
        }

        public void setReviewId(long ReviewId) {
            this.ReviewId = ReviewId;
        }

        public long getUserId() {
            return UserId;
        }

        public void setUserId(long UserId) {
            this.UserId = UserId;
        }

        public CirclePostDetailBean.TopicDataBean.AtBean getAt() {
            return At;
        }

        public void setAt(CirclePostDetailBean.TopicDataBean.AtBean at) {
            At = at;
        }

        public CirclePostDetailBean.TopicDataBean.EmotiBean getEmoti() {
            return Emoti;
        }

        public void setEmoti(CirclePostDetailBean.TopicDataBean.EmotiBean emoti) {
            Emoti = emoti;
        }
    }
}
