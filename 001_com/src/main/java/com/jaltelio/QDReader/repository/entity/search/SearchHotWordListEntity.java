package com.jaltelio.QDReader.repository.entity.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The hot search words shown in turn in the bookshelf's search box, and on the search home page.
 */
public class SearchHotWordListEntity {

    @SerializedName("WordList")
    private List<WordListBean> wordList;

    public List<WordListBean> getWordList() {
        return wordList;
    }

    public static class WordListBean {

        @SerializedName("WordName")
        private String wordName;

        /** 2: shown in the second group of the search home page. */
        @SerializedName("Type")
        private int type;

        @SerializedName("ShowStyle")
        private int showStyle;

        /** 1: a tap opens actionUrl instead of searching the word. */
        @SerializedName("JumpStyle")
        private int jumpStyle;

        @SerializedName("ActionUrl")
        private String actionUrl;

        @SerializedName("Sp")
        private String sp;

        public String getWordName() {
            return wordName;
        }

        public int getType() {
            return type;
        }

        public int getShowStyle() {
            return showStyle;
        }

        public int getJumpStyle() {
            return jumpStyle;
        }

        public String getActionUrl() {
            return actionUrl;
        }

        public String getSp() {
            return sp;
        }
    }
}
