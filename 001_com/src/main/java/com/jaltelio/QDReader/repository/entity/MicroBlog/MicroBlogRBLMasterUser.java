/*
 * A user who owns book lists. The parent constructor runs first, then its dataType and fansCount
 * are replaced, the latter by "BookListLikeCount". The overrides show an auth label, a flower
 * count and a book-list-owner title.
 */
package com.jaltelio.QDReader.repository.entity.MicroBlog;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.NumberFormatUtil2;
import com.jaltelio.QDReader.repository.ResourceIds;

import org.json.JSONObject;

public class MicroBlogRBLMasterUser extends MicroBlogBaseUser {

    protected boolean isQDAuth;
    protected int flowerCount;

    /**
     * The subclass values are assigned after super(...), so they replace whatever the parent
     * constructor set for dataType and fansCount.
     */
    MicroBlogRBLMasterUser(JSONObject userObj, int type) {
        super(userObj, type);
        dataType = DATA_TYPE_BRL_MASTER;
        if (userObj != null) {
            isQDAuth = userObj.optInt("BookListAuth", 0) == 1;
            fansCount = userObj.optInt("BookListLikeCount", 0);
            flowerCount = userObj.optInt("FlowerCount", 0);
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public String getInformation() {
        return isQDAuth ? getString(ResourceIds.string.qidianrenzheng) : "";
    }

    public int getFlowerCount() {
        return Math.max(0, flowerCount);
    }

    @Override
    public String getPopularity() {
        // Formats the raw flowerCount, unlike getFlowerCount, which clamps it at zero.
        return String.format(getString(ResourceIds.string.shuliang_shuxianhua), NumberFormatUtil2.formatNumber(flowerCount));
    }

    @Override
    public String getTitle() {
        return getString(ResourceIds.string.shudanzhu);
    }
}
