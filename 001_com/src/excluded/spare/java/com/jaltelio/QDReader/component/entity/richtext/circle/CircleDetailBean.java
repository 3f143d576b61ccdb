/*
 * Gathers one circle's detail data as Gson reads it: basic info, managers, banner sources, posts,
 * post categories, sort type, timestamp and several status values. Several fields take a JSON key
 * unlike their own name, such as TopicDataList for PostList and CheckInStatus for ClockInStatus.
 * hasBanners combines the three banner sources, ads, donation messages and pinned posts, into one
 * check of whether anything is there to show.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

import androidx.annotation.CheckResult;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.component.entity.CommentItem;
import com.jaltelio.QDReader.repository.entity.QDADBean;

import java.util.ArrayList;

public class CircleDetailBean {

    private CircleBasicInfoBean CircleBasicInfo;
    private CircleManagerInfoBean ManagerInfo;
    @SerializedName("TopPostV2")
    private ArrayList<CircleBannerPostBean> TopPostList;
    private CircleDonateMessageBean DonateMessage;
    private ArrayList<QDADBean> AdList;
    @SerializedName("TopicDataList")
    private ArrayList<CommentItem> PostList;
    @SerializedName("PostCategoryList")
    private ArrayList<CirclePostCategoryItemBean> CategoryList;
    private int SortType;
    private long Timestamp;
    @SerializedName("HasFansReading")
    private int HasFansReading;
    @SerializedName("CheckInStatus")
    private int ClockInStatus;
    @SerializedName("CircleLevelDescUrl")
    private String CircleLevelDescUrl;

    public CircleDetailBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public CircleBasicInfoBean getCircleBasicInfo() {
        return CircleBasicInfo;
    }

    public void setCircleBasicInfo(CircleBasicInfoBean circleBasicInfo) {
        CircleBasicInfo = circleBasicInfo;
    }

    public CircleManagerInfoBean getManagerInfo() {
        return ManagerInfo;
    }

    public void setManagerInfo(CircleManagerInfoBean managerInfo) {
        ManagerInfo = managerInfo;
    }

    @CheckResult
    public int getClockInStatus() {
        return ClockInStatus;
    }

    public ArrayList<CircleBannerPostBean> getTopPostList() {
        return TopPostList;
    }

    public CircleDonateMessageBean getDonateMessage() {
        return DonateMessage;
    }

    public void setDonateMessage(CircleDonateMessageBean donateMessage) {
        DonateMessage = donateMessage;
    }

    public long getTimestamp() {
        return Timestamp;
    }

    public int getHasFansReading() {
        return HasFansReading;
    }

    public String getCircleLevelDescUrl() {
        return CircleLevelDescUrl;
    }

    public ArrayList<QDADBean> getAdList() {
        return AdList;
    }

    public void setAdList(ArrayList<QDADBean> adList) {
        AdList = adList;
    }

    /**
     * Sums the ad count, CircleDonateMessageBean.size (its message count) and the number of pinned
     * posts, each null source counting 0; e.g. no ads, a donate bean with an empty list and one
     * pinned post give 1, so true.
     */
    public boolean hasBanners() {
        return (AdList == null ? 0 : AdList.size())
                + (DonateMessage == null ? 0 : DonateMessage.size())
                + (TopPostList == null ? 0 : TopPostList.size()) > 0;
    }

    public void setSortType(int sortType) {
        SortType = sortType;
    }

    public int getSortType() {
        return SortType;
    }

    public ArrayList<CommentItem> getPostList() {
        return PostList;
    }

    public void setPostList(ArrayList<CommentItem> postList) {
        PostList = postList;
    }

    public ArrayList<CirclePostCategoryItemBean> getCategoryList() {
        return CategoryList;
    }

}
