/*
 * Builds a column owner user from JSON on MicroBlogBaseUser, tagged DATA_TYPE_SC_MASTER, whose
 * information text comes from its column count and whose popularity text comes from its follower
 * count.
 */
package com.jaltelio.QDReader.component.entity.MicroBlog;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.component.AppResourceIds;
import com.jaltelio.QDReader.core.util.CountFormatter;

import org.json.JSONObject;

@Deprecated
public class MicroBlogSCMasterUser extends MicroBlogBaseUser {

    protected boolean isQDAuth;
    protected int count;

    MicroBlogSCMasterUser(JSONObject itemJson, int indexOfSameDatatype) {
        super(itemJson, indexOfSameDatatype);
        dataType = DATA_TYPE_SC_MASTER;
        if (itemJson != null) {
            int qdAuth = itemJson.optInt("IsColumnAuth", 0);
            // Only the value 1 marks the user as certified; isQDAuth exposes this result.
            isQDAuth = qdAuth == 1;
            count = itemJson.optInt("ColumnCount", 0);
            // Read with optLong, unlike the int reads of the other user types, so a follower count
            // past the int range is kept whole.
            fansCount = itemJson.optLong("FollowerCount", 0);
        }
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public String getInformation() {
        // For example, ColumnCount 12 goes through CountFormatter and is put into the
        // shuliang_pianzhuanlan format string.
        return String.format(getString(AppResourceIds.string.shuliang_pianzhuanlan), CountFormatter.formatCount(count));
    }

    @Override
    public String getTitle() {
        return getString(AppResourceIds.string.zhuanlanzhu);
    }

    @Override
    public String getPopularity() {
        return String.format(getString(AppResourceIds.string.shuliang_guanzhu), CountFormatter.formatCount(fansCount));
    }

    public boolean isQDAuth() {
        return isQDAuth;
    }
}
