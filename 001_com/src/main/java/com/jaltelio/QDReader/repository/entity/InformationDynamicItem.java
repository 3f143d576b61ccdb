/*
 * Holds the data for one entry of an information feed: a view type plus whichever user list, post,
 * funds record, counts, book id and action URL the entry carries. Every field starts at null or
 * zero and is filled only through its setter. Nothing is validated or derived here, so a reader
 * must check viewType and null-check any object field it needs.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import java.util.List;

public class InformationDynamicItem {

    /**
     * Stored as the exact list passed to the setter, not a copy, so later changes to that list
     * show through getUserBeanList.
     */
    private List<InformationDetailItem.UserBean> userBeanList;
    private InformationDetailItem.PostBean postData;
    private InformationviewType viewType;
    private InformationDetailItem.UsedFundsBean usedFund;
    private int headCount;
    private long qdBookId;//同bookid
    private int totalCount;
    private String actionUrl;

    public InformationDynamicItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public List<InformationDetailItem.UserBean> getUserBeanList() {
        return userBeanList;
    }

    public void setUserBeanList(List<InformationDetailItem.UserBean> userBeanList) {
        this.userBeanList = userBeanList;
    }


    public InformationDetailItem.UsedFundsBean getUsedFund() {
        return usedFund;
    }

    public void setUsedFund(InformationDetailItem.UsedFundsBean usedFund) {
        this.usedFund = usedFund;
    }

    public InformationviewType getViewType() {
        return viewType;
    }

    public void setViewType(InformationviewType viewType) {
        this.viewType = viewType;
    }

    public InformationDetailItem.PostBean getPostData() {
        return postData;
    }

    public void setPostData(InformationDetailItem.PostBean postData) {
        this.postData = postData;
    }

    public int getHeadCount() {
        return headCount;
    }

    public void setHeadCount(int headCount) {
        this.headCount = headCount;
    }

    public long getQdBookId() {
        return qdBookId;
    }

    public void setQdBookId(long qdBookId) {
        this.qdBookId = qdBookId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }


    /**
     * Five entry kinds. ordinal() follows declaration order, so inserting or reordering constants
     * shifts every ordinal that a caller might store or compare.
     */
    public enum InformationviewType {
        OPERATING_TEAM, // 运营团队
        REWARD, // 打赏
        ACTIVITY_TITLE, // 参加活动
        ACTIVITY, // 活动头像列表
        ACTIVITY_EMPTY; // 活动什么都没有

        InformationviewType() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }
    }
}
