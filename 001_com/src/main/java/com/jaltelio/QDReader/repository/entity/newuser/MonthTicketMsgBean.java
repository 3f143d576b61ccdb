package com.jaltelio.QDReader.repository.entity.newuser;

import com.google.gson.annotations.SerializedName;

/**
 * The notice shown when the reader has earned a monthly ticket for a book. FirstGet is 1 for the first
 * ticket (a dialog that can open the help page or vote) and 0 for later ones (a short popup).
 */
public class MonthTicketMsgBean {

    @SerializedName("FirstGet")
    private int firstGet;
    @SerializedName("Title")
    private String title;
    @SerializedName("SubTitle")
    private String subTitle;
    @SerializedName("Tips")
    private String tips;
    @SerializedName("ImageUrl")
    private String imageUrl;
    @SerializedName("AuthorName")
    private String authorName;
    @SerializedName("MonthHelpUrl")
    private String monthHelpUrl;
    @SerializedName("VoteActionUrl")
    private String voteActionUrl;

    public int getFirstGet() {
        return firstGet;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTips() {
        return tips;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getMonthHelpUrl() {
        return monthHelpUrl;
    }

    public String getVoteActionUrl() {
        return voteActionUrl;
    }
}
