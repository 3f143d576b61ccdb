/*
 * Maps a data type code to the matching user subclass and builds it from the JSON object and the
 * source value.
 */
package com.jaltelio.QDReader.repository.entity.MicroBlog;

import androidx.annotation.Nullable;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class MicroBlogUserFactory {

    public MicroBlogUserFactory() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Nullable
    public static MicroBlogBaseUser produceUser(int dataType, JSONObject jsonObject, int source) {
        if (dataType == MicroBlogBaseUser.DATA_TYPE_AUTHOR) {
            return new MicroBlogAuthorUser(jsonObject, source);
        } else if (dataType == MicroBlogBaseUser.DATA_TYPE_BRL_MASTER) {
            return new MicroBlogRBLMasterUser(jsonObject, source);
        } else if (dataType == MicroBlogBaseUser.DATA_TYPE_SC_MASTER) {
            return new MicroBlogSCMasterUser(jsonObject, source);
        } else if (dataType == MicroBlogBaseUser.DATA_TYPE_RECOMMENDATION_ACCOUNT) {
            return new MicroBlogRecommendationAccount(jsonObject, source);
        } else if (dataType == MicroBlogBaseUser.DATA_TYPE_DEFAULT) {
            return new MicroBlogBaseUser(jsonObject, source);
        } else {
            return null;
        }
    }
}
