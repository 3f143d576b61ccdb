/*
 * Builds a recommended account user from JSON on MicroBlogBaseUser, tagged
 * DATA_TYPE_RECOMMENDATION_ACCOUNT, with its follower count and sign text.
 */
package com.jaltelio.QDReader.component.entity.MicroBlog;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.component.AppResourceIds;

import org.json.JSONObject;

public class MicroBlogRecommendationAccount extends MicroBlogBaseUser {

    MicroBlogRecommendationAccount(JSONObject itemJson, int indexOfSameDatatype) {
        super(itemJson,indexOfSameDatatype);
        dataType = DATA_TYPE_RECOMMENDATION_ACCOUNT;
        if (itemJson != null) {
            fansCount = itemJson.optInt("FollowerCount", 0);
            // Fills the inherited information field from Sign, or "" when the key is missing.
            information = itemJson.optString("Sign", "");
        }
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public String getTitle() {
        return getString(AppResourceIds.string.tuishuhao);
    }

    @Override
    public String getPopularity() {
        // Always empty, so this type gives no popularity text.
        return "";
    }
}
