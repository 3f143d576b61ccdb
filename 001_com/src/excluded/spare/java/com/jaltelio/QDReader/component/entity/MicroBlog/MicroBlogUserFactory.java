/*
 * Maps a numeric data type to the matching MicroBlogBaseUser class and builds that user from JSON.
 */
package com.jaltelio.QDReader.component.entity.MicroBlog;

import androidx.annotation.Nullable;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class MicroBlogUserFactory {

    public MicroBlogUserFactory() {
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Returns null for any type outside the five checked constants, so callers must handle a null
     * user; the JSON and position pass unchanged to the chosen constructor, which accepts null
     * data.
     */
    @Nullable
    public static MicroBlogBaseUser produceUser(int dataType, JSONObject data, int dataPosition) {
        if (dataType == MicroBlogBaseUser.DATA_TYPE_AUTHOR) {
            return new MicroBlogAuthorUser(data, dataPosition);
        } else if (dataType == MicroBlogBaseUser.DATA_TYPE_BRL_MASTER) {
            return new MicroBlogRBLMasterUser(data, dataPosition);
        } else if (dataType == MicroBlogBaseUser.DATA_TYPE_SC_MASTER) {
            return new MicroBlogSCMasterUser(data, dataPosition);
        } else if (dataType == MicroBlogBaseUser.DATA_TYPE_RECOMMENDATION_ACCOUNT) {
            return new MicroBlogRecommendationAccount(data, dataPosition);
        } else if (dataType == MicroBlogBaseUser.DATA_TYPE_DEFAULT) {
            // DATA_TYPE_DEFAULT yields a plain base user rather than null.
            return new MicroBlogBaseUser(data, dataPosition);
        }
        return null;
    }
}
