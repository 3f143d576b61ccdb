/*
 * Lists books with an AudioCount each: every ReviewListBean holds a book id, book name and count.
 * It only stores and returns values; the list getter returns the stored list itself, and unset
 * fields stay 0 or null.
 */
package com.jaltelio.QDReader.repository.entity.chaptercomment;

import com.android.internal.util.Predicate;

import java.util.List;

public class MyVoiceListBean {

    private List<ReviewListBean> ReviewList;

    public MyVoiceListBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public List<ReviewListBean> getReviewList() {
        return ReviewList;
    }

    public void setReviewList(List<ReviewListBean> ReviewList) {
        this.ReviewList = ReviewList;
    }

    public static class ReviewListBean {

        /**
         * BookId is a long here, while MyVoiceDetailBean.ReviewListBean keeps it as an int, so
         * passing it across narrows the value.
         */
        private long BookId;
        private String BookName;
        private int AudioCount;

        public ReviewListBean() {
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

        public int getAudioCount() {
            return AudioCount;
        }

        public void setAudioCount(int AudioCount) {
            this.AudioCount = AudioCount;
        }
    }
}
