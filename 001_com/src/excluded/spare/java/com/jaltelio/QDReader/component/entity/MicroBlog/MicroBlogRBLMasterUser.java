/*
 * Builds a book-list owner user from JSON on top of MicroBlogBaseUser, tags it with
 * DATA_TYPE_BRL_MASTER and supplies its own information, title and popularity texts.
 */
package com.jaltelio.QDReader.component.entity.MicroBlog;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.component.AppResourceIds;
import com.jaltelio.QDReader.core.util.CountFormatter;

import org.json.JSONObject;

public class MicroBlogRBLMasterUser extends MicroBlogBaseUser {

    protected boolean isQDAuth;
    protected int flowerCount;

    MicroBlogRBLMasterUser(JSONObject itemJson, int indexOfSameDatatype) {
        super(itemJson,indexOfSameDatatype);
        // Assigned after super() returns, so this value is the one the object keeps, whatever the
        // base constructor did with dataType.
        dataType = DATA_TYPE_BRL_MASTER;
        if (itemJson != null) {
            int qdAuth = itemJson.optInt("BookListAuth", 0);
            // Only exactly 1 marks the user as certified; 0, 2 or a missing key all give false,
            // and getInformation then returns "".
            isQDAuth = qdAuth == 1;
            // The inherited fansCount is filled from BookListLikeCount here, not from a follower
            // count.
            fansCount = itemJson.optInt("BookListLikeCount", 0);
            flowerCount = itemJson.optInt("FlowerCount", 0);
        }
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public String getInformation() {
        return isQDAuth ? getString(AppResourceIds.string.qidianrenzheng) : "";
    }

    @Override
    public String getTitle() {
        return getString(AppResourceIds.string.shudanzhu);
    }

    /**
     * Clamps below at zero: a count of -3 reads as 0, and 15 stays 15.
     */
    public int getFlowerCount() {
        return Math.max(0, flowerCount);
    }

    @Override
    public String getPopularity() {
        // Passes the stored flowerCount through CountFormatter and puts the result into the
        // shuliang_shuxianhua format string.
        return String.format(getString(AppResourceIds.string.shuliang_shuxianhua), CountFormatter.formatCount(flowerCount));
    }

}
