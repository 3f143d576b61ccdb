/*
 * Holds a title, a total count and a list of role cards, each read and written through plain
 * accessors.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.repository.entity.role.RoleCardItem;

import java.util.List;

public class UserRoleCardConcat {

    private String Title;
    /**
     * Stored separately from Cards, and nothing keeps it equal to the list's size, so it can
     * differ from the number of cards held.
     */
    private int TotalCount;
    private List<RoleCardItem> Cards;

    public UserRoleCardConcat() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public List<RoleCardItem> getCards() {
        return Cards;
    }

    public void setCards(List<RoleCardItem> Cards) {
        this.Cards = Cards;
    }
}
