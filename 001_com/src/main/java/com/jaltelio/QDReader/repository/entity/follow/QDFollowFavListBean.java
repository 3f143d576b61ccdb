package com.jaltelio.QDReader.repository.entity.follow;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer to a follow-state query: one entry per asked target id, in the order asked.
 */
public class QDFollowFavListBean {

    @SerializedName("FollowList")
    private List<QDFollowFavBean> followList;

    public List<QDFollowFavBean> getFollowList() {
        return followList;
    }
}
