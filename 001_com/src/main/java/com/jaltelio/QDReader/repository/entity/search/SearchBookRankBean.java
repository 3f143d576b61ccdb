package com.jaltelio.QDReader.repository.entity.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One book ranking of the search home page; topId names the ranking.
 */
public class SearchBookRankBean {

    @SerializedName("TopId")
    private long topId;
    @SerializedName("ActionUrl")
    private String actionUrl;
    @SerializedName("BookList")
    private List<BookListBean> bookList;

    public long getTopId() {
        return topId;
    }

    public void setTopId(long topId) {
        this.topId = topId;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public List<BookListBean> getBookList() {
        return bookList;
    }

    public void setBookList(List<BookListBean> bookList) {
        this.bookList = bookList;
    }

    public static class BookListBean {

        @SerializedName("BookId")
        private long bookId;
        @SerializedName("BookName")
        private String bookName;
        @SerializedName("Intro")
        private String intro;
        @SerializedName("RankNum")
        private int rankNum;
        @SerializedName("Score")
        private long score;
        @SerializedName("Unit")
        private String unit;
        @SerializedName("Sp")
        private String sp;

        public long getBookId() {
            return bookId;
        }

        public void setBookId(long bookId) {
            this.bookId = bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public int getRankNum() {
            return rankNum;
        }

        public void setRankNum(int rankNum) {
            this.rankNum = rankNum;
        }

        public long getScore() {
            return score;
        }

        public void setScore(long score) {
            this.score = score;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getSp() {
            return sp;
        }

        public void setSp(String sp) {
            this.sp = sp;
        }
    }
}
