/*
 * Carries the discussion-square part of the circle page: banners, broadcasts, the hot circle,
 * recommended posts, the opening list, the user's circles and a data type. Gson fills AdList,
 * BroadCast, PopularCircle and MyCircle from the JSON keys Banners, BroadCast, HotCircle and
 * MyCircle. The count getters return 0 when their source is absent, so views can be sized without
 * null checks, while the list getters may still return null.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.QDADBean;

import java.util.ArrayList;

/**
 * 圈子页面属于讨论广场部分数据
 */
public class CircleSquareBean {

    private long ApplyCircleId; //圈子创建申请id
    private int ApplyCircleType;//创建的圈子类型
    @SerializedName("Banners")
    private ArrayList<QDADBean> AdList; //轮播图
    @SerializedName("BroadCast")
    private ArrayList<QDADBean> BroadCast; //广播
    @SerializedName("HotCircle")
    private PopularityCircle PopularCircle; //人气最高的圈子
    private ArrayList<CircleSquareRecomBean> RecomList; //推荐的帖子
    private ArrayList<CircleSquareOpeningBean> OpeningList;
    @SerializedName("MyCircle")
    private CircleSquareMyCircleBean MyCircle;
    private int DataType ; //数据类型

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
        // An absent Banners array gives 0 here, while getAdList returns null.
        return AdList == null ? 0 : AdList.size();
    }

    public ArrayList<QDADBean> getBroadcast() {
        return BroadCast;
    }

    public int getBroadcastCount() {
        return BroadCast == null ? 0 : BroadCast.size();
    }

    public PopularityCircle getPopularCircle() {
        return PopularCircle;
    }

    public int getPopularCircleCount() {
        // Returns 0 when HotCircle was absent; otherwise it returns whatever size the
        // PopularityCircle reports.
        return PopularCircle == null ? 0 : PopularCircle.getSize();
    }

    public ArrayList<CircleSquareRecomBean> getRecomList() {
        return RecomList;
    }

    public void setRecomList(ArrayList<CircleSquareRecomBean> recomList) {
        RecomList = recomList;
    }

    public ArrayList<CircleSquareOpeningBean> getOpeningList() {
        return OpeningList;
    }

    public void setOpeningList(ArrayList<CircleSquareOpeningBean> openingList) {
        OpeningList = openingList;
    }

    public CircleSquareMyCircleBean getMyCircle() {
        return MyCircle;
    }

    public void setDataType(int dataType) {
        DataType = dataType;
    }

    public int getDataType() {
        return DataType;
    }
}
