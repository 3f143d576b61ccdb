/*
 * Extends the basic circle data with its linked book, fan and contribution counts, admin type,
 * status, level and action URLs. As in the base class, getters clamp counts to zero or above and
 * turn integer flags into booleans, while the URL getters return the raw strings, which stay null
 * when their keys are absent.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

import com.android.internal.util.Predicate;

public class CircleBasicInfoBean extends CircleBasicBean {
    private long BookId;
    private int BookType;
    private int FansCount;
    private int AdminType;
    private int IsHaveJinghua;
    private int IsHaveAuthorPost;
    private int CircleStatus;
    private int CircleLevel; // 圈子等级
    private int ContributionPoints;
    private int MyContributionPoints;
    private String ManagerUrl;
    private String HelpActionUrl;
    private int IsPublication;

    public CircleBasicInfoBean() {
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

    public int getFansCount() {
        return Math.max(0, FansCount);
    }

    public void setFansCount(int fansCount) {
        FansCount = fansCount;
    }

    public int getAdminType() {
        return AdminType;
    }

    public void setAdminType(int adminType) {
        AdminType = adminType;
    }

    /**
     * Only 1 counts as true here, while getIsHaveAuthorPost accepts any positive value; the setter
     * writes back 1 or 0 so the stored flag stays within what this check reads.
     */
    public boolean getIsHaveJinghua() {
        return IsHaveJinghua == 1;
    }

    public void setIsHaveJinghua(boolean IsHaveJinghua) {
        this.IsHaveJinghua = IsHaveJinghua ? 1 : 0;
    }

    public boolean getIsHaveAuthorPost() {
        return IsHaveAuthorPost > 0;
    }

    public int getCircleStatus() {
        return CircleStatus;
    }

    public void setCircleStatus(int circleStatus) {
        CircleStatus = circleStatus;
    }

    public int getCircleLevel() {
        return CircleLevel;
    }

    /**
     * Negative points read as 0, e.g. -5 becomes 0, while setContributionPoints stores the raw
     * value unclamped.
     */
    public int getContributionPoints() {
        return Math.max(0, ContributionPoints);
    }

    public void setContributionPoints(int contributionPoints) {
        ContributionPoints = contributionPoints;
    }

    public int getMyContributionPoints() {
        return Math.max(0, MyContributionPoints);
    }

    /**
     * Unlike the base-class text getters, this and getManagerUrl return the field unchanged, so a
     * missing key gives null.
     */
    public String getHelpActionUrl() {
        return HelpActionUrl;
    }

    public void setHelpActionUrl(String helpActionUrl) {
        HelpActionUrl = helpActionUrl;
    }

    public String getManagerUrl() {
        return ManagerUrl;
    }

    public boolean isPublication() {
        return IsPublication == 1;
    }
}
