/*
 * Groups a help title, two action URLs, a total count and a list of RoleCardItem cards behind
 * plain getters and setters.
 */
package com.jaltelio.QDReader.repository.entity.role;

import com.android.internal.util.Predicate;

import java.util.List;

public class RoleCardConcat {

    private String HelpTitle;
    private String CallActionUrl;
    private String HelpActionUrl;
    /**
     * TotalCount is stored as given and not derived from Cards, so it can differ from
     * Cards.size(); a TotalCount of 20 can sit alongside only 10 held cards.
     */
    private int TotalCount;
    private List<RoleCardItem> Cards;

    public RoleCardConcat() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getHelpTitle() {
        return HelpTitle;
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

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    /**
     * Returns the stored list itself, or null before setCards is called.
     */
    public List<RoleCardItem> getCards() {
        return Cards;
    }

    public void setCards(List<RoleCardItem> cards) {
        Cards = cards;
    }
}
