/*
 * Keeps a tag header, two counts and a list of RoleTagItem entries in public fields. It is
 * Serializable, so serializing it also serializes Items, which then requires each RoleTagItem to
 * be Serializable.
 */
package com.jaltelio.QDReader.repository.entity.role;

import com.android.internal.util.Predicate;

import java.util.ArrayList;
import java.io.Serializable;

public class BookRoleTag implements Serializable {

    /**
     * 角色标签的header
     */
    public String Title;

    /**
     * 点赞总数
     */
    public int TotalCount;

    public int UserCount;

    /**
     * 标签列表
     */
    public ArrayList<RoleTagItem> Items;

    public BookRoleTag() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
