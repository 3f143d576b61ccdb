/*
 * Builds one sort option from JSON, adding a numeric Id to the inherited option fields.
 */
package com.jaltelio.QDReader.component.entity.search;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class SearchOrderItem extends SearchOptionItem {
    public int Id;

    public SearchOrderItem(JSONObject obj) {
        // A null obj leaves Id at 0 and the inherited strings null; KeyName comes from ExtTag
        // here, not from the Tag key that SearchFilterItem reads.
        if (obj != null) {
            KeyName = obj.optString("ExtTag");
            Id = obj.optInt("Id");
            Name = obj.optString("Name");
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
