/*
 * Wraps a list of RoleLocation entries. Gson's SerializedName binds the JSON key Items to the
 * field mItems, so renaming the field does not change the key.
 */
package com.jaltelio.QDReader.repository.entity.role;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookTopRoleList {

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
