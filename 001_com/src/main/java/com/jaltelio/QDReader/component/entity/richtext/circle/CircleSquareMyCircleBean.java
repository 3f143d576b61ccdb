/*
 * Describes a square module made of a name, an action URL, a display position and a list of circle
 * entries, all read by Gson from capitalised JSON keys. The two string getters go through
 * StringUtil.safeString, while getList hands back the list as stored.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

import java.util.List;

public class CircleSquareMyCircleBean {
    @SerializedName(value = "ActionUrl")
    private String actionUrl;
    @SerializedName(value = "ItemList")
    private List<CircleSquareMyCircleListBean> list;
    @SerializedName(value = "ModuleName")
    private String moduleName;
    @SerializedName(value = "Position")
    private int position;

    public CircleSquareMyCircleBean() {
        // Never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getModuleName() {
        return StringUtil.safeString(this.moduleName);
    }

    public int getPosition() {
        return this.position;
    }

    public String getActionUrl() {
        return StringUtil.safeString(this.actionUrl);
    }

    public List<CircleSquareMyCircleListBean> getList() {
        return this.list;
    }

    /**
     * Gives 0 when no list was parsed or set, so callers can size the module without the null
     * check that getList's result needs.
     */
    public int getListSize() {
        return this.list == null ? 0 : this.list.size();
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setList(List<CircleSquareMyCircleListBean> list) {
        this.list = list;
    }
}
