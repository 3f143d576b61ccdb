/*
 * Extends the base circle record with the linked book (id, type and name) and with the circle's
 * standing and links, as decoded by Gson. The book id and book type have setters; every other
 * field here is read-only. The getters clamp points to zero and turn flags into booleans.
 */
package com.jaltelio.QDReader.repository.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

public class CircleBasicInfoBean extends CircleBasicBean {
    //<editor-fold desc="Circle BookInfo For Book">
    @SerializedName(value = "BookId")
    private long QDBookId; //起点书籍ID

    @SerializedName(value = "BookType")
    private int QDBookType; //起点书籍类型

    @SerializedName(value = "BookName")
    private String BookName; //书名

    public CircleBasicInfoBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getQDBookId() {
        return QDBookId;
    }

    public void setQDBookId(long QDBookId) {
        this.QDBookId = QDBookId;
    }

    public int getQDBookType() {
        return QDBookType;
    }

    public void setQDBookType(int QDBookType) {
        this.QDBookType = QDBookType;
    }

    public String getBookName() {
        return BookName;
    }
    //</editor-fold>

    private int AdminType;
    private int IsHaveAuthorPost;
    private int IsHaveJinghua;//有无精选 1 有 0 没有
    private int ContributionPoints;//本圈的贡献分
    private int MyContributionPoints; //我的贡献分
    private String HelpActionUrl; //贡献分帮助说明地址
    private String ManagerUrl;//圈管理地址
    private int IsPublication;
    private String Cover;//圈子头图，为空时用书封

    public int getAdminType() {
        return AdminType;
    }

    public String getCover() {
        // Returned as stored; no substitution of the book cover happens in this getter.
        return Cover;
    }

    public boolean isHaveEssentialPost() {
        return IsHaveJinghua == 1;
    }

    public boolean isHaveAuthorPost() {
        // Any positive value counts here, whereas IsHaveJinghua must be exactly 1, so a value of 2
        // is true here but would be false there.
        return IsHaveAuthorPost > 0;
    }

    public int getContributionPoints() {
        // Negative points from the payload read as 0, and the next getter clamps the same way.
        return Math.max(0, ContributionPoints);
    }

    public int getMyContributionPoints() {
        return Math.max(0, MyContributionPoints);
    }

    public String getHelpActionUrl() {
        return HelpActionUrl;
    }

    public String getManagerUrl() {
        return ManagerUrl;
    }

    public boolean isPublication() {
        return IsPublication == 1;
    }
}
