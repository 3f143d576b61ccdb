/*
 * Maps a tip from JSON with Gson. The keys PageType and Tips fill the private fields through
 * @SerializedName, and the getters and setters read and replace them.
 */
package com.jaltelio.QDReader.repository.entity.recharge;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

public class RechargeTip {
    /**
     * Gson picks the key from this annotation, not from the field name. Renaming mPageType keeps
     * the mapping, while changing "PageType" changes which key is read.
     */
    @SerializedName("PageType")
    private int mPageType;
    @SerializedName("Tips")
    private String mTips;

    public RechargeTip() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getPageType() {
        return mPageType;
    }

    public void setPageType(int PageType) {
        mPageType = PageType;
    }

    public String getTips() {
        return mTips;
    }

    public void setTips(String Tips) {
        mTips = Tips;
    }
}
