/*
 * Public-field holder for a role's tag block: a title, two counts and the list of tag items, with
 * no accessors or checks.
 */
package com.jaltelio.QDReader.component.entity.role;

import com.android.internal.util.Predicate;

import java.util.ArrayList;

public class BookRoleTag {
    public String Title;//标题
    public int UserCount;//用户参与数
    public int TotalCount;//标签总数
    public ArrayList<RoleTagItem> Items;//标签列表

    public BookRoleTag() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
