/*
 * Carries a user's voice comments as a total count and a list of ReviewListBean entries, each
 * tying an audio clip (AudioUrl, AudioTime) to a book, chapter and paragraph, with agree count,
 * EssenceType, creation time, id, share info and audit info. The outer class and both nested
 * classes implement Serializable, so a whole instance can pass through Java serialization as long
 * as every field's object is serializable too. Gson maps fields from keys of the same capitalized
 * names, and AuditInfo is bound explicitly by @SerializedName. ShareInfoBean is reused by
 * NewParagraphAddCommentResultBean for the share data returned after a comment is added.
 */
package com.jaltelio.QDReader.repository.entity.chaptercomment;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.richtext.others.UGCAuditInfoBean;

import java.io.Serializable;
import java.util.List;

public class MyVoiceDetailBean implements Serializable {

    /**
     * Set independently of ReviewList, so it need not equal ReviewList.size().
     */
    private int TotalCount;
    private List<ReviewListBean> ReviewList;

    public MyVoiceDetailBean() {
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

    public List<ReviewListBean> getReviewList() {
        return ReviewList;
    }

    public void setReviewList(List<ReviewListBean> ReviewList) {
        this.ReviewList = ReviewList;
    }

    /**
     * A different type from MyVoiceListBean.ReviewListBean despite the same simple name;
     * references must go through the outer class to pick the right one.
     */
    public static class ReviewListBean implements Serializable {

        /**
         * BookId and ChapterId are ints here, whereas MyVoiceListBean.ReviewListBean keeps BookId
         * as a long, so moving an id from there to here needs a narrowing cast.
         */
        private int BookId;
        private int ChapterId;
        private String ChapterName;
        private int ChapterNum;
        private int ParagraphId;
        private String AudioUrl;
        private int AudioTime;
        /**
         * The paragraph text the voice comment is on (key spelled "RefferContent", as in the
         * paragraph comment beans).
         */
        private String RefferContent;
        private int AgreeCount;
        private int EssenceType;
        private long CreateTime;
        private long Id;
        private ShareInfoBean ShareInfo;
        /**
         * 审核信息
         */
        @SerializedName("AuditInfo")
        private UGCAuditInfoBean AuditInfo;

        public ReviewListBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public int getBookId() {
            return BookId;
        }

        public void setBookId(int BookId) {
            this.BookId = BookId;
        }

        public int getChapterId() {
            return ChapterId;
        }

        public void setChapterId(int ChapterId) {
            this.ChapterId = ChapterId;
        }

        public String getChapterName() {
            return ChapterName;
        }

        /**
         * Returns the RefferContent field; the accessor name has one f, so callers use
         * getReferContent while the stored field keeps the double-f spelling.
         */
        public String getReferContent() {
            return RefferContent;
        }

        public void setChapterName(String ChapterName) {
            this.ChapterName = ChapterName;
        }

        public int getChapterNum() {
            return ChapterNum;
        }

        public void setChapterNum(int ChapterNum) {
            this.ChapterNum = ChapterNum;
        }

        public int getParagraphId() {
            return ParagraphId;
        }

        public void setParagraphId(int ParagraphId) {
            this.ParagraphId = ParagraphId;
        }

        public String getAudioUrl() {
            return AudioUrl;
        }

        public void setAudioUrl(String AudioUrl) {
            this.AudioUrl = AudioUrl;
        }

        public int getAudioTime() {
            return AudioTime;
        }

        public void setAudioTime(int AudioTime) {
            this.AudioTime = AudioTime;
        }

        public int getAgreeCount() {
            return AgreeCount;
        }

        public void setAgreeCount(int AgreeCount) {
            this.AgreeCount = AgreeCount;
        }

        public int getEssenceType() {
            return EssenceType;
        }

        public void setEssenceType(int EssenceType) {
            this.EssenceType = EssenceType;
        }

        public long getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(long CreateTime) {
            this.CreateTime = CreateTime;
        }

        public long getId() {
            return Id;
        }

        public void setId(long Id) {
            this.Id = Id;
        }

        public ShareInfoBean getShareInfo() {
            return ShareInfo;
        }

        public void setShareInfo(ShareInfoBean ShareInfo) {
            this.ShareInfo = ShareInfo;
        }

        /**
         * No setter exists in this class, so this value is filled only through the annotated field
         * during Gson parsing and stays null when the key is absent.
         */
        public UGCAuditInfoBean getAuditInfo() {
            return AuditInfo;
        }

        /**
         * Implements Serializable as well, because Java serialization of a ReviewListBean also
         * writes its ShareInfo field; the same type is used by NewParagraphAddCommentResultBean.
         */
        public static class ShareInfoBean implements Serializable {

            private String SharedDes;
            private String SharedImgUrl;
            private String SharedTitle;
            private String SharedUrl;
            private String WBShareDes;

            /**
             * All five fields are strings and start null; no defaults are filled in here.
             */
            public ShareInfoBean() {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            public String getSharedDes() {
                return SharedDes;
            }

            public void setSharedDes(String SharedDes) {
                this.SharedDes = SharedDes;
            }

            public String getSharedImgUrl() {
                return SharedImgUrl;
            }

            public void setSharedImgUrl(String SharedImgUrl) {
                this.SharedImgUrl = SharedImgUrl;
            }

            public String getSharedTitle() {
                return SharedTitle;
            }

            public void setSharedTitle(String SharedTitle) {
                this.SharedTitle = SharedTitle;
            }

            public String getSharedUrl() {
                return SharedUrl;
            }

            public void setSharedUrl(String SharedUrl) {
                this.SharedUrl = SharedUrl;
            }

            public String getWBShareDes() {
                return WBShareDes;
            }

            public void setWBShareDes(String WBShareDes) {
                this.WBShareDes = WBShareDes;
            }
        }
    }
}
