/*
 * Groups a module name, a list of CircleBasicBean entries and a statistics id, as read by Gson.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleBasicBean;

public class PopularityCircle {
    @SerializedName(value = "ModuleName")
    private String mModuleName;
    /**
     * Gson accepts either Items or ItemList as the key when reading, and writes Items when
     * serialising.
     */
    @SerializedName(value = "Items",alternate = {"ItemList"})
    private List<CircleBasicBean> mMyCircleList;
    private String StatId;

    public PopularityCircle() {
        // Never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getModuleName() {
        return this.mModuleName;
    }

    public void setModuleName(String moduleName) {
        this.mModuleName = moduleName;
    }

    /**
     * Counts entries with a null check, so a payload with neither list key gives 0 instead of a
     * NullPointerException.
     */
    public int getSize(){
        return mMyCircleList == null ? 0 : mMyCircleList.size();
    }

    public List<CircleBasicBean> getMyCircleList() {
        return this.mMyCircleList;
    }

}
