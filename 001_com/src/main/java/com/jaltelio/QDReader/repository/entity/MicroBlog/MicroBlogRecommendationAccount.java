/*
 * A recommendation account user. After the parent constructor runs, fansCount comes from
 * "FollowerCount" and information from "Sign". The popularity text is always empty, and the title
 * comes from a fixed string resource.
 */
package com.jaltelio.QDReader.repository.entity.MicroBlog;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.repository.ResourceIds;

import org.json.JSONObject;

public class MicroBlogRecommendationAccount extends MicroBlogBaseUser {

    MicroBlogRecommendationAccount(JSONObject userObj, int type) {
        super(userObj, type);
        dataType = DATA_TYPE_RECOMMENDATION_ACCOUNT;
        if (userObj != null) {
            fansCount = userObj.optInt("FollowerCount", 0);
            information = userObj.optString("Sign", "");
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public String getTitle() {
        return getString(ResourceIds.string.tuishuhao);
    }

    @Override
    public String getPopularity() {
        return "";
    }
}
