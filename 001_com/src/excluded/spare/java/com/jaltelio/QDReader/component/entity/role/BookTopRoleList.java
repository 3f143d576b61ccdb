/*
 * Holds the list of role locations for the top-role list, with one getter and one setter.
 */
package com.jaltelio.QDReader.component.entity.role;

import com.jaltelio.QDReader.repository.entity.role.RoleLocation;
import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 热门角色榜实体
 */
public class BookTopRoleList {

    /**
     * Gson fills mItems from the JSON key Items because of this annotation; without it, Gson would
     * look for a key named mItems.
     */
    @SerializedName("Items")
    private List<RoleLocation> mItems;

    public BookTopRoleList() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public List<RoleLocation> getItems() {
        return mItems;
    }

    public void setItems(List<RoleLocation> items) {
        mItems = items;
    }
}
