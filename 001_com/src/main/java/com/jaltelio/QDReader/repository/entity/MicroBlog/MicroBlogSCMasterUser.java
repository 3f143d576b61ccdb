/*
 * Builds a deprecated user entry for a column owner from a JSON object. It reads an authorization
 * flag, a column count and a follower count, then turns the counts into display strings through
 * string resources and NumberFormatUtil2.
 */
package com.jaltelio.QDReader.repository.entity.MicroBlog;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.NumberFormatUtil2;
import com.jaltelio.QDReader.repository.ResourceIds;

import org.json.JSONObject;

/**
 * 专栏主
 * Deprecated
 */
@Deprecated
public class MicroBlogSCMasterUser extends MicroBlogBaseUser {

    protected boolean isQDAuth;
    protected int count;//专栏数量

    MicroBlogSCMasterUser(JSONObject jsonObject, int type) {
        super(jsonObject, type);
        // Set after the super constructor, so this type always reports DATA_TYPE_SC_MASTER,
        // whatever the parent chose.
        dataType = DATA_TYPE_SC_MASTER;
        if (jsonObject != null) {
            // Only an IsColumnAuth value of exactly 1 counts as authorized; a missing key reads as
            // 0.
            isQDAuth = jsonObject.optInt("IsColumnAuth", 0) == 1;
            count = jsonObject.optInt("ColumnCount", 0);
            fansCount = jsonObject.optLong("FollowerCount", 0);
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public String getInformation() {
        return String.format(getString(ResourceIds.string.shuliang_pianzhuanlan), NumberFormatUtil2.format(count));
    }

    @Override
    public String getPopularity() {
        return String.format(getString(ResourceIds.string.shuliang_guanzhu), NumberFormatUtil2.format(fansCount));
    }

    @Override
    public String getTitle() {
        return getString(ResourceIds.string.zhuanlanzhu);
    }

    public boolean isQDAuth() {
        return isQDAuth;
    }
}
