package com.jaltelio.QDReader.repository.entity.newuser.mustread;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The books recommended to a new user in the reader, with the dialog's title, its lines of text
 * and its button text.
 */
public class NewUserDialogReader {

    @SerializedName("Tips")
    private String tips;

    @SerializedName("BtnText")
    private String btnText;

    @SerializedName("TextList")
    private TextList textList;

    @SerializedName("BookList")
    private List<MustBookItem> bookList;

    @SerializedName("Icon")
    private String icon;

    public String getTips() {
        return tips;
    }

    public String getBtnText() {
        return btnText;
    }

    public TextList getTextList() {
        return textList;
    }

    public List<MustBookItem> getBookList() {
        return bookList;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * The lines of the dialog's text, in the order shown.
     */
    public static class TextList {

        @SerializedName("Text1")
        private String text1;

        @SerializedName("Text2")
        private String text2;

        @SerializedName("Text3")
        private String text3;

        @SerializedName("Text4")
        private String text4;

        @SerializedName("Text5")
        private String text5;

        public String getText1() {
            return text1;
        }

        public String getText2() {
            return text2;
        }

        public String getText3() {
            return text3;
        }

        public String getText4() {
            return text4;
        }

        public String getText5() {
            return text5;
        }
    }
}
