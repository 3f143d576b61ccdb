/*
 * Carries an author's micro blog section: a Count and a list of posts, each one an
 * AuthorTalkListBean. The fields have no @SerializedName, so under Gson's default naming they are
 * read from keys spelled exactly like the fields, such as "Count" and "AuthorTalkList". The class
 * only stores and returns values. Count is kept apart from the list, and nothing here checks that
 * it matches the list size.
 */
package com.jaltelio.QDReader.repository.entity.homepage;

import com.android.internal.util.Predicate;

import java.util.List;

public class HomePageMicroBlogBean {
    private int Count;
    private List<AuthorTalkListBean> AuthorTalkList;

    public HomePageMicroBlogBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public List<AuthorTalkListBean> getAuthorTalkList() {
        return AuthorTalkList;
    }

    public void setAuthorTalkList(List<AuthorTalkListBean> authorTalkList) {
        AuthorTalkList = authorTalkList;
    }

    /**
     * One post in the list: ids are long and counters and flags are int, all taken from the JSON
     * with no checks.
     */
    public static class AuthorTalkListBean {

        private int CommentCount;
        private String Content;
        private long CreateTime;
        private int IsLike;
        private int LikeCount;
        private int LockComment;
        private long TalkId;
        /** The source the trend detail opens with. */
        private long SourceId;

        /**
         * The element type is left open as List<?>, so callers must check or cast each entry
         * themselves.
         */
        private List<?> ImageList;

        public AuthorTalkListBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public int getCommentCount() {
            return CommentCount;
        }

        public void setCommentCount(int commentCount) {
            CommentCount = commentCount;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public long getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(long createTime) {
            CreateTime = createTime;
        }

        public int getIsLike() {
            return IsLike;
        }

        public void setIsLike(int isLike) {
            IsLike = isLike;
        }

        public int getLikeCount() {
            return LikeCount;
        }

        public void setLikeCount(int likeCount) {
            LikeCount = likeCount;
        }

        public int getLockComment() {
            return LockComment;
        }

        public void setLockComment(int lockComment) {
            LockComment = lockComment;
        }

        public long getTalkId() {
            return TalkId;
        }

        /**
         * getSourceId has no matching setter, so its value comes only from decoding.
         */
        public long getSourceId() {
            return SourceId;
        }

        public void setTalkId(long talkId) {
            TalkId = talkId;
        }

        public List<?> getImageList() {
            return ImageList;
        }

        public void setImageList(List<?> imageList) {
            ImageList = imageList;
        }
    }

}
