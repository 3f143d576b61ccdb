/*
 * Wraps the Modules list of a sticker response. It reuses DressUpModulesBean, so each module and
 * its items map exactly as in DressUpCenterBean, and the list is null when the key is missing.
 */
package com.jaltelio.QDReader.repository.entity.dressup;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StickersCenterBean {

    @SerializedName("Modules")
    private List<DressUpModulesBean> mModules;

    public StickersCenterBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public List<DressUpModulesBean> getModules() {
        return mModules;
    }

    public void setModules(List<DressUpModulesBean> modules) {
        mModules = modules;
    }
}
