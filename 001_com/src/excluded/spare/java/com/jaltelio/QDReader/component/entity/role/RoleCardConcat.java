/*
 * Holds a user's card collection: a help title and its link, a summon link, the total card count
 * and the list of cards, each with a getter and setter.
 */
package com.jaltelio.QDReader.component.entity.role;

import com.android.internal.util.Predicate;

import java.util.List;

/**
 * 用户集卡卡片实体
 * */
public class RoleCardConcat {

    private String HelpTitle;									//	集卡帮助信息标题
    /**
     * Stored on its own rather than taken from Cards.size(), so the two values can differ.
     */
    private int TotalCount;                                     //  卡牌总数
    private String HelpActionUrl;                               //  集卡帮助信息点击跳转地址
    private String CallActionUrl;                               //  集卡召唤点击跳转地址
    private List<RoleCardItem> Cards;                           //  卡牌信息

    public RoleCardConcat() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getCallActionUrl() {
        return CallActionUrl;
    }

    public void setCallActionUrl(String callActionUrl) {
        CallActionUrl = callActionUrl;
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

    public String getHelpTitle() {
        return HelpTitle;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    /**
     * Returns the stored list reference, or null if none was set.
     */
    public List<RoleCardItem> getCards() {
        return Cards;
    }

    public void setCards(List<RoleCardItem> cards) {
        Cards = cards;
    }
}
