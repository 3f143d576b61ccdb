/*
 * Has the same shape as RoleCardConcat plus a GodPieceNum count, and holds its RoleCardItem
 * entries in PieceList.
 */
package com.jaltelio.QDReader.repository.entity.role;

import com.android.internal.util.Predicate;

import java.util.List;

public class RoleCardPrecesConcat {
    private String HelpTitle;
    private String CallActionUrl;
    private String HelpActionUrl;
    private int TotalCount;
    /**
     * GodPieceNum and TotalCount are independent ints; neither is computed from the other or from
     * PieceList.
     */
    private int GodPieceNum;
    private List<RoleCardItem> PieceList;

    public RoleCardPrecesConcat() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getCallActionUrl() {
        return CallActionUrl;
    }

    public int getGodPieceNum() {
        return GodPieceNum;
    }

    public void setGodPieceNum(int godPieceNum) {
        GodPieceNum = godPieceNum;
    }

    public void setCallActionUrl(String callActionUrl) {
        CallActionUrl = callActionUrl;
    }

    public String getHelpTitle() {
        return HelpTitle;
    }

    public void setHelpTitle(String helpTitle) {
        HelpTitle = helpTitle;
    }

    public String getHelpActionUrl() {
        return HelpActionUrl;
    }

    public void setHelpActionUrl(String helpActionUrl) {
        HelpActionUrl = helpActionUrl;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    /**
     * getCards and setCards have the same names as in RoleCardConcat but read and write PieceList;
     * no accessor is named after PieceList itself.
     */
    public List<RoleCardItem> getCards() {
        return PieceList;
    }

    public void setCards(List<RoleCardItem> cards) {
        PieceList = cards;
    }


}
