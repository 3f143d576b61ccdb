/*
 * Groups a total count with a list of RoleItem entries. TotalCount is set apart from Items, so it
 * need not equal Items.size(), and Items stays null until it is set.
 */
package com.jaltelio.QDReader.component.entity;

import com.android.internal.util.Predicate;

import java.util.ArrayList;

public class RoleListItem {
    private int TotalCount;
    private ArrayList<RoleItem> Items;

    public RoleListItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public ArrayList<RoleItem> getItems() {
        return Items;
    }

    public void setItems(ArrayList<RoleItem> items) {
        Items = items;
    }
}
