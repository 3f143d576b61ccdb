/*
 * Holds a user's card-piece collection: a total count, a god-piece count, a help title and its
 * link, a summon link, and the pieces as a list of RoleCardItem entries.
 */
package com.jaltelio.QDReader.component.entity.role;

import com.android.internal.util.Predicate;

import java.util.List;

/**
 * 用户碎片集卡
 */
public class RoleCardPrecesConcat {

    private int TotalCount;                                     //  卡牌总数
    /**
     * Kept separately from TotalCount and from the size of PieceList; nothing here ties the three
     * together.
     */
    private int GodPieceNum;                                     //  神卡碎片数量
    private String HelpActionUrl;                               //  集卡帮助信息点击跳转地址
    private String HelpTitle;									//	集卡帮助信息标题
    private String CallActionUrl;                               //  集卡召唤点击跳转地址
    /**
     * Reached through getCards and setCards, the same accessor names RoleCardConcat uses for its
     * Cards list, even though the field here is PieceList.
     */
    private List<RoleCardItem> PieceList;                           //  卡牌碎片信息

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

    public List<RoleCardItem> getCards() {
        return PieceList;
    }

    public void setCards(List<RoleCardItem> cards) {
        PieceList = cards;
    }
}
