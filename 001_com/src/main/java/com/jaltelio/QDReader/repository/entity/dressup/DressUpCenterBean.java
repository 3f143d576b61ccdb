/*
 * The top level of the dress-up response, grouping three lists that Gson fills from the Banner,
 * Modules and Entrance keys; the element type of each list decides how its entries are parsed.
 */
package com.jaltelio.QDReader.repository.entity.dressup;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level model; the lists stay null when their key is missing.
 */
public class DressUpCenterBean {

    @SerializedName("Banner")
    private List<DressUpBannerBean> mBanner;
    /**
     * Uses the same element type as the Modules list in StickersCenterBean, so both responses read
     * each module with one shared mapping.
     */
    @SerializedName("Modules")
    private List<DressUpModulesBean> mModules;
    /**
     * No setter is declared, so from outside this class the list can only be read, and its value
     * comes from the Entrance key.
     */
    @SerializedName("Entrance")
    private List<DressUpEntranceBean> mEntrance;

    public DressUpCenterBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public List<DressUpBannerBean> getBanner() {
        return mBanner;
    }

    public void setBanner(List<DressUpBannerBean> banner) {
        mBanner = banner;
    }

    public List<DressUpModulesBean> getModules() {
        return mModules;
    }

    public void setModules(List<DressUpModulesBean> modules) {
        mModules = modules;
    }

    public List<DressUpEntranceBean> getEntrance() {
        return mEntrance;
    }

}
