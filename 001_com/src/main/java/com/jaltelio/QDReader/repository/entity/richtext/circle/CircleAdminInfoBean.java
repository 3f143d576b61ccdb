/*
 * Wraps a list of admin records that Gson reads from either the AdminList or the List key.
 * getAdminList returns that field as stored, which is null when neither key arrived.
 */
package com.jaltelio.QDReader.repository.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CircleAdminInfoBean {
    @SerializedName(value = "AdminList", alternate = "List")
    private List<CircleAdminBean> AdminList;

    public CircleAdminInfoBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public List<CircleAdminBean> getAdminList() {
        return AdminList;
    }
}
