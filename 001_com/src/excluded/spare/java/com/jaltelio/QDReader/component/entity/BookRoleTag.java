/*
 * Groups a role's tags with a total and a user count; every field is public, and Items stays null
 * until it is assigned.
 */
package com.jaltelio.QDReader.component.entity;

import com.android.internal.util.Predicate;

import java.util.ArrayList;

public class BookRoleTag {
    public int TotalCount;
    public int UserCount;
    public ArrayList<RoleTagItem> Items;

    public BookRoleTag() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
