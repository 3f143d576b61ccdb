/*
 * Pairs a module name with the list of MyCircleItemBean entries that Gson reads from the Items
 * key.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyCircleListBean {
    @SerializedName(value = "ModuleName")
    private String mModuleName;
    @SerializedName(value = "Items")
    private List<MyCircleItemBean> mMyCircleList;

    public MyCircleListBean() {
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
     * Returns the stored list, or null when Items was absent; unlike the square beans there is no
     * size helper, so callers check for null themselves.
     */
    public List<MyCircleItemBean> getMyCircleList() {
        return this.mMyCircleList;
    }

    public void setMyCircleList(List<MyCircleItemBean> myCircleList) {
        this.mMyCircleList = myCircleList;
    }
}
