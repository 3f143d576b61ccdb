/*
 * A named module of circles that is generic over the circle record subtype, so one class holds
 * either card or basic-info items. Gson fills the items from Items or ItemList, along with the
 * module's name, position and action URL. getListSize treats a missing list as 0.
 */
package com.jaltelio.QDReader.repository.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.core.util.StringUtil2;

import java.util.List;

public class CircleModuleBean<T extends CircleBasicBean> {
    @SerializedName(value = "ModuleName")
    private String moduleName;

    /**
     * Gson must be given the concrete T, for example through a TypeToken; otherwise the items
     * decode as plain maps, not circle records.
     */
    @SerializedName(value = "Items", alternate = "ItemList")
    private List<T> circleList;

    @SerializedName(value = "Position")
    private int position;

    @SerializedName(value = "ActionUrl")
    private String actionUrl;

    public CircleModuleBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getModuleName() {
        return StringUtil2.emptyIfNull(moduleName);
    }

    public List<T> getList() {
        return circleList;
    }

    public int getListSize() {
        return circleList == null ? 0 : circleList.size();
    }

    public int getPosition() {
        return position;
    }

    public String getActionUrl() {
        return StringUtil2.emptyIfNull(actionUrl);
    }


}
