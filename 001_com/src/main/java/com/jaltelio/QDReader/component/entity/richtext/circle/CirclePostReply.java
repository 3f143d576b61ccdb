/*
 * Reply data: a Count plus a list of ItemsBean, each one reply with its body, create time, author,
 * nicknames, rank, book and reply and review ids, and single At and Emoti beans. All members are
 * plain getters and setters with no normalisation, so strings, lists and beans may be null and
 * numbers default to 0.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.component.entity.richtext.AtBean;
import com.jaltelio.QDReader.component.entity.richtext.EmojiBean;

import java.util.List;

/**
 * 帮ta回复的数据格式
 */

public class CirclePostReply {

    /**
     * Stored as its own field, not computed from Items, so it can differ from Items.size() and may
     * be 0 while Items is null.
     */
    private int Count;
    private List<ItemsBean> Items;

    public CirclePostReply() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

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
     * Static nested class, so an item can be created without a CirclePostReply instance.
     */
    public static class ItemsBean {

        private String Body;
        private long CreateTime; //创建时间
        private long AuthorId;
        private String NickName;
        /**
         * ParentNickName and ParentUserId form the name and id pair of the parent user, alongside
         * the replier's own NickName and UserId.
         */
        private String ParentNickName;
        private String RankName;
        private int RankType;
        private long ParentUserId;
        private long BookId;
        private int BookType;
        private long ReplyId;
        /**
         * These are single beans, whereas CirclePostMainBean keeps At and Emoti as maps keyed by
         * string.
         */
        private AtBean At;
        private EmojiBean Emoti;
        private long UserId;
        private long ReviewId; //评论id

        public ItemsBean() {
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

        public long getAuthorId() {
            return AuthorId;
        }

        public void setAuthorId(long authorId) {
            AuthorId = authorId;
        }

        public String getBody() {
            return Body;
        }

        public void setBody(String Body) {
            this.Body = Body;
        }

        public long getCreateTime() {
            return CreateTime;
        }

        /**
         * Despite the parameter name editTime, this sets CreateTime.
         */
        public void setCreateTime(long editTime) {
            CreateTime = editTime;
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

        public void setParentNickName(String parentNickName) {
            ParentNickName = parentNickName;
        }

        public long getParentUserId() {
            return ParentUserId;
        }

        public void setParentUserId(long parentUserId) {
            ParentUserId = parentUserId;
        }

        public String getRankName() {
            return RankName;
        }

        public void setRankName(String rankName) {
            RankName = rankName;
        }

        /**
         * The int field is widened to long on return, so a stored 3 comes back as 3L.
         */
        public long getRankType() {
            return RankType;
        }

        public void setRankType(int rankType) {
            RankType = rankType;
        }

        public long getReplyId() {
            return ReplyId;
        }

        public void setReplyId(long replyId) {
            ReplyId = replyId;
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

        public AtBean getAt() {
            return At;
        }

        public void setAt(AtBean at) {
            this.At = at;
        }

        public EmojiBean getEmoti() {
            return Emoti;
        }

        public void setEmoti(EmojiBean Emoti) {
            this.Emoti = Emoti;
        }


    }
}
