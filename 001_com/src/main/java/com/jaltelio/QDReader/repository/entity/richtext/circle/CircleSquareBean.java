/*
 * Holds the data for a circle square screen as Gson fills it from JSON. Several fields are read
 * under keys that differ from their names: "Banners" fills AdList, "HotCircle" fills PopularCircle
 * and "BroadCast" fills BroadCast. Each count getter turns a missing list or module into 0, so
 * callers can size a section without their own null check. The recommendation list, the opening
 * list and DataType have setters, so they can be replaced after parsing, while the other fields
 * stay as parsed.
 */
package com.jaltelio.QDReader.repository.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.QDADBean;

import java.util.ArrayList;

public class CircleSquareBean {
    /**
     * Stays null when the response has no "Banners" key; getAdCount then reports 0 instead of
     * throwing.
     */
    @SerializedName("Banners")
    private ArrayList<QDADBean> AdList;
    private long ApplyCircleId;
    private int ApplyCircleType;
    @SerializedName("BroadCast")
    private ArrayList<QDADBean> BroadCast;
    private int DataType;
    @SerializedName("HotCircle")
    private CircleModuleBean<CircleBasicBean> PopularCircle;
    private ArrayList<CircleSquareOpeningBean> OpeningList;
    private ArrayList<CircleSquareRecomBean> RecomList;
    @SerializedName("MyCircle")
    private CircleModuleBean<MyCircleBean> MyCircle;

    public CircleSquareBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getApplyCircleId() {
        return ApplyCircleId;
    }

    public int getApplyCircleType() {
        return ApplyCircleType;
    }

    public ArrayList<QDADBean> getAdList() {
        return AdList;
    }

    public int getAdCount() {
        // A response without "Banners" gives 0 here, and one with three banners gives 3.
        return AdList == null ? 0 : AdList.size();
    }

    public ArrayList<QDADBean> getBroadcast() {
        return BroadCast;
    }

    public int getBroadcastCount() {
        // Same rule as getAdCount: a null list counts as 0.
        return BroadCast == null ? 0 : BroadCast.size();
    }

    public CircleModuleBean<CircleBasicBean> getPopularCircle() {
        return PopularCircle;
    }

    public int getPopularCircleCount() {
        // A null module counts as 0; otherwise the size is delegated to the module.
        return PopularCircle == null ? 0 : PopularCircle.getListSize();
    }

    public ArrayList<CircleSquareRecomBean> getRecomList() {
        return RecomList;
    }

    public void setRecomList(ArrayList<CircleSquareRecomBean> list) {
        // Stores the caller's list reference as is, so later changes to that list show through
        // getRecomList.
        this.RecomList = list;
    }

    public ArrayList<CircleSquareOpeningBean> getOpeningList() {
        return OpeningList;
    }

    public void setOpeningList(ArrayList<CircleSquareOpeningBean> list) {
        this.OpeningList = list;
    }

    public CircleModuleBean<MyCircleBean> getMyCircle() {
        return MyCircle;
    }

    public void setDataType(int dataType) {
        DataType = dataType;
    }

    public int getDataType() {
        return DataType;
    }
}
